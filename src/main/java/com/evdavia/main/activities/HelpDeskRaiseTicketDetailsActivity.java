/*
 * Shows the confirmation screen for a help-desk ticket that was just raised. The ticket number,
 * description and gender come from the launch bundle and are written into the header views. The
 * profile image name is read from a column of the local repository rows and decrypted with the app
 * API key, then handed with the gender to the shared profile-image loader. Tapping the close icon
 * or the thanks text leaves the screen.
 */
package com.evdavia.main.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.ApiKeyDecryptor;
import unnamed.AttachmentRepository;
import unnamed.EncryptedStrings;

public class HelpDeskRaiseTicketDetailsActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeButton;
    public TextView ticketNoText;
    public TextView userIdText;
    public TextView okThanksText;
    public ImageView userImage;
    public String profileImageName;

    public String ticketNo;
    public String description;
    public String gender;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_raise_ticket_details;
    }

    @Override
    public void getViewReferences() {
        okThanksText = (TextView) findViewById(R.id.tv_ok_thanks);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        ticketNoText = getTextView(R.id.ticket_no);
        userIdText = getTextView(R.id.user_id);
        userImage = (ImageView) findViewById(R.id.user_image);
    }

    @Override
    public void initViews() {

        okThanksText.setOnClickListener(this);

        // ticketNo and description are read by extractArguments, and Bundle.getString gives null
        // for a missing key, so a missing "TicketNo" shows as "Ticket null".
        ticketNoText.setText("Ticket "+ticketNo);
        userIdText.setText(description);

        Cursor cursor = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();

        try {
            ApiKeyDecryptor sampleCrypto = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            try {

                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    // Every row overwrites profileImageName, so the last row's value wins; if the
                    // cursor has no usable rows, the field stays null.
                    while (!cursor.isAfterLast()) {
                        profileImageName = sampleCrypto.decrypt(CursorUtils.getString(cursor, EncryptedStrings.PROFILE_IMAGE_COLUMN));
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {

            }finally {
                CursorUtils.closeCursor(cursor);
            }

        } catch (Exception e) {

        }

        // Runs even when decryption failed, so profileImageName may still be null at this point.
        SMUDEUtils.getProfileImage(HelpDeskRaiseTicketDetailsActivity.this, userImage, null, gender, profileImageName);
    }

    @Override
    public void extractArguments(Bundle bundle) {
        ticketNo = bundle.getString("TicketNo");
        description = bundle.getString("DESCRI");
        gender = bundle.getString("GENDER");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Both ids share one action: they go back like the system back key.
        switch (v.getId()){
            case R.id.close:
            case R.id.tv_ok_thanks:
                onBackPressed();
                break;
        }
    }
}
