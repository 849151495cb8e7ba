/*
 * Shows the re-registration specializations in a two-row horizontal grid and lets the user open a
 * confirmation screen for either full or part payment of the chosen one. onSpecializationSelected
 * stores the chosen id in selectedSpecialization, and both button handlers need that id before
 * they start the next screen, passing it as the specialization_group_id extra. Which buttons show
 * depends on whether the repository already holds registration pay info and on the part-pay
 * preference. A kill broadcast is registered in onResume and unregistered in onDestroy, and it
 * closes the screen when received.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.AttachmentRepository;
import unnamed.FooterFragment;
import unnamed.GridSpacingItemDecoration;
import unnamed.SpecializationAdapter;

public class SpecalizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until a non-null specialization is selected; openReregConfirm and
     * openPartPayConfirm show a toast instead of navigating while it is null.
     */
    public String selectedSpecialization = null;
    public RecyclerView specializationListView;
    public LinearLayout footerLayout;
    public Button proceedButton;
    public Button partPayButton;
    public TextView specInfoText;
    /**
     * Defaults to true and is overwritten only when the launch bundle carries the
     * bundle_allow_specialization_change key; isAllowSpecializationChange exposes it.
     */
    public boolean allowSpecializationChange = true;
    public ImageView closeImage;
    public ProgressDialog progressDialog;

    // Preventing multiple clicks, using threshold of 1 second
    private static final long MIN_CLICK_INTERVAL=1000;
    /**
     * Elapsed-realtime stamp of the last accepted click; it is updated only when a click passes
     * the one-second check.
     */
    public long mLastClickTime = 0;
    /**
     * Tracks registration so onResume does not register the receiver twice and onDestroy does not
     * unregister a receiver that was never registered, which Android rejects with an
     * IllegalArgumentException.
     */
    private boolean killReceiverRegistered = false;

    /**
     * A null argument is ignored completely. When pay info already exists, part payment is hidden
     * and proceed becomes "MAKE PAYMENT"; otherwise part pay follows PREF_IS_PART_PAY_ENABLED
     * (default false). Proceed is made visible in both cases.
     */
    public void onSpecializationSelected(String specialization) {
        if (specialization != null) {
            selectedSpecialization = specialization;
            if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasRegistrationPayInfo()) {
                partPayButton.setVisibility(View.GONE);
                proceedButton.setText("MAKE PAYMENT");
            } else {
                if (SharedPreferencesUtil.readPreferencesBoolean(this,
                        AppConstants.PREF_IS_PART_PAY_ENABLED, false)) {
                    partPayButton.setVisibility(View.VISIBLE);
                } else {
                    partPayButton.setVisibility(View.GONE);
                }
            }
            proceedButton.setVisibility(View.VISIBLE);
        }
    }

    public BroadcastReceiver killReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume only admits ACTION_KILL_ACTIVITY, so this check
            // finishes the screen for that broadcast.
            if (intent.getAction().equals(AppConstants.ACTION_KILL_ACTIVITY)) {
                finish();
            }
        }
    };

    public void openPartPayConfirm() {

        if (selectedSpecialization != null) {
            Intent i = new Intent(this, PartPayReregConfirmActivity.class);
            i.putExtra("specialization_group_id", selectedSpecialization);
            startActivity(i);
        } else {
            SMUDEUtils.showToastMessage("Kindly select a specialization to proceed.");
        }
    }

    public void openReregConfirm() {
        if (selectedSpecialization != null) {
            Intent i = new Intent(this, ReregPapersConfirmationActivity.class);
            i.putExtra("specialization_group_id", selectedSpecialization);
            startActivity(i);

        } else {
            SMUDEUtils.showToastMessage("Select a specialisation");
        }

    }

    @Override
    public void extractArguments(Bundle bundle) {

        // The key check keeps the true default when the caller did not pass the flag at all.
        if (bundle.containsKey("bundle_allow_specialization_change")) {
            allowSpecializationChange = bundle.getBoolean("bundle_allow_specialization_change", true);
        }
    }

    /**
     * Finds the index for old specialization.
     *
     * @return the index in the specialization list, or -1 if not found
     */
    public int findOldSpecializationIndex() {
        // Compares each listed item's objid, ignoring case, with the old specialization of the
        // first rereg paper, and returns the first matching position. For example, objids
        // ["A1","b2"] and an old value "B2" give 1. It returns -1 when there is no paper, no old
        // value, no list or no match.
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> list =
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).getStatus05Reregs();

        ReRegPapersResponseModel.ReregPaperDataModel.D.Results jsonToBeApproved =
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper();
        if (null != jsonToBeApproved) {
            String oldSpecialization = jsonToBeApproved.getSpecializationOld();
            if (null != oldSpecialization) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getObjid().equalsIgnoreCase(oldSpecialization)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public boolean isAllowSpecializationChange() {
        return allowSpecializationChange;
    }

    /**
     * Returns the default layout for the activity.
     *
     * @return The id of the layout resource to be inflated.
     */
    @Override
    public int getDefaultLayout() {
        return R.layout.activity_specialization_list;
    }

    /**
     * Retrieves the widgets and stores all the references.
     */
    @Override
    public void getViewReferences() {
        specializationListView = getRecyclerView(R.id.rv_speclization_list);
        proceedButton = getButton(R.id.btn_proceed);
        partPayButton = getButton(R.id.btn_part_pay);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
        specInfoText = getTextView(R.id.tv_spec_info);
        closeImage = (ImageView) findViewById(R.id.close);
        // The dialog is only built and configured here: spinner style, and touches outside it do
        // not dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait for a while....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Loads the specialisation list available.
     */
    public void loadSpecializationList() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> list =
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).getStatus05Reregs();

        // The adapter is attached only when at least one entry exists; with an empty list the grid
        // stays without an adapter.
        if (list.size() > 0) {
            SpecializationAdapter adapter =
                    new SpecializationAdapter(this, list);
            specializationListView.setAdapter(adapter);

            // Hide part pay when an old specialization is present in the list
            if (findOldSpecializationIndex() != -1) {
                partPayButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initializes the views.
     */
    @Override
    public void initViews() {

        // Puts the shared footer fragment into the footer layout's container.
        replaceFragment(new FooterFragment(), null, footerLayout.getId());

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        specializationListView.setHasFixedSize(true);

        // With HORIZONTAL orientation, a span count of 2 means two rows that scroll sideways; the
        // spacing decoration uses the same span count.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        specializationListView.setLayoutManager(mLayoutManager);
        specializationListView.addItemDecoration(new GridSpacingItemDecoration(2, 3, true));
        loadSpecializationList();
        // Proceed is visible before any selection, so a click at that point reaches the "Select a
        // specialisation" toast in openReregConfirm.
        proceedButton.setVisibility(View.VISIBLE);
        proceedButton.setOnClickListener(this);
        partPayButton.setOnClickListener(this);
        // The info text stays hidden unless a first rereg paper exists, and then names that
        // paper's next academic level.
        specInfoText.setVisibility(View.GONE);
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results jsonToBeApproved =
                AttachmentRepository.getInstance(this).getFirstReregPaper();
        if (null != jsonToBeApproved) {
            specInfoText.setVisibility(View.VISIBLE);
            specInfoText.setText("Select a \n specialization for " + jsonToBeApproved.getNxtRegAclevelt());
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When a part payment is already recorded, a toast shows the trimmed amount with the rupee
        // symbol.
        if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasRegistrationPayInfo()) {
            ReRegPapersResponseModel.ReregPaperDataModel.D.Results jsonToBeApproveds =
                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper();
            if (null != jsonToBeApproveds) {
                SMUDEUtils.showToastMessage("Part payment of " + getString(R.string.rupee_symbol) + jsonToBeApproveds.getPayInfo().trim() + " has been done.");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Only proceed and part pay reach here; other ids do nothing, and the close image has its
        // own listener.
        switch (view.getId()) {
            case R.id.btn_proceed:
                openReregConfirm();
                break;
            case R.id.btn_part_pay:
                openPartPayConfirm();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume registered the receiver, then clears the flag.
        if (killReceiverRegistered) {
            unregisterReceiver(killReceiver);
            killReceiverRegistered = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so the flag keeps the receiver registered only once per
        // instance.
        if (!killReceiverRegistered) {
            registerReceiver(killReceiver, new IntentFilter(AppConstants.ACTION_KILL_ACTIVITY));
            killReceiverRegistered = true;
        }
    }

}
