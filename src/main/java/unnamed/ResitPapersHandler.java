/*
 * Stores resit-paper course data from a JSON response on a background thread. The thread clears
 * the paper cache and parses the "data" array with Gson. Each course is saved, or the loop stops
 * at the first error course. The handler is sent message codes only when the activity is a
 * SectionPageActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class ResitPapersHandler {

    public Activity activity;
    /**
     * Messages are sent from the worker thread; the handler decides which thread handles them.
     */
    public Handler handler;

    public ResitPapersHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void processResitPapers(final JSONObject jsonObject) {

        Runnable processResitPapersHandlerRunnable = new Runnable(){

            @Override
            public void run() {

                try {
                    // The cache is cleared even when the JSON has no "data" key, leaving it empty
                    // with no message sent.
                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearPaperCache();

                    if (jsonObject.has("data")) {

                        Gson gson = new Gson();
                        ResitPapersResponseModelV2 resitPapersResponseModelV2;
                        resitPapersResponseModelV2 = gson.fromJson(jsonObject.toString(), ResitPapersResponseModelV2.class);

                        List<ResitPapersResponseModelV2.Data> list = resitPapersResponseModelV2
                                .getData();

                        for (ResitPapersResponseModelV2.Data data : list) {

                            ResitPapersResponseModelV2.Data.Course course = data
                                    .getCourse();

                            // The first course typed "E" ends processing. For example, with three
                            // courses where the second is "E", the first is already saved, 102 is
                            // sent carrying that course's message, and the third course, metadata
                            // and 101 are skipped.
                            if (course.getResponseType().equalsIgnoreCase("E")) {

                                if (activity != null && activity instanceof SectionPageActivity) {
                                    Message msg = new Message();
                                    msg.what = 102;
                                    msg.obj = course.getResponseMsg();
                                    handler.sendMessage(msg);
                                }

                                return;
                            } else {
                                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveCourseProfile(course);
                            }

                        }

                        if (jsonObject.has("metadata")) {
                            SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_RESIT_METADATA, jsonObject.getJSONObject("metadata").toString());
                        }

                        // An empty list sends 102 and then, below, also 101.
                        if (list.size() == 0 && (activity != null && activity instanceof SectionPageActivity)) {
                           handler.sendEmptyMessage(102);
                        }

                        // results are only reported when started from SectionPageActivity
                        if(activity != null && activity instanceof SectionPageActivity) {
                            handler.sendEmptyMessage(101);
                        }
                    }


                } catch (Exception e) {

                    // Any failure, including a course or response type that is null, is reported
                    // as 102; courses saved before the failure remain stored.
                    if(activity != null && activity instanceof SectionPageActivity) {
                        handler.sendEmptyMessage(102);
                    }
                }
            }

        };
        // A new thread is started on each call, so overlapping calls can clear and save
        // concurrently.
        new Thread(processResitPapersHandlerRunnable).start();

    }
}
