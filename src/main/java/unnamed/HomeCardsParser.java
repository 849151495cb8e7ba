/*
 * Parses a home-screen card response off the main thread and stores each card in SmudeDatabase.
 * processCards starts a new thread that walks the JSON array, converts each element with Gson,
 * takes the first attachment entry when there is one, and saves the card. After the loop it sends
 * message 24 to the handler, but only when the activity is a HomeScreenActivity and the handler is
 * set. A card that fails is logged and skipped; any other exception is only logged, and then no message is sent.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.HomeScreenCardResponseV2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCardsParser {

public Activity activity;
public Handler handler;

public HomeCardsParser(Activity activity,Handler handler) {
        this.activity=activity;
        this.handler=handler;
        }

public void parse(JsonElement homeScreenCardResponseJson) {
        processCards(homeScreenCardResponseJson);
        }

/**
 * Returns at once, because all parsing and saving happen on the new thread.
 */
public void processCards(final JsonElement homeScreenCardResponseJson){
        Thread t=new Thread(new Runnable() {
@Override
public void run() {
        try{

        JSONArray cardResponse=new JSONArray(homeScreenCardResponseJson.toString());
        int i=0;
        for(i=0;i<cardResponse.length();i++){
        try{
        JSONObject cardObject=cardResponse.getJSONObject(i);
        HomeScreenCardResponseV2 response= new Gson().fromJson(cardObject.toString(),HomeScreenCardResponseV2.class);
        HomeScreenCardResponseV2.Attachment attachment=null;
        // When the attachment is missing or null, hasAttachment is not set here and the card is
        // saved with a null attachment; an empty array sets it to false.
        if(cardObject.has("attachment") && !cardObject.isNull("attachment")){
        JSONArray attachmentArray=cardObject.getJSONArray("attachment");
        if(attachmentArray.length()>0){
        Logger.d("SMUDE","Attachment:"+attachmentArray.getJSONObject(0).toString());
        attachment= new Gson().fromJson(attachmentArray.getJSONObject(0).toString(), HomeScreenCardResponseV2.Attachment.class);
        response.sethasAttachment(true);
        }
        else{
        response.sethasAttachment(false);
        }
        }


        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveHomeScreenCard(response,attachment);
        }
        catch (Exception cardEx){
        Logger.elog("SMUDE","Home Screen Card Exception ex:"+cardEx);
        }

        }
                    /*--INSERTION OF CARDS END HERE----*/

        /*---Sending a message to the Home Screen handler---- */
        if (activity != null && activity instanceof HomeScreenActivity && handler != null) {
                        handler.sendEmptyMessage(24);
                        }

        }
        catch (Exception ex){
        Logger.elog("SMUDE","Home Screen Card Exception ex:"+ex);
        }
        }  });

        t .start();
        }
        }
