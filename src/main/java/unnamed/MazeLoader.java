/*
 * Loads what the auto-flow of a module needs: its summary-stack and video elements with their
 * progress, and the stacks' cards from the server. Each element is reported done through the
 * element_download_complete broadcast (stacks by CourseTopicLoader when their cards are saved,
 * videos at once, a stack whose request fails by its element id).
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.google.gson.JsonElement;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MazeLoader {
    public Activity activity;

    public MazeLoader(Activity activity) {
        this.activity = activity;
    }

    public HashMap<CourseBookResponse.Modules.Elements, Integer> getElementProgress(String moduleId) {
        HashMap<CourseBookResponse.Modules.Elements, Integer> progress = new HashMap<>();
        for (CourseBookResponse.Modules.Elements element : AttachmentRepository.getInstance(activity).getStackAndVideoElements(moduleId)) {
            progress.put(element, AttachmentRepository.getInstance(activity).getLearningElementProgress(element.getID()));
        }
        return progress;
    }

    public void downloadElements(String moduleId) {
        for (final CourseBookResponse.Modules.Elements element : AttachmentRepository.getInstance(activity).getStackAndVideoElements(moduleId)) {
            if (!"Summary Stack".equals(element.getElementtype())) {
                reportDone(element);
                continue;
            }
            Call<JsonElement> call = SMUDEApi.getInstanceV2().getSummaryCards(SMUDEUtils.getLoginName(activity), element.getContentid());
            if (call == null) {
                reportDone(element);
                continue;
            }
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.body() != null) {
                        new CourseTopicLoader(activity, null).loadSummary(response.body(), element.getcourseTopicID());
                    } else {
                        reportDone(element);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    reportDone(element);
                }
            });
        }
    }

    public void reportDone(CourseBookResponse.Modules.Elements element) {
        Intent intent = new Intent("element_download_complete");
        intent.putExtra("element_id", element.getID());
        activity.sendBroadcast(intent);
    }
}
