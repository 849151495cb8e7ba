/*
 * Hosts a search screen in which a SearchView drives two swappable fragments in one container,
 * with the suggestions list while typing and grouped results after submit. Each text change (when
 * online) first returns the screen to suggestions and then asks SuggestionsFragment to fetch
 * matches. Submitting passes that fragment's grouped map to showSearchResults, which saves the
 * query as a recent entry and puts SearchResultsFragment into the suggestions container. Back
 * first returns from results to suggestions and only finishes the activity when suggestions are
 * already showing. The play and open methods look up the course element for an attachment's
 * content id and start the matching viewer activity with the element's ids as extras.
 */
package com.evdavia.main.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.SearchSuggesstionModel;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.activityhandler.BaseClassHelper;
import libs.evdavia.com.logger.Logger;

import org.jsoup.internal.StringUtil;

import unnamed.AttachmentRepository;
import unnamed.FeatureFlags;
import unnamed.FooterFragment;
import unnamed.IntentKeys;
import unnamed.ActivityUtils;
import unnamed.MyOpenHelper;
import unnamed.SearchResultsFragment;
import unnamed.SuggestionsFragment;
import unnamed.na;

/**
 * Both fragments are shared singletons reached through getInstance(), so their added state and
 * stored data carry across calls here and decide which branch the navigation methods take.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public LinearLayout footerLayout, suggestionsLayout, searchResultsLayout;
    public SearchView searchView = null;

    @Override
    public void extractArguments(Bundle arguments) {

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_evdavia_search;
    }

    @Override
    public void getViewReferences() {

        backButton = (ImageView) findViewById(R.id.back);
        searchView = (SearchView) findViewById(R.id.search);
        footerLayout = findViewById(R.id.layout_action_footer);
        suggestionsLayout = (LinearLayout) findViewById(R.id.ll_suggestions_fragment);
        searchResultsLayout = findViewById(R.id.ll_search_result_fragment);
    }

    /**
     * Runs after getViewReferences has filled the fields, so searchView, footerLayout and
     * suggestionsLayout are already bound when the listeners and fragments are set up.
     */
    @Override
    public void initViews() {

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The analytics event goes out only when the feature flag is on; the query is
                // handled the same way either way.
                if(FeatureFlags.EVENTS_ENABLED) {
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(SearchActivity.this, ApiConstants.EVENT_NAME_SEARCH, "searchResultClickAction");
                }

                Log.d("SMUDE", "Query Submit:" + query);
                // Results are built from the suggestions already fetched for the typed text, so a
                // submit before any fetch has produced a map shows nothing.
                HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> masterGroupedAttachments = SuggestionsFragment.getInstance().getSuggestionsMap();
                if (masterGroupedAttachments != null) {
                    // "All" is the starting tag filter, so the results open unfiltered by
                    // extension.
                    showSearchResults(query, masterGroupedAttachments, "All");
                }
                // Returning false lets the SearchView perform its default submit action; a search
                // intent that comes back to this activity is handled in onNewIntent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("SMUDE", "onQueryTextChange:" + newText);
                // When offline, only a toast is shown; the screen is not reset and no fetch
                // starts.
                if (SMUDEUtils.isNetworkAvailable(SearchActivity.this)) {
                    // Any change to the text, even one character, closes the results view, so
                    // results are shown only until the query is edited.
                    resetToSuggestions();
                    if (!StringUtil.isBlank(newText)) {
                        SuggestionsFragment.getInstance().fetchSuggestions(newText);
                    } else {
                        if (SuggestionsFragment.getInstance().isAdded()) {
                            SuggestionsFragment.getInstance().setLoading(true);
                        }
                    }
                } else {
                    SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.d("SMUDE", "SearchView onClose");
                resetToSuggestions();
                // Returning false keeps the SearchView's default close behaviour of clearing and
                // dismissing the field, after the results have been swapped back to suggestions.
                return false;
            }
        });
        replaceFragment(new FooterFragment(), null, footerLayout.getId());
        // Suggestions are the starting content of the shared container that showSearchResults
        // later reuses for results.
        replaceFragment(SuggestionsFragment.getInstance(), null, suggestionsLayout.getId());
        BaseClassHelper.setOnClickListener(this, backButton);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // On losing focus, the activity backs out only when it is not in the foreground;
                // while it is still in front, nothing happens.
                if (!focused) {
                    if(ActivityUtils.isActivityInForeground(SearchActivity.this)){
                        // don't close yet
                    }else {
                        SearchActivity.this.onBackPressed();
                    }
                }
            }
        });
        // Starts at the root so every view in the layout gets the keyboard-hiding touch listener.
        setupUIonTouchOutside(getRootView());
    }

    @Override
    public void onBackPressed() {
        Logger.d("SMUDE", "onBackPressed");

        if(FeatureFlags.EVENTS_ENABLED) {
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_SEARCH, "searchCloseAction");
        }
        // When results are showing, back returns to suggestions instead of leaving the screen.
        if (SearchResultsFragment.getInstance().isAdded()) {
            // The paging start index is reset to 0 so a later search begins at the first page.
            SearchResultsFragment.getInstance().setStartIndex(0);

            na transaction = getSupportFragmentManager().a();
            transaction.c(SearchResultsFragment.getInstance());
            transaction.a((String) null);
            transaction.a();

            // The stored grouped results are cleared after the results fragment is taken off.
            SearchResultsFragment.getInstance().getAttachmentsByExtension().clear();
            replaceFragment(SuggestionsFragment.getInstance(), null, suggestionsLayout.getId());
        } else
            finish();
    }

    /**
     * Same swap back to suggestions as onBackPressed, but it logs no event and does nothing when
     * results aren't showing, so it is safe to call on every text change.
     */
    public void resetToSuggestions() {
        if (SearchResultsFragment.getInstance().isAdded()) {
            SearchResultsFragment.getInstance().setStartIndex(0);
            na transaction = getSupportFragmentManager().a();
            transaction.c(SearchResultsFragment.getInstance());
            transaction.a();

            SearchResultsFragment.getInstance().getAttachmentsByExtension().clear();
            replaceFragment(SuggestionsFragment.getInstance(), null, suggestionsLayout.getId());
        }
    }

    /**
     * Both play wrappers pass straight through, giving callers outside this class short entry
     * points.
     */
    public void playVideo(SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        playAttachment(attachment);
    }

    public void playVimeoVideo(String url, SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        playVimeoAttachment(url, attachment);
    }

    /**
     * The element lookup by content id comes first and its ids are reused as extras, so an
     * attachment whose content id has no element cannot reach any player.
     */
    public void playAttachment(SearchSuggesstionModel.Hits.Source.Attachments attachment) {

        CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(attachment.getContentid());

        String elementId = element.getID();

        // When the flag is true, the video URL is taken from the HTML content body; otherwise only
        // the attachment's file URL is checked.
        if (attachment.getIsAttachmentNull() == true) {
            String url = SMUDEUtils.getYoutubeUrlFromContentBody(attachment.getContentbody());
            // A null URL skips every branch and ends at the "Cannot play" toast at the bottom.
            Logger.d("SMUDE", "Recieved url :" + url);
            if (url != null) {
                // The host is chosen by substring in this order: youtube, then vimeo, then cipher;
                // any other URL gets the toast.
                if ((url.contains("youtube"))) {
                    String videoId = extractYoutubeId(url);
                    // An empty id from extractYoutubeId makes the method return with no player and
                    // no message.
                    if (!videoId.equals("")) {
                        String currentTimeStamp = SMUDEUtils.getMysqlTimeStamp();
                        // The last-access time is saved before each player launch, in the same way
                        // in all three branches.
                        SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_ACCESS_TIME, currentTimeStamp);
                        Intent youtubeVideo = new Intent(this,YouTubeVideoPlayerActivity.class);
                        youtubeVideo.putExtra("IsStudyMaterial", "1");
                        youtubeVideo.putExtra("VIDEOURL", videoId);
                        youtubeVideo.putExtra("Element_ID", elementId);

                        youtubeVideo.putExtra("current_element_id", element.getID());
                        youtubeVideo.putExtra("moduleID", element.getModuleid());
                        youtubeVideo.putExtra("communityID", element.getCommunityid());
                        startActivity(youtubeVideo);
                        return;
                    }
                    return;
                } else if ((url.contains("vimeo")) ) {
                    // An exception in this block is caught and ignored, after which control falls
                    // out of the branches to the toast at the end.
                    try {
                        String vimeoId = SMUDEUtils.getVimeoId(url);
                        if(vimeoId !=null) {
                            String currentTimeStamp = SMUDEUtils.getMysqlTimeStamp();
                            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_ACCESS_TIME, currentTimeStamp);
                            Intent supportingActivity = new Intent(this, vimeoSupportingActivity.class);
                            supportingActivity.putExtra("IsStudyMaterial", "1");
                            supportingActivity.putExtra("vimeourl", vimeoId);
                            supportingActivity.putExtra("Element_ID", element.getID());
                            supportingActivity.putExtra("COURSETOPIC_ID", element.getcourseTopicID());
                            supportingActivity.putExtra("MODULE_ID", element.getModuleid());
                            supportingActivity.putExtra("COMMUNITY_ID", element.getCommunityid());
                            // Only this launch adds FLAG_ACTIVITY_NEW_TASK.
                            supportingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(supportingActivity);
                            return;
                        }else{
                            String error = "Cannot play this Video ";
                            Toast.makeText(SearchActivity.this,error,Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                    }
                } else if (url.contains("cipher")) {

                    // The URL is split on '?', with '#' and '&' turned into '?' first, so
                    // ".../x?otp=A%20B#pinfo=C" gives ["...x", "otp=A%20B", "pinfo=C"] and then,
                    // through decodeQueryParam, otp "A B" and pinfo "C".
                    String[] matches =url.replace("#","?").replace("&","?").split("\\?");
                    String otp="",pinfo="";
                    // Missing parts stay empty: a URL with no separator leaves both values "", and
                    // one separator leaves pinfo "".
                    if(matches.length > 1) {
                        otp = matches[1];
                        pinfo = matches.length > 2 ? matches[2] : "";
                    }

                    otp =  decodeQueryParam(otp);
                    pinfo = decodeQueryParam(pinfo);

                    String vimeoId = SMUDEUtils.getVimeoId(url);
                    String currentTimeStamp = SMUDEUtils.getMysqlTimeStamp();
                    SharedPreferencesUtil.savePreferences(getApplicationContext(), IntentKeys.LAST_ACCESS_TIME, currentTimeStamp);
                    // RalroNia is started only when getVimeoId returns an id for the cipher URL,
                    // though the last-access time is saved either way.
                    if (vimeoId != null) {
                        try {
                            Intent ralroNia = new Intent(getApplicationContext(), RalroNia.class);
                            ralroNia.putExtra("IsStudyMaterial","1");
                            ralroNia.putExtra("otp",otp);
                            ralroNia.putExtra("pinfo",pinfo);
                            ralroNia.putExtra("Element_ID", element.getID());
                            ralroNia.putExtra("COURSETOPIC_ID", element.getcourseTopicID());
                            ralroNia.putExtra("MODULE_ID", element.getModuleid());
                            ralroNia.putExtra("COMMUNITY_ID", element.getCommunityid());

                            startActivity(ralroNia);
                        } catch (Exception e) {

                        }
                    }
                    // This branch finishes the search screen whether or not the player was
                    // started.
                    this.finish();
                    return;
                }else{
                    String error = "Cannot play this Video ";
                    Toast.makeText(SearchActivity.this,error,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // For attachments with a file URL, only YouTube links are handled; anything else ends
            // at the toast below.
            if (attachment.getFileUrl().contains("youtube")) {
                String videoId = extractYoutubeId(attachment.getFileUrl());
                if (videoId != null) {
                    if (!videoId.equals("")) {
                        Intent youtubeVideo = new Intent(this, YouTubeVideoPlayerActivity.class);
                        youtubeVideo.putExtra("IsStudyMaterial", "1");
                        youtubeVideo.putExtra("VIDEOURL", videoId);
                        youtubeVideo.putExtra("Element_ID", elementId);
                        startActivity(youtubeVideo);
                        return;
                    }

                    // A YouTube link with no extractable id shows a snackbar instead of the toast.
                    SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
                    return;
                }
            }
        }
        String error = "Cannot play this Video ";
        Toast.makeText(SearchActivity.this,error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike playAttachment, the Vimeo URL is given by the caller, and the element lookup only
     * happens once an id is found.
     */
    public void playVimeoAttachment(String url, SearchSuggesstionModel.Hits.Source.Attachments attachment) {

        try {
            String vimeoId = SMUDEUtils.getVimeoId(url);
            String currentTimeStamp = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_ACCESS_TIME, currentTimeStamp);
            if (vimeoId != null) {
                CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(attachment.getContentid());
                String elementId = element.getID();
                Intent supportingActivity = new Intent(this, vimeoSupportingActivity.class);
                supportingActivity.putExtra("IsStudyMaterial", "1");
                supportingActivity.putExtra("vimeourl", vimeoId);
                supportingActivity.putExtra("Element_ID", elementId);
                supportingActivity.putExtra("COURSETOPIC_ID", element.getcourseTopicID());
                supportingActivity.putExtra("MODULE_ID", element.getModuleid());
                supportingActivity.putExtra("COMMUNITY_ID", element.getCommunityid());

                startActivity(supportingActivity);
            } else {
                SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            SMUDEUtils.showToastMessage("Oops Something went wrong please try again after sometime!!");
        }
    }

    public String extractYoutubeId(String url) {

        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        boolean b = matcher.find();
        String v = b ? matcher.group() : "";
        if (b) {
            return v;
        }
        return v.toString();
    }

    public void openEpubReader(String epubUrl, String epubTopicName, SearchSuggesstionModel.Hits.Source.Attachments
                               attachment) {
        // The EPub reader gets the raw URL, the topic name and the element's ids, all found
        // through the attachment's content id.
        CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(this).getElementByContentId(attachment.getContentid());
        Intent epubReaderIntent = new Intent(this, EPubReader.class);
        epubReaderIntent.putExtra("ePubPath", epubUrl);
        epubReaderIntent.putExtra("ePubFullPath", epubTopicName);
        epubReaderIntent.putExtra("current_element_id", element.getID());
        epubReaderIntent.putExtra("moduleID", element.getModuleid());
        epubReaderIntent.putExtra("communityID", element.getCommunityid());

        startActivity(epubReaderIntent);
    }

    public void hideKeyboard() {
        View focusedView = this.getCurrentFocus();
        // Nothing happens when no view has focus, since the keyboard is hidden through the focused
        // view's window token.
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    // Hides the keyboard when any view other than the search view is touched
    public void setupUIonTouchOutside(View view) {
        // The listener returns false, so the touch still goes on to the view's normal handling
        // after the keyboard is hidden.
        if (!(view instanceof SearchView)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    SearchActivity.this.hideKeyboard();
                    return false;
                }
            });
        }
        // Recursing into each ViewGroup's children reaches every view in the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUIonTouchOutside(innerView);
            }
        }
    }

    /**
     * Passing false only sets the text and does not submit it.
     */
    public void setQueryText(String query) {
        searchView.setQuery(query, false);
    }

    public void showSearchResults(String query, HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> masterGroupedAttachments, String extensionFilter) {
        Logger.d("SMUDE", "Master list size:" + masterGroupedAttachments.size());
        // Saving only when the query is not yet recorded keeps repeat searches from adding
        // duplicate recent entries.
        boolean exists = AttachmentRepository.getInstance(this).recordExists(MyOpenHelper.TABLE_RECENT_PROGRAMS_COLUMN_DATETIME, MyOpenHelper.COLUMN_KEY_NAME, query);
        if (!exists) {
            AttachmentRepository.getInstance(this).saveProgramRow(query);
        }
        // The results fragment gets its query, grouped data and tag before it is attached, so it
        // shows them once it appears.
        SearchResultsFragment.getInstance().setSearchQuery(query);
        SearchResultsFragment.getInstance().setAttachmentsByExtension(masterGroupedAttachments);
        SearchResultsFragment.getInstance().setSelectedTag(extensionFilter);

        if (SuggestionsFragment.getInstance().isAdded()) {
            na transaction = getSupportFragmentManager().a();
            transaction.c(SuggestionsFragment.getInstance());
            transaction.a();
        }

        // The start index is reset on every new search so paging starts from 0.
        SearchResultsFragment.getInstance().setStartIndex(0);

        // The first time, results replace suggestions in the suggestions container; the else
        // branch deals with an instance that is already added.
        if (!SearchResultsFragment.getInstance().isAdded()) {
            replaceFragment(SearchResultsFragment.getInstance(), null, suggestionsLayout.getId());
        } else {
            na transaction = getSupportFragmentManager().a();
            transaction.b(SearchResultsFragment.getInstance());
            transaction.a(SearchResultsFragment.getInstance());
            transaction.a();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this activity as its click listener, and it goes through
        // onBackPressed so back from the view and from the system act the same.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.search);
        // Both callbacks return true, so the search menu item is allowed to expand and collapse as
        // usual.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand (MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse (MenuItem item) {
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns the URL-decoded value of the last key=value pair that has a value. "otp=A%20B" gives
     * "A B"; a part with no '=' or a decoding error gives "".
     */
    public String decodeQueryParam(String query) {
        String result= "";
        try {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] kv = pair.split("=");
                String key = URLDecoder.decode(kv[0], "UTF-8");
                if (kv.length > 1) {
                     result = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("SMUDE", "onNewIntent:" + intent.getAction());
        // Only the search text from the intent is put into the view, without submitting, so the
        // change listener fetches suggestions again.
        String query = intent.getStringExtra(SearchManager.QUERY);
        Log.d("SMUDE", "onNewIntent Query:" + query);
        searchView.setQuery(query, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The error message check runs on every resume while the flag is set.
        if(IntentKeys.SHOW_ERRORS) {
            SMUDEUtils.showErrorMessage(this);
        }
    }
}
