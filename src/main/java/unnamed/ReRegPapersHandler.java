/*
 * Parses a re-registration papers response on a background thread, stores its results in
 * SmudeDatabase and reports the outcome to a Handler. processReRegPapers clears the epub cache,
 * maps the JSON with Gson, and branches on the first result. If its response type is "E", its
 * message text is sent with code 23; otherwise every result is saved under the given object ids
 * and code 22 is sent. Messages go out only while the stored activity is a BurgerMenu and the
 * handler is non-null.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class ReRegPapersHandler {

    /**
     * Used only for the BurgerMenu type check before each message is sent.
     */
    public Activity activity;
    public Handler handler;

    public ReRegPapersHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Static accessors that the anonymous Runnable uses to read the fields through
     * ReRegPapersHandler.this.
     */
    public static Handler getHandler(ReRegPapersHandler papersHandler) {
        return papersHandler.handler;
    }

    public static Activity getActivity(ReRegPapersHandler papersHandler) {
        return papersHandler.activity;
    }

    // Message 23 reports an error response or no results, 22 reports that the results were saved.
    public void processReRegPapers(final JSONObject data, final String objId,
                                   final String relObjId) {
        try {
            // A new thread per call keeps the parsing and database writes off the caller's thread,
            // while the Handler delivers messages on its own looper thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cache is cleared before parsing, so it is emptied even when the response
                    // turns out to be an error or has no results.
                    SmudeDatabase.getInstance(SMUDEApp.getInstance())
                            .clearEpubCache();

                    ReRegPapersResponseModel.ReregPaperDataModel reregPaperModel = new Gson()
                            .fromJson(data.toString(),
                                    ReRegPapersResponseModel.ReregPaperDataModel.class);
                    // getD() and getResults() must be non-null. A failure here throws inside run,
                    // on the worker thread, outside the catch around thread creation.
                    List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> ruleresults = reregPaperModel.getD()
                            .getResults();

                    if (ruleresults.size() > 0) {
                        ReRegPapersResponseModel.ReregPaperDataModel.D.Results results = ruleresults.get(0);
                        // Only the first result's type is checked, ignoring case. An "E" there
                        // means none of the results are saved.
                        if (results.getResponseType().equalsIgnoreCase(
                                "E")) {
                            if (getActivity(ReRegPapersHandler.this) != null
                                    && getActivity(ReRegPapersHandler.this) instanceof BurgerMenu) {
                                if (getHandler(ReRegPapersHandler.this) != null) {
                                    // The response message rides in obj for the receiver, whereas
                                    // the empty-list case below sends 23 with no obj.
                                    Message msg = new Message();
                                    msg.what = 23;
                                    msg.obj = results.getResponseMsg();
                                    getHandler(ReRegPapersHandler.this).sendMessage(msg);
                                }
                            }
                        } else {
                            for (ReRegPapersResponseModel.ReregPaperDataModel.D.Results rulesresult : ruleresults) {

                                SmudeDatabase.getInstance(
                                        SMUDEApp.getInstance())
                                        .saveReregResult(rulesresult, objId,
                                                relObjId);
                            }

                            if (getActivity(ReRegPapersHandler.this) != null
                                    && getActivity(ReRegPapersHandler.this) instanceof BurgerMenu) {
                                if (getHandler(ReRegPapersHandler.this) != null) {
                                    getHandler(ReRegPapersHandler.this)
                                            .sendEmptyMessage(
                                                    22);
                                }
                            }
                        }
                    } else {
                        if (getActivity(ReRegPapersHandler.this) != null
                                && getActivity(ReRegPapersHandler.this) instanceof BurgerMenu) {
                            if (getHandler(ReRegPapersHandler.this) != null) {
                                getHandler(ReRegPapersHandler.this).sendEmptyMessage(
                                        23);
                            }
                        }
                    }
                }
            });
            // The surrounding catch covers only creating and starting the thread.
            thread.start();
        } catch (Exception ex) {
        }

    }
}
