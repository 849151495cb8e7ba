/*
 * Shows the help desk home menu and routes each option. Raise ticket and text me open a mail
 * chooser addressed to the contact email, help topics opens the ticket list, and close goes back.
 * extractArguments sets the flag that initViews uses to decide whether the footer fragment is
 * shown, so extractArguments must run first. The contact address is resolved once in initViews and
 * reused by both mail options. Analytics events are sent only when the feature flag is on.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.FeatureFlags;
import unnamed.FooterFragment;

public class HelpDeskHomePageActivity extends BaseActivity implements View.OnClickListener {
    public TextView raiseTicketButton;
    public TextView helpTopicsButton;
    public LinearLayout textMeLayout;
    public LinearLayout callMeLayout;
    public LinearLayout reachLayout;
    public ImageView closeButton;
    public LinearLayout footerLayout;
    public String contactEmail;
    /**
     * When this flag is true, the footer is hidden; when it is false, the footer is filled with a
     * FooterFragment.
     */
    public boolean fromHelp = false;
    @Override
    public int getDefaultLayout() {
        return R.layout.activity_help_desk_new;
    }

    @Override
    public void extractArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.getString("HELPDESKNAVIGATION");
            // Only an explicit fromHelp extra changes the flag. Without that extra, the flag stays
            // false and the footer is shown.
            if (bundle.containsKey("fromHelp") ){
                fromHelp = bundle.getBoolean("fromHelp");
            }
        }
    }

    @Override
    public void getViewReferences() {
        raiseTicketButton = getTextView(R.id.tv_tap_button);
        helpTopicsButton = getTextView(R.id.tv_help_topics);
        callMeLayout = getLinearLayout(R.id.ll_call_me);
        textMeLayout = getLinearLayout(R.id.ll_text_me);
        reachLayout = getLinearLayout(R.id.ll_reach);
        closeButton = getImageView(R.id.close);
        footerLayout = findViewById(R.id.layout_action_footer);
    }

    @Override
    public void initViews() {
        raiseTicketButton.setOnClickListener(this);
        helpTopicsButton.setOnClickListener(this);
        callMeLayout.setOnClickListener(this);
        textMeLayout.setOnClickListener(this);
        reachLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (fromHelp) {
            footerLayout.setVisibility(View.GONE);
        }
        else {
            footerLayout.setVisibility(View.VISIBLE );
            // The fragment is placed into the footer container, which is found by its view id.
            replaceFragment(new FooterFragment(), null, footerLayout.getId());
        }

        // Trimming first means a stored value of only spaces counts as empty. For example, "  "
        // becomes "" and is replaced by the mail_id string resource.
        contactEmail = SMUDEUtils.getContactDetails(this).trim();
        if (contactEmail.isEmpty()) {
            contactEmail =     getResources().getString(R.string.mail_id);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
Intent emailIntent;
        switch (view.getId()) {
            case R.id.tv_tap_button: {
                if(FeatureFlags.analyticsEnabled)
                SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_HELPDESK, "raiseTicketClickAction");
                // The raise-ticket option checks connectivity before composing mail. When offline,
                // it shows a snackbar and returns without opening the chooser.
                if(!SMUDEUtils.isNetworkAvailable(getApplicationContext())){
                    SMUDEUtils.showSnackbar(getRootView(), "Info" ,"Oops, looks like you are offline. Get connected to raise ticket.");
                    return;
                }
                // Sending a mailto URI with ACTION_SENDTO limits the chooser to email apps. The
                // subject and body are prefilled with fixed text.
                emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contactEmail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
            break;
            case R.id.tv_help_topics: {
                // Help topics also needs a connection. With none, it shows the snackbar and opens
                // no screen.
                if(!SMUDEUtils.isNetworkAvailable(getApplicationContext())){
                    SMUDEUtils.showSnackbar(getRootView(), "Info" ,"Please check your network");
                    return;
                }
                Intent gotoHelpdeskTicketsTickets = new Intent(HelpDeskHomePageActivity.this, HelpDeskTickets.class);
                startActivity(gotoHelpdeskTicketsTickets);
            }
            break;
            case R.id.ll_text_me: {
                if(FeatureFlags.analyticsEnabled)
                SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_HELPDESK, "mailMeClickAction");
                getResources().getString(R.string.mail_id);
                // Unlike the raise-ticket option, this mail option opens the chooser without a
                // connectivity check.
                emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contactEmail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
            break;
            case R.id.ll_call_me: {
                if(FeatureFlags.analyticsEnabled)
                SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_HELPDESK, "callMeClickAction");
            }
            break;
            case R.id.ll_reach: {
            }
            break;
            case R.id.close: {
                onBackPressed();
            }
            break;
            default:
                break;
        }
    }
}
