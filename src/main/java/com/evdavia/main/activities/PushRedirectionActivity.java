/*
 * Takes the user from a push notification, an app-status check or a deep link to one learning
 * element, and opens that element in the right viewer. onCreate works out which of these sources
 * started the screen and fills pushResponse. loadElement then finds the element in the local
 * SmudeDatabase. If it is not there, loadElement asks the element API, or falls back to the course
 * book sync, whose handler reopens the element. buildAttachment turns the element into an
 * attachment record. openAttachment dispatches that record to a direct viewer launch, or to a
 * DownloadManager download whose background poll thread reports to a main-thread Handler. The
 * fields pushResponse, element, attachment and progressDialog are shared across these steps, so
 * pushResponse must be set before loadElement, and element before any open or download call.
 */
package com.evdavia.main.activities;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.PushNotificationResponse;
import com.evdavia.main.models.SearchSuggesstionModel;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.ContentPlayUtil;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.logger.Logger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.DownloadTracker;
import unnamed.CourseBookSync;
import unnamed.FeatureFlags;
import unnamed.CourseTopicLoader;
import unnamed.EncryptedStrings;
import unnamed.IntentKeys;
import unnamed.SmudeDatabase;

/**
 * Holds the screen's views and the state of the current redirect. Most methods read element and
 * pushResponse directly instead of taking them as parameters, so they only work after onCreate and
 * loadElement have set those fields.
 */
public class PushRedirectionActivity extends AppCompatActivity {

    /**
     * Sets what the back button does. true brings the launcher to the front and leaves this task
     * alive; false ends the app through exitApp. The push and deep-link entries set it to false,
     * while the app-status entry leaves it true.
     */
    public Boolean goHomeOnBack = true;
    /**
     * Fallback panel shown on nearly every failure path. Its continueButton leads home or to
     * sign-in depending on login state, unless handleAppStatus or the element API failure callback
     * rebinds it.
     */
    public LinearLayout errorLayout;
    /**
     * Optional-update panel with the skip and update buttons; only the optional-update branch of
     * handleAppStatus makes it visible.
     */
    public RelativeLayout forceUpdateLayout;
    public Button continueButton;
    public Button updateButton;
    public Button skipButton;
    public TextView messageText;
    public TextView updateText;
    /**
     * Created in onCreate and reused by the HTML package, office file and pdf downloads.
     * downloadSummaryCards replaces it with a new instance, and onDestroy dismisses whichever
     * instance is current.
     */
    public ProgressDialog progressDialog;
    /**
     * Notification id given to responses built from a deep link, so the cancelNotification call in
     * onCreate still has an id to pass.
     */
    public static int DEFAULT_PUSH_ID = 99999;
    /**
     * Describes the element to open. It is set from the Push extra or built from a deep link, and
     * its leID, lmID and communityId values drive every database lookup and API call in this
     * class.
     */
    public PushNotificationResponse pushResponse;
    /**
     * The element being opened. The launch methods read its ids straight into intent extras.
     */
    public CourseBookResponse.Modules.Elements element;
    /**
     * Last attachment built from element by buildAttachment; openAttachment receives it as its
     * argument.
     */
    public SearchSuggesstionModel.Hits.Source.Attachments attachment;

    /**
     * In-memory map from download id, as a string, to file id, filled by saveDownloadId and
     * cleared in onDestroy. getDownloadIdForAttachment reads the persisted preference map instead
     * of this one.
     */
    public Map<String, String> downloadIdMap = new HashMap<>();

    /**
     * Passed to CourseBookSync in applyCourseSettings. A message with what 250 reloads the element
     * by pushResponse's leID and opens it, which finishes the fetchCourseBook path once the course
     * book is stored locally. The handler is created while the activity is constructed on the main
     * thread, so handleMessage runs there and may touch views.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 250 is acted on; every other message is ignored.
            if (msg.what == 250) {
                // reload the element from the database and open it
                element = SmudeDatabase.getInstance(PushRedirectionActivity.this).getElementByCommunity("" + pushResponse.getLeID());
                attachment = buildAttachment(element);
                openAttachment(attachment);
            }
        }
    };

    /**
     * Removes the notification with this id from the status bar through
     * NotificationManager.cancel, so the tapped push does not stay posted after it has been
     * handled.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    /**
     * Handles the entry paths in a fixed order. An update_response extra goes to handleAppStatus
     * and stops. Next, a data Uri with no Push or update_response extra, and neither handled flag
     * set, is parsed as a deep link and stops. Otherwise a Push extra supplies pushResponse. After
     * that the notification is cancelled, and the element type decides between loadElement and the
     * error layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND is set before super.onCreate and
        // stays true until onPause or onDestroy clears it.
        ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_redirection);
        // The dialog cannot be dismissed by tapping outside it, so a download started later keeps
        // it up until the matching handler or failure path dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        IntentKeys.isPushVisible = false;
        IntentKeys.isAppActive = false;
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        forceUpdateLayout = (RelativeLayout) findViewById(R.id.Forceupdate);
        updateText = (TextView) findViewById(R.id.set_newtxt);
        skipButton = (Button) findViewById(R.id.btn_skip);
        updateButton = (Button) findViewById(R.id.btn_update);

        // Both panels start hidden; each entry path below reveals the one it needs.
        errorLayout.setVisibility(View.GONE);
        forceUpdateLayout.setVisibility(View.GONE);
        continueButton = (Button) findViewById(R.id.btn_continue);
        messageText = (TextView) findViewById(R.id.set_txt);
        updateText.setTextColor(getResources().getColor(R.color.black));
        messageText.setTextColor(getResources().getColor(R.color.black));

        // Tokens are copied from preferences into the static ApiConstants fields before any API
        // call or download. The download requests read these fields when
        // FeatureFlags.isAuthHeaderEnabled is on.
        ApiConstants.ACCESSTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.ACCESS_TOKEN, "");
        ApiConstants.REFRESHTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.REFRESH_TOKEN, "");
        // Sets the default continue action from login state. A logged-in user goes to
        // HomeScreenActivity with CLEAR_TOP; anyone else goes to SigninActivityV2. handleAppStatus
        // and the element API failure callback in loadElement may replace this listener later.
        if (SMUDEUtils.checkLoginStatus(getApplicationContext())) {
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    Intent intent = new Intent(PushRedirectionActivity.this, HomeScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PushRedirectionActivity.this, SigninActivityV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
        // An app-status JSON passed as update_response wins over every other input. When the JSON
        // parses, the method returns right after handleAppStatus, so no notification is cancelled
        // and no element is loaded. Malformed JSON is only logged, and the flow goes on to the
        // deep-link and push checks with the error layout already visible.
        if (getIntent().getStringExtra("update_response") != null) {
            goHomeOnBack = true;
            errorLayout.setVisibility(View.VISIBLE);
            try {
                handleAppStatus(new JSONObject(getIntent().getStringExtra("update_response")));
                return;
            } catch (JSONException e) {
                SMUDEUtils.printStack(e);
            }
        }

        // The deep-link branch runs only when neither extra is present and neither
        // IntentKeys.isNotificationHandled nor isDynamicLinkHandled is set. In any other case the
        // code falls through to the push handling below.
        if ((getIntent().getStringExtra("Push") == null)&&(getIntent().getStringExtra("update_response") == null)&& !IntentKeys.isNotificationHandled && !IntentKeys.isDynamicLinkHandled) {
            if (getIntent().getData() != null) { // opened through a link
                goHomeOnBack = false;
                try {
                    ApiConstants.ACCESSTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.ACCESS_TOKEN, "");
                    ApiConstants.REFRESHTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.REFRESH_TOKEN, "");
                    Uri uri = getIntent().getData();
                    Log.d("dynamiclink>>>>>", String.valueOf(uri));
                    String segments[] = String.valueOf(uri).split("/");
                    Log.d("array elements", Arrays.toString(segments));
                    // Only the third to sixth constructor arguments come from the link. The rest
                    // are empty strings, the two flags are false and the id is DEFAULT_PUSH_ID.
                    // The return below skips the element-type filter, so loadElement runs whatever
                    // the element type is.
                    pushResponse = new PushNotificationResponse("", "", segments[5], segments[12], segments[10], segments[9], "", "", "", "", "", "", "", false, false, DEFAULT_PUSH_ID);
                    loadElement();
                } catch (Exception e) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                // Returning here skips the push extra handling, the notification cancel and the
                // element-type filter.
                return;
            }
        }
        // getExtras() is null when the intent carries no extras. The NullPointerException this
        // causes is caught and shows the error layout; pushResponse then stays null and the null
        // check below returns.
        try {
            if (getIntent().getExtras().get("Push") != null) {
                // this code is for push notification
                errorLayout.setVisibility(View.INVISIBLE);
                forceUpdateLayout.setVisibility(View.INVISIBLE);
                ApiConstants.ACCESSTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.ACCESS_TOKEN, "");
                ApiConstants.REFRESHTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.REFRESH_TOKEN, "");
                goHomeOnBack = false;
                // Both handled flags are cleared, so the deep-link condition above can pass again
                // on a later creation of this screen.
                IntentKeys.isDynamicLinkHandled = false;
                IntentKeys.isNotificationHandled = false;
                // The extra must be a PushNotificationResponse; a different type throws
                // ClassCastException into the catch.
                pushResponse = (PushNotificationResponse) getIntent().getExtras().get("Push");
            }
        } catch (Exception e) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        // pushResponse may still be null here. The NullPointerException from the cancel is caught
        // and logged, so onCreate reaches the null check instead of ending early.
        try {
            cancelNotification(this, pushResponse.getNotificationID());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        if (pushResponse == null) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // && binds tighter than ||, so the element loads in two cases. The first is a type of
        // Video, Quiz, WebLink, Web Survey, summary stack or Summary Image. The second is any type
        // other than epub or SCORM Package for which isFileExists and isEncFileExists are both
        // true. For example, 'PDF' with both flags true loads, 'PDF' with isFileExists false shows
        // the error, and 'epub' always shows the error. All comparisons ignore case.
        if (pushResponse.getElementType().equalsIgnoreCase("Video") || pushResponse.getElementType().equalsIgnoreCase("Quiz") || pushResponse.getElementType().equalsIgnoreCase("WebLink") || pushResponse.getElementType().equalsIgnoreCase("Web Survey") || pushResponse.getElementType().equalsIgnoreCase("summary stack") || pushResponse.getElementType().equalsIgnoreCase("Summary Image") || !pushResponse.getElementType().equalsIgnoreCase("epub") && !pushResponse.getElementType().equalsIgnoreCase("SCORM Package") && pushResponse.isFileExists() && pushResponse.isEncFileExists()) {
            errorLayout.setVisibility(View.GONE);
            loadElement();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the element for pushResponse.getLeID() and opens it. On a local database hit the
     * element opens at once, except when its attachment's extension is epub or SCORM Package,
     * which shows the error instead. On a miss the method calls the element API. The callback
     * stores and opens the element when its module is already stored locally, and otherwise calls
     * fetchCourseBook so that progressHandler can open the element after the course book sync.
     */
    public final void loadElement() {
        element = SmudeDatabase.getInstance(PushRedirectionActivity.this).getElementByCommunity(pushResponse.getLeID() + "");
        if (element != null) {
            attachment = buildAttachment(this.element);
            // getExtension is the lowercased file extension, or the element type itself when no
            // file attachment is stored. That is how a type such as 'SCORM Package' can reach this
            // check.
            if (attachment.getExtension().equalsIgnoreCase("epub") || attachment.getExtension().equalsIgnoreCase("SCORM Package")) {
                errorLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            } else {
                openAttachment(attachment);
            }
        } else {
            String tenantCode = SMUDEUtils.getLoginName(PushRedirectionActivity.this);
            // The tenant code comes from the stored login name. When getElementForCourse returns a
            // null Call, no request is made and no callback runs.
            Call<JsonElement> getCourseB = SMUDEApi.getInstance().getElementForCourse(tenantCode, pushResponse.getLeID());
            if (getCourseB != null) {
                getCourseB.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response != null && response.body() != null) {
                            try {
                                // A body with an error key is a server-side failure: its message
                                // is parsed, shown in messageText, and the method stops. A body
                                // that is not a JSON object is only logged here and goes on to the
                                // Gson parse, whose failure the catch below handles.
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.has("error")) {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("error"));
                                    errorLayout.setVisibility(View.VISIBLE);
                                    String message = jsonObject1.getString("message");
                                    messageText.setText(message);
                                    return;
                                }

                            } catch (JSONException e) {
                                SMUDEUtils.printStack(e);
                            }

                            try {

                                String s = response.body().toString();

                                // The raw text is rewritten before parsing so the server's
                                // attachments array lands in the model's attachmentList field.
                                // String.replace changes every occurrence of the word, in keys and
                                // in values alike.
                                s = s.replace("attachments", "attachmentList");

                                Gson gson = new Gson();

                                // Gson maps the rewritten body onto the element model. A body that
                                // does not fit the model throws JsonSyntaxException, which the
                                // catch below reports as content not available.
                                CourseBookResponse.Modules.Elements parsedElement = gson.fromJson(s, CourseBookResponse.Modules.Elements.class);

                                // For epub and SCORM Package the error layout is shown, but
                                // processing continues, so the element is still saved and opening
                                // is still attempted.
                                if (parsedElement.getElementtype().equalsIgnoreCase("epub") || parsedElement.getElementtype().equalsIgnoreCase("SCORM Package")) {
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                                // The ids that place the element in its course (community, module
                                // and entity) come from pushResponse, not from the response. The
                                // course topic id is read separately from the CourseTopicId key;
                                // if that key is missing, JSONException goes to the catch.
                                element = parsedElement;
                                element.setCommunityid(pushResponse.getCommunityId());
                                element.setModuleid(pushResponse.getLmID());
                                element.setEntityid(pushResponse.getEntityID());
                                JSONObject courseTopicResponse = new JSONObject(response.body().toString());
                                String courseTopicID = courseTopicResponse.getString("CourseTopicId");
                                element.setcourseTopicID(courseTopicID);
                                // buildTopicJson never returns null, so whether the element is
                                // saved and opened here depends only on buildModuleJson finding
                                // the module locally.
                                JSONObject moduleJson = buildModuleJson();
                                JSONObject courseTopicJson = buildTopicJson();

                                if (moduleJson != null && courseTopicJson != null) {
                                    // The element is saved with the push's community id as its
                                    // course book id. The response is parsed again because
                                    // saveElementData reads raw JSON keys rather than the Gson
                                    // model.
                                    saveElementData(pushResponse.getCommunityId(),moduleJson,courseTopicJson,new JSONObject(response.body().toString()));

                                    // Only the first attachment in the list becomes the element's
                                    // attachment. It is written to the database together with the
                                    // module and course topic looked up by id. buildAttachment
                                    // then reads attachments back from the database, so this save
                                    // must come before it.
                                    if(element.getAttachmentList()!=null&&element.getAttachmentList().size()>0) {
                                        element.setAttachments(element.getAttachmentList().get(0));
                                        CourseBookResponse.Modules module=SmudeDatabase.getInstance(PushRedirectionActivity.this).getFirstModuleWithProgress("",pushResponse.getLmID(),pushResponse.getCommunityId());
                                        CourseBookResponse.Modules.CourseTopics topics=SmudeDatabase.getInstance(PushRedirectionActivity.this).getCourseTopic(element.getcourseTopicID());
                                        SmudeDatabase.getInstance(PushRedirectionActivity.this).saveElementAttachment(element.getCommunityid(),module,element,topics,element.getAttachments());
                                    }
                                    attachment = buildAttachment(element);
                                    openAttachment(attachment);
                                } else {
                                    // With no local module, the course book for the community is
                                    // fetched instead. applyCourseSettings passes progressHandler
                                    // to CourseBookSync, and a 250 message on that handler reopens
                                    // this element.
                                    fetchCourseBook();
                                }
                            } catch (Exception e) {
                                // Any failure in parsing, saving or opening ends with the error
                                // layout and a long toast.
                                SMUDEUtils.printStack(e);
                                errorLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(PushRedirectionActivity.this, "Looks like Requested content is not available!!", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // A null body shows the error layout without a message. Retrofit
                            // leaves body() null for a non-2xx response.
                            errorLayout.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        SMUDEUtils.printStack(t);
                        errorLayout.setVisibility(View.VISIBLE);

                        if (SMUDEUtils.checkLoginStatus(getApplicationContext())) {
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PushRedirectionActivity.this, SectionPageActivity.class );
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PushRedirectionActivity.this, SigninActivityV2.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                    }
                });
            }
        }
    }

    /**
     * Converts an element into the search-model attachment that openAttachment dispatches on. If a
     * file attachment is stored, the first one supplies the URLs, file id, physical file name and
     * a lowercased extension. If none is stored, the element type stands in as the extension, the
     * file fields are empty strings and isAttachmentNull is true. Any exception, including a null
     * element, is logged and the partly filled object is returned, so the result is never null.
     */
    public final SearchSuggesstionModel.Hits.Source.Attachments buildAttachment(CourseBookResponse.Modules.Elements currentElement) {
        SearchSuggesstionModel.Hits.Source.Attachments attachment = new SearchSuggesstionModel.Hits.Source.Attachments();
        try {
            // The lookup is by element ID; when several attachments are stored, only the first
            // result is used.
            List<CourseBookResponse.Modules.Elements.Attachments> attachList = SmudeDatabase.getInstance(PushRedirectionActivity.this).getFileAttachmentsByElement(currentElement.getID());

            if (attachList.size() > 0) {
                CourseBookResponse.Modules.Elements.Attachments atchment = attachList.get(0);

                // The same file URI goes into content, file and fileUrl, so later code can read
                // any of the three.
                attachment.setContent(atchment.getFileURI());
                attachment.setContent_type(currentElement.getElementtype());
                attachment.setContentbody(currentElement.getContentBody());
                attachment.setContentid(currentElement.getContentid());
                attachment.setDctitle(currentElement.getContenttitle());
                // Lowercasing lets real file extensions match the lowercase switch labels in
                // openAttachment; for example, 'PDF' becomes 'pdf' and 'MP4' becomes 'mp4'.
                attachment.setExtension(atchment.getFileextension().toLowerCase());
                attachment.setFile(atchment.getFileURI());
                attachment.setFileid(atchment.getFileid());
                attachment.setFileUrl(atchment.getFileURI());
                attachment.setIsAttachmentNull(false);
                attachment.setName(currentElement.getdisplayname());
                attachment.setSourceContenttype("");
                attachment.setUploadedfilename(atchment.getPhysicalfilename());
                attachment.setEnc_fileurl(atchment.getEnc_fileurl());
            } else {
                // Without a file attachment, the element type, such as 'Video', 'Quiz' or
                // 'WebLink', becomes the extension. openAttachment's switch compares it
                // case-sensitively, so its casing must match the labels there.
                if (currentElement.getElementtype().equalsIgnoreCase("video")) {
                    attachment.setContent("");
                    attachment.setContent_type(currentElement.getElementtype());
                    attachment.setContentbody(currentElement.getContentBody());
                    attachment.setContentid(currentElement.getContentid());
                    attachment.setDctitle(currentElement.getContenttitle());
                    attachment.setExtension(currentElement.getElementtype());
                    attachment.setFile("");
                    attachment.setFileid("");
                    attachment.setFileUrl("");
                    // isAttachmentNull true makes openVideo take the video URL from the content
                    // body instead of the file URL.
                    attachment.setIsAttachmentNull(true);
                    attachment.setName(currentElement.getdisplayname());
                    attachment.setSourceContenttype("");
                } else {
                    attachment.setContent("");
                    attachment.setContent_type(currentElement.getElementtype());
                    attachment.setContentbody(currentElement.getContentBody());
                    attachment.setContentid(currentElement.getContentid());
                    attachment.setDctitle(currentElement.getContenttitle());
                    attachment.setExtension(currentElement.getElementtype());
                    attachment.setFile("");
                    attachment.setFileid("");
                    attachment.setFileUrl("");
                    attachment.setIsAttachmentNull(true);
                    attachment.setName(currentElement.getdisplayname());
                    attachment.setSourceContenttype("");
                }
                attachment.setUploadedfilename("");
            }

        } catch (Exception e) {
            Log.e("parseIntoAttachment", e.toString());
        }
        return attachment;
    }

    /**
     * Records which file id a DownloadManager id belongs to, in the in-memory map and through
     * DownloadTracker. The poll threads call getDownloadIdForAttachment on every pass; it reads
     * the PREF_DOWNLOAD_JSON_MAP preference, and the threads stop at once when it returns -1.
     */
    public void saveDownloadId(long id, String key) {
        downloadIdMap.put(String.valueOf(id), key);

        try {
            DownloadTracker.saveDownloadId(this, id, key);
        } catch (Exception e) {
            // A failure to persist is only logged; the in-memory entry above is already stored.
            Logger.d("SMUDE", "Json Map Exception addToHashmap:" + e);
        }

    }

    /**
     * Dispatches first on content type ('summary stack' and 'Rich Text', compared ignoring case),
     * and otherwise on the extension from buildAttachment, through a case-sensitive switch.
     * Lowercase labels such as 'pdf' and 'mp4' match real file extensions; mixed-case labels such
     * as 'Quiz', 'Video' and 'HTML Package' match element types used as extensions. An extension
     * that matches no label does nothing. Quiz, Summary Image, Web Survey, WebLink and Video
     * finish this screen after launching, while the download paths keep it open for the progress
     * dialog.
     */
    public void openAttachment(SearchSuggesstionModel.Hits.Source.Attachments attachments) {
        // Any exception while opening summary cards is caught and shown as the error layout with
        // its message.
        if(attachments.getContent_type().equalsIgnoreCase("summary stack")){
            try {
                openSummaryCards(attachments);
            } catch (Exception e) {
                errorLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
         }else if (attachments.getContent_type().equalsIgnoreCase("Rich Text")) {
            try {
                downloadOfficeFile(attachments);
            } catch (Exception e) {
                errorLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
        } else {
            // These are read before the null check below, so attachments is already known to be
            // non-null by the time the check runs.
            String extension = attachments.getExtension();
            String fileLink = attachments.getFileUrl();

            if (attachments != null) {

                switch (extension)
                {
                    case "Quiz":
                        openQuiz();
                        finish();
                        break;
                    case "pdf":
                    case "PDF":
                        String pdfFileUri;
                        // If the file URL contains .pdf or .PDF it is the one checked; otherwise
                        // the encrypted URL is. Only emptiness is tested here, because downloadPdf
                        // derives the actual download URL itself.
                        if (attachments.getFileUrl().contains(".pdf") || attachments.getFileUrl().contains(".PDF")){

                            pdfFileUri = attachments.getFileUrl();
                        }else {
                            pdfFileUri = attachments.getEnc_fileurl();
                        }
                        if (pdfFileUri != null && !pdfFileUri.trim().isEmpty())
                            downloadPdf(attachments);
                        else {
                            errorLayout.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "Summary Image":
                        openImageStudyMaterial(attachments);
                        finish();
                        break;
                    // An mp4 streams from its file URL without any download, and this screen stays
                    // open.
                    case "mp4":

                        playMp4(attachments.getFileUrl());
                        break;
                    // After the survey is launched and the screen finished, control continues into
                    // the zip case. When the extension came from the element type, the content
                    // type is also 'Web Survey', which no inner case matches, so nothing more
                    // happens.
                    case "Web Survey":
                        openWebSurvey();
                        finish();
                        // no break: continues with the zip handling
                    case "zip":
                        // Zip files are told apart by content type: SCORM and HTML packages each
                        // have their own download, and any other content type with a zip extension
                        // is ignored.
                        switch (attachments.getContent_type()) {
                            case "SCORM Package":
                                downloadScorm(attachments);
                                break;
                            case "HTML Package":
                                if (attachments.getFileUrl() != null && !attachments.getFileUrl().trim().isEmpty()) {
                                    downloadHtmlPackage(attachments);
                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    messageText.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        break;
                    // Spreadsheets download and then open through openDownloadedFile, which picks
                    // the Excel MIME type. This screen stays until the download handler opens the
                    // file.
                    case "xlsx":
                    case "xls":
                        downloadOfficeFile(attachments);
                        break;

                    case "WebLink":
                        openWebLink(attachments);
                        finish();
                        break;
                    case "SCORM Package":
                        downloadScorm(attachments);
                        break;
                    case "Video":
                        openVideo(attachments);
                        finish();
                        break;
                    case "epub":
                        downloadEpub(attachments);
                        break;
                    // Unlike the xls and xlsx branch, this one calls finish() as soon as
                    // downloadOfficeFile returns.
                    case "ppt":
                    case "SLM Unit":
                    case "doc":
                        downloadOfficeFile(attachments);
                        finish();
                        break;
                    // Same URL choice as the pdf case, but for .zip or .ZIP: the file URL when it
                    // names a zip, otherwise the encrypted URL. An empty choice shows the error.
                    case "HTML Package":
                        String zipFileUri;
                        if (attachments.getFileUrl().contains(".zip") || attachments.getFileUrl().contains(".ZIP")){
                            zipFileUri = attachments.getFileUrl();
                        }else {
                            zipFileUri = attachments.getEnc_fileurl();
                        }
                        if (zipFileUri != null && !zipFileUri.trim().isEmpty()) {
                            downloadHtmlPackage(attachments);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // A 'cipher' extension sends the file URL to playRalroNia, which splits the
                    // otp and pinfo values out of it.
                    case "cipher":
                    
                        playRalroNia(attachments.getFileUrl());

                        break;
                }
            }
        }
    }

    /*Open a file after download*/
    public void openDownloadedFile(SearchSuggesstionModel.Hits.Source.Attachments attachments, final File file) {
        // Opens a finished download. Rich Text and Slm Unit content goes to
        // HtmlAttachmentFullViewActivity with the element's content body and the file path, and
        // the screen finishes. Anything else is first marked complete: priority 100, a progress
        // sync of 100 and a sync request. The file is then handed to an external app through
        // ACTION_VIEW with a MIME type chosen from the path. Ids that do not parse as integers
        // throw NumberFormatException into the final catch, and nothing opens.
        Intent intent;
        IntentKeys.isFileOpened = true;
        // The content type is compared ignoring case, so 'SLM Unit' from openAttachment matches
        // 'Slm Unit' here.
        if (attachments.getContent_type().equalsIgnoreCase("Rich Text") || attachments.getContent_type().toString().equalsIgnoreCase("Slm Unit")) {
            String last_access_time = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(PushRedirectionActivity.this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);
            Intent intent2 = new Intent(PushRedirectionActivity.this, HtmlAttachmentFullViewActivity.class);
            intent2.putExtra("CONTENTBODY", element.getContentBody());
            intent2.putExtra("FILE_URL_FOR_Attachment", file.getAbsolutePath());
            intent2.putExtra("File_Name_For_Uri", element.getElementname());
            intent2.putExtra(IntentKeys.COMMUNITY_ID_KEY, element.getCommunityid());
            intent2.putExtra(IntentKeys.MODULE_ID_KEY, element.getModuleid());
            intent2.putExtra(IntentKeys.ELEMENT_ID_KEY, element.getID());
            startActivity(intent2);
            finish();
        } else {
            try {
                int intcommunity_id = Integer.parseInt(element.getCommunityid());
                int intModuleID = Integer.parseInt(element.getModuleid());
                int eleid = Integer.parseInt(element.getID());
                // Completion is recorded before the file is opened, so the element is already at
                // 100 even if no installed app can open the file.
                SmudeDatabase.getInstance(this).updateMaxPriority(100, eleid + "");
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, 100, intcommunity_id,
                        intModuleID, eleid);
                SMUDEUtils.requestSyncAdapter();
                Log.d("StudyMaterialRV", "path :: " + file.getAbsolutePath());
                Uri path = Uri.fromFile(file);
                // Zip and rar paths open with no MIME type and without a resolveActivity check. An
                // ActivityNotFoundException there is a RuntimeException, so the outer catch logs
                // it and the screen stays open.
                if (path.toString().contains(".zip") || path.toString().contains(".rar")) {


                    startActivity(new Intent(Intent.ACTION_VIEW, path));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);

                    // The first matching substring wins, so the order matters: '.ppt' also matches
                    // '.pptx', and '.doc' also matches '.docx'. A path that matches none of them
                    // leaves the intent with no data or type.
                    if (path.toString().contains(".ppt") || path.toString().contains(".pptx")) {
                        // Powerpoint file
                        intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                    } else if (path.toString().contains(".doc") || path.toString().contains(".docx")) {
                        // Word document
                        intent.setDataAndType(path, "application/msword");
                    } else if (path.toString().contains(".xls") || path.toString().contains(".xlsx")) {
                        // Excel file
                        intent.setDataAndType(path, "application/vnd.ms-excel");
                    } else if (path.toString().contains(".txt")) {
                        // Text file
                        intent.setDataAndType(path, "text/plain");
                    } else if (path.toString().contains(".pdf")) {
                        // PDF file
                        intent.setDataAndType(path, "application/pdf");
                    } else if (path.toString().contains(".rtf")) {
                        // RTF file
                        intent.setDataAndType(path, "application/rtf");
                    }
                    try {
                        // resolveActivity checks for an app that handles the intent. If none is
                        // found, the toast asks the user to install one and this screen stays
                        // open.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                            finish();
                        }

                        else {
                            Toast.makeText(PushRedirectionActivity.this, "Kindly install requisite app (MS Excel / MS Word / MS Power Point) to play the content.", Toast.LENGTH_SHORT).show();
                            Log.d("", "No Intent available to handle action");
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }
    }
    /**
     * Stores three course-book settings in shared preferences, then starts the course-book sync.
     * It runs on a background thread started by fetchCourseBook, so UI changes go through
     * showErrorOnUiThread. The sync refreshes when sectionPlanUpdatedon is present and otherwise
     * only syncs settings; both kinds receive progressHandler. A missing or null courseInstanceID,
     * or any parse failure including a null response, shows the error layout.
     */
    public final void applyCourseSettings(JsonElement response) {
        try {
            JSONObject courseBookJSON = new JSONObject(response.toString());

            // coursebookProgressType is written only when present; when it is absent nothing is
            // written and any stored value stays. 'PERCENTAGE' is written only when reading fails,
            // for example when the value is a number and the String cast throws
            // ClassCastException.
            try {
                if (courseBookJSON.has("coursebookProgressType") && !courseBookJSON.isNull("coursebookProgressType")) {
                    String progressType = (String) courseBookJSON.get("coursebookProgressType");
                    SharedPreferencesUtil.savePreferences(this, ApiConstants.REGISTRY_KEY, progressType);
                }
            } catch (Exception e) {
                SharedPreferencesUtil.savePreferences(this, ApiConstants.REGISTRY_KEY, "PERCENTAGE");
            }
            try {
                // contentProgressCriteria falls back to 'ON_TRACK' both when it is missing and
                // when reading fails, so this preference is written on every call.
                if (courseBookJSON.has("contentProgressCriteria") && !courseBookJSON.isNull("contentProgressCriteria")) {
                    String progressType = (String) courseBookJSON.get("contentProgressCriteria");
                    SharedPreferencesUtil.savePreferences(this, ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, progressType);
                } else {
                    SharedPreferencesUtil.savePreferences(this, ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "ON_TRACK");
                }
            } catch (Exception e) {

                SharedPreferencesUtil.savePreferences(this, ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "ON_TRACK");
            }

            try {
                // progressCriteria works the same way, with 'EXAM_CONTENT' as the fallback for a
                // missing value or a failed read, so it is always written too.
                if (courseBookJSON.has("progressCriteria") && !courseBookJSON.isNull("progressCriteria")) {
                    Log.d("progressCriteria>>>>>>", String.valueOf(courseBookJSON.get("progressCriteria")));
                    String progressType = (String) courseBookJSON.get("progressCriteria");
                    SharedPreferencesUtil.savePreferences(this, ApiConstants.PROGRESS_CRITERIA, progressType);
                } else {
                    SharedPreferencesUtil.savePreferences(this, ApiConstants.PROGRESS_CRITERIA, "EXAM_CONTENT");
                }
            } catch (Exception e) {
                SharedPreferencesUtil.savePreferences(this, ApiConstants.PROGRESS_CRITERIA, "EXAM_CONTENT");
            }
            // JSONObject.isNull is true for a missing key as well as a JSON null, so only a
            // present, non-null courseInstanceID starts a sync.
            if (!courseBookJSON.isNull("courseInstanceID")) {
                if (courseBookJSON.has("sectionPlanUpdatedon")) {

                    new CourseBookSync(PushRedirectionActivity.this, progressHandler).syncCourseBookRefresh(response);
                } else {
                    new CourseBookSync(PushRedirectionActivity.this, progressHandler).syncCourseBookSettings(response);
                }
            } else {
                showErrorOnUiThread();
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            showErrorOnUiThread();
        }
    }

    /**
     * Posts the error-layout change to the main thread. It is used from applyCourseSettings and
     * the epub poll thread, which run off the main thread and so must not change views directly.
     */
    private void showErrorOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Searches an extracted package for its entry page, descending into each subdirectory it
     * meets. At each level the loop stops at the first plain file. If that file is named
     * index.html, HtmlPackageFullViewActivity starts with its path and this screen finishes;
     * otherwise the error shows. Directories listed before that file are searched first, so a
     * nested index.html can launch before a non-matching file at this level shows the error. A
     * directory that lists no files, or cannot be listed (listFiles returns null), shows the
     * error.
     */
    public void openHtmlPackage(final File rootDir, SearchSuggesstionModel.Hits.Source.Attachments attachments) {
        Log.d("Inside html ", "OPen");
        IntentKeys.isHtmlOpening = true;
        File files[] = rootDir.listFiles();
        if (files != null && files.length > 0) {

            for (int index = 0; index < files.length; index++) {


                if (files[index].isDirectory()) {
                    openHtmlPackage(files[index], attachments);
                } else {
                    // endsWith('.html') is case-sensitive while equalsIgnoreCase is not, so
                    // 'index.html' and 'INDEX.html' qualify but 'INDEX.HTML' does not.
                    if (files[index].getName().endsWith(".html") && files[index].getName().equalsIgnoreCase("index.html")) {
                        String last_access_time = SMUDEUtils.getMysqlTimeStamp();
                        SharedPreferencesUtil.savePreferences(PushRedirectionActivity.this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);
                        Intent intent = new Intent(PushRedirectionActivity.this, HtmlPackageFullViewActivity.class);
                        // CONTENTBODY carries the path of the index file, not HTML text.
                        intent.putExtra("CONTENTBODY", files[index].toString());
                        // current element details
                        if (element != null) {
                            intent.putExtra("ElementName", element.getElementname());
                            intent.putExtra(IntentKeys.COMMUNITY_ID_KEY, element.getCommunityid());
                            intent.putExtra(IntentKeys.ELEMENT_ID_KEY, element.getID());
                            intent.putExtra(IntentKeys.MODULE_ID_KEY, element.getModuleid());
                            intent.putExtra(IntentKeys.FILE_URL_KEY, attachments.getFileUrl());
                            intent.putExtra("topicid", element.getcourseTopicID());
                            intent.putExtra("contentid",element.getContentid());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                    }
                    // The break ends the scan at this level after the first plain file, whether or
                    // not that file was the entry page.
                    break;
                }
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches summary-card data for a content id and passes the response to CourseTopicLoader
     * together with summaryHandler. The cards open when the loader posts what 100 to that handler.
     * A fresh ProgressDialog replaces the field, so the failure paths and onDestroy dismiss this
     * instance.
     */
    public void downloadSummaryCards(final String content_id, final String topic_id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Downloading ....");
        progressDialog.show();
        String tenantCode = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> summaryCardsCall = SMUDEApi.getInstanceV2().getSummaryCards(tenantCode, content_id);
        if (summaryCardsCall != null) {
            summaryCardsCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement response1 = response.body();
                    // A null body, which Retrofit gives for a non-2xx response, stops processing
                    // here.
                    if (response1 == null) return;
                    try {
                        // Parsing into a JSONObject first makes a body that is not a JSON object
                        // throw into the catch before the loader runs.
                        JSONObject jsonObject = new JSONObject(response1.toString());
                        new CourseTopicLoader(PushRedirectionActivity.this, summaryHandler).loadCourseTopics(response1, topic_id);
                        jsonObject.has("Success");
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Created on the main thread with the activity, so its messages run there. Only code 100 opens
     * the cards; every other code is ignored.
     */
    public Handler summaryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                openSummaryCardsAfterDownload();
            }
        }
    };

    /**
     * Starts EPubReader with the file name and full path. The element, module and community ids
     * come from the attachment passed in, not from the element field.
     */
    public void openEpubReader(String epubFileName, String pathToEPubFile, CourseBookResponse.Modules.Elements.Attachments currentAttachment) {
        Intent intent = new Intent(this, EPubReader.class);
        intent.putExtra("ePubPath", epubFileName);
        intent.putExtra("ePubFullPath", pathToEPubFile);
        intent.putExtra("current_element_id", currentAttachment.getElementID());
        intent.putExtra("moduleID", currentAttachment.getModuleID());
        intent.putExtra("communityID", currentAttachment.getCommunity_ID());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Flattens the module, course topic and element JSON into one ContentValues row for
     * saveElementValues, copying each field only when its key is present and not JSON null.
     * Progress and performance go to a separate row through saveElementProgress, which is written
     * first. Any exception, such as a non-integer displaypriority or a missing ID, aborts the save
     * and is only logged; a failure before saveElementProgress leaves both rows unwritten.
     */
    public void saveElementData(String courseBookID, JSONObject moduleJson, JSONObject courseTopicJSON, JSONObject elementJSON) {
        try {
            ContentValues elementValues = new ContentValues();
            // In loadElement, the only caller shown, courseBookID is the community id from
            // pushResponse.
            elementValues.put(EncryptedStrings.ELEMENT_COURSE_BOOK_ID, courseBookID);

            // Priorities are parsed with Integer.parseInt from their string form, so a JSON 3
            // becomes 3 while 3.0 gives the text '3.0', which throws and aborts the whole save.
            if (moduleJson.has("displayPriority") && !moduleJson.isNull("displayPriority"))
                elementValues.put(EncryptedStrings.MODULE_DISPLAY_PRIORITY, Integer.parseInt(moduleJson.getString("displayPriority")));

            if (moduleJson.has("ID") && !moduleJson.isNull("ID"))
                elementValues.put(EncryptedStrings.MODULE_ID, moduleJson.getString("ID"));

            if (moduleJson.has("name") && !moduleJson.isNull("name"))
                elementValues.put(EncryptedStrings.MODULE_NAME, moduleJson.getString("name"));


            if (elementJSON.has("ID") && !elementJSON.isNull("ID"))
                elementValues.put(EncryptedStrings.ELEMENT_ID, elementJSON.getString("ID"));

            if (elementJSON.has("elementtitle") && !elementJSON.isNull("elementtitle"))
                elementValues.put(EncryptedStrings.ELEMENT_TITLE, elementJSON.getString("elementtitle"));

            if (elementJSON.has("elementname") && !elementJSON.isNull("elementname"))
                elementValues.put(EncryptedStrings.ELEMENT_NAME, elementJSON.getString("elementname"));

            if (elementJSON.has("elementtype") && !elementJSON.isNull("elementtype"))
                elementValues.put(EncryptedStrings.ELEMENT_TYPE, elementJSON.getString("elementtype"));

            if (elementJSON.has("status") && !elementJSON.isNull("status"))
                elementValues.put(EncryptedStrings.ELEMENT_STATUS, elementJSON.getString("status"));

            if (elementJSON.has("displaypriority") && !elementJSON.isNull("displaypriority"))
                elementValues.put(EncryptedStrings.ELEMENT_DISPLAY_PRIORITY, Integer.parseInt(elementJSON.getString("displaypriority")));

            if (elementJSON.has("pedagogyGroupName") && !elementJSON.isNull("pedagogyGroupName"))
                elementValues.put(EncryptedStrings.ELEMENT_PEDAGOGY_GROUP_NAME, elementJSON.getString("pedagogyGroupName"));

            if (elementJSON.has("displayname") && !elementJSON.isNull("displayname"))
                elementValues.put(EncryptedStrings.ELEMENT_DISPLAY_NAME, elementJSON.getString("displayname"));

            if (elementJSON.has("entityid") && !elementJSON.isNull("entityid"))
                elementValues.put(EncryptedStrings.ELEMENT_ENTITY_ID, elementJSON.getString("entityid"));

            if (elementJSON.has("contentid") && !elementJSON.isNull("contentid"))
                elementValues.put(EncryptedStrings.ELEMENT_CONTENT_ID, elementJSON.getString("contentid"));

            if (elementJSON.has("contenttitle") && !elementJSON.isNull("contenttitle"))
                elementValues.put(EncryptedStrings.ELEMENT_CONTENT_TITLE, elementJSON.getString("contenttitle"));


            if (elementJSON.has("contentaltTitle") && !elementJSON.isNull("contentaltTitle"))
                elementValues.put(EncryptedStrings.ELEMENT_CONTENT_ALT_TITLE, elementJSON.getString("contentaltTitle"));


            if (elementJSON.has("entityTypeId") && !elementJSON.isNull("entityTypeId"))
                elementValues.put(EncryptedStrings.ELEMENT_ENTITY_TYPE_ID, elementJSON.getString("entityTypeId"));

            if (elementJSON.has("contentBody") && !elementJSON.isNull("contentBody"))
                elementValues.put(EncryptedStrings.ELEMENT_CONTENT_BODY, elementJSON.getString("contentBody"));

            if (elementJSON.has("startOn") && !elementJSON.isNull("startOn"))
                elementValues.put(EncryptedStrings.ELEMENT_START_ON, elementJSON.getString("startOn"));

            if (elementJSON.has("dueOn") && !elementJSON.isNull("dueOn"))
                elementValues.put(EncryptedStrings.ELEMENT_DUE_ON, elementJSON.getString("dueOn"));

            if (elementJSON.has("examid") && !elementJSON.isNull("examid"))
                elementValues.put(EncryptedStrings.ELEMENT_EXAM_ID, elementJSON.getString("examid"));

            if (elementJSON.has("examtitle") && !elementJSON.isNull("examtitle"))
                elementValues.put(EncryptedStrings.ELEMENT_EXAM_TITLE, elementJSON.getString("examtitle"));

            if (elementJSON.has("startdate") && !elementJSON.isNull("startdate"))
                elementValues.put(EncryptedStrings.ELEMENT_START_DATE, elementJSON.getString("startdate"));

            if (elementJSON.has("duedate") && !elementJSON.isNull("duedate"))
                elementValues.put(EncryptedStrings.ELEMENT_DUE_DATE, elementJSON.getString("duedate"));

            if (elementJSON.has("cutoffdate") && !elementJSON.isNull("cutoffdate"))
                elementValues.put(EncryptedStrings.ELEMENT_CUTOFF_DATE, elementJSON.getString("cutoffdate"));

            if (elementJSON.has("contentlastupdatedon") && !elementJSON.isNull("contentlastupdatedon"))
                elementValues.put(EncryptedStrings.ELEMENT_CONTENT_LAST_UPDATED_ON, elementJSON.getString("contentlastupdatedon"));

            if (elementJSON.has("fk_questionpaperid") && !elementJSON.isNull("fk_questionpaperid"))
                elementValues.put(EncryptedStrings.ELEMENT_QUESTION_PAPER_ID, elementJSON.getString("fk_questionpaperid"));

            if (courseTopicJSON.has("ID") && !courseTopicJSON.isNull("ID"))
                elementValues.put(EncryptedStrings.ELEMENT_COURSE_TOPIC_ID, courseTopicJSON.getString("ID"));


            if (elementJSON.has("isgraded") && !elementJSON.isNull("isgraded"))
                elementValues.put(EncryptedStrings.ELEMENT_IS_GRADED, elementJSON.getString("isgraded"));


            // These two values are stored under literal column names rather than EncryptedStrings
            // constants.
            if (elementJSON.has("lastAccessPoint") && !elementJSON.isNull("lastAccessPoint"))
                elementValues.put("element_last_access_point", elementJSON.getString("lastAccessPoint"));

            if (elementJSON.has("completionstatus") && !elementJSON.isNull("completionstatus"))
                elementValues.put("element_completion_status", elementJSON.getString("completionstatus"));
            JSONObject elementProgressJSON = new JSONObject();
            // The progress row is keyed by the element's ID. getString throws when ID is missing,
            // which ends the method before any row is written.
            elementProgressJSON.put("learningelementid", elementJSON.getString("ID"));

            if (elementJSON.has("progress") && !elementJSON.isNull("progress")) {
                elementProgressJSON.put("progress", elementJSON.get("progress"));
            }
            // The priority record gets the progress rounded to the nearest integer, while
            // saveElementProgress rounds up. So 42.2 gives 42 here and 43 there, and 42.5 gives 43
            // in both. A non-numeric progress throws NumberFormatException and aborts the save.
            if (elementJSON.has("progress") && !elementJSON.isNull("progress")) {
             Float progress=    Float.parseFloat(String.valueOf(elementProgressJSON.get("progress")));
                SmudeDatabase.getInstance(SMUDEApp.getInstance()).updatePriorityRecord(Math.round(progress),elementJSON.getString("ID"),elementJSON.getString("elementtype"));
            }

            if (elementJSON.has("performance") && !elementJSON.isNull("performance")) {
                elementProgressJSON.put("performance", elementJSON.get("performance"));
            }

            saveElementProgress(elementProgressJSON);

            if (moduleJson.has("module_duration") && !moduleJson.isNull("module_duration")) ;

            if (moduleJson.has("total_elements") && !moduleJson.isNull("total_elements")) ;

            // The element row is written last, and only when every earlier step succeeded.
            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveElementValues(elementValues);
        } catch (Exception e) {
            Logger.d("SMUDE", " Elements error:" + e);
        }

    }

    /**
     * Writes one progress row from the learningelementid, progress and performance keys, rounding
     * each number up to an int with Math.ceil; for example, performance 66.1 becomes 67. Missing
     * or null keys are left out of the row. A non-numeric value makes getDouble throw
     * JSONException, which is logged, and nothing is saved.
     */
    public void saveElementProgress(JSONObject elementProgressJSON) {
        try {
            ContentValues fileProgressValues = new ContentValues();

            if (elementProgressJSON.has("learningelementid") && !elementProgressJSON.isNull("learningelementid"))
                fileProgressValues.put(EncryptedStrings.PROGRESS_ELEMENT_ID, elementProgressJSON.getString("learningelementid"));

            if (elementProgressJSON.has("progress") && !elementProgressJSON.isNull("progress"))
                fileProgressValues.put(EncryptedStrings.PROGRESS_VALUE, (int) Math.ceil(elementProgressJSON.getDouble("progress")));

            if (elementProgressJSON.has("performance") && !elementProgressJSON.isNull("performance"))
                fileProgressValues.put(EncryptedStrings.PROGRESS_PERFORMANCE, (int) Math.ceil(elementProgressJSON.getDouble("performance")));

            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveFileValues(fileProgressValues);
        } catch (Exception e) {
            Logger.d("SMUDE", " Element Progress error:" + e);
        }
    }

    /**
     * Scans the stored PREF_DOWNLOAD_JSON_MAP preference, a JSON object mapping download ids to
     * file ids. It returns the first key whose value equals parentfileid, ignoring case, parsed as
     * a long. It returns -1 when the preference is absent, no value matches, or the JSON or a key
     * fails to parse. The poll threads call it on each pass and stop once it returns -1.
     */
    public long getDownloadIdForAttachment(String parentfileid) {
        Logger.d("SMUDE", "getDownloadIDForAttachment :" + parentfileid);
        long downloadID = -1;
        JSONObject json = null;
        String jsonS = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_DOWNLOAD_JSON_MAP, null);
        if (jsonS != null) {
            try {
                json = new JSONObject(jsonS);
                Iterator<String> iteratorObj = json.keys();
                String keystr = "";
                while (iteratorObj.hasNext()) {
                    keystr = iteratorObj.next();

                    String val = json.getString(keystr);
                    if (val.equalsIgnoreCase(parentfileid)) {
                        downloadID = Long.parseLong(keystr);
                        Logger.d("SMUDE", "DownloadID: " + downloadID);
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.d("SMUDE", "Json Map Exception >>>>>>>>>>:" + e);
            }
        }
        return downloadID;
    }

    /**
     * Downloads an HTML package zip unless a local copy already exists. It then unzips the file
     * into a folder named after it and opens the index page through openHtmlPackage. The local
     * file name always gets an _enc suffix before the extension. A poll thread queries
     * DownloadManager for this download id and reports to downloadHandler: 100 when progress
     * reaches 100, and 403 or STATUS_FAILED on failure. On 403 the token is refreshed and the
     * whole method runs again; if the refresh fails, the user is logged out.
     */
    public void downloadHtmlPackage(final SearchSuggesstionModel.Hits.Source.Attachments attachments) {
        String htmlfileName = "";
        String encryptedUrl = null;
        final Uri htmlfile_uri;
        // A file URL whose last segment is pack.zip is cut just before that segment. The local
        // name becomes pack_enc.zip, and the download URL is the cut prefix plus pack_enc.zip.
        // Without .zip in the file URL, the uploaded file name gets the suffix instead and the
        // encrypted URL is downloaded unchanged.
        if (attachments.getFileUrl().contains(".zip") || attachments.getFileUrl().contains(".ZIP")) {
            String encUrl = attachments.getFileUrl();
            String segments[]=encUrl.split("/");
            // indexOf finds the first occurrence of the last segment's text, so the prefix ends
            // wherever that text first appears in the URL.
            int index = encUrl.indexOf(segments[segments.length-1]);

             encryptedUrl = encUrl.substring(0, index);

            Logger.d("SMUDE", "Encrypt URL:" + encryptedUrl);

            String str[] = attachments.getFileUrl().split("/");
            htmlfileName = str[str.length - 1];
            // Only a name ending in .zip or .ZIP gets the suffix; a name with another ending is
            // kept as it is.
            if (htmlfileName.endsWith(".zip")) {
                htmlfileName = htmlfileName.replace(".zip", "_enc.zip");
            }
            if (htmlfileName.endsWith(".ZIP")) {
                htmlfileName = htmlfileName.replace(".ZIP", "_enc.ZIP");
            }
            htmlfile_uri = Uri.parse(encryptedUrl + htmlfileName);
        } else {
             htmlfileName = attachments.getUploadedfilename();

            if (htmlfileName.endsWith(".zip")) {
                htmlfileName = htmlfileName.replace(".zip", "_enc.zip");
            }
            if (htmlfileName.endsWith(".ZIP")) {
                htmlfileName = htmlfileName.replace(".ZIP", "_enc.ZIP");
            }

            htmlfile_uri = Uri.parse(attachments.getEnc_fileurl());
        }

        // This path and the DownloadManager destination below resolve to the same file under the
        // app's external files directory. That is why the exists() check finds a finished download
        // and skips the network.
        File outputFile = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + htmlfileName);

        if (!outputFile.exists()) {
            // A URL that is not http or https, including an empty string, shows the download error
            // instead of being enqueued.
            if (URLUtil.isNetworkUrl(htmlfile_uri.toString())) {
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("Downloading HTML Package....");
                progressDialog.show();
                final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(htmlfile_uri);
                request.setTitle(htmlfileName);
                request.setDestinationInExternalFilesDir(this, Environment.getDownloadCacheDirectory() + "/html/package/", htmlfileName);

                // When the flag is on, the current access and refresh tokens are sent as request
                // headers. They are read from ApiConstants, which onCreate filled from
                // preferences.
                if (FeatureFlags.isAuthHeaderEnabled) {
                    request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                    request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                }

                final long downloadId = downloadManager.enqueue(request);
                // saveDownloadId runs before the poll thread starts; that thread stops at once if
                // getDownloadIdForAttachment cannot find this file id.
                saveDownloadId(downloadId, attachments.getFileid());

                final String fileName = htmlfileName;
                // Created on the main thread here, so messages sent from the poll thread run there
                // and may touch views and start activities.
                Handler downloadHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 100) {
                            Log.d("HANDLER>>>", "Download Complete");
                            // After a 2000 ms delay on a new main-thread Handler, every zip entry
                            // is extracted with zip4j into the package folder, and then the index
                            // page is opened.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Splitting on the dot keeps only the text before the first
                                    // dot as the folder name: pack_enc.zip gives pack_enc, while
                                    // my.pack_enc.zip gives my. The existing-file branch at the
                                    // end of the method uses the same rule to find the folder.
                                    String fileExtension[] = fileName.split("\\.");
                                    File folder = new File(String.valueOf(getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/" + fileExtension[0])));
                                    if (!folder.exists()) {
                                        folder.mkdirs();
                                    }
                                    ZipFile zipExtractor = null;
                                    try {
                                        /*extracting every entry of the downloaded zip into the package folder*/
                                        zipExtractor = new ZipFile(outputFile.getAbsolutePath().toString());
                                        List<FileHeader> entries = zipExtractor.getFileHeaders();

                                        for (int i = 0; i < entries.size(); i++) {
                                            final FileHeader entry = entries.get(i);
                                            zipExtractor.extractFile(entry, folder.getAbsolutePath());
                                        }
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // The stored position for this file id goes back to 0 once
                                        // the package has been opened.
                                        openHtmlPackage(getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/" + fileExtension[0]), attachments);
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 0);
                                    } catch (ZipException e) {
                                        progressDialog.dismiss();
                                        SMUDEUtils.printStack(e);
                                    }
                                }
                            }, 2000);
                        } else {
                            Log.e("HomeScreen", "In 100 else :: " + msg.what);
                            switch (msg.what) {
                                // A 403 resets the stored position and tries
                                // SMUDEUtils.updateToken(). If the refresh succeeds, the method
                                // restarts; the zip still does not exist locally, so a new
                                // download is enqueued with the new token. Otherwise the user is
                                // logged out.
                                case 403:
                                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 0);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (SMUDEUtils.updateToken()) {
                                        downloadHtmlPackage(attachments);
                                        return;
                                    } else {
                                        SMUDEUtils.logout(PushRedirectionActivity.this);
                                    }

                                    break;
                                // Any other failure shows a toast and sends the user to
                                // HomeScreenActivity with CLEAR_TOP, finishing this screen.
                                case DownloadManager.STATUS_FAILED:
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 0);
                                    SMUDEUtils.showToastMessage("Unable to locate the file on Server!!");
                                    messageText.setVisibility(View.VISIBLE);
                                    Intent intent = new Intent(PushRedirectionActivity.this, HomeScreenActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        }

                        super.handleMessage(msg);
                    }
                };
                // Polls DownloadManager for this one download until it succeeds, fails, reaches
                // 100 percent, or the file id leaves the stored download map. The cursor is closed
                // in the finally block on every pass.
                new Thread(new Runnable() {
                    boolean downloading = true;

                    @Override
                    public void run() {
                        // Stores 1 for this file id while polling runs; the handler's completion
                        // and failure branches store 0.
                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 1);
                        while (downloading) {

                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(downloadId);
                            Cursor cursor = null;
                            try {
                                cursor = downloadManager.query(q);
                                cursor.moveToFirst();
                                // Polling ends without sending any message once
                                // getDownloadIdForAttachment no longer finds this file id in the
                                // stored download map.
                                if(getDownloadIdForAttachment(attachments.getFileid())==-1){
                                    cursor.close();
                                    downloading=false;
                                    break;
                                }
                                if (CursorUtils.isCursorUsable(cursor)) {
                                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                    // STATUS_SUCCESSFUL only ends the loop after this pass.
                                    // Completion is reported through the progress check below,
                                    // which sees 100 once every byte is in.
                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                        downloading = false;
                                    }
                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                        Logger.d("SMUDE", "Status Failed!!");
                                        downloading = false;
                                        Message msg = downloadHandler.obtainMessage();
                                        msg.what = DownloadManager.STATUS_FAILED;
                                        // A failed download whose HTTP code is 403 is reported as
                                        // 403 so the handler can refresh the token; any other
                                        // failure is sent as STATUS_FAILED.
                                        if (SMUDEUtils.getHttpErorCode(cursor) == 403) {
                                            msg.what = 403;
                                        }
                                        downloadHandler.sendMessage(msg);
                                        break;
                                    }
                                    // A total size of zero is treated as a failed download: the
                                    // dialog is dismissed and the user goes to the home screen.
                                    if (bytes_total != 0) {
                                        // Multiplying as a long keeps bytes*100 from overflowing
                                        // int: 30,000,000 * 100 is 3,000,000,000, which is above
                                        // 2,147,483,647. For example, 512 of 2048 bytes gives 25,
                                        // and only exactly 100 sends the completion message.
                                        int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                        if (dl_progress < 0) {
                                            dl_progress = 100 + dl_progress;
                                        }
                                        int remainderval = dl_progress % 5;
                                        int progress = dl_progress;
                                        if (progress == 100) {
                                            downloading = false;
                                            Log.d("dl_progress==100>>>>>>>", "Download Complete");
                                            Message msg = downloadHandler.obtainMessage();
                                            msg.what = 100;
                                            downloadHandler.sendMessage(msg);
                                            break;
                                        }
                                    } else {
                                        downloading = false;
                                        Log.d("dl_progress==100>>>>>>>", "Download Field");
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Intent intent = new Intent(PushRedirectionActivity.this, HomeScreenActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    }
                                }
                            } finally {
                                CursorUtils.closeCursor(cursor);
                            }
                        }
                    }
                }).start();
            } else {
                SMUDEUtils.showDownloadError();
                errorLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
        } else {
            // When the zip already exists, the extracted folder is opened directly without
            // unzipping again.
            String fileExtension[] = htmlfileName.split("\\.");
            openHtmlPackage(getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/" + fileExtension[0]), attachments);
        }
    }

    /**
     * Applies the app-status JSON from the update_response extra. Downtime ('androidDownTime'
     * equal to '1') shows the downtime message and a CLOSE button that brings the launcher to the
     * front. Otherwise status must equal 1. If SMUDEUtils.checkVersionUpdate with 1.0.6 and
     * androidVersion returns true, the screen shows either a blocking UPDATE button
     * (androidforceupdate '1') or the optional update panel; if it returns false,
     * navigateAfterSplash runs. Any other status shows the deactivated-account message and a
     * button that logs out. A missing key throws JSONException, which is only logged.
     */
    public final void handleAppStatus(JSONObject jsonResponse) {
        try {

            if (jsonResponse.getString("androidDownTime").equalsIgnoreCase("1")) {
                String downTimeMessage = jsonResponse.getString("downtimeMessage");
                errorLayout.setVisibility(View.VISIBLE);
                forceUpdateLayout.setGravity(View.INVISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setText("CLOSE");
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                if (downTimeMessage == null) {
                    messageText.setText("Mobile app server will be down in this time.");
                } else {
                    messageText.setText(downTimeMessage);
                }
            } else {
                // Integer.equals matches only an Integer value, so a JSON status of 1 passes,
                // while the string '1' or 1.0 goes to the deactivated branch.
                if (new Integer(1).equals(jsonResponse.get("status"))) {
                    if (Boolean.valueOf(SMUDEUtils.checkVersionUpdate("1.0.6", jsonResponse.getString("androidVersion")))) {
                        String isforceUpdate = jsonResponse.getString("androidforceupdate");
                        if (isforceUpdate.equalsIgnoreCase("1")) {
                            String updateMessage = jsonResponse.getString("updateMessage");
                            errorLayout.setVisibility(View.VISIBLE);
                            continueButton.setVisibility(View.VISIBLE);
                            messageText.setText(updateMessage);
                            continueButton.setText("UPDATE");
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = null;
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.evdavia.pcp"));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // The optional update panel replaces the error layout. Skip goes to
                            // the home screen with CLEAR_TOP, and update opens the app's store
                            // page with ACTION_VIEW.
                            errorLayout.setVisibility(View.INVISIBLE);
                            forceUpdateLayout.setVisibility(View.VISIBLE);

                            String updateMessage = jsonResponse.getString("updateMessage");
                            if (isforceUpdate != null) {
                                updateText.setText(updateMessage);
                            } else {
                                updateText.setText("New Update is Available!! ");
                            }
                            skipButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PushRedirectionActivity.this, HomeScreenActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();

                                }
                            });
                            updateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = null;
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.evdavia.pcp"));
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        navigateAfterSplash();
                    }
                } else {

                    errorLayout.setVisibility(View.VISIBLE);
                    continueButton.setVisibility(View.VISIBLE);
                    forceUpdateLayout.setVisibility(View.INVISIBLE);
                    messageText.setText("Your Account is deactivated or blocked or Inactive. Please Contact Administrator!!");

                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SMUDEUtils.logout(PushRedirectionActivity.this);

                        }
                    });

                }

            }
        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }

    }

    /**
     * Returns the URL-decoded value of the last name=value pair in an &-separated string. Pairs
     * without '=' are skipped, and any exception returns whatever value was found so far. For
     * 'a=1&b=x%20y' it returns 'x y'; for 'abc' it returns an empty string.
     */
    public String getQueryParam(String url) {
        String value = "";
        try {
            String[] params = url.split("&");
            for (String param : params) {
                String[] pair = param.split("=");
                URLDecoder.decode(pair[0], "UTF-8");
                if (pair.length > 1)
                    value = URLDecoder.decode(pair[1], "UTF-8");
            }

            return value;
        } catch (Exception ex) {
            return value;
        }
    }

    /**
     * Downloads an office or Rich Text file into officeFiles unless it is already there, then
     * opens it with openDownloadedFile. The local name comes from attachment.getFile(), but the
     * download always uses getFileUrl(). Network checks come first: offline shows a no-network
     * toast, and a URL that is not http or https shows the download error. On completion the
     * element is marked at 100 before opening. On 403 the token is refreshed and the method
     * retried, and on other failures a partial file is deleted.
     */
    public void downloadOfficeFile(final SearchSuggesstionModel.Hits.Source.Attachments attachment) {

        String filename = "";
        String fileUrl = attachment.getFileUrl();
        String name[] = fileUrl.split("/");
        String contentName = name[name.length - 1];
        String enc_file[] = attachment.getFile().split("/");
        filename=enc_file[enc_file.length-1];
        final Uri fileUri = Uri.parse(fileUrl);
        final File outputFile;

        // The last segment of the file path is the local name when it contains a dot. For example,
        // a path ending in notes.docx keeps notes.docx, while a segment with no dot falls back to
        // the uploaded file name.
        if (filename.contains(".")) {
            filename=enc_file[enc_file.length-1];

            outputFile = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + filename);
        } else {
            filename=attachment.getUploadedfilename();

            outputFile = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + filename);
        }

        if (!outputFile.exists()) {
            if (SMUDEUtils.isNetworkAvailable(this)) {
                if (URLUtil.isNetworkUrl(fileUri.toString())) {
                    if (progressDialog != null) {
                        progressDialog.setMessage("Downloading.. Please Wait");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                    final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(fileUri);
                    request.setTitle(filename);
                    request.setDestinationInExternalFilesDir(this, Environment.getDownloadCacheDirectory() + "/officeFiles/", filename);
                    if (FeatureFlags.isAuthHeaderEnabled) {
                        request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                        request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }


                    String fileName = String.valueOf(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
                    final File file = new File(fileName);
                    final long downloadId = downloadManager.enqueue(request);
                    saveDownloadId(downloadId, attachment.getFileid());

                    // Runs on the main thread. The community and element ids are parsed first, so
                    // a NumberFormatException there skips both the progress update and opening the
                    // file.
                    Handler downloadHandler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 100) {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                int intcommunity_id;
                                final int eleid;
                                try {
                                    intcommunity_id = Integer.parseInt(element.getCommunityid());
                                    eleid = Integer.parseInt(element.getID());

                                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateMaxPriority(100,eleid+"");
                                    // Module id -1 is passed here. For files that are not Rich
                                    // Text, openDownloadedFile then makes its own progress call
                                    // with the parsed module id.
                                    ProgressCalculationUtil.makeSyncAdapterElementProgressCall(PushRedirectionActivity.this, 100, intcommunity_id, -1, eleid);
                                    SMUDEUtils.requestSyncAdapter();
                                    try {
                                        openDownloadedFile(attachment, outputFile);
                                        return;
                                    } catch (Exception e) {
                                        SMUDEUtils.printStack(e);
                                    }
                                } catch (Exception e) {
                                    SMUDEUtils.printStack(e);

                                }

                            } else {
                                Log.e("DownloadManager", "In 100 else :: " + msg.what);
                                switch (msg.what) {

                                    // After a successful token refresh the method calls itself;
                                    // the local file still does not exist, so a new download is
                                    // enqueued.
                                    case 403:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (SMUDEUtils.updateToken()) {

                                            downloadOfficeFile(attachment);

                                        } else {
                                            SMUDEUtils.logout(PushRedirectionActivity.this);
                                        }
                                        break;
                                    case DownloadManager.STATUS_FAILED:
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        SMUDEUtils.showDownloadError();
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        // A partial file is removed; otherwise the exists() check
                                        // on the next attempt would open it as if it were
                                        // complete.
                                        if (outputFile.exists()) {
                                            outputFile.delete();
                                        }
                                        break;
                                }
                            }
                            super.handleMessage(msg);
                        }

                    };
                    // Same polling as the HTML package download, with two differences: no position
                    // value is stored at the start, and a total size of zero keeps polling instead
                    // of ending.
                    new Thread(new Runnable() {
                        boolean downloading = true;

                        @Override
                        public void run() {
                            while (downloading) {

                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);
                                Log.e("DownloadManager", "downloadID :: " + downloadId);
                                Cursor cursor = null;
                                try {
                                    cursor = downloadManager.query(q);
                                    cursor.moveToFirst();
                                    if (getDownloadIdForAttachment(attachment.getFileid()) == -1) {
                                        cursor.close();
                                        downloading = false;
                                        break;
                                    }
                                    if (CursorUtils.isCursorUsable(cursor)) {
                                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                        }
                                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                            Logger.d("SMUDE", "Status Failed!!");
                                            downloading = false;
                                            Message msg = downloadHandler.obtainMessage();
                                            msg.what = DownloadManager.STATUS_FAILED;
                                            if (SMUDEUtils.getHttpErorCode(cursor) == 403) {
                                                msg.what = 403;
                                            }
                                            downloadHandler.sendMessage(msg);
                                            break;
                                        }
                                        if (bytes_total != 0) {
                                            int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                            if (dl_progress < 0) {
                                                dl_progress = 100 + dl_progress;
                                            }

                                            int remainderval = dl_progress % 5;
                                            int progress = dl_progress;
                                            if (progress == 100) {
                                                downloading = false;
                                                Message msg = downloadHandler.obtainMessage();
                                                msg.what = 100;
                                                downloadHandler.sendMessage(msg);
                                                break;
                                            }
                                        }
                                    }
                                } finally {
                                    CursorUtils.closeCursor(cursor);
                                }
                            }
                        }
                    }).start();

                } else {
                    SMUDEUtils.showDownloadError();
                    errorLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // With no network the toast and error layout show, and nothing is enqueued.
                SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // An existing file opens straight away, without checking the network.
            try {
                openDownloadedFile(attachment, outputFile);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }
    }

    /**
     * goHomeOnBack chooses between bringing the launcher to the front, which leaves this screen in
     * place, and ending the app through exitApp.
     */
    @Override
    public void onBackPressed() {
        if (goHomeOnBack) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            exitApp();
        }

    }

    /**
     * finishAndRemoveTask on API 21 and later also removes the task from the recents list; older
     * versions only finish.
     */
    public final void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
        // System.exit(0) ends the whole process, not only this screen.
        System.exit(0);
        IntentKeys.isAppActive = false;
        finish();
    }

    /**
     * Downloads the pdf into the pdf folder, under a name with _enc before the extension, unless
     * it already exists; PdfOpenHandler then acts on the poll thread's messages (100, 403 or
     * STATUS_FAILED). An existing file is played at once through ContentPlayUtil with type 'PDF'
     * and the element's ids, and this screen finishes. IntentKeys.isPdfOpening is set first on
     * every path.
     */
    public void downloadPdf(SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        IntentKeys.isPdfOpening = true;
        String pdf_file_name;
        final Uri pdf_file_url;
        // For a URL whose last segment is guide.pdf, the prefix up to that segment plus
        // guide_enc.pdf is downloaded and saved locally as guide_enc.pdf.
        if (attachment.getFileUrl().contains(".pdf") || attachment.getFileUrl().contains(".PDF")) {
            String encUrl = attachment.getFileUrl();
            String segments[]=encUrl.split("/");
            int index = encUrl.indexOf(segments[segments.length-1]);

            String encryptedUrl = encUrl.substring(0, index);

            Logger.d("SMUDE", "Encrypt URL:" + encryptedUrl);

            String str[] = attachment.getFileUrl().split("/");
             pdf_file_name = str[str.length - 1];
            if (pdf_file_name.endsWith(".pdf")) {
                pdf_file_name = pdf_file_name.replace(".pdf", "_enc.pdf");
            }
            if (pdf_file_name.endsWith(".PDF")) {
                pdf_file_name= pdf_file_name.replace(".PDF", "_enc.PDF");
            }
            pdf_file_url = Uri.parse(encryptedUrl + pdf_file_name);
        } else {
            // Without .pdf in the file URL, the encrypted URL is downloaded unchanged, and only
            // the local name, taken from the uploaded file name, gets the _enc suffix.
            pdf_file_name = attachment.getUploadedfilename();
            pdf_file_url = Uri.parse(attachment.getEnc_fileurl());
            if (pdf_file_name.endsWith(".pdf")) {
                pdf_file_name = pdf_file_name.replace(".pdf", "_enc.pdf");
            }
            if (pdf_file_name.endsWith(".PDF")) {
                pdf_file_name = pdf_file_name.replace(".PDF", "_enc.PDF");
            }
        }
        final File outputFile = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/" + pdf_file_name);
        if (!outputFile.exists()) {
            if (SMUDEUtils.isNetworkAvailable(this)) {
                if (URLUtil.isNetworkUrl(pdf_file_url.toString())) {
                    final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("Downloading PDF Content..");
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    DownloadManager.Request request = new DownloadManager.Request(pdf_file_url);
                    request.setTitle(pdf_file_name);
                    String filename = String.valueOf(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
                    final File file = new File(filename);
                    request.setDestinationInExternalFilesDir(this, Environment.getDownloadCacheDirectory() + "/pdf/", pdf_file_name);
                    if (FeatureFlags.isAuthHeaderEnabled) {
                        request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                        request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }

                    final long downloadId = downloadManager.enqueue(request);
                    saveDownloadId(downloadId, attachment.getFileid());

                    // PdfOpenHandler receives the local file, its name and the attachment so it
                    // can act on the poll thread's messages. The poll loop below matches the
                    // office-file one.
                    final Handler downloadHandler = new PdfOpenHandler(this, outputFile, pdf_file_name,attachment);
                    // Begin monitoring the download.
                    new Thread(new Runnable() {
                        boolean downloading = true;

                        @Override
                        public void run() {
                            while (downloading) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);
                                Log.e("DownloadManager", "downloadID :: " + downloadId);
                                Cursor cursor = null;
                                try {
                                    cursor = downloadManager.query(q);
                                    cursor.moveToFirst();
                                    if(getDownloadIdForAttachment(attachment.getFileid())==-1){
                                        cursor.close();
                                        downloading=false;
                                        break;
                                    }
                                    if (CursorUtils.isCursorUsable(cursor)) {
                                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                        }
                                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                            Logger.d("SMUDE", "Status Failed!!");
                                            downloading = false;
                                            Message msg = downloadHandler.obtainMessage();
                                            msg.what = DownloadManager.STATUS_FAILED;
                                            if (SMUDEUtils.getHttpErorCode(cursor) == 403) {
                                                msg.what = 403;
                                            }
                                            downloadHandler.sendMessage(msg);
                                            break;
                                        }
                                        if (bytes_total != 0) {
                                            int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                            if (dl_progress < 0) {
                                                dl_progress = 100 + dl_progress;
                                            }

                                            int remainderval = dl_progress % 5;
                                            int progress = dl_progress;
                                            if (progress == 100) {
                                                downloading = false;
                                                Message msg = downloadHandler.obtainMessage();
                                                msg.what = 100;
                                                downloadHandler.sendMessage(msg);
                                                break;
                                            }
                                        }
                                    }
                                } finally {
                                    CursorUtils.closeCursor(cursor);
                                }
                            }
                        }
                    }).start();

                } else {
                    SMUDEUtils.showDownloadError();
                }
            }
        } else {
            outputFile.getAbsolutePath();
            Log.e("StudyMaterialRV", "path :: " + outputFile.getAbsolutePath());
            ContentPlayUtil util = new ContentPlayUtil();
            // Without an element nothing plays, but the screen still finishes.
            if (element != null) {
                util.playContent(PushRedirectionActivity.this, "PDF", outputFile.getAbsolutePath().toString(), pdf_file_name, element.getModuleid(), element.getCommunityid(), element.getID(), element.getElementname(), element.getContentid(), element.getcourseTopicID());
            }
            finish();
        }
    }
    /**
     * Streams an mp4 URL in Mp4SupportingAcitivity with the element's ids. When offline only a
     * toast shows, and the last access time is saved only when online.
     */
    public void playMp4(String url) {

        if (SMUDEUtils.isNetworkAvailable(this)) {
            String last_access_time = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);

            if (url != null) {
                IntentKeys.isVideoOpening = true;
                Intent intent = new Intent(this, Mp4SupportingAcitivity.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("mp4file", url);
                intent.putExtra("Element_ID", element.getID());
                intent.putExtra("COURSETOPIC_ID", element.getcourseTopicID());
                intent.putExtra("MODULE_ID", element.getModuleid());
                intent.putExtra("COMMUNITY_ID", element.getCommunityid());
                intent.putExtra("communityID", element.getCommunityid());
                startActivity(intent);
            } else {
                Toast.makeText(this, "Oops, Something went wrong!!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "Oops, looks like you are offline. Get connected for updates.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Continues after the status check finds no update. If course content is marked as downloaded,
     * it opens the home screen and starts push registration; otherwise it opens
     * LoadingCourseDetails.
     */
    public final void navigateAfterSplash() {
        Intent intent = null;
        if (SharedPreferencesUtil.readPreferencesBoolean(this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)) {
            String enrolledCourseBookId = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, "");
            intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
            startRegistrationService();
        } else {
            intent = new Intent(this, LoadingCourseDetails.class);
        }
        startActivity(intent);
        // checkLocalContent runs after that start. When its cursor is not usable, it also clears
        // user preferences and opens sign-in.
        checkLocalContent();
        finish();
    }
    /**
     * Downloads a SCORM zip into scorm/zip unless it already exists, with no auth headers and no
     * progress dialog. The completion handler only resets the stored position for the file id to
     * 0, after a 2000 ms delay.
     */
    public void downloadScorm(final SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        final Uri scorm_file_uri = Uri.parse(attachment.getFileUrl());
        String url = attachment.getFileUrl();
        String str[] = url.split("/");
        String scorm_file_name = str[str.length - 1];
        File outputFile = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + scorm_file_name);
        if (!outputFile.exists()) {
            final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(scorm_file_uri);
            request.setTitle(scorm_file_name);
            String filename = String.valueOf(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
            final File file = new File(filename);
            request.setDestinationInExternalFilesDir(this, Environment.getDownloadCacheDirectory() + "/scorm/zip/", scorm_file_name);
            final long downloadId = downloadManager.enqueue(request);
            saveDownloadId(downloadId, attachment.getFileid());
            Handler downloadHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 100) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                            }
                        }, 2000);
                    } else {
                        Log.e("HomeScreen", "In 100 else :: " + msg.what);
                    }
                    super.handleMessage(msg);
                }

            };
            new Thread(new Runnable() {
                boolean downloading = true;

                @Override
                public void run() {
                    // Stores 1 for this file id before polling starts; the completion handler
                    // later stores 0.
                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 1);
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Log.e("DownloadManager", "downloadID :: " + downloadId);
                        Cursor cursor = downloadManager.query(q);
                        cursor.moveToFirst();
                        if (getDownloadIdForAttachment(attachment.getFileid()) == -1) {
                            cursor.close();
                            downloading = false;
                            break;
                        }
                        if (CursorUtils.isCursorUsable(cursor)) {
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));


                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                            }
                            // A total size of zero closes the cursor and queries again on the next
                            // pass instead of ending the loop.
                            if (bytes_total == 0) {
                                cursor.close();
                                continue;
                            }
                            int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                            if (dl_progress < 0) {
                                dl_progress = 100 + dl_progress;
                            }
                            int remainderval = dl_progress % 5;
                            int progress = dl_progress;
                            if (progress == 100) {
                                downloading = false;
                                Message msg = downloadHandler.obtainMessage();
                                msg.what = 100;
                                downloadHandler.sendMessage(msg);
                                cursor.close();
                                break;
                            }
                            cursor.close();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Passes the otp and pinfo values found in a cipher URL to RalroNia, together with the
     * element's ids. When offline, only a toast shows.
     */
    public void playRalroNia(String url) {
        String vdo_intent_url = url;
        // Every '#' and '&' becomes '?', so the URL splits into the path and the two parameter
        // pairs. For example, path#otp=abc&pinfo=xyz becomes path?otp=abc?pinfo=xyz, giving
        // otp=abc and pinfo=xyz, and getQueryParam then returns 'abc' and 'xyz'. Any missing part
        // stays an empty string.
        vdo_intent_url = vdo_intent_url.replace("#", "?");
        vdo_intent_url = vdo_intent_url.replace("&", "?");
        String[] parts = vdo_intent_url.split("\\?");
        int parts_length = parts.length;
        String otp1 = "";
        String pinfo1 = "";
        if (parts_length > 1) {
            otp1 = parts[1];
            if (parts_length > 2) pinfo1 = parts[2];
        }

        final String otp = otp1;
        final String pinfo = pinfo1;
        final String otp_params = getQueryParam(otp);
        final String pinfo_params = getQueryParam(pinfo);

        if (SMUDEUtils.isNetworkAvailable(this)) {
            String last_access_time = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);

            if (url != null) {
                IntentKeys.isVideoOpening = true;
                Intent intent = new Intent(this, RalroNia.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("otp", otp_params);
                intent.putExtra("pinfo", pinfo_params);
                intent.putExtra("Element_ID", element.getID());
                intent.putExtra("COURSETOPIC_ID", element.getcourseTopicID());
                intent.putExtra("MODULE_ID", element.getModuleid());
                intent.putExtra("COMMUNITY_ID", element.getCommunityid());
                startActivity(intent);
            } else {
                Toast.makeText(this,
                        "Oops, Something went wrong!!", Toast.LENGTH_LONG)
                        .show();

            }

        } else {
            Toast.makeText(this,
                    "Oops, looks like you are offline. Get connected for updates.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing unless the shared dialog exists and is showing, so it can be called at any
     * point.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Downloads an epub into epubReader/bookshelf unless it is already there; an existing one
     * opens through openEpubReader with the element's stored attachment. Completion goes to
     * DownloadHandler with the file name. It does not call saveDownloadId, and its loop ends on
     * success, failure or full progress.
     */
    public void downloadEpub(final SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        final Uri epub_file_uri = Uri.parse(attachment.getFileUrl());
        String url = attachment.getFileUrl();
        String str[] = url.split("/");
        String epub_file_name = str[str.length - 1];

        File outputFile = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + epub_file_name);
        File bookshelfPath = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/eReader");
        if (!outputFile.exists()) {
            final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(epub_file_uri);
            request.setTitle(epub_file_name);

            String filename = String.valueOf(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
            final File file = new File(filename);

            request.setDestinationInExternalFilesDir(this, Environment.getDownloadCacheDirectory() + "/epubReader/bookshelf/", epub_file_name);
            final long downloadId = downloadManager.enqueue(request);
            Handler downloadHandler = new DownloadHandler(this, epub_file_name);
            new Thread(new Runnable() {
                boolean downloading = true;

                @Override
                public void run() {

                    while (downloading) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(q);
                        cursor.moveToFirst();
                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading = false;
                        }
                        // A failed status ends the loop and shows the error through
                        // showErrorOnUiThread, because this code runs off the main thread.
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                            cursor.close();
                            showErrorOnUiThread();
                            break;
                        }
                        if (bytes_total != 0) {
                            int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                            if (dl_progress < 0) {
                                dl_progress = 100 + dl_progress;
                            }

                            int remainderval = dl_progress % 5;
                            int progress = dl_progress;
                            final int finalDl_progress = progress;
                            // The progress value is only logged, on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("HomeScreen", "finalDl_progress :: " + finalDl_progress);
                                }
                            });
                            if (progress == 100) {
                                downloading = false;
                                Message msg = downloadHandler.obtainMessage();
                                msg.what = 100;
                                downloadHandler.sendMessage(msg);
                                cursor.close();
                                break;
                            }
                        }
                        cursor.close();
                    }
                }
            }).start();
        } else {
            outputFile.getAbsolutePath();
            Log.e("StudyMaterialRV", "path :: " + outputFile.getAbsolutePath());
            // The reader gets its ids from element.getAttachments(), which loadElement set when
            // the element came from the API.
            openEpubReader(epub_file_name, outputFile.getAbsolutePath(), element.getAttachments());
        }

    }

    /**
     * Wraps the element's course topic id as an object with one ID key for saveElementData. It
     * never returns null, even if the put fails.
     */
    public final JSONObject buildTopicJson() {
        JSONObject courseTopicJSON = new JSONObject();
        try {
            courseTopicJSON.put("ID", element.getcourseTopicID());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        return courseTopicJSON;
    }

    /**
     * Publishes the attachment's content id in ApiConstants.SUMMARY_CARD_ID. If the database
     * already has cards for the element's course topic, SummaryCardsActivity opens with the topic,
     * content, module and community ids and this screen finishes. Otherwise the cards are
     * downloaded first through downloadSummaryCards.
     */
    public final void openSummaryCards(SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        IntentKeys.isSummaryOpening = true;
        ApiConstants.SUMMARY_CARD_ID = attachment.getContentid();
        CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(element.getcourseTopicID());
        if (SmudeDatabase.getInstance(PushRedirectionActivity.this).hasCardForTopic(courseTopic.getID())) {
            Bundle param = new Bundle();
            param.putString("content_topic_id", courseTopic.getID());
            param.putString("content_id", element.getContentid());
            param.putString("module_id", courseTopic.getModuleID());
            param.putString("community_id", courseTopic.getCommunityID());
            param.putInt("item_clicked", 1);
            Intent summaryCards = new Intent(PushRedirectionActivity.this, SummaryCardsActivity.class);
            summaryCards.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            summaryCards.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            summaryCards.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            summaryCards.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            summaryCards.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            summaryCards.putExtras(param);
            startActivity(summaryCards);
            finish();
        } else {
            try {
                downloadSummaryCards(element.getContentid(), element.getcourseTopicID());
            } catch (Exception e) {
                errorLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Looks up the module from pushResponse's lmID and community id. It returns null when no
     * module is stored, which makes loadElement fall back to fetchCourseBook.
     */
    public final JSONObject buildModuleJson() {
        JSONObject moduleJSON = new JSONObject();
        CourseBookResponse.Modules module = SmudeDatabase.getInstance(PushRedirectionActivity.this).getFirstModuleWithProgress("", pushResponse.getLmID(), pushResponse.getCommunityId());
        if (module != null) {
            try {
                moduleJSON.put("displayPriority", module.getDisplayPriority());
                moduleJSON.put("ID", module.getID());
                moduleJSON.put("name", module.getName());
                // module_duration is filled from the module description, and total_elements from
                // the element type count.
                moduleJSON.put("module_duration", module.getModuleDescription());
                moduleJSON.put("total_elements", module.getElementTypeCount());
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }else {
            return null;
        }

        return moduleJSON;
    }

    /**
     * Opens ImageStudyMaterialActivity with the element's content, name, community, module, topic
     * and element ids. Without an element, the error shows instead.
     */
    public void openImageStudyMaterial(SearchSuggesstionModel.Hits.Source.Attachments attachments) {
        String last_access_time = SMUDEUtils.getMysqlTimeStamp();
        IntentKeys.isImageOpening = true;
        SharedPreferencesUtil.savePreferences(PushRedirectionActivity.this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);
        if (element != null) {
            Intent intent = new Intent(PushRedirectionActivity.this, ImageStudyMaterialActivity.class);
            intent.putExtra("ContentID", element.getContentid());
            intent.putExtra("ElementName", element.getElementname());
            intent.putExtra(IntentKeys.COMMUNITY_ID_KEY, element.getCommunityid());
            intent.putExtra(IntentKeys.MODULE_ID_KEY, element.getModuleid());
            intent.putExtra("CourseID", element.getcourseTopicID());

            intent.putExtra(IntentKeys.ELEMENT_ID_KEY, element.getID());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Extracts the link from the attachment's content body with SMUDEUtils.pullUrlFromWeblink and
     * opens it in WebLinkFullViewActivity. A null link shows the error layout, and any exception
     * shows a toast.
     */
    public final void openWebLink(SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        try {
            IntentKeys.isWebLinkOpening = true;
            String output_link = attachment.getContentbody();
            output_link = SMUDEUtils.pullUrlFromWeblink(output_link);
            Logger.d("SMUDE", "Link for Redirction:" + output_link);
            if (output_link != null) {
                String last_access_time = SMUDEUtils.getMysqlTimeStamp();
                SharedPreferencesUtil.savePreferences(PushRedirectionActivity.this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);
                Intent intent = new Intent(this, WebLinkFullViewActivity.class);
                intent.putExtra("webURL", output_link);
                intent.putExtra("contentID", attachment.getContentid());
                intent.putExtra("ElementName", element.getElementname());
                intent.putExtra(IntentKeys.COMMUNITY_ID_KEY, element.getCommunityid());
                intent.putExtra(IntentKeys.MODULE_ID_KEY, element.getModuleid());
                intent.putExtra(IntentKeys.ELEMENT_ID_KEY, element.getID());
                intent.putExtra("CourseID", element.getcourseTopicID());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            Log.e("WEB LINK EXCEPTION>>", e.toString());

            Toast.makeText(this, "Cannot open web link, Kindly check with administrator!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Requests the student course book for the push's community, using the V4 endpoint when
     * FeatureFlags.isStudentCourseBookV4Enabled is set. The body goes to applyCourseSettings on a
     * new thread, because that method stores settings and runs the sync. On the V4 path a null
     * body throws inside the try and shows the error.
     */
    public final void fetchCourseBook() {
        String tenantCode = SMUDEUtils.getLoginName(this);
        if (FeatureFlags.isStudentCourseBookV4Enabled) {
            Call<JsonElement> getCourseB = SMUDEApi.getInstance().getStudentCourseBookV4(pushResponse.getCommunityId(), tenantCode);
            if (getCourseB != null) {
                getCourseB
                        .enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call,
                                                   final Response<JsonElement> response) {
                                if (response != null) {
                                    try {
                                        // The check searches the whole body as text, so
                                        // invalid_grant anywhere in it counts. After a successful
                                        // refresh the request is sent again and this response is
                                        // dropped.
                                        if (response.body().toString().contains("invalid_grant")) {
                                            if (SMUDEUtils.updateToken()) {
                                                fetchCourseBook();
                                                return;
                                            } else {
                                                SMUDEUtils.logout(PushRedirectionActivity.this);
                                            }
                                        }
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                applyCourseSettings(response.body());
                                            }
                                        }).start();
                                    } catch (Exception e) {
                                        SMUDEUtils.printStack(e);
                                        errorLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                SMUDEUtils.printStack(t);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        });
            }
        } else {
            Call<JsonElement> getCourseB = SMUDEApi.getInstance().getStudentCourseBook(pushResponse.getCommunityId(), tenantCode);
            if (getCourseB != null) {
                getCourseB.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                        // Here a null body is passed on unchanged, and the catch in
                        // applyCourseSettings shows the error.
                        if (response != null) {
                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyCourseSettings(response.body());
                                    }
                                }).start();

                            } catch (Exception e) {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Chooses a player from the video URL. With no stored attachment, the URL is pulled from the
     * content body: youtube goes to YouTubeVideoPlayerActivity with the video id, vimeo to
     * vimeoSupportingActivity, cipher to playRalroNia, and anything else gets a toast. With a
     * stored attachment only youtube file URLs play. Successful youtube and vimeo launches finish
     * this screen; the cipher path leaves it open.
     */
    public void openVideo(SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        IntentKeys.isVideoOpening = true;

        if (attachment.getIsAttachmentNull()) {
            String fileUrl = SMUDEUtils.getYoutubeUrlFromContentBody(attachment.getContentbody());
            Logger.d("SMUDE", "Recieved url :" + fileUrl);
            Intent intent;
            if (fileUrl != null) {
                if (fileUrl.contains("youtube")) {
                    String videoID = SMUDEUtils.getVideoID(fileUrl);
                    // An empty video id ends the method with no message.
                    if (videoID.equals(""))
                        return;

                    String last_access_time = SMUDEUtils.getMysqlTimeStamp();
                    SharedPreferencesUtil.savePreferences(PushRedirectionActivity.this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);

                    intent = new Intent(PushRedirectionActivity.this, YouTubeVideoPlayerActivity.class);
                    intent.putExtra("IsStudyMaterial", "1");
                    intent.putExtra("VIDEOURL", videoID);
                    intent.putExtra("Element_ID", element.getID());
                    intent.putExtra("current_element_id", element.getID());
                    intent.putExtra("moduleID", element.getModuleid());
                    intent.putExtra("communityID", element.getCommunityid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (fileUrl.contains("vimeo")) {
                    try {
                        String vimeourl = SMUDEUtils.getVimeoId(fileUrl);
                        if (vimeourl != null) {
                            String last_access_time = SMUDEUtils.getMysqlTimeStamp();
                            SharedPreferencesUtil.savePreferences(PushRedirectionActivity.this, IntentKeys.LAST_ACCESS_TIME_KEY, last_access_time);

                            intent = new Intent(PushRedirectionActivity.this, vimeoSupportingActivity.class);
                            intent.putExtra("IsStudyMaterial", "1");
                            intent.putExtra("vimeourl", vimeourl);
                            intent.putExtra("Element_ID", element.getID());
                            intent.putExtra("COURSETOPIC_ID", element.getcourseTopicID());
                            intent.putExtra("MODULE_ID", element.getModuleid());
                            intent.putExtra("COMMUNITY_ID", element.getCommunityid());

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(this,
                                    "Cannot play this Video ", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this,
                                "Cannot play this Video ", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (fileUrl.contains("cipher")) {
                    playRalroNia(fileUrl);
                } else {
                    Toast.makeText(this,
                            "Cannot play this Video ", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(this,
                        "Cannot play this Video ", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            if (attachment.getFileUrl().contains("youtube")) {
                String videoID = SMUDEUtils.getVideoID(attachment.getFileUrl());
                // Here a null id shows the toast, while an empty id returns without any message.
                if (videoID == null) {
                    Toast.makeText(this,
                            "Cannot play this Video ", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (videoID.equals("")) {
                    return;
                }
                Intent intent = new Intent(PushRedirectionActivity.this, YouTubeVideoPlayerActivity.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("VIDEOURL", videoID);
                intent.putExtra("Element_ID", element.getID());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {

                Toast.makeText(this,
                        "Cannot play this Video ", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Called by summaryHandler when the loader reports completion. It looks up the course topic
     * again and opens SummaryCardsActivity with the same extras that openSummaryCards uses.
     */
    public void openSummaryCardsAfterDownload() {
        Log.d("summarycards downloaded", "completed");
        CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(element.getcourseTopicID());
        Bundle param = new Bundle();
        param.putString("content_topic_id", courseTopic.getID());
        param.putString("content_id", element.getContentid());
        param.putString("module_id", courseTopic.getModuleID());
        param.putString("community_id", courseTopic.getCommunityID());
        param.putInt("item_clicked", 1);
        Intent summaryCards = new Intent(PushRedirectionActivity.this, SummaryCardsActivity.class);
        summaryCards.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        summaryCards.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        summaryCards.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        summaryCards.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        summaryCards.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        summaryCards.putExtras(param);
        startActivity(summaryCards);
        finish();
    }

    /**
     * Reads the rows from queryApiKeyRows and only logs each row's gender and profile picture
     * path. When the cursor is not usable, the user preferences are cleared and sign-in opens. The
     * cursor is closed in every case.
     */
    public final void checkLocalContent() {
        Cursor cursor = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();
        Log.e("SplashScreen", "genderForProfilePic in :: " + cursor);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String genderForProfilePic = CursorUtils.getString(cursor, EncryptedStrings.PROFILE_GENDER);
                    String profilePicName = CursorUtils.getString(cursor, EncryptedStrings.PROFILE_PIC_PATH);
                    Log.e("Forceupdate", "genderForProfilePic :: " + genderForProfilePic);
                    Log.e("Forceupdate", "profilePath :: " + profilePicName);
                    cursor.moveToNext();
                }
            } else {
                Log.e("Forceupdate", "else in :: ");
                SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                Intent intent = new Intent(this, SigninActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            Log.e("SplashScreen", "Exception in :: " + e);
            SMUDEUtils.printStack(e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
    }

    /**
     * Starts QuizTitlePage with the element itself as an extra, plus the community's display name
     * and course instance id read from the database by the element's community id.
     */
    public final void openQuiz() {
        Intent intent = new Intent(PushRedirectionActivity.this, QuizTitlePage.class);
        CourseBookResponse.Community course = SmudeDatabase.getInstance(this).getCommunity(element.getCommunityid());
        intent.putExtra("CourseID", element.getCommunityid());
        intent.putExtra("CourseName", course.getSectionDisplayName());
        intent.putExtra("CourseCode", course.getSascourseInstanceID());
        intent.putExtra("Element", element);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts WebSurveyActivity with the element's content, community, module and element ids as a
     * new task.
     */
    public final void openWebSurvey() {
        IntentKeys.isSurveyOpening = true;
        Intent intent = new Intent(PushRedirectionActivity.this, WebSurveyActivity.class);
        intent.putExtra("contentID", element.getContentid());
        intent.putExtra("courseID", element.getCommunityid());
        intent.putExtra("moduleId", element.getModuleid());
        intent.putExtra("elementId", element.getID());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts RegistrationIntentService only when SMUDEUtils.checkPlayServices() returns true; any
     * exception is logged.
     */
    public final void startRegistrationService() {
        try {
            if (SMUDEUtils.checkPlayServices()) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Play Services Exception:" + e);
        }
    }

    /**
     * Dismisses a showing dialog so it does not outlive the window it is attached to. It also
     * clears the in-memory download map and clears the foreground flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
        downloadIdMap.clear();
        ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND = false;
    }
    /**
     * The foreground flag follows the visible lifecycle: it is cleared on pause and set again on
     * resume.
     */
    @Override
    public void onPause() {

        super.onPause();
        ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND = false;
    }
    @Override
    public void onResume() {

        super.onResume();
        ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND = true;
    }

}
