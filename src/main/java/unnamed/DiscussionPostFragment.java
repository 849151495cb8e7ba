/*
 * "Post message" pane of a discussion topic: a message box and a Post button. A message is sent
 * (v4/Discussion/PostMessage, or v4/Discussion/PostReply for a reply) and the topic's posts are
 * fetched again.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdavia.main.activities.DiscussionTopicsDetailsActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import org.json.JSONObject;

import java.io.IOException;

import libs.evdavia.com.activityhandler.BaseFragment;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A shared instance comes from getInstance(); the Post button set up in getViewReferences is the
 * one view that reports clicks here.
 */
public class DiscussionPostFragment extends BaseFragment implements View.OnClickListener {
    public static DiscussionPostFragment instance;
    public EditText messageText;

    public static DiscussionPostFragment getInstance() {
        if (instance == null) {
            instance = new DiscussionPostFragment();
        }
        return instance;
    }

    /**
     * Null-checked because the box exists only after getViewReferences has run.
     */
    public void clearInput() {
        if (messageText != null) {
            messageText.setText("");
        }
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_discussion_post, container, false);
    }

    @Override
    public void getViewReferences(View view) {
        messageText = getEditText(view, R.id.discussion_message);
        view.findViewById(R.id.discussion_send).setOnClickListener(this);
    }

    @Override
    public void extractArguments(Bundle bundle) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        // The host activity must be a DiscussionTopicsDetailsActivity; its section and topic ids
        // go with a null post id, so the text goes out as a new post.
        DiscussionTopicsDetailsActivity screen = (DiscussionTopicsDetailsActivity) getActivity();
        send(screen, screen.getSectionId(), screen.getTopicId(), null, messageText.getText().toString());
        // Clears right after the request is queued, without waiting for the reply; a blank message
        // is cleared as well but never sent.
        clearInput();
    }

    // sends a post (postId null) or a reply to postId, then reloads the topic's posts
    public static void send(final Activity screen, String sectionId, String topicId, String postId, String message) {
        // Blank or whitespace-only text, e.g. "   ", sends nothing and shows nothing.
        if (message.trim().isEmpty()) {
            return;
        }
        try {
            // With postId null, JSONObject.put removes the postid key, so a new post carries no
            // postid field at all.
            JSONObject body = new JSONObject().put("loginname", SMUDEUtils.getLoginName(SMUDEApp.getInstance()))
                    .put("sectionid", sectionId).put("topicid", topicId).put("postid", postId)
                    .put("message", message).put("sourcetype", "ANDROID");
            // The URL switches to PostReply only when a post id is given; ApiUtils.addHeaders adds
            // the request headers.
            Request request = ApiUtils.addHeaders(new Request.Builder()
                    .url(ApiUrlProvider.getApiUrl() + (postId == null ? "v4/Discussion/PostMessage" : "v4/Discussion/PostReply"))
                    .post(RequestBody.create(ApiUtils.JSON, body.toString()))).build();
            // OkHttp runs these callbacks off the main thread, so screen work in them goes through
            // SMUDEUtils.runOnMain.
            ApiConfig.getInstance().client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closed without reading the body or checking the status, so any answer from
                    // the server, error codes included, triggers the reload.
                    response.close();
                    SMUDEUtils.runOnMain(() -> ((DiscussionTopicsDetailsActivity) screen).fetchDiscussions(false));
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Only transport failures reach here; they show the no-network text.
                    SMUDEUtils.runOnMain(() -> SMUDEUtils.showToastMessage(screen.getString(R.string.no_network_dialog_desc)));
                }
            });
        } catch (Exception e) {
            // An error while building the body or request is logged, and nothing is sent.
            SMUDEUtils.printStack(e);
        }
    }
}
