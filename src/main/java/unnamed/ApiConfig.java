/*
 * A lazily created singleton that sends forum requests through OkHttp and passes their results to
 * one ResponseListener. Both public request methods go through post, which builds a JSON body
 * (login name, section, topic, a fixed source type and an optional post id), adds the shared
 * headers and enqueues the call. OkHttp callbacks arrive off the main thread, so each result is
 * moved to the main thread with SMUDEUtils.runOnMain and tagged with its request id. Because only
 * one listener is kept, setting a new one also redirects the results of calls still in flight.
 */
package unnamed;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiUtils;
import com.evdavia.main.utilities.SMUDEUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/* Client of the discussion forum API: posts of a topic (request id 100) and replies to a post (103).
   Replies and failures reach the one listener on the main thread. */
public class ApiConfig {

    /**
     * Passed back with every result so the listener can tell posts from replies.
     */
    public static final int POSTS = 100, REPLIES = 103;
    public static ApiConfig instance;
    public final OkHttpClient client = new OkHttpClient();
    public ResponseListener listener;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    public void setListener(ResponseListener listener) {
        // Replaces any previous listener, and null makes later results be dropped.
        this.listener = listener;
    }

    public void getDiscussionPosts(String sectionId, String topicId) {
        post("v4/Discussion/Posts", sectionId, topicId, null, POSTS);
    }

    public void getPostReplies(String sectionId, String topicId, String postId) {
        post("v4/Discussion/PostReplies", sectionId, topicId, postId, REPLIES);
    }

    public void post(String path, String sectionId, String topicId, String postId, final int requestId) {
        try {
            JSONObject body = new JSONObject().put("loginname", SMUDEUtils.getLoginName(SMUDEApp.getInstance()))
                    .put("sectionid", sectionId).put("topicid", topicId).put("sourcetype", "ANDROID");
            // Only getPostReplies sends a post id; getDiscussionPosts passes null, so the field is
            // left out.
            if (postId != null) {
                body.put("postid", postId);
            }
            Request request = ApiUtils.addHeaders(new Request.Builder().url(ApiUrlProvider.getApiUrl() + path)
                    .post(RequestBody.create(ApiUtils.JSON, body.toString()))).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread, because reading it is blocking I/O;
                    // isSuccessful means a status from 200 to 299.
                    final String text = response.body().string();
                    final boolean ok = response.isSuccessful();
                    SMUDEUtils.runOnMain(() -> {
                        // The listener is read when the main-thread task runs, not when the
                        // request was sent.
                        if (listener == null) return;
                        if (ok) listener.onResponse(text, requestId);
                        else listener.onFailure(new RequestError("HTTP " + response.code(), null, null), requestId);
                    });
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    SMUDEUtils.runOnMain(() -> {
                        if (listener != null) listener.onFailure(new RequestError(e.getMessage(), e, null), requestId);
                    });
                }
            });
        } catch (Exception e) {
            // An exception while building or enqueueing the request is only logged, and the
            // listener gets no callback.
            SMUDEUtils.printStack(e);
        }
    }
}
