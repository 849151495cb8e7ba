/*
 * Shows the study materials of one course topic in a list and tracks which system downloads belong
 * to which attachment. loadStudyMaterials collects several kinds of attachments for courseTopicId
 * from AttachmentRepository, sorts them by display priority and hands them to a new
 * StudyMaterialAdapter. putDownloadId and removeDownloadId keep downloadIds, and apply each change
 * to the JSON saved in shared preferences. findDownloadId and downloadReceiver read that saved
 * JSON, so they still work after the fragment is recreated. When a download completes, the
 * receiver clears the mapping and later tells the adapter which row finished. setCourseTopicId
 * must be called before the fragment resumes, because with no topic the fragment leaves for
 * SectionPageActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTracker extends BaseFragment {
    /**
     * Null means no topic is selected, and both onResume and loadStudyMaterials then leave for
     * SectionPageActivity instead of building the list.
     */
    public String courseTopicId = null;
    public StudyMaterialAdapter adapter = null;
    public RecyclerView recyclerView;
    /**
     * Keys are system download ids as decimal strings and values are attachment ids; every change
     * is also applied to the JSON saved under PREF_DOWNLOAD_JSON_MAP, which keeps other entries.
     */
    public Map<String, String> downloadIds = new HashMap<>();
    public static DownloadTracker instance = null;
    public TextView studyMaterialHeading;
    /**
     * Set in onAttach and null before it; the receiver, the preference calls and the layout
     * manager all depend on it.
     */
    public Activity activity;
    public boolean receiverRegistered = false;


    /**
     * Creates the shared fragment lazily on first call with no locking, so every caller after that
     * gets the same instance and its downloadIds until that instance is destroyed.
     */
    public static DownloadTracker getInstance() {
        if (null == instance) {

            instance = new DownloadTracker();
        }
        return instance;
    }

    @Override
    public void extractArguments(Bundle arguments) {
    }

    public void onTopicSelected(String courseTopicId) {

    }


    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_summary_study_materials, container, false);
    }

    @Override
    public void getViewReferences(View rootView) {
        studyMaterialHeading = (TextView) rootView.findViewById(R.id.study_material_heading);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_study_materials);

    }

    @Override
    public void initViews() {

        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full layout pass.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Any failure while building the list is only logged here, and the fragment stays with
            // whatever adapter it had before.
            loadStudyMaterials();
            Logger.d("PROGRESS", "refreshStudyMaterials: " + AttachmentRepository.getInstance(getActivity()).getLearningElementProgress("3876597"));


        } catch (Exception e) {


            Logger.d("SMUDE", "Error in Refreshing" + e);
        }


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the host activity after super.onAttach so that the later calls made with activity
        // have a context.
        this.activity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        try {
            // Only the in-memory map is cleared; the saved JSON stays, so findDownloadId and the
            // receiver can still resolve downloads started before this point.
            downloadIds.clear();
            // Unregistering a receiver that was never registered throws; that exception is caught
            // and printed.
            activity.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registers for download-complete broadcasts on the first resume, and onDestroy is
            // the only place that unregisters.
            if (!receiverRegistered) {
                activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                receiverRegistered = true;
            }


            if (courseTopicId == null) {

                // Without a topic, the fragment opens the section page for the saved program id,
                // or for an empty string if none is saved, and finishAffinity closes this activity
                // and the ones below it in the task.
                Intent i = new Intent(activity, SectionPageActivity.class);
                i.putExtra("prog_id", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, ""));
                activity.startActivity(i);
                activity.finishAffinity();

            } else {
                // Rebuilds the list on every resume, so flags in the repository that changed while
                // the fragment was paused are shown.
                loadStudyMaterials();
            }

            // The inner catch ignores any exception from stopping playback, so a problem there
            // does not skip the rest of onResume.
            try {
                VideoPlayerFragment player = new VideoPlayerFragment();
                player.stopVimeoPlayback();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

    }

    /**
     * Removes the id given as a long by its decimal string key from the in-memory map and from the
     * saved JSON, and keeps the other saved mappings.
     */
    public void removeDownloadId(long id) {

        downloadIds.remove(String.valueOf(id));
        try {
            saveDownloadId(activity, id, null);

        } catch (Exception e) {
            Logger.d("SMUDE", "Json Map Exception addToHashmap:" + e);
        }

    }

    /**
     * Bubble sort in place, ascending by the integer value of getDisplaypriority; elements are
     * swapped only when the left one is strictly greater, so equal priorities keep their order.
     * For example, priorities 3,1,2 become 1,3,2 and then 1,2,3 in the first pass, and the second
     * pass swaps nothing.
     */
    public static void sortByDisplayPriority(List<CourseBookResponse.Modules.Elements.Attachments> inputList) {

        // Sort the list
        for (int i = 0; i < inputList.size(); i++) {
            for (int j = 1; j < (inputList.size() - i); j++) {

                // A priority that is not a whole number throws NumberFormatException, which stops
                // the sort and moves up to the caller.
                if (Integer.parseInt(inputList.get(j - 1).getDisplaypriority()) > Integer.parseInt(inputList.get(j).getDisplaypriority())) {

                    //swap the elements!
                    CourseBookResponse.Modules.Elements.Attachments temp = inputList.get(j - 1);
                    inputList.set(j - 1, inputList.get(j));
                    inputList.set(j, temp);

                }

            }
        }


    }


    /**
     * A download id that is already present gets its attachment replaced, and one attachment can
     * be stored under several download ids.
     */
    public void putDownloadId(long downloadID, String attachmentID) {
        downloadIds.put(String.valueOf(downloadID), attachmentID);
        try {
            saveDownloadId(activity, downloadID, attachmentID);

        } catch (Exception e) {
            Logger.d("SMUDE", "Json Map Exception addToHashmap:" + e);
        }

    }

    /**
     * Applies one mapping to the JSON saved under PREF_DOWNLOAD_JSON_MAP and keeps the other saved
     * mappings, which other screens may have written; a null attachment id removes the mapping.
     */
    public static void saveDownloadId(Context context, long downloadID, String attachmentID) throws JSONException {
        String saved = SharedPreferencesUtil.readPreferences(context, AppConstants.PREF_DOWNLOAD_JSON_MAP, null);
        JSONObject object = saved == null ? new JSONObject() : new JSONObject(saved);
        object.put(String.valueOf(downloadID), attachmentID);
        SharedPreferencesUtil.savePreferences(context, AppConstants.PREF_DOWNLOAD_JSON_MAP, object.toString());
    }

    /**
     * Reverse lookup that returns the download id whose saved attachment id matches ID, or -1 when
     * there is no saved map, no match, or the JSON cannot be read.
     */
    public long findDownloadId(String ID) {

        Logger.d("SMUDE", "getDownloadIDForAttachment :" + ID);

        // Reads the saved JSON rather than downloadIds, so mappings saved by an earlier fragment
        // instance are found.
        String downloadMapString = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_DOWNLOAD_JSON_MAP, null);

        long downloadID = -1;
        if (downloadMapString != null) {
            try {
                JSONObject object1 = new JSONObject(downloadMapString);
                Iterator<String> iter = object1.keys();
                while (iter.hasNext()) {
                    String key = iter.next();


                    String aID = object1.getString(key);
                    // The match ignores case, and the first matching key in the JSON iteration
                    // order wins if an attachment has more than one download.
                    if (aID.equalsIgnoreCase(ID)) {
                        downloadID = Long.parseLong(key);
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
     * Registered in onResume; it runs when the system download manager reports any finished
     * download, not only downloads started here.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // getLong returns 0 when the broadcast has no download id extra, and that 0 is then
            // looked up like any other id.
            long downloadID = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

            String mapString = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_DOWNLOAD_JSON_MAP, null);

            // With no saved map, the mapping step is skipped and only the delayed row refresh
            // below runs.
            if (mapString != null) {
                try {
                    JSONObject studyMap = new JSONObject(mapString);
                    // A finished download that is not in the saved map is removed from the system
                    // download manager, and the method returns before the row refresh.
                    if (!studyMap.has("" + downloadID)) {
                        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.remove(downloadID);
                        return;
                    }
                    String attachmentId = studyMap.getString("" + downloadID);
                    if (attachmentId != null) {

                        // Resets the stored epub position of the finished attachment to 0.
                        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachmentId, 0);
                    }


                    // Drops the finished id from the in-memory map and from the saved JSON, and
                    // keeps the other saved mappings.
                    downloadIds.remove(String.valueOf(downloadID));
                    try {
                        studyMap.remove("" + downloadID);
                        SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_DOWNLOAD_JSON_MAP, studyMap.toString());

                    } catch (Exception e) {
                        Logger.d("SMUDE", "Json Map Exception:" + e);
                    }


                } catch (Exception e) {
                    Logger.d("SMUDE", "Json Map Exception 2:" + e);
                }
            }

            // The download status is read 2000 ms after the broadcast, not right away.
            int delay_time = 2000;

            // the list position of the finished item is kept in the download's description
            Handler handler = new Handler();
            // A Handler created without a looper uses the looper of the current thread, which is
            // the main thread for a receiver registered this way, so the adapter call below runs
            // on the UI thread.
            handler.postDelayed(new Runnable() {
                public void run() {

                    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadID);
                    Cursor c = dm.query(q);
                    // If the download no longer exists, the cursor is empty and nothing is
                    // refreshed; only a successful status goes on to the adapter.
                    try {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            columnIndex = c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION);
                            String selectedPosition = c.getString(columnIndex);
                            if (!(adapter == null)) {
                                // A blank description skips the refresh; otherwise the text is
                                // parsed as the row index passed to notifyDownloadComplete.
                                if (!StringUtils.isEmpty(selectedPosition)) {
                                    adapter.notifyDownloadComplete(Integer.parseInt(selectedPosition));
                                }


                            }
                        }
                    }
                    } finally {
                        c.close();
                    }


                }
            }, delay_time);


        }
    };

    /**
     * Assembles the list in this order: videos, files, quizzes, module attachments for non-"Study
     * Material" topics, summary images, web links, web surveys and rich text. The sort then
     * reorders the list, so this order only breaks ties between equal priorities.
     */
    public void loadStudyMaterials() {
        List<CourseBookResponse.Modules.Elements.Attachments> attachmentList;
        if (courseTopicId != null) {
            // Only when the topic has new study material does the first-video removal below run.
            boolean hasNewContent = AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasNewStudyMaterial(courseTopicId);
            CourseBookResponse.Modules.CourseTopics topicObject = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(courseTopicId);
            List<CourseBookResponse.Modules.Elements.Attachments> attachments = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getVideoAttachments(courseTopicId);
            List<CourseBookResponse.Modules.Elements.Attachments> files = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFileAttachments(courseTopicId);
            // VTT files are not listed
            Iterator<CourseBookResponse.Modules.Elements.Attachments> fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                if (fileIterator.next().getFileextension().equalsIgnoreCase("VTT")) {
                    fileIterator.remove();
                }
            }

            // The list returned for videos is extended in place and becomes the list shown.
            attachments.addAll(files);
            Logger.d("SMUDE", "Course Topic Id :" + courseTopicId);
            if (hasNewContent) {


                try {
                    CourseBookResponse.Modules.Elements video = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstVideoElement(courseTopicId);
                    if (video != null) {
                        for (int j = 0; j < attachments.size(); j++) {

                            // Finds the first attachment whose element id matches the topic's
                            // first video element, ignoring case, and stops at that first match
                            // whether or not it is removed.
                            if (attachments.get(j).getElementID().equalsIgnoreCase(video.getID())) {

                                // The attachment is dropped only when
                                // FeatureFlags.removeFirstVideo is set.
                                if (FeatureFlags.removeFirstVideo) {
                                    attachments.remove(attachments.get(j));
                                }
                                break;
                            }
                        }

                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }

            }

            try {
                List<CourseBookResponse.Modules.Elements.Attachments> quizes = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getQuizAttachments(courseTopicId);
                CourseBookResponse.Modules.Elements quiz = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstQuizElement(courseTopicId);
                for (int i = 0; i < quizes.size(); i++) {

                    // Removes at most one quiz: the first one whose file id matches the first quiz
                    // element's id, and only when FeatureFlags.removeMatchingQuiz is set. Any
                    // exception in this block only prints, and then no quizzes are added at all.
                    if (quizes.get(i).getFileid().equalsIgnoreCase(quiz.getID()) && FeatureFlags.removeMatchingQuiz) {
                        quizes.remove(quizes.get(i));
                        break;
                    }
                }
                attachments.addAll(quizes);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            try {
                // Module-level attachments, looked up by the topic's module id, are added for
                // every topic whose name is not "Study Material" (ignoring case).
                if (!topicObject.getCourseTopicName().equalsIgnoreCase("Study Material")) {
                    attachments.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getAttachmentsForTopics(topicObject.getModuleID()));
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            try {
                attachments.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getSummaryImageAttachments(courseTopicId));
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            try {
                attachments.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getWebLinkAttachments(courseTopicId));
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            try {
                attachments.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getWebSurveyAttachments(courseTopicId));
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            try {
                attachments.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getRichTextAttachments(courseTopicId));
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            // An empty list hides the heading; otherwise the heading is set to the topic name,
            // which is looked up again from the repository.
            if (attachments.size() == 0) {
                studyMaterialHeading.setVisibility(View.GONE);
            } else {

                String courseTopicName = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(courseTopicId).getCourseTopicName();

                studyMaterialHeading.setText(courseTopicName);
            }

            // The sort is outside any try block, so a bad priority value ends the load here and
            // the adapter below is not replaced.
            sortByDisplayPriority(attachments);
            for (CourseBookResponse.Modules.Elements.Attachments attachment : attachments) {
                Logger.d("SMUDE", attachment.getElementName() + ":" + attachment.getDisplaypriority());
            }
            attachmentList = attachments;

            // create an Object for Adapter
            adapter = new StudyMaterialAdapter(activity, this, attachmentList);
            recyclerView.setAdapter(adapter);
        } else {

            // Same redirect as in onResume, used when loadStudyMaterials is reached without a
            // topic, for example from initViews.
            Intent i = new Intent(activity, SectionPageActivity.class);
            i.putExtra("prog_id", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, ""));
            activity.startActivity(i);
            activity.finishAffinity();

        }

    }

    /**
     * Stores the topic only; the list is built on the next initViews or onResume.
     */
    public void setCourseTopicId(String id) {
        this.courseTopicId = id;
    }

    public String moduleId;

    public void setTopicId(String id) {
        setCourseTopicId(id);
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    // rebuilds the list for the topic set above once the fragment is on screen
    public void startTracking() {
        if (isAdded()) {
            loadStudyMaterials();
        }
    }

    public void save() {
        startTracking();
    }

    public long getDownloadId(String attachmentId) {
        return findDownloadId(attachmentId);
    }

    public void addDownload(long downloadId, String attachmentId) {
        putDownloadId(downloadId, attachmentId);
    }

    public void removeDownload(long downloadId) {
        removeDownloadId(downloadId);
    }
}
