/*
 * Shows a card's header, lead line and description text in full, as passed in the launch extras. A
 * back control returns through the normal back navigation.
 */
package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

public class CardDescriptionActivity extends BaseActivity implements View.OnClickListener {

    public TextView headerText;
    public TextView leadlineText;
    public TextView descriptionText;
    public TextView courseNameText;
    public ImageView backButton;
    public TextView newBadge;
    public String header;
    public String leadline;
    public String description;

    @Override
    public void extractArguments(Bundle bundle) {
        // The bundle must be non-null. Each missing key falls back to an empty string.
        header = bundle.getString("HEADER", "");
        leadline = bundle.getString("LEADLINE", "");
        description = bundle.getString("DESCRIPTION", "");
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_card_description;
    }

    @Override
    public void getViewReferences() {
        headerText = getTextView(R.id.tv_header);
        leadlineText = getTextView(R.id.home_screen_swipe_card_title);
        descriptionText = getTextView(R.id.home_screen_swipe_card_description);
        courseNameText = getTextView(R.id.course_name);
        backButton = getImageView(R.id.back);
        newBadge = getTextView(R.id.iv_new);
    }

    @Override
    public void initViews() {
        headerText.setText(header);
        leadlineText.setText(leadline);
        descriptionText.setText(description);
        // The title bar always reads "Description", whatever card is shown.
        courseNameText.setText("Description");
        // The "new" badge in the shared layout is always hidden on this screen.
        newBadge.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        backButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
