/*
 * Shows one announcement that arrives as a JSON string in the "announcementData" intent extra. The
 * title goes into the toolbar, validfrom and validtill are shown as formatted dates, and the HTML
 * description is rendered in an XWalkView after relative image sources get a fixed base prefix.
 * Opening the screen also sends a read marker for the announcement's ID, and the reply is neither
 * awaited nor used. If the first attachment has a URI, a button hands it to SMUDEUtils to download
 * and open, with the file named from the attachment's ID and lower-cased type.
 */
package com.evdavia.main.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.io.File;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xwalk.core.XWalkView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class AnnouncementFullViewActivity extends BaseActivity{
    public Toolbar toolbar;
    public TextView startDateView,endDateView;
    public XWalkView descriptionView;
    public Button showAttachmentButton;
    public JSONArray attachments;
    /**
     * This is the only id onCreateDialog answers.
     */
    private static final int FILE_DIALOG_ID = 0;
    public ProgressDialog progressDialog;

    @Override
    public void extractArguments(Bundle arguments) {

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_announcement_full_view;
    }

    @Override
    public void getViewReferences() {
        toolbar=findViewById(R.id.annoucement_fullview_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_arrow_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        startDateView=getTextView(R.id.announcement_fullview_startdate);
        endDateView=getTextView(R.id.announcement_fullview_enddate);
        descriptionView=findViewById(R.id.announcement_fullview_description);
        // These settings are applied here, before initViews loads the description, so they are in
        // effect for that load.
        descriptionView.getSettings().setDomStorageEnabled(true);
        descriptionView.getSettings().setLoadsImagesAutomatically(true);
    }

    @Override
    public void initViews() {
        try{
            Bundle data=getIntent().getExtras();
            String announcementDataString=data.getString("announcementData");
            // If the extra is not valid JSON or a required key is missing, the outer catch logs
            // the error and nothing after that point runs, so later views keep their layout state.
            JSONObject announcementData=new JSONObject(announcementDataString);
            String titleString=announcementData.getString("title");
            toolbar.setTitle(titleString);
            setTitle(titleString);
            String validFrom = announcementData.getString("validfrom");
            startDateView.setText(SMUDEUtils.getFormattedDate(validFrom));
            String validTo = announcementData.getString("validtill");
            endDateView.setText(SMUDEUtils.getFormattedDate(validTo));
            String descriptionString=announcementData.getString("description");
            // For example, a src of images/a.png becomes the base prefix followed by images/a.png;
            // a src that already contains the prefix is left unchanged.
            descriptionString = absolutizeImageSources(descriptionString);
            // A null first argument loads the string with no base URL, which is why image sources
            // are made absolute beforehand.
            descriptionView.load(null,descriptionString);
            showAttachmentButton=findViewById(R.id.announcement_fullview_showbutton);
            attachments=announcementData.getJSONArray("attachments");
            // A missing attachments key throws here and ends initViews before the read marker is
            // sent.
            if(attachments.length()>0)
                showAttachmentButton.setVisibility(View.VISIBLE);
            try {
                // On an empty array this throws and is logged, and the visibility from the length
                // check stands. Otherwise the first entry alone decides: the button is shown if it
                // has URI and hidden if not, overriding the length check.
                JSONObject attachmentData = attachments.getJSONObject(0);
                if(attachmentData.has("URI"))
                    showAttachmentButton.setVisibility(View.VISIBLE);
                else
                    showAttachmentButton.setVisibility(View.GONE);

            }catch (Exception e){
                SMUDEUtils.printStack(e);
            }
            // The read marker is sent on every opening of the screen, but only if every earlier
            // JSON read succeeded.
            markAnnouncementRead(announcementData.getString("ID"));
            showAttachmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject attachmentData = attachments.getJSONObject(0);
                        String url=attachmentData.getString("URI");
                        String attachmentName=url.substring(url.lastIndexOf('/')+1);
                        String attachmentType = attachmentData.getString("type");
                        getAttachmentDirectory();
                        // The local name is the ID, a dot, then the lower-cased type; for example,
                        // ID 42 with type PDF gives 42.pdf.
                        SMUDEUtils.
                                downloadOpenAnnouncementFiles(AnnouncementFullViewActivity.this,
                                        url, attachmentData.getString("ID") + "."
                                                + attachmentData.getString("type").toLowerCase());
                    } catch (JSONException e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            });
        }
        catch (JSONException e){
            SMUDEUtils.printStack(e);
    }
    }

    // Creates the attachment folder on external storage if needed and returns its path
    public final String getAttachmentDirectory() {
        // The path is the external storage root, then the package name, then
        // ANNOUNCEMENTS_ATTACHMENT_PATH; mkdirs creates every missing level.
        File attachmentDirectory = new File(Environment.getExternalStorageDirectory()+File.separator+getApplicationContext().getPackageName()+File.separator+ AppConstants.ANNOUNCEMENTS_ATTACHMENT_PATH);
        if (! attachmentDirectory.exists()) attachmentDirectory.mkdirs();
        return attachmentDirectory.getAbsolutePath();
    }


    public final String absolutizeImageSources(String descriptionString) {
        final Document document = Jsoup.parse(descriptionString);
        // Only img elements that carry a src attribute are visited.
        for (final Element image : document.select("img[src]")) {
            final String src = image.attr("src");
            // This is a contains test, not a prefix test, so a src holding the prefix anywhere is
            // left as it is. A src with its own scheme (such as https: or data:) or starting with
            // // is also left as it is.
            if (! src.contains("https://learning.example/") && ! src.matches("(?s)^([a-zA-Z][a-zA-Z0-9+.-]*:|//).*")) image.attr("src", "https://learning.example/" + src);
        }
        // The whole document is serialized again and returned, not just the changed images.
        return document.toString();
    }


    /**
     * The login name comes from SMUDEUtils, and a null call object means nothing is sent.
     */
    public final void markAnnouncementRead(String id){
        String loginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> readCall = SMUDEApi.getInstance().getAnnnouncementRead(loginName, id);
        // The request runs asynchronously, and both callbacks are empty, so success and failure
        // look the same on this screen.
        if (readCall != null) readCall.enqueue(
                new Callback<com.google.gson.JsonElement>() {
                    @Override
                    public void onResponse (Call < com.google.gson.JsonElement > call,
                    Response < com.google.gson.JsonElement > response){ }

                    @Override
                    public void onFailure (Call < com.google.gson.JsonElement > call, Throwable t){ }
                }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi") @Override
    public Dialog onCreateDialog(int id) {
        // Any other id gets null, so no dialog is created for it.
        if(id != FILE_DIALOG_ID) return null;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading file..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before it is returned, and its window is moved to the bottom only
        // after show.
        progressDialog.show();
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        return  progressDialog;
    }



}
