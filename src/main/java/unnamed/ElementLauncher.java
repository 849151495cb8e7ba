/*
 * Routes the user from a stored course element to the screen that shows it. openElement records a
 * start timestamp, reads the last element from AttachmentRepository and dispatches on its type
 * string to one opener per kind; unknown types fall to openSummaryAndFile. The file-based openers
 * look up the element's latest file attachment, use only the first one, and build a local path
 * from the last segment of its URI. When the local copy is missing, or no last element is stored,
 * they fall back to openSectionPage. Every lookup and launch goes through the single Activity
 * given to the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evdavia.main.activities.EPubReader;
import com.evdavia.main.activities.HtmlAttachmentFullViewActivity;
import com.evdavia.main.activities.HtmlPackageFullViewActivity;
import com.evdavia.main.activities.ImageStudyMaterialActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.activities.WebLinkFullViewActivity;
import com.evdavia.main.activities.WebSurveyActivity;
import com.evdavia.main.activities.YouTubeVideoPlayerActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.ContentPlayUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import java.io.File;
import java.util.List;

import libs.evdavia.com.logger.Logger;

public class ElementLauncher {

    /**
     * Context for every repository lookup, preference read and startActivity call; only
     * openSectionPage checks it for null, so the other methods need it set.
     */
    public Activity activity;

    // Set when searchIndexHtml has launched a package, so that callers higher in the recursion stop.
    private boolean indexHtmlLaunched;

    public ElementLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when there is no activity or no program id stored under
     * AppConstants.PREF_CURRENT_PROGRAM_ID; otherwise passes that id to SectionPageActivity as
     * prog_id.
     */
    public void openSectionPage() {
        if (activity != null) {
            String programId = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
            if (programId != null) {
                Bundle intentBundle = new Bundle();
                intentBundle.putString("prog_id", programId);
                Intent sectionPageIntent = new Intent(activity, SectionPageActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing SectionPageActivity in this
                // task to the front instead of stacking a new copy.
                sectionPageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                sectionPageIntent.putExtras(intentBundle);
                activity.startActivity(sectionPageIntent);
            }
        }
    }

    /**
     * Fallback for element types that openElement does not name. For the first attachment it
     * starts SummaryCardsActivity with item_clicked 3 and that attachment's topic and module, then
     * starts a system ACTION_VIEW on its file URI second. A null or empty attachment list opens
     * nothing.
     */
    public final void openSummaryAndFile(CourseBookResponse.Modules.Elements element) {
        String fileElementId = AttachmentRepository.getInstance(activity).getLatestFileIdForElement(element.getID());

        List<CourseBookResponse.Modules.Elements.Attachments> attachments = AttachmentRepository.getInstance(activity).getFileAttachmentsByTopic(fileElementId);
        if (attachments != null)
            if (attachments.size() > 0) {
                CourseBookResponse.Modules.Elements.Attachments attachment = attachments.get(0);
                if (attachment != null) {
                    Bundle summaryIntentBundle = new Bundle();
                    summaryIntentBundle.putString("content_topic_id", attachment.getCourseTopicID());
                    summaryIntentBundle.putString("module_id", attachment.getModuleID());
                    summaryIntentBundle.putInt("item_clicked", 3);

                    Intent summaryListIntent = new Intent(activity, SummaryCardsActivity.class);
                    summaryListIntent.putExtras(summaryIntentBundle);
                    activity.startActivity(summaryListIntent);

                    Intent fileViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getFileURI()));
                    try {
                        activity.startActivity(fileViewIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("ElementLauncher", "No app to view file: " + e.toString());
                    }
                }
            }
    }

    // Recursively looks for index.html and opens the package from it
    public final void searchIndexHtml(File file, CourseBookResponse.Modules.Elements.Attachments attachment1) {
        String pages;
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // the search at this level with nothing launched.
        File[] list = file.listFiles();
        if (list != null)
            for (int i = 0; i < list.length; i++) {
                // Depth first: each subdirectory is searched completely before later entries of
                // this directory, in whatever order listFiles returns them.
                if (list[i].isDirectory()) {
                    indexHtmlLaunched = false;
                    searchIndexHtml(list[i], attachment1);
                    if (indexHtmlLaunched)
                        return;
                } else {
                    pages = list[i].getName();

                    if (pages.endsWith(".html")) {
                        // The match ignores case, but the endsWith test before it does not. So
                        // Index.html passes both checks, while INDEX.HTML already fails endsWith.
                        if (pages.equalsIgnoreCase("index.html")) {
                            Intent i1 = new Intent(activity, HtmlPackageFullViewActivity.class);
                            // CONTENTBODY carries the local path of the found index.html, while
                            // the contentPath key carries the attachment's remote file URI.
                            i1.putExtra("CONTENTBODY", list[i].toString());
                            i1.putExtra("ElementName", attachment1.getElementName());
                            i1.putExtra("current_coursetopic_id", attachment1.getCourseTopicID());
                            i1.putExtra(IntentKeys.moduleIdKey, attachment1.getModuleID());
                            i1.putExtra(IntentKeys.ciIdKey, attachment1.getCommunity_ID());
                            i1.putExtra(IntentKeys.contentPathKey, attachment1.getFileURI());
                            i1.putExtra(IntentKeys.leIdKey, attachment1.getElementID());
                            i1.putExtra("topicid", attachment1.getCourseTopicID());
                            i1.putExtra("contentid", attachment1.getFk_contentid());
                            i1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivity(i1);
                            indexHtmlLaunched = true;
                            // Returning with the flag set also ends the scan in every caller
                            // higher in the recursion.
                            return;
                        }
                    }
                }
            }
    }

    /**
     * Launches the YouTube player with the extracted video id, not the full URL. The element's
     * sync status is stamped with the current date-time only when an id was found.
     */
    public final void openYoutubeVideo(String videoUrl, CourseBookResponse.Modules.Elements element) {
        // Play only when url is valid, extract video id
        String videoId = SMUDEUtils.getVideoID(videoUrl);
        if (!videoId.equals("")) {
            AttachmentRepository.getInstance(activity).updateElementSyncStatus(element.getID(), SMUDEUtils.getDateTime());
            Intent dashboardIntent = new Intent(activity, YouTubeVideoPlayerActivity.class);
            dashboardIntent.putExtra("IsStudyMaterial", "1");
            dashboardIntent.putExtra("VIDEOURL", videoId);
            dashboardIntent.putExtra("current_coursetopic_id", element.getcourseTopicID());
            dashboardIntent.putExtra("current_element_id", element.getID());
            dashboardIntent.putExtra("moduleID", element.getModuleid());
            dashboardIntent.putExtra("communityID", element.getCommunityid());
            activity.startActivity(dashboardIntent);
        }
    }

    /**
     * The start time is saved before any lookup, so it is recorded even when nothing ends up being
     * opened.
     */
    public void openElement() {

        String startedTime = SMUDEUtils.getMysqlTimeStamp();
        SharedPreferencesUtil.savePreferences(activity, IntentKeys.startTimeKey, startedTime);

        // A null id means no element is stored, which sends the user to the section page; a stored
        // id whose element cannot be found opens nothing at all.
        String elementId = AttachmentRepository.getInstance(activity).getLastElementId();
        if (elementId != null) {
            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(activity).getElementById(elementId);
            if (element != null) {
                // Type strings must match exactly, including case and spacing. For example,
                // "Weblink" would not reach openWebLink and would be handled by
                // openSummaryAndFile.
                switch (element.getElementtype()) {
                    case "Summary Stack":
                        openSummaryStack(element);
                        break;
                    case "Video":
                        openVideo(element);
                        break;
                    case "Slm Unit":
                        openSlmUnit(element);
                        break;
                    case "Summary Image":
                        openImageMaterial(element);
                        break;
                    case "HTML Package":
                        openHtmlPackage(element);
                        break;
                    case "SCORM Package":
                        openScormPackage(element);
                        break;
                    case "WebLink":
                        openWebLink(element);
                        break;
                    case "Web Survey":
                        openWebSurvey(element);
                        break;
                    default:
                        openSummaryAndFile(element);
                        break;
                }
            }
        } else
            openSectionPage();
    }

    /**
     * Opens an unpacked HTML package. It first checks that the downloaded archive exists, then
     * searches the folder named after that archive for index.html.
     */
    public final void openHtmlPackage(CourseBookResponse.Modules.Elements element) {

        String fileElementId = AttachmentRepository.getInstance(activity).getLatestFileIdForElement(element.getID());

        List<CourseBookResponse.Modules.Elements.Attachments> attachments = AttachmentRepository.getInstance(activity).getFileAttachmentsByTopic(fileElementId);
        if (attachments != null)
            if (attachments.size() > 0) {
                CourseBookResponse.Modules.Elements.Attachments attachment = attachments.get(0);
                String url = attachment.getFileURI();
                String[] components = url.split("/");

                url = components[components.length - 1];

                // The archive is expected at <external files dir>/html/package/pkg.zip, where the
                // external files dir is requested with the download cache directory's path as its
                // type name.
                File file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + url);
                if (file.exists()) {
                    // Drops everything from the first dot, so pkg.zip becomes pkg and a.b.zip
                    // becomes a. That name selects the extracted folder searched below.
                    url = url.split("\\.")[0];
                    String filePath = Environment.getDownloadCacheDirectory() + "/html/package/" + url;
                    File externalFilesDir = activity.getExternalFilesDir(filePath);
                    searchIndexHtml(externalFilesDir, attachment);
                } else {
                    // A missing archive means the package is not on the device, so the user is
                    // returned to the section page.
                    openSectionPage();
                }
            }
    }

    /**
     * Uses the same lookup and file-name steps as openHtmlPackage. Here the archive under
     * /scorm/zip/ is handed whole to ContentPlayUtil, along with the attachment's module,
     * community, element, content and topic ids.
     */
    public final void openScormPackage(CourseBookResponse.Modules.Elements element) {
        String fileElementId = AttachmentRepository.getInstance(activity).getLatestFileIdForElement(element.getID());

        List<CourseBookResponse.Modules.Elements.Attachments> attachments = AttachmentRepository.getInstance(activity).getFileAttachmentsByTopic(fileElementId);
        if (attachments != null)
            if (attachments.size() > 0) {
                CourseBookResponse.Modules.Elements.Attachments attachment = attachments.get(0);
                String url = attachment.getFileURI();
                String[] components = url.split("/");

                url = components[components.length - 1];

                File file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + url);
                if (file.exists()) {
                    ContentPlayUtil mContentPlayUtil = new ContentPlayUtil();
                    mContentPlayUtil.playContent(activity, "SCORM Package", file.getAbsolutePath().toString(), url, attachment.getModuleID(),
                            attachment.getCommunity_ID(), attachment.getElementID(), attachment.getElementName(),attachment.getFk_contentid(),attachment.getCourseTopicID());
                } else {
                    openSectionPage();
                }
            }
    }

    /**
     * EPUB attachments (extension compared ignoring case) open in EPubReader from the local
     * bookshelf folder. Any other extension shows inline HTML content when present, or else opens
     * the file URI in an external viewer.
     */
    public final void openSlmUnit(CourseBookResponse.Modules.Elements element) {
        String fileElementId = AttachmentRepository.getInstance(activity).getLatestFileIdForElement(element.getID());
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = AttachmentRepository.getInstance(activity).getFileAttachmentsByTopic(fileElementId);
        if (attachments != null)
            if (attachments.size() > 0) {
                CourseBookResponse.Modules.Elements.Attachments attachment = attachments.get(0);
                if (attachment != null) {
                    if (attachment.getFileextension().equalsIgnoreCase("EPUB")) {
                        String url = attachment.getFileURI();
                        String[] components = url.split("/");

                        url = components[components.length - 1];

                        File file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + url);
                        if (file.exists()) {
                            Intent i = new Intent(activity, EPubReader.class);
                            // ePubPath gets only the file name and ePubFullPath the absolute path.
                            // current_coursetopic_id comes from the element, while courseTopicID
                            // comes from the attachment.
                            i.putExtra("ePubPath", url);
                            i.putExtra("ePubFullPath", file.getAbsolutePath());
                            i.putExtra("current_coursetopic_id", element.getcourseTopicID());
                            i.putExtra("courseTopicID", attachment.getCourseTopicID());
                            activity.startActivity(i);

                        } else {
                            openSectionPage();
                        }
                    } else {
                        Intent browserIntent;
                        // The content body counts as absent when it is null, empty, or the literal
                        // text "null".
                        if (attachment.getContentBody() != null && !attachment.getContentBody().equals("null") && !attachment.getContentBody().equals("")) {
                            Logger.d("SMUDE", "inside getContentBody:" + attachment.getContentBody());
                            browserIntent = new Intent(activity, HtmlAttachmentFullViewActivity.class);
                            browserIntent.putExtra("CONTENTBODY", attachment.getContentBody());
                            browserIntent.putExtra("FILE_URL_FOR_Attachment", attachment.getFileURI());
                            browserIntent.putExtra("File_Name_For_Uri", attachment.getElementType());
                            browserIntent.putExtra("current_coursetopic_id", attachment.getCourseTopicID());
                            browserIntent.putExtra(IntentKeys.ciIdKey, attachment.getCommunity_ID());
                            browserIntent.putExtra(IntentKeys.moduleIdKey, attachment.getModuleID());
                            browserIntent.putExtra(IntentKeys.leIdKey, attachment.getElementID());

                        } else {
                            // ACTION_VIEW leaves the choice of app for the raw file URI to the
                            // system.
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getFileURI()));
                        }
                        try {
                            activity.startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("ElementLauncher", "No app to view file: " + e.toString());
                        }
                    }
                }
            }
    }

    /**
     * Needs no attachment lookup, because every extra comes from the element. CourseID repeats the
     * course topic id that is also sent as current_coursetopic_id.
     */
    public final void openImageMaterial(CourseBookResponse.Modules.Elements element) {
        Intent in = new Intent(activity, ImageStudyMaterialActivity.class);
        in.putExtra("ContentID", element.getContentid());
        in.putExtra("ElementName", element.getdisplayname());
        in.putExtra("current_coursetopic_id", element.getcourseTopicID());
        in.putExtra(IntentKeys.ciIdKey, element.getCommunityid());
        in.putExtra(IntentKeys.leIdKey, element.getID());
        in.putExtra(IntentKeys.moduleIdKey, element.getModuleid());
        in.putExtra("CourseID", element.getcourseTopicID());
        activity.startActivity(in);
    }

    /**
     * Shows summary cards with item_clicked 1 only if the element's course topic has a card;
     * otherwise it falls back to the section page.
     */
    public final void openSummaryStack(CourseBookResponse.Modules.Elements element) {
        CourseBookResponse.Modules.CourseTopics courseTopic = AttachmentRepository.getInstance(activity).getCourseTopic(element.getcourseTopicID());
        boolean hasCard = AttachmentRepository.getInstance(activity).hasCardForTopic(courseTopic.getID());
        if (hasCard) {
            Bundle summaryIntentBundle = new Bundle();
            summaryIntentBundle.putString("content_topic_id", courseTopic.getID());
            summaryIntentBundle.putString("module_id", courseTopic.getModuleID());
            summaryIntentBundle.putInt("item_clicked", 1);

            Intent summaryListIntent = new Intent(activity, SummaryCardsActivity.class);
            summaryListIntent.putExtras(summaryIntentBundle);
            activity.startActivity(summaryListIntent);
        } else
            openSectionPage();
    }

    /**
     * Summary cards open with item_clicked 2 only when the topic has new study material and this
     * element is the topic's first video, with IDs compared ignoring case. In every other case the
     * YouTube link found in the element's content body is played.
     */
    public final void openVideo(CourseBookResponse.Modules.Elements element) {
        CourseBookResponse.Modules.Elements firstVideoElement = AttachmentRepository.getInstance(activity).getFirstVideoElement(element.getcourseTopicID());
        boolean hasNewStudyMaterial = AttachmentRepository.getInstance(activity).hasNewStudyMaterial(element.getcourseTopicID());

        if (hasNewStudyMaterial && firstVideoElement.getID().equalsIgnoreCase(element.getID())) {
            CourseBookResponse.Modules.CourseTopics courseTopic = AttachmentRepository.getInstance(activity).getCourseTopic(element.getcourseTopicID());
            Bundle summaryIntentBundle = new Bundle();
            summaryIntentBundle.putString("content_topic_id", courseTopic.getID());
            summaryIntentBundle.putString("module_id", courseTopic.getModuleID());
            summaryIntentBundle.putInt("item_clicked", 2);

            Intent summaryListIntent = new Intent(activity, SummaryCardsActivity.class);
            summaryListIntent.putExtras(summaryIntentBundle);
            activity.startActivity(summaryListIntent);

        } else {
            String url = SMUDEUtils.getYoutubeUrlFromContentBody(element.getContentBody());
            openYoutubeVideo(url, element);
        }
    }

    /**
     * Any Exception from extracting the URL, re-reading the element or starting the activity is
     * caught. It is logged and shown to the user as a long toast instead of propagating.
     */
    public final void openWebLink(CourseBookResponse.Modules.Elements element) {
        try {
            String url = SMUDEUtils.pullUrlFromWeblink(element.getContentBody());
            Logger.d("SMUDE", "Link for Redirction:" + url);
            // The element is read again by id through the application instance. The name and ids
            // sent below come from that copy rather than from the passed element.
            CourseBookResponse.Modules.Elements mModuleElements = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementById(element.getID());

            Intent i = new Intent(activity, WebLinkFullViewActivity.class);
            i.putExtra("webURL", url);
            i.putExtra("contentID", element.getContentid());
            i.putExtra("ElementName", mModuleElements.getElementname());
            i.putExtra(IntentKeys.ciIdKey, mModuleElements.getCommunityid());
            i.putExtra(IntentKeys.moduleIdKey, mModuleElements.getModuleid());
            i.putExtra(IntentKeys.leIdKey, mModuleElements.getID());
            i.putExtra("CourseID", element.getcourseTopicID());
            activity.startActivity(i);

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            Log.e("WEB LINK EXCEPTION>>", e.toString());
            Toast.makeText(activity, "Cannot open web link, Kindly check with administrator!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends ids straight from the element; note that the courseID extra carries the element's
     * community id.
     */
    public final void openWebSurvey(CourseBookResponse.Modules.Elements element) {
        Intent i = new Intent(activity, WebSurveyActivity.class);
        i.putExtra("contentID", element.getContentid());
        i.putExtra("courseID", element.getCommunityid());
        i.putExtra("moduleID", element.getModuleid());
        i.putExtra("elementID", element.getID());
        activity.startActivity(i);
    }
}
