package unnamed;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

/* Handles a re-registration fetch reply for BurgerMenu: the papers are parsed and stored off the main
   thread (ReRegPapersHandler), then code 22 (stored) or 23 (error or window closed) goes to the handler.
   The order status and message travel with the stored results. */
public class ReregStatusHandler extends ReRegPapersHandler {

    public ReregStatusHandler(Activity activity, Handler handler) {
        super(activity, handler);
    }

    public void handleResponse(JSONObject data, String orderStatus, String message) {
        processReRegPapers(data, orderStatus, message);
    }
}
