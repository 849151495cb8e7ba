/*
 * Shows the help-desk email and phone read from the JSON cached under the "Contact_Response"
 * preference. initViews hides the help-desk views first and reveals the call row only when the
 * "pcp" object allows it, so a missing preference or bad JSON leaves them hidden. Back is the only
 * click that acts.
 */
package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.widgets.EXLinearLayoutSizeBound;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONObject;

public class UniversityContactInformationActivity extends BaseActivity implements View.OnClickListener {

    public TextView emailView, helpDeskPhoneView;
    public ImageView backButton;
    public EXLinearLayoutSizeBound helpDeskView;
    public LinearLayout helpDeskCallLayout;

    @Override
    public void extractArguments(Bundle arguments) {
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_university_contact_information;
    }

    @Override
    public void getViewReferences() {
        backButton = getImageView(R.id.back);
        helpDeskCallLayout = getLinearLayout(R.id.ll_helpdesk_call);
        helpDeskView = (EXLinearLayoutSizeBound) findViewById(R.id.helpdesk_view);
        emailView = (TextView) findViewById(R.id.director_information_time);
        helpDeskPhoneView = (TextView) findViewById(R.id.help_desk_phone_number);
    }

    @Override
    public void initViews() {
        setOnClickListener(this, backButton);
        backButton.setEnabled(true);
        helpDeskCallLayout.setOnClickListener(this);
        // helpDeskView is not made visible anywhere in this class.
        helpDeskView.setVisibility(View.GONE);
        helpDeskCallLayout.setVisibility(View.GONE);
        try {
            String data = SharedPreferencesUtil.readPreferences(this, "Contact_Response", null);
            if (data != null) {
                JSONObject object = new JSONObject(data);
                if (object.has("pcp")) {
                    JSONObject pcpObject = object.getJSONObject("pcp");
                    // The row is shown when pcp has a phone and isContactRequired is absent or
                    // true. A pcp of {"isContactRequired": false, "phone": …} keeps it hidden.
                    if (!(pcpObject.has("isContactRequired") && !pcpObject.getBoolean("isContactRequired"))) {
                        if (pcpObject.has("phone")) {
                            helpDeskPhoneView.setText(pcpObject.getString("phone"));
                            helpDeskCallLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else helpDeskCallLayout.setVisibility(View.GONE);
                    // The email is set whenever present, regardless of isContactRequired.
                    if (pcpObject.has("email"))
                        emailView.setText(pcpObject.getString("email"));
                }
            }
        } catch (Exception e) {
            // A JSON error stops parsing at that point, and any views already set keep their
            // values.
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The call row is registered with this listener too but has no case, so its clicks fall
        // through.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
