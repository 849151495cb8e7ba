/*
 * Hosts three fragments in separate containers. Static content is always added. The course-book
 * and online-content fragments are added only when the network is available, and a spinner dialog
 * stays up until both report back through onFragmentLoaded. Without a network, an alert dialog is
 * shown instead and the spinner never appears.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import unnamed.CourseBookFragment;
import unnamed.CourseBookHost;
import unnamed.OnlineContentFragment;
import unnamed.StaticContentFragment;

public class MainActivity extends BaseActivity implements CourseBookHost
{

    /**
     * Created in getViewReferences and configured in initViews, so it must exist before initViews
     * runs.
     */
    public ProgressDialog progressDialog;
    public int loadedCount = 0;
    public LinearLayout onlineContentContainer, courseBookContainer, staticContentContainer;

    /**
     * Counts fragment callbacks and dismisses the spinner at exactly the second one, matching the
     * two fragments added when online. Calls after the second change nothing.
     */
    @Override
    public void onFragmentLoaded() {
        loadedCount++;
        if(loadedCount == 2) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    @Override
    public void extractArguments(Bundle args) {

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.layout_alert_notification;
    }

    @Override
    public void getViewReferences() {
        progressDialog = new ProgressDialog(MainActivity.this);
    }

    @Override
    public void initViews() {

        // The spinner is configured before the fragments are added, but it is shown only in the
        // network branch.
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        StaticContentFragment staticFragment = new StaticContentFragment();
        replaceFragment(staticFragment, null, staticContentContainer.getId());

        if( SMUDEUtils.isNetworkAvailable(getApplicationContext()) ) {
            progressDialog.show();

            CourseBookFragment cFragment = new CourseBookFragment();
            replaceFragment(cFragment, null, courseBookContainer.getId());

            OnlineContentFragment onlineFragment = new OnlineContentFragment();
            replaceFragment(onlineFragment, null, onlineContentContainer.getId());

        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * Builds a one-button alert whose OK button dismisses it. Any exception while building or
     * showing it is logged rather than thrown.
     */
    public final void showNoNetworkDialog() {
        try {
            final AlertDialog ad = new AlertDialog.Builder(getContext()).create();
            ad.setTitle(getString(R.string.no_network_dialog_title));
            ad.setMessage(getString(R.string.no_network_dialog_desc));
            ad.setIcon(android.R.drawable.ic_dialog_alert);

            ad.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ad.dismiss();
                }
            });

            ad.show();
        }catch (Exception e){
            Logger.d("SMUDE", e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
