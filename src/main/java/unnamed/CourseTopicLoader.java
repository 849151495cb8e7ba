/*
 * Parses a summary-stack JSON payload on a background thread, stores the stack and each typed card
 * through AttachmentRepository, and queues the image path and name of the stack and of every card
 * that carries an image. Each queued image is then fetched on its own thread, decoded to a Bitmap
 * and written under the app's external files folder, falling back to imageLoader when direct
 * decoding fails. The card adders read summary and element, so loadSummary must assign both before
 * its card loop. Progress is tracked in expectedCount and completedCount, which all download
 * threads and loader callbacks share. Completion is reported through handler messages (23 for
 * ModuleListActivity, 100 for the other hosts) and an element_download_complete broadcast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.evdavia.main.activities.AutoPlayContent;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.PushRedirectionActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.SummaryCardsResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseTopicLoader {


    /**
     * Parsed stack from the last loadSummary call; its node id keys every saved card and its
     * content id goes into the completion broadcast, which is skipped while this is null.
     */
    public SummaryCardsResponse.summaryStack summary =null;
    public List<SummaryCardsResponse.summaryCards.imageText> imageTexts=new ArrayList<>();
    public List<SummaryCardsResponse.summaryCards.Text> texts=new ArrayList<>();
    public List<SummaryCardsResponse.summaryCards.points> points=new ArrayList<>();
    public List<SummaryCardsResponse.summaryCards.thumbnail> thumbnails=new ArrayList<>();
    public Activity activity;
    public CourseBookResponse.Modules.Elements element=null;
    /**
     * imagePaths and imageNames are parallel lists: every adder appends to both together, so index
     * i in each names the same image when downloadImages pairs them.
     */
    public List<String> imagePaths=new ArrayList<>();
    public List<String> imageNames=new ArrayList<>();
    public qe1 imageLoader=null;
    public Handler handler;
    /**
     * Set to the number of queued images when downloads start; completedCount is advanced by
     * saveImage and by the loader's failure and cancel callbacks, and completion is judged by
     * comparing the two.
     */
    public int expectedCount=0;
    public int completedCount=0;
    /**
     * Set false only by the loader's failure and cancel callbacks when their completion test
     * passes; nothing in this class sets it true.
     */
    public boolean busy;
    /**
     * Stores the host and handler used for all completion messages and prepares imageLoader; the
     * config built here is applied only when imageLoader.b() returns false.
     */
    public  CourseTopicLoader(Activity activity, Handler handler){

        super();

        pe1 defaultOptions = new pe1.b().b(true)
                .a(true).a();
        this.activity=activity;
        this.handler=handler;
        imageLoader=qe1.c();
        pe1 options = new pe1.b().b(true)
                .a(true).b(R.drawable.unit_detail)
                .c(R.drawable.unit_detail)
                .a(R.drawable.default_hdfc).a();
        re1 config = new re1.b(SMUDEApp.getInstance().getApplicationContext()).a(options).a();
        if(!imageLoader.b())
            imageLoader.a(config);
    }

    /**
     * Empties six AttachmentRepository caches; loadSummary calls it on the caller's thread before
     * parsing begins.
     */
    public final void clearCaches(){
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearVideoCache();
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearModuleCache();
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearProgressCache();
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearSemesterCache();
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearMaterialCache();
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearWebCache();
    }

    public void loadSummaryCards(JsonElement json, String courseTopicId) {
        loadSummary(json, courseTopicId);
    }

    public void load(JsonElement json, String courseTopicId) {
        loadSummary(json, courseTopicId);
    }

    public void loadCards(JsonElement json, String courseTopicId) {
        loadSummary(json, courseTopicId);
    }

    public void loadCourseTopics(JsonElement json, String courseTopicId) {
        loadSummary(json, courseTopicId);
    }

    /**
     * json must hold a summaryStack string and a summaryCards object, and courseTopicId selects
     * the stored element the cards belong to; the method returns at once and all work happens on a
     * new thread.
     */
    public void loadSummary(final JsonElement json,final String courseTopicId) {
        imageTexts.clear();
        texts.clear();
        points.clear();
        thumbnails.clear();
        imagePaths.clear();
        imageNames.clear();
        clearCaches();
        // Parsing, repository writes and the start of downloads all run off the calling thread, so
        // results reach the UI only through handler messages and the broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {

                    JSONObject jsonObject = new JSONObject(json.toString());

                    // summaryStack is read as a JSON string and mapped with Gson; a missing key
                    // raises JSONException, which is handled by the notify path in the catch
                    // block.
                    summary = new Gson().fromJson(jsonObject.getString("summaryStack"), SummaryCardsResponse.summaryStack.class);
                    try {
                        if (summary.getFilename() != null && summary.getFilename().contains("_")) {

                            // the replaced name is not used any further
                            String newString = summary.getFilename().replaceAll("_", "a");

                        }
                    }
                    catch(Exception ee){
                        SMUDEUtils.printStack(ee);
                    }

                    // element must be resolved before any card is added, because every adder saves
                    // under element's topic id and ID.
                    element=AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentAndTopic(summary.getContentid(),courseTopicId);

                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveSummaryStack(summary,element.getcourseTopicID());
                    // The stack's own image is queued before any card image, even when its path or
                    // name is null.
                    imagePaths.add(summary.getFilepath());
                    imageNames.add(summary.getFilename());
                    JSONObject cards = new JSONObject(jsonObject.getString("summaryCards"));
                    // Flattens summaryCards to pairs of key and JSON string; each key is passed on
                    // as that card's priority.
                    Map<String, String> m = JSONUtils.jsonToMap(cards);

                    for (Map.Entry<String,String> entry : m.entrySet()) {
                        JSONObject c=new JSONObject(entry.getValue());
                        // cmap is a flat string map of the card, used by the points and text
                        // adders; the other adders deserialize the JSONObject c with Gson instead.
                        Map<String, String> cmap=libs.evdavia.com.utils.JSONUtils.jsonToMap(c);
                        // Cards without a type, or with a type not matched below, are skipped
                        // without error; matching ignores case, so SUMMARY_TEXT counts as
                        // summary_text.
                        if(c.has("type")) {


                            String type = c.getString("type");
                            if(type.equalsIgnoreCase("summary_points"))
                                addPointsCard(cmap,entry.getKey());
                            else if(type.equalsIgnoreCase("summary_bullets")){
                                addBulletsCard(c,entry.getKey());
                            }
                            else if(type.equalsIgnoreCase("summary_text")){
                                addTextCard(cmap,entry.getKey());
                            }
                            else if(type.equalsIgnoreCase("summary_image_text")){
                                addImageTextCard(c,entry.getKey());
                            }
                            else if(type.equalsIgnoreCase("summary_image_bullets")){
                                addImageBulletsCard(c,entry.getKey());
                            }
                            else if(type.equalsIgnoreCase("summary_image")){
                                addImageCard(c,entry.getKey());
                            }
                        }
                    }

                    // Any queued path hands control to downloadImages, which then owns completion
                    // reporting; otherwise the host is notified directly here.
                    if(imagePaths.size()>0){

                        downloadImages();
                    }
                    else{
                        if(activity!=null) {
                            // ModuleListActivity gets message 23 and still falls through to the
                            // shared broadcast below.
                            if (activity instanceof ModuleListActivity) {

                                if (handler != null)
                                    handler.sendEmptyMessage(23);
                            }
                            // PushRedirectionActivity has its progress dismissed, gets 100, and
                            // returns after its own broadcast so the shared one is not sent a
                            // second time.
                            if (activity instanceof PushRedirectionActivity) {
                                if (handler != null) {
                                    ((PushRedirectionActivity) activity).dismissProgress();
                                }
                                handler.sendEmptyMessage(100);
                                sendCompletionBroadcast();
                                return;
                            }
                            // AutoPlayContent gets 100 and returns with no broadcast at all.
                            if (activity instanceof AutoPlayContent){
                                if (handler != null) {
                                    handler.sendEmptyMessage(100);
                                }
                                return;
                            }
                            // SummaryCardsActivity gets 100 and falls through to the shared
                            // broadcast.
                            if (activity instanceof SummaryCardsActivity) {
                                if (handler != null) {

                                    handler.sendEmptyMessage(100);
                                }

                            }
                        }
                        sendCompletionBroadcast();

                    }

                } catch (JSONException e) {
                    // On a JSON error nothing is sent when activity is null, not even the
                    // broadcast; otherwise every host first gets 100 and then its type-specific
                    // handling, so ModuleListActivity receives both 100 and 23.
                    if (activity != null) {


                        if (handler != null) {

                            handler.sendEmptyMessage(100);
                        }

                        if (activity instanceof ModuleListActivity) {

                            if (handler != null)
                                handler.sendEmptyMessage(23);
                        }
                        if (activity instanceof PushRedirectionActivity) {
                            if (handler != null) {

                                ((PushRedirectionActivity) activity).dismissProgress();
                                handler.sendEmptyMessage(100);

                            }
                            sendCompletionBroadcast();
                            return;
                        }
                        if (activity instanceof AutoPlayContent){
                            if (handler != null) {
                                handler.sendEmptyMessage(100);
                            }
                            return;}
                        if (activity instanceof SummaryCardsActivity) {
                            if (handler != null) {

                                handler.sendEmptyMessage(100);
                            }

                        }
                        sendCompletionBroadcast();
                    }
                }

            }
        }).start();
    }
    /**
     * Builds a points card from the flat map with priority taken from the summaryCards key; item1
     * to item3 are each parsed with Gson and added in that order, so a card holds at most three
     * items.
     */
    public final void addPointsCard(Map<String,String> map,String priority){
        SummaryCardsResponse.summaryCards.points points=new SummaryCardsResponse.summaryCards.points();
        points.setpriority(priority);
        points.setNodeid(map.get("nodeid"));
        points.settype(map.get("type"));
        points.setTitle(map.get("title"));
        points.setLeadline(map.get("leadline"));
        List<SummaryCardsResponse.summaryCards.points.Item> items=new ArrayList<>();
        String item1=map.get("item1");
        // Skips an item whose value is absent or the literal text null, so a card with only item2
        // set gets a one-item list.
        if(item1!=null && !item1.equalsIgnoreCase("null")){
            items.add(new Gson().fromJson(item1,SummaryCardsResponse.summaryCards.points.Item.class));
        }
        String item2=map.get("item2");
        if(item2!=null && !item2.equalsIgnoreCase("null")){
            items.add(new Gson().fromJson(item2,SummaryCardsResponse.summaryCards.points.Item.class));
        }
        String item3=map.get("item3");
        if(item3!=null && !item3.equalsIgnoreCase("null")){
            items.add(new Gson().fromJson(item3,SummaryCardsResponse.summaryCards.points.Item.class));
        }
        points.setItems(items);

        // Saved under the stack's node id and the element's topic id and ID; summary and element
        // must already be set by loadSummary.
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).savePointsCard(summary.getNodeId(),points,element.getcourseTopicID(),element.getID());
    }
    public final void addBulletsCard(JSONObject jsonObject,String priority){
        // The whole card JSON is mapped by Gson, then priority is overwritten with the
        // summaryCards key.
        SummaryCardsResponse.summaryCards.Bullets bullets= new Gson().fromJson(jsonObject.toString(), SummaryCardsResponse.summaryCards.Bullets.class);
        bullets.setpriority(priority);
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveBulletsCard(summary.getNodeId(),bullets,element.getcourseTopicID(),element.getID());
    }
    /**
     * Copies fields one by one from the flat map; a key that is not present yields a null field.
     */
    public final void addTextCard(Map<String,String> map,String priority){
        SummaryCardsResponse.summaryCards.Text text=new SummaryCardsResponse.summaryCards.Text();
        text.setpriority(priority);
        text.setNodeid(map.get("nodeid"));
        text.settype(map.get("type"));
        text.setTitle(map.get("title"));
        text.setLeadline(map.get("leadline"));
        text.setDescription(map.get("description"));
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTextCard(summary.getNodeId(),text,element.getcourseTopicID(),element.getID());
    }
    /**
     * Like the bullets adder, but the card's image is also queued for download after the card is
     * saved.
     */
    public final void addImageTextCard(JSONObject jsonObject,String priority){
        SummaryCardsResponse.summaryCards.imageText image= new Gson().fromJson(jsonObject.toString(), SummaryCardsResponse.summaryCards.imageText.class);
        image.setpriority(priority);
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveImageTextCard(summary.getNodeId(),image,element.getcourseTopicID(),element.getID());
        // Path and name are appended together to keep the two lists aligned for downloadImages.
        imagePaths.add(image.getFilepath());
        imageNames.add(image.getFilename());
    }
    /**
     * Same pattern for image-bullet cards: save, then queue path and name.
     */
    public final void addImageBulletsCard(JSONObject jsonObject,String priority){
        SummaryCardsResponse.summaryCards.summary_image_bullet image= new Gson().fromJson(jsonObject.toString(), SummaryCardsResponse.summaryCards.summary_image_bullet.class);
        image.setpriority(priority);
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveImageBulletsCard(summary.getNodeId(),image,element.getcourseTopicID(),element.getID());
        imagePaths.add(image.getFilepath());
        imageNames.add(image.getFilename());
    }
    /**
     * Same pattern for plain image cards.
     */
    public final void addImageCard(JSONObject jsonObject,String priority){
        SummaryCardsResponse.summaryCards.summary_image image= new Gson().fromJson(jsonObject.toString(), SummaryCardsResponse.summaryCards.summary_image.class);
        image.setpriority(priority);
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveSummaryImageCard(summary.getNodeId(),image,element.getcourseTopicID(),element.getID());
        imagePaths.add(image.getFilepath());
        imageNames.add(image.getFilename());
    }

    /**
     * Starts one thread per queued image; for example, three queued images set expectedCount to 3,
     * start three threads, and saveImage reports completion once completedCount reaches 3.
     */
    public final void  downloadImages() {

        expectedCount=imagePaths.size();
        completedCount=0;

        for (int i=0;i<imagePaths.size();i++){

            // Copies the loop index into a final local so each thread reads its own pair of path
            // and name.
            final int position=i;
            new Thread(new Runnable() {
                @Override
                public void run() {


                    downloadImage(imagePaths.get(position),imageNames.get(position));

                }
            }).start();

        }

    }
    /**
     * Downloads one image with HttpURLConnection and either saves the decoded Bitmap or hands the
     * URL to loadImage; a null name skips the download and is counted by saveImage as a failed save.
     */
    public final void  downloadImage(String path,String image) {

        if (image != null) {

            String imagePath = null;
            try {


                // Only spaces are escaped, as %20; the escaped string is also what later goes to
                // saveImage and loadImage.
                imagePath = path.replace(" ", "%20");
                URL url = new URL(imagePath);
                HttpURLConnection connection = null;
                Bitmap bitmap = null;
                connection = (HttpURLConnection) url.openConnection();
                try {
                // The token headers are attached only when FeatureFlags.sendAuthTokens is set.
                if (FeatureFlags.sendAuthTokens) {
                    connection.setRequestProperty("access_token", ApiConstants.ACCESSTOKENVAL);
                    connection.setRequestProperty("refresh_token", ApiConstants.REFRESHTOKENVAL);
                }

                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();

                // decodeStream returns null for data it cannot decode, which routes the image to
                // the loader fallback below.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                } finally {
                    connection.disconnect();
                }

                if (bitmap != null) {
                    saveImage(imagePath, bitmap, image);

                } else {
                    // fall back to the image loader when the stream could not be decoded
                    loadImage(imagePath, image);
                }


            }catch(FileNotFoundException ex){

                // On a missing resource a broadcast goes out at once and the same escaped URL is
                // retried through loadImage.
                Logger.d("SMUDE","Image download Excepton:"+ex);
                sendCompletionBroadcast();
                loadImage(imagePath, image);
            }

            catch (Exception e) {
                // Any other failure takes the same path: log, broadcast, retry through loadImage.
                Logger.d("SMUDE","Image download Excepton:"+e);
                sendCompletionBroadcast();
                loadImage(imagePath, image);

            }


        } else {
            // an image without a name cannot be stored; saveImage counts it as a failed save
            saveImage(path, null, image);
        }

    }
    /**
     * Retries a download through imageLoader.a with a listener; success is stored and counted by
     * saveImage, while failure and cancellation are counted in the listener and may report
     * completion there.
     */
    public final void loadImage(String imagePath,String imageName){

        imageLoader.a(imagePath,
                new vf1() {
                    @Override
                    public void onLoadingStarted(String imageUri,
                                                 View view) {
                        super.onLoadingStarted(imageUri, view);



                    }

                    @Override
                    public void onLoadingFailed(String imageUri,
                                                View view, xe1 failReason) {

                        // A failed load still counts as finished, so the remaining images can
                        // complete the batch.
                        final boolean done;
                        synchronized (CourseTopicLoader.this) {
                            completedCount++;
                            done = completedCount >= expectedCount;
                        }
                        // ModuleListActivity is asked to dismiss its progress on every failure,
                        // not only the last one.
                        if(activity!=null && activity instanceof ModuleListActivity) {
                            ((ModuleListActivity) activity).dismissProgressIfIdle();
                        }

                        // This test passes once completedCount reaches expectedCount; for
                        // example, with expectedCount 3 it passes when this increment brings
                        // completedCount to 3.
                        if(done) {
                            busy = false;

                            // Host dispatch below matches loadSummary, except that
                            // SummaryCardsActivity is tested before AutoPlayContent.
                            if(activity!=null) {

                                if (activity instanceof ModuleListActivity) {

                                    if (handler!= null)
                                        handler.sendEmptyMessage(23);
                                }
                                if (activity instanceof PushRedirectionActivity) {
                                    if (handler != null) {

                                        ((PushRedirectionActivity) activity).dismissProgress();
                                        handler.sendEmptyMessage(100);

                                    }
                                    sendCompletionBroadcast();
                                    return;
                                }
                                if (activity instanceof SummaryCardsActivity) {
                                    if (handler != null) {

                                        handler.sendEmptyMessage(100);
                                    }


                                }
                                if (activity instanceof AutoPlayContent) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(100);
                                    }
                                    return;
                                }
                            }
                            sendCompletionBroadcast();

                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {


                        // Cancellation is handled exactly like failure: counted, then the same
                        // completion test and host messages.
                        final boolean done;
                        synchronized (CourseTopicLoader.this) {
                            completedCount++;
                            done = completedCount >= expectedCount;
                        }
                        if(activity!=null && activity instanceof  ModuleListActivity) {
                            ((ModuleListActivity) activity).dismissProgressIfIdle();
                        }

                        if(done) {
                            busy = false;

                            if(activity!=null) {

                                if (activity instanceof ModuleListActivity) {

                                    if (handler != null)
                                        handler.sendEmptyMessage(23);
                                }
                                if (activity instanceof PushRedirectionActivity) {
                                    if (handler != null) {

                                        ((PushRedirectionActivity) activity).dismissProgress();
                                        handler.sendEmptyMessage(100);

                                    }
                                    sendCompletionBroadcast();
                                    return;
                                }
                                if (activity instanceof SummaryCardsActivity) {
                                    if (handler != null) {

                                        handler.sendEmptyMessage(100);
                                    }


                                }
                                if (activity instanceof AutoPlayContent) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(100);
                                    }
                                    return;
                                }
                            }
                            sendCompletionBroadcast();
                        }
                    }


                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                        // A loaded Bitmap goes to saveImage under the original name; the counter
                        // is advanced there, not here.
                        super.onLoadingComplete(imageUri, view, loadedImage);



                                saveImage(imageUri,loadedImage,imageName);

                    }
                });
    }
    /**
     * Writes bitmap into the Images folder under imageName, then counts it and reports completion
     * once all expected images are done.
     */
    public void saveImage(String imageUri, Bitmap bitmap,String imageName) {

        try {
            if (imageName == null) throw new IOException("No image name");
            String[] temp;

            String delimiter = "/";

            temp = imageUri.split(delimiter);
           String imageFileName = temp[temp.length-1];
           // The folder path is getExternalFilesDir of the download cache path string plus
           // /Images/, and mkdirs creates it on first use.
           String dir = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))+"/Images/";
            File folder = new File(dir);
            if(!folder.exists()){
                folder.mkdirs();
            }
            File file = new File(folder, imageName);
            String folderPath = folder.getCanonicalPath() + File.separator;
            // Canonical paths stop names that resolve outside the folder; for example, imageName
            // ../a.png resolves to the parent directory, fails the startsWith test, and the
            // IOException lands in the catch below, which logs and broadcasts.
            if (!file.getCanonicalPath().startsWith(folderPath))
                throw new IOException("Image name outside image folder: " + imageName);
            if (!file.exists())
                file.createNewFile();
            // FileOutputStream truncates an existing file, so a repeated name overwrites the
            // earlier image.
            FileOutputStream fOut = new FileOutputStream(file);
            try {
            Bitmap.CompressFormat  format;



            // Only a lowercase .png suffix selects PNG; every other name, including .PNG, is
            // written as JPEG at quality 85, a value PNG ignores.
            if(imageName.endsWith(".png"))
                format= Bitmap.CompressFormat.PNG;
            else
                format= Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 85, fOut);
            fOut.flush();
            } finally {
            fOut.close();
            }
            // The bitmap is recycled after writing, so callers must not use it again.
            bitmap.recycle();
        } catch (Exception e) {
            // A save failure logs and broadcasts, and is still counted below.
            Logger.d("SMUDE","Image Saving Exception:"+e);
            sendCompletionBroadcast();
        }

            final boolean done;
            synchronized (this) {
                completedCount++;
                done = completedCount>=expectedCount;
            }
            // Completion fires once the count reaches or passes expectedCount; for example,
            // expectedCount 2 completes when the second saved image brings completedCount to 2.
            if(done){
                if(activity!=null) {

                    if (activity instanceof ModuleListActivity) {

                        if (handler != null)
                            handler.sendEmptyMessage(23);
                    }
                    // PushRedirectionActivity with a handler returns here, skipping the broadcast
                    // and the reset of the list and counters.
                    if (activity instanceof PushRedirectionActivity) {
                        if (handler != null) {

                            ((PushRedirectionActivity) activity).dismissProgress();
                            handler.sendEmptyMessage(100);
                            return;
                        }
                    }
                    if (activity instanceof SummaryCardsActivity) {
                        if (handler != null) {

                            handler.sendEmptyMessage(100);
                        }


                    }
                    if (activity instanceof AutoPlayContent) {
                        if (handler != null) {

                            handler.sendEmptyMessage(100);
                        }
                    }
                }
                sendCompletionBroadcast();
                // imagePaths and both counters are reset so a later batch starts from zero.
                imagePaths.clear();
                completedCount = 0;
                expectedCount=0;
            }


    }
    /**
     * Announces the element as done with result 1 and the stack's content id; it is also sent on
     * the failure paths above, and nothing is sent while summary is null.
     */
    public void sendCompletionBroadcast(){
        if(summary!=null){
            Intent intent=new Intent("element_download_complete");
            intent.putExtra("download_result",1);
            intent.putExtra("element_content_id",summary.getContentid());
            SMUDEApp.getInstance().sendBroadcast(intent);
        }
    }
}
