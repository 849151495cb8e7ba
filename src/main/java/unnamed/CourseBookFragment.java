/*
 * Shows course modules in a vertical RecyclerView. The BaseFragment hooks run in three steps:
 * getDefaultLayout inflates the layout, getViewReferences stores the list and the host activity,
 * and initViews configures the list and calls loadCourseBook. loadCourseBook fetches the course
 * book through the Retrofit API singleton, turns its "modules" object into a map for
 * ModuleAdapter, and then asks the host to refresh. Errors end in a log entry, and a failed
 * request does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.MainActivity;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.util.Map;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseBookFragment extends BaseFragment {

    /**
     * The host typed as CourseBookHost. It is set in getViewReferences and told to refresh after a
     * successful load.
     */
    public CourseBookHost mainActivity;

    public RecyclerView recyclerView;
    public CourseBookFragment() {
        // Required empty public constructor
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_coursebook, viewGroup, false);
    }

    @Override
    public void extractArguments(Bundle arguments) {

    }

    @Override
    public void getViewReferences(View view) {

        recyclerView = getRecyclerView(view, R.id.rv_course_modules);
        // The activity is cast to MainActivity, so any other host throws ClassCastException here.
        mainActivity = (MainActivity)getActivity();
    }

    @Override
    public void initViews() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Loading starts only after recyclerView is configured, because the response callback sets
        // the adapter on it.
        loadCourseBook();
    }

    public final void loadCourseBook() {
        Call<JsonElement> call = SMUDEApi.getInstance().getCourseBook("10461", "1706_15325580085");
        // A null call means no request is sent and the list stays empty.
        if(call != null) {
            call.enqueue(new Callback<JsonElement>() {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    try {
                        // A null body, malformed JSON, or a missing or non-object "modules" entry
                        // all reach the catch below. They are only logged, and the list gets no
                        // new adapter.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        JSONObject jsonModuleObj = new JSONObject(jsonObject.get("modules").toString());
                        // The modules object becomes a string-to-string map, which ModuleAdapter
                        // renders.
                        Map<String, String> courseBooks = JSONUtils.jsonToMap(jsonModuleObj);
                        recyclerView.setAdapter(new ModuleAdapter(courseBooks));
                        // The host refresh runs only after the adapter has been set, and it is
                        // skipped if no host was captured.
                        if(mainActivity != null)
                            mainActivity.refreshCourseBook();

                    } catch (Exception ex) {
                        Logger.d("LearnApp", "Error :" + ex);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                }
            });
        }
    }
}
