/*
 * Reply box for one discussion post (bundle_section_id, bundle_topic_id, bundle_post_id): the
 * reply is sent as in DiscussionPostFragment and the dialog closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Needs arguments holding bundle_section_id, bundle_topic_id and bundle_post_id, and a
 * DiscussionTopicsDetailsActivity host, since send reloads the posts through it.
 */
public class DiscussionReplyDialog extends aa {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The reply box is built in code, not inflated from a layout.
        final EditText replyText = new EditText(getActivity());
        replyText.setHint("Write a reply");
        return new AlertDialog.Builder(getActivity())
                .setView(replyText)
                .setPositiveButton("Reply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle args = getArguments();
                        // The non-null post id makes send use PostReply; a blank reply is dropped
                        // inside send, and the dialog closes either way.
                        DiscussionPostFragment.send(getActivity(), args.getString("bundle_section_id"),
                                args.getString("bundle_topic_id"), args.getString("bundle_post_id"), replyText.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
