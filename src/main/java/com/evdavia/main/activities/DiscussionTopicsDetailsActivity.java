/*
 * Shows one discussion topic: a header with its details, a list of post cards that can be switched
 * between all, latest and own posts, a compose panel, and reply threads that open under a chosen
 * post. initViews makes the activity the shared ApiConfig listener and requests the posts.
 * onResponse sends the posts reply to parsePostsResponse, which refills the static posts list,
 * derives myPosts and latestPosts from it, and redraws the header and cards. Tapping Show Replies
 * or Reply on a card stores that card's index in selectedPosition, and the later replies response
 * is flattened into replies and drawn inside that card. The four post lists are static, so every
 * instance shares them and they outlive the activity.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.EVDAVIADiscussions.PostInfo;
import com.evdavia.main.models.EVDAVIADiscussions.PostReplies;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.DiscussionPostFragment;
import unnamed.DiscussionReplyDialog;
import unnamed.ElementMapper;
import unnamed.EncryptedStrings;
import unnamed.FooterFragment;
import unnamed.RequestError;
import unnamed.ResponseListener;
import unnamed.SmudeDatabase;
import unnamed.na;
import unnamed.pe1;
import unnamed.qe1;
import unnamed.re1;

/**
 * Implements ResponseListener so ApiConfig results arrive in onResponse and onFailure, and
 * View.OnClickListener so the four tab layouts route through onClick.
 */
public class DiscussionTopicsDetailsActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * Every post from the last posts response, in response order until displayPosts sorts it in
     * place; cleared at the start of each parse.
     */
    public static List<PostInfo> posts = new ArrayList<PostInfo>();
    /**
     * Up to the first ten entries of posts, rebuilt by buildLatestPosts after each parse.
     */
    public static List<PostInfo> latestPosts = new ArrayList<PostInfo>();
    /**
     * Rebuilt by buildMyPosts after each parse; keeps its previous contents when getCurrentUser
     * returns null.
     */
    public static List<PostInfo> myPosts = new ArrayList<PostInfo>();
    /**
     * Flattened replies of the post at selectedPosition: each top-level reply followed by its
     * nested replies, then reordered by date in sortReplies.
     */
    public static List<PostReplies> replies = new ArrayList<PostReplies>();

    /**
     * Shown during the first fetch and during reply requests, and dismissed by whichever response
     * or failure arrives.
     */
    public ProgressDialog progressDialog;
    public qe1 imageLoader;
    public ImageView profileImage;

    public TextView profileName, topicTitle, topicDescription, startDateText, endDateText;
    public TextView replyCountText, commentCountText, viewsCountText;
    public TextView latestText, myPostText, allPostText, postMessageText;

    public LinearLayout latestLayout, myPostLayout, allPostLayout, postMessageLayout;
    public View latestLine, allPostLine, myPostLine, postMessageLine;

    public LinearLayout discussionListLayout, postReplyLayout, actionFooter;
    public SwipeRefreshLayout swipeRefreshLayout;

    public RelativeLayout topicDetailsLayout, scrollChildLayout;

    /**
     * Filled from the launch bundle in extractArguments and passed unchanged to every request and
     * reply dialog; each stays null when the bundle lacks its key.
     */
    public String topicId = null, sectionId = null;
    /**
     * Shown in the header exactly as received in the bundle and never recomputed from the parsed
     * posts.
     */
    public String replyCount, commentCount, viewsCount;
    /**
     * Replaced only by a response that carries topicData, so a response without it leaves the
     * earlier object in place.
     */
    public JSONObject topicData = null;
    public pe1 imageOptions;
    /**
     * Index of the card in discussionListLayout whose replies should be drawn, or -1 for none;
     * displayReplies uses it as a child index.
     */
    public int selectedPosition;

    public DiscussionTopicsDetailsActivity() {
        // Starts at -1 so a replies response that arrives before any card is chosen draws nothing.
        selectedPosition = -1;
        // Display options for every profile image in the post and reply cards, built once per
        // instance.
        pe1.b displayBuilder = new pe1.b();
        displayBuilder.b(true);
        imageOptions = displayBuilder.a();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_discussion_topics_details;
    }

    @Override
    public void getViewReferences() {

        topicDetailsLayout = findViewById(R.id.rl_topic_details);
        scrollChildLayout = findViewById(R.id.rl_scroll_child);
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topicDetailsLayout.setLayoutParams(detailsParams);

        profileImage = topicDetailsLayout.findViewById(R.id.profileImageView);
        profileName = topicDetailsLayout.findViewById(R.id.profileNameTxtView);
        topicTitle = topicDetailsLayout.findViewById(R.id.tv_topic_title);
        topicDescription = topicDetailsLayout.findViewById(R.id.topic_descrip);
        startDateText = topicDetailsLayout.findViewById(R.id.startdateTxtValue);
        endDateText = topicDetailsLayout.findViewById(R.id.enddateTxtValue);

        replyCountText = topicDetailsLayout.findViewById(R.id.tv_reply_no);
        commentCountText = topicDetailsLayout.findViewById(R.id.tv_comments_no);
        viewsCountText = topicDetailsLayout.findViewById(R.id.tv_views_no);

        latestLayout = topicDetailsLayout.findViewById(R.id.ll_latest);
        latestText = topicDetailsLayout.findViewById(R.id.tv_latest);
        latestLine = topicDetailsLayout.findViewById(R.id.line_latest);

        myPostLayout = topicDetailsLayout.findViewById(R.id.ll_my_post);
        myPostText = topicDetailsLayout.findViewById(R.id.tv_my_post);
        myPostLine = topicDetailsLayout.findViewById(R.id.line_my_posts);

        allPostLayout = topicDetailsLayout.findViewById(R.id.ll_all_post);
        allPostText = topicDetailsLayout.findViewById(R.id.tv_all_post);
        allPostLine = topicDetailsLayout.findViewById(R.id.line_all_posts);

        myPostLayout = topicDetailsLayout.findViewById(R.id.ll_my_post);
        myPostText = topicDetailsLayout.findViewById(R.id.tv_my_post);
        myPostLine = topicDetailsLayout.findViewById(R.id.line_my_posts);

        postMessageLayout = topicDetailsLayout.findViewById(R.id.ll_post_message);
        postMessageText = topicDetailsLayout.findViewById(R.id.tv_post_message);
        postMessageLine = topicDetailsLayout.findViewById(R.id.line_post_message);

        discussionListLayout = findViewById(R.id.ll_discussion_list);
        postReplyLayout = findViewById(R.id.ll_fragment_post_reply);
        actionFooter = findViewById(R.id.layout_action_footer);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);

        // All four tabs share this listener, and onClick tells them apart by view id.
        latestLayout.setOnClickListener(this);
        myPostLayout.setOnClickListener(this);
        postMessageLayout.setOnClickListener(this);
        allPostLayout.setOnClickListener(this);

        // Index 0 places the topic header above the other children of the scroll layout.
        ((ViewGroup) topicDetailsLayout.getParent()).removeView(topicDetailsLayout);
        scrollChildLayout.addView(topicDetailsLayout, 0);
    }

    @Override
    public void initViews() {
        // Created before the first fetch because the parse and failure handlers call isShowing on
        // it without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        setupImageLoader();

        // The listener is set on the shared ApiConfig instance before the request goes out, so the
        // posts response reaches onResponse here.
        ApiConfig.getInstance().setListener(this);
        // true shows the blocking dialog; the swipe handler below passes false because
        // SwipeRefreshLayout already shows its own spinner.
        fetchDiscussions(true);

        // The compose fragment is attached up front but stays hidden until the Post Message tab
        // makes postReplyLayout visible.
        replaceFragment(new FooterFragment(), null, actionFooter.getId());
        replaceFragment(DiscussionPostFragment.getInstance(), null, postReplyLayout.getId());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDiscussions(false);
            }
        });
    }

    /**
     * Exactly one tab gets theme_color and the rest black; displayPosts also sorts posts in place
     * while redrawing.
     */
    public void showAllPosts() {
        discussionListLayout.setVisibility(View.VISIBLE);
        postReplyLayout.setVisibility(View.GONE);
        highlightTab(latestText, latestLine, R.color.black);
        highlightTab(allPostText, allPostLine, R.color.theme_color);
        highlightTab(myPostText, myPostLine, R.color.black);
        highlightTab(postMessageText, postMessageLine, R.color.black);
        displayPosts(posts);
    }

    public void showLatestPosts() {
        discussionListLayout.setVisibility(View.VISIBLE);
        postReplyLayout.setVisibility(View.GONE);
        highlightTab(latestText, latestLine, R.color.theme_color);
        highlightTab(allPostText, allPostLine, R.color.black);
        highlightTab(myPostText, myPostLine, R.color.black);
        highlightTab(postMessageText, postMessageLine, R.color.black);
        displayPosts(latestPosts);
    }

    public void showMyPosts() {
        discussionListLayout.setVisibility(View.VISIBLE);
        postReplyLayout.setVisibility(View.GONE);
        highlightTab(latestText, latestLine, R.color.black);
        highlightTab(allPostText, allPostLine, R.color.black);
        highlightTab(myPostText, myPostLine, R.color.theme_color);
        highlightTab(postMessageText, postMessageLine, R.color.black);
        displayPosts(myPosts);
    }

    /**
     * Clears the shared compose fragment's input so an earlier draft does not reappear; the post
     * list is hidden but its cards are kept.
     */
    public void showPostMessage() {
        DiscussionPostFragment.getInstance().clearInput();
        discussionListLayout.setVisibility(View.GONE);
        postReplyLayout.setVisibility(View.VISIBLE);
        highlightTab(latestText, latestLine, R.color.black);
        highlightTab(allPostText, allPostLine, R.color.black);
        highlightTab(myPostText, myPostLine, R.color.black);
        highlightTab(postMessageText, postMessageLine, R.color.theme_color);
    }

    /**
     * The label and its underline always take the same color, so a tab reads as selected through
     * both.
     */
    public void highlightTab(TextView text, View line, int color) {
        text.setTextColor(getResources().getColor(color));
        line.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Builds display options that use the unit_detail drawable, plus a config from the application
     * context, and passes that config to imageLoader.a only when imageLoader.b() returns false.
     */
    public void setupImageLoader() {
        imageLoader = qe1.c();
        pe1.b builder = new pe1.b();
        builder.b(true);
        builder.a(true);
        builder.b(R.drawable.unit_detail);
        builder.c(R.drawable.unit_detail);
        pe1 options = builder.a();
        re1.b configBuilder = new re1.b(SMUDEApp.getInstance().getApplicationContext());
        configBuilder.a(options);
        re1 config = configBuilder.a();
        if (!imageLoader.b()) {
            imageLoader.a(config);
        }
    }

    @Override
    public void onResponse(String response, int requestId) {
        Logger.d("SMUDE", "Discussion Response :" + response);
        // Id 100 is handled as a posts response and 103 as a replies response; any other id is
        // only logged.
        if (requestId == 100) {
            parsePostsResponse(response);
            // Stops the swipe spinner after the cards are rebuilt; on the first load it was never
            // started, so this has no effect.
            swipeRefreshLayout.setRefreshing(false);
        } else if (requestId == 103) {
            parseReplies(response);
        }
    }

    @Override
    public void onFailure(RequestError error, int requestId) {
        // Only dismisses the dialog, so the lists and cards keep whatever they showed before.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void fetchDiscussions(boolean isProgress) {
        // When offline, only a toast is shown: no request is sent and the dialog is not opened.
        if (SMUDEUtils.isNetworkAvailable(this)) {

            if (isProgress) {
                // The isShowing check keeps a second call from showing the dialog again while a
                // request is in flight.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            ApiConfig.getInstance().getDiscussionPosts(sectionId, topicId);

        } else {
            SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
        }
    }

    public final void parseReplies(String response) {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The body must be an array of objects whose every value is one top-level reply;
            // anything else throws into the outer catch, and displayReplies is then skipped.
            JSONArray jsonArray = new JSONArray(response);
            // Cleared before parsing so replies from a previously expanded post do not carry over.
            replies.clear();
            JSONObject topObject;
            for (int j = 0; j < jsonArray.length(); j++) {
                topObject = jsonArray.getJSONObject(j);
                Iterator<?> keys = topObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    try {
                        // A value that is not a JSONObject throws ClassCastException, which the
                        // inner catch does not handle, so the outer catch ends the whole parse.
                        JSONObject postObj = (JSONObject) topObject.get(key);
                        PostReplies postReplies = new PostReplies();
                        // These fields are read with getString, so a reply missing any of them
                        // throws JSONException; the catch below drops that reply and moves to the
                        // next key.
                        postReplies.setRootPostId(postObj.getString("rootPostId"));
                        postReplies.setReplyId(postObj.getString("replyId"));
                        postReplies.setReplyCreatedBy(postObj.getString("replyCreatedBy"));
                        postReplies.setReplyCreatedOn(postObj.getString("replyCreatedOn"));
                        postReplies.setReplyDescription(postObj.getString("replyDescription"));
                        postReplies.setReplyAttachement(postObj.getString("replyAttachement"));
                        postReplies.setReplyAttachmentName(postObj.getString("replyAttachmentName"));
                        postReplies.setRepliestoreply(postObj.getJSONArray("repliestoreply"));
                        // Added before its children are read, so if a child fails, the parent
                        // stays but the rest of its children are lost.
                        replies.add(postReplies);
                        JSONArray childReplies = postReplies.getRepliestoreply();
                        for (int i = 0; i < childReplies.length(); i++) {
                            JSONObject childObject = childReplies.getJSONObject(i);
                            PostReplies child = new PostReplies();
                            child.setRootPostId(postReplies.getRootPostId());
                            // Only replyId, replyLineage and replyContentDesc are optional for a
                            // nested reply; all the keys below are required.
                            if (childObject.has("replyId")) {
                                child.setReplyId(childObject.getString("replyId"));
                            }
                            if (childObject.has("replyLineage")) {
                                child.setReplyLineage(childObject.getString("replyLineage"));
                            }
                            if (childObject.has("replyContentDesc")) {
                                child.setReplyDescription(childObject.getString("replyContentDesc"));
                            }
                            // A missing required key throws and skips this child and every later
                            // child of the same reply.
                            child.setReplyAttachmentPath(childObject.getString("replyAttachmentPath"));
                            child.setReplyAttachmentName(childObject.getString("replyAttachmentName"));
                            child.setReplyUserProfilePath(childObject.getString("replyUserProfilePath"));
                            child.setReplyUpdatedOn(childObject.getString("replyUpdatedOn"));
                            child.setReplyStatus(childObject.getString("replyStatus"));
                            child.setReplyUserName(childObject.getString("replyUserName"));
                            // getInt also throws when the like count is not numeric.
                            child.setReplyLikeCount(childObject.getInt("replyLikeCount"));
                            replies.add(child);
                        }
                    } catch (JSONException e) {
                        Logger.d("SMUDE", "Discussion json Exception :" + e.toString());
                    }
                }
            }
            // Drawn once after every entry is parsed, including entries whose children were cut
            // short.
            displayReplies();
        } catch (Exception e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void displayReplies() {
        // -1 means no card is expanded, so a late replies response is ignored.
        if (selectedPosition != -1) {
            // Sorting newest first reorders the flattened list, so cards follow creation date
            // rather than parent-then-children order.
            sortReplies(false);

            // selectedPosition is the index the card was added at in displayPosts, so this holds
            // only while the list has not been redrawn since; an index past the last card gives
            // null and nothing is drawn.
            RelativeLayout itemView = (RelativeLayout) discussionListLayout.getChildAt(selectedPosition);
            if (itemView != null) {
                LinearLayout parentLayout = itemView.findViewById(R.id.ll_childlist);
                // Clears earlier reply cards so a repeated response does not stack duplicates.
                parentLayout.removeAllViews();
                for (int i = 0; i < replies.size(); i++) {
                    PostReplies replyInfo = replies.get(i);
                    LayoutInflater linf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View cardLayout = linf.inflate(R.layout.layout_discussion_reply_card, null);
                    ImageView imageView = cardLayout.findViewById(R.id.profileImageView);
                    // Spaces become %20 so a path with spaces still forms a valid URL; when the
                    // path is null, no image is loaded.
                    if (replyInfo.getReplyCreatedByProfilePath() != null)
                        imageLoader.a((replyInfo.getReplyCreatedByProfilePath().replace(" ", "%20")), imageView, imageOptions);

                    TextView profileNameTxtView = cardLayout.findViewById(R.id.profileNameTxtView);
                    if (replyInfo.getReplyUserName() != null)
                        profileNameTxtView.setText(replyInfo.getReplyUserName());

                    TextView topicDescripTxtVie = cardLayout.findViewById(R.id.topic_descrip);

                    // From API 24, the two-argument fromHtml with compact mode is used; older
                    // devices fall back to the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (replyInfo.getReplyDescription() != null)
                            topicDescripTxtVie.setText(Html.fromHtml(replyInfo.getReplyDescription(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        if (replyInfo.getReplyDescription() != null)
                            topicDescripTxtVie.setText(Html.fromHtml(replyInfo.getReplyDescription()));
                    }

                    LinearLayout replyButton =  cardLayout.findViewById(R.id.ll_reply);
                    replyButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            na ft = getSupportFragmentManager().a();
                            DiscussionReplyDialog replyDialogFragment = new DiscussionReplyDialog();
                            Bundle data = new Bundle();
                            data.putString("bundle_section_id", getSectionId());
                            data.putString("bundle_topic_id", getTopicId());
                            // A reply on a reply card is posted against this entry's rootPostId,
                            // not the id of the reply itself.
                            data.putString("bundle_post_id", replyInfo.getRootPostId());
                            replyDialogFragment.setArguments(data);
                            replyDialogFragment.a(1, 0);
                            replyDialogFragment.a(ft, "dialog");
                        }
                    });

                    TextView timeTextView = cardLayout.findViewById(R.id.tv_time);

                    try {
                        String postCreatedOn = replyInfo.getReplyCreatedOn();
                        // A value that does not match the pattern, or is null, throws; the catch
                        // leaves the time text as inflated.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        Date date = format.parse(postCreatedOn);

                        // The Timestamp carries the same milliseconds as the parsed Date, and that
                        // value is passed to getDifferenceInTime.
                        Timestamp timestamp = new Timestamp(date.getTime());
                        String diffTime = SMUDEUtils.getDifferenceInTime(timestamp.getTime());
                        timeTextView.setText(diffTime);
                    } catch (Exception e) {

                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A left margin of 100 against 10 on the other sides indents replies under
                    // their post; index i keeps the sorted order.
                    params.setMargins(100, 10, 10, 10);
                    parentLayout.addView(cardLayout, i, params);
                }
            }
        }
    }

    public final void parsePostsResponse(String response) {
        try {
            // The body is an object with optional topicData and posts keys.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("topicData")) {
                topicData = jsonObject.getJSONObject("topicData");
            }

            // Cleared before the posts key is checked, so a response without posts leaves the list
            // empty.
            posts.clear();
            if (jsonObject.has("posts")) {
                JSONArray jsonArray = jsonObject.getJSONArray("posts");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject topObject = jsonArray.getJSONObject(i);
                        if (topObject != null) {
                            Iterator<?> keys = topObject.keys();

                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                try {
                                    // A non-object value throws ClassCastException past the inner
                                    // catch, which stops the parsing of all remaining entries.
                                    JSONObject postObj = (JSONObject) topObject.get(key);
                                    // Gson maps the entry's JSON fields onto a new PostInfo.
                                    Gson gson = new Gson();
                                    PostInfo postInfo = gson.fromJson(postObj.toString(),
                                        PostInfo.class);
                                    if (postInfo != null) {
                                        posts.add(postInfo);
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // After a failed parse, the derived lists and the header are still rebuilt below from
            // whatever entries were read.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // These run before populateTopicDetails, so latestPosts takes the first ten posts in
        // response order, before displayPosts sorts posts in place.
        buildMyPosts();
        buildLatestPosts();

        populateTopicDetails();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //build my posts form posts
    public final void buildMyPosts() {
        // Nothing is rebuilt when getCurrentUser returns null, so myPosts keeps its previous
        // contents.
        String currentUser = getCurrentUser();
        if (currentUser != null) {
            myPosts.clear();
            PostInfo postInfo;
            for (int i = 0; i < posts.size(); i++) {
                postInfo = posts.get(i);
                // Keeps a post when postcreatedby equals currentUser, ignoring case; a null
                // creator never matches.
                if (postInfo != null && currentUser.equalsIgnoreCase(postInfo.getPostcreatedby())) {
                    myPosts.add(postInfo);
                }
            }
        }
    }

    //build latest posts form posts
    public final void buildLatestPosts() {
        // Like buildMyPosts, this rebuild is skipped when getCurrentUser returns null.
        String currentUser = getCurrentUser();
        if (currentUser != null) {
            latestPosts.clear();
            // With 15 posts, indexes 0 to 9 are copied; with 7 posts, all seven are copied through
            // addAll.
            if (posts.size() > 10) {
                PostInfo postInfo;
                for (int i = 0; i < 10; i++) {
                    postInfo = posts.get(i);
                    if (postInfo != null) {
                        latestPosts.add(postInfo);
                    }
                }
            } else {
                latestPosts.addAll(posts);
            }
        }
    }

    // Decodes the stored key of the last usable row, or returns null.
    public final String getCurrentUser() {
        SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext());
        Cursor cursor = smudeDatabase.queryApiKeyRows();
        String apiNameInStore = null;
        try {
            new ElementMapper();
            try {
                // If Integer.parseInt rejects a row's value, it throws and ends the loop, and the
                // value taken from earlier rows, or null, is returned.
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        apiNameInStore = ElementMapper.xorKeyToString(Integer.parseInt(CursorUtils.getString(cursor, EncryptedStrings.API_KEY_COLUMN)));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception e) {
        }

        return apiNameInStore;
    }

    /**
     * Sorts the given list in place and returns the same reference; a null or empty list is
     * returned unchanged. With ascending false the operands are swapped, so for posts created on
     * day 1 and day 3, compare(day1, day3) is positive and day 3 comes first.
     */
    public List<PostInfo> sortPostsByDate(final boolean ascending, List<PostInfo> postsToSort) {
        if (postsToSort != null && postsToSort.size() > 0) {
            Collections.sort(postsToSort, new Comparator<PostInfo>() {
                @Override
                public int compare(PostInfo left, PostInfo right) {
                    int compare = 0;
                    String leftDay = left.getPostcreatedon();
                    String rightDay = right.getPostcreatedon();
                    // A post without a creation date sorts after every post that has one.
                    if (leftDay != null && rightDay != null) {
                        Date lDate = SMUDEUtils.getDateFromString(leftDay);
                        Date rDate = SMUDEUtils.getDateFromString(rightDay);
                        if (ascending) {
                            compare = lDate.compareTo(rDate);
                        } else {
                            compare = rDate.compareTo(lDate);
                        }
                    } else if (leftDay != null) {
                        compare = -1;
                    } else if (rightDay != null) {
                        compare = 1;
                    }
                    return compare;
                }
            });
        }
        return postsToSort;
    }

    /**
     * Follows the same rules as sortPostsByDate, but works on the static replies list and returns
     * nothing.
     */
    public void sortReplies(final boolean ascending) {
        if (replies != null && replies.size() > 0) {
            Collections.sort(replies, new Comparator<PostReplies>() {
                @Override
                public int compare(PostReplies left, PostReplies right) {
                    int compare = 0;
                    String leftDay = left.getReplyCreatedOn();
                    String rightDay = right.getReplyCreatedOn();
                    if (leftDay != null && rightDay != null) {
                        Date lDate = SMUDEUtils.getDateFromString(leftDay);
                        Date rDate = SMUDEUtils.getDateFromString(rightDay);
                        if (ascending) {
                            compare = lDate.compareTo(rDate);
                        } else {
                            compare = rDate.compareTo(lDate);
                        }
                    } else if (leftDay != null) {
                        compare = -1;
                    } else if (rightDay != null) {
                        compare = 1;
                    }
                    return compare;
                }
            });
        }
    }

    /**
     * Rebuilds every card from listData, newest first; because the sort is in place, passing posts
     * or latestPosts also reorders that static list.
     */
    public void displayPosts(List<PostInfo> listData) {
        if (listData != null) {
            //default sorting is desc
            listData = sortPostsByDate(false, listData);
            if (discussionListLayout != null) {
                // All old cards are removed, so the new cards start at index 0 and each index
                // matches i.
                discussionListLayout.removeAllViews();
            }
            for (int i = 0; i < listData.size(); i++) {
                final PostInfo postInfo = listData.get(i);
                LayoutInflater linf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View cardLayout = linf.inflate(R.layout.layout_discussion_card, null);
                if (cardLayout != null) {
                    ImageView profileImage = cardLayout.findViewById(R.id.profileImageView);
                    if (postInfo.getPostcreatedbyprofilepath() != null)
                        imageLoader.a((postInfo.getPostcreatedbyprofilepath().replace(" ", "%20")), profileImage, imageOptions);

                    TextView profileNameTxtView = cardLayout.findViewById(R.id.profileNameTxtView);
                    if (postInfo.getPostcreatedby() != null)
                        profileNameTxtView.setText(postInfo.getPostcreatedby());

                    TextView topicDescripTxtVie = cardLayout.findViewById(R.id.topic_descrip);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (postInfo.getPostdescription() != null)
                            topicDescripTxtVie.setText(Html.fromHtml(postInfo.getPostdescription(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        if (postInfo.getPostdescription() != null)
                            topicDescripTxtVie.setText(Html.fromHtml(postInfo.getPostdescription()));
                    }

                    // Captures the same index passed to addView below, which displayReplies later
                    // reads back with getChildAt.
                    final int position = i;
                    final CardView view = cardLayout.findViewById(R.id.post_card_view);

                    final TextView hideRepliesTextView = cardLayout.findViewById(R.id.tv_hide_replies);
                    if (hideRepliesTextView != null) {
                        hideRepliesTextView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The label itself holds the state: "Show Replies" means
                                // collapsed. Only one card is tracked at a time, so expanding a
                                // second card sends the next replies response there.
                                if (hideRepliesTextView.getText().toString().equalsIgnoreCase("Show Replies")) {
                                    // Set before the network check, so when offline
                                    // selectedPosition still points at this card.
                                    selectedPosition = position;
                                    if (SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())) {
                                        if (progressDialog != null && !progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                        // The label flips before the response arrives, so a failed
                                        // request leaves it reading "Hide Replies".
                                        hideRepliesTextView.setText("Hide Replies");
                                        ApiConfig.getInstance().getPostReplies(getSectionId(), getTopicId(), postInfo.getPostid());
                                    } else {
                                        SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                                    }
                                } else {
                                    // Reset to -1 so a replies response that arrives after
                                    // collapsing is not drawn.
                                    selectedPosition = -1;
                                    hideRepliesTextView.setText("Show Replies");
                                    LinearLayout parentLayout = cardLayout.findViewById(R.id.ll_childlist);
                                    parentLayout.removeAllViews();
                                    cardLayout.invalidate();
                                }
                            }
                        });
                    }

                    // The same view as the toggle above; it is shown only when replyCount is above
                    // 0, so posts with no replies have no toggle.
                    TextView replyCountView = cardLayout.findViewById(R.id.tv_hide_replies);
                    if (postInfo.getReplyCount() > 0) {
                        replyCountView.setVisibility(View.VISIBLE);
                    } else {
                        replyCountView.setVisibility(View.GONE);
                    }

                    TextView timeTextView = cardLayout.findViewById(R.id.tv_time);

                    try {
                        String postCreatedOn = postInfo.getPostcreatedon();
                        // Parsed the same way as reply times; a failure leaves the time text as
                        // inflated.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        Date date = format.parse(postCreatedOn);

                        Timestamp timestamp = new Timestamp(date.getTime());
                        String diffTime = SMUDEUtils.getDifferenceInTime(timestamp.getTime());
                        timeTextView.setText(diffTime);
                    } catch (Exception e) {

                    }


                    LinearLayout replyButton =  cardLayout.findViewById(R.id.ll_reply);
                    replyButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Recorded so a replies response that follows posting a reply draws
                            // into this card.
                            selectedPosition = position;
                            na ft = getSupportFragmentManager().a();
                            DiscussionReplyDialog replyDialogFragment = new DiscussionReplyDialog();
                            Bundle data = new Bundle();
                            data.putString("bundle_section_id", getSectionId());
                            data.putString("bundle_topic_id", getTopicId());
                            data.putString("bundle_post_id", postInfo.getPostid());
                            replyDialogFragment.setArguments(data);
                            replyDialogFragment.a(1, 0);
                            replyDialogFragment.a(ft, "dialog");
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 20, 20, 20);
                    // Adding at index i keeps each card's position equal to the captured position.
                    discussionListLayout.addView(cardLayout, i, params);
                    SMUDEUtils.expandAnimation(cardLayout);
                }
            }
        }
    }

    /**
     * Runs only when topicData is set; otherwise the cards are not redrawn here even though posts
     * was refilled.
     */
    public void populateTopicDetails() {
        try {
            if (topicData != null) {
                if (topicData.has("topictitle")) {
                    topicTitle.setText(topicData.getString("topictitle"));
                }
                if (topicData.has("topicstartdate")) {
                    startDateText.setText(SMUDEUtils.getDateStringFromStringForDiscussions(topicData.getString("topicstartdate")));
                }
                if (topicData.has("topicenddate")) {
                    endDateText.setText(SMUDEUtils.getDateStringFromStringForDiscussions(topicData.getString("topicenddate")));
                }
                if (topicData.has("topiccreatedby")) {
                    profileName.setText(topicData.getString("topiccreatedby"));
                }
                if (topicData.has("topicdescription")) {
                    topicDescription.setText(Html.fromHtml(topicData.getString("topicdescription")));
                }
                // Values come from the launch bundle; a missing count gives null, which a TextView
                // shows as empty.
                replyCountText.setText(replyCount);
                commentCountText.setText(commentCount);
                viewsCountText.setText(viewsCount);

                // Always redraws the full posts list, whichever tab is currently highlighted.
                displayPosts(posts);
            }
        } catch (Exception e) {
            // On a JSON error, the fields already set keep their new values and the cards are not
            // redrawn.
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids match the four layouts registered in getViewReferences; clicks from any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.ll_all_post:
                showAllPosts();
                break;
            case R.id.ll_latest:
                showLatestPosts();
                break;
            case R.id.ll_my_post:
                showMyPosts();
                break;
            case R.id.ll_post_message:
                showPostMessage();
                break;
        }
    }

    public String getTopicId() {
        return topicId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public JSONObject getTopicData() {
        return topicData;
    }

    @Override
    public void extractArguments(Bundle arguments) {
        // Every key is optional; an absent key leaves its field at its previous value, null on
        // first launch.
        if (arguments.containsKey("bundle_section_id")) {
            sectionId = arguments.getString("bundle_section_id");
        }

        if (arguments.containsKey("bundle_topic_id")) {
            topicId = arguments.getString("bundle_topic_id");
        }

        if (arguments.containsKey("bundle_reply_count")) {
            replyCount = arguments.getString("bundle_reply_count");
        }

        if (arguments.containsKey("bundle_comment_count")) {
            commentCount = arguments.getString("bundle_comment_count");
        }

        if (arguments.containsKey("bundle_views_count")) {
            viewsCount = arguments.getString("bundle_views_count");
        }
    }
}
