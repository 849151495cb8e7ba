/*
 * Shows the papers returned by AttachmentRepository.getStatus03Reregs in a sideways-scrolling
 * two-row grid. From there the user can continue to ReregPapersConfirmationActivity, or to
 * PartPayReregConfirmActivity when the part-pay preference is on. BaseActivity supplies the
 * layout, view and init hooks. initViews uses the view fields that getViewReferences fills, so
 * those must be set first. A broadcast receiver is registered in onResume and removed in
 * onDestroy, and it finishes the screen when an ACTION_KILL_ACTIVITY broadcast arrives.
 */
package com.evdavia.main.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.AttachmentRepository;
import unnamed.FooterFragment;
import unnamed.GridSpacingItemDecoration;
import unnamed.SubjectsAdapter;

public class MandatorySubjectsActivity extends BaseActivity {

    /**
     * onResume registers this with a filter for that action only, so the equals check repeats the
     * filter; a matching broadcast finishes the screen from outside it.
     */
    public BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppConstants.ACTION_KILL_ACTIVITY)) {
                MandatorySubjectsActivity.this.finish();
            }
        }
    };
    public Button proceedButton;
    public LinearLayout footerLayout;
    public RecyclerView recyclerView;
    public TextView specInfoView;
    public Button partPayButton;
    public ImageView closeButton;
    /**
     * Guards both directions: repeated onResume calls register only once, and onDestroy never
     * unregisters a receiver that was not registered, which Android rejects with
     * IllegalArgumentException.
     */
    private boolean killReceiverRegistered = false;

    @Override
    public void extractArguments(Bundle arguments) {

    }

    /**
     * An empty list leaves the RecyclerView with no adapter at all, so the grid stays blank
     * instead of getting an empty adapter.
     */
    public void loadSubjects() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> mResults = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getStatus03Reregs();
        if (mResults.size() > 0) {
            SubjectsAdapter adapter = new SubjectsAdapter(MandatorySubjectsActivity.this, mResults);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_mandatory_list;
    }

    @Override
    public void getViewReferences() {
        // initViews reads every field set here, so these lookups must run before it.
        recyclerView = getRecyclerView(R.id.rv_speclization_list);
        proceedButton = getButton(R.id.btn_proceed);
        partPayButton = getButton(R.id.btn_part_pay);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
        specInfoView = getTextView(R.id.tv_spec_info);
        closeButton = (ImageView) findViewById(R.id.close);
    }

    @Override
    public void initViews() {
        // Inject footer.
        replaceFragment(new FooterFragment(), null, footerLayout.getId());

        recyclerView.setHasFixedSize(true);
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways; the
        // decoration below uses the same span count of 2, with a spacing value of 3.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = 3;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        loadSubjects();

        // Part pay starts hidden and is shown at the end of this method only when the stored
        // preference is true; an unset preference reads as false.
        proceedButton.setVisibility(View.VISIBLE);
        partPayButton.setVisibility(View.GONE);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReregConfirmActivity();
            }
        });

        partPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPartPayActivity();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MandatorySubjectsActivity.this.finish();
            }
        });

        boolean isPartPayEnabled = SharedPreferencesUtil.readPreferencesBoolean(this, AppConstants.PREF_IS_PART_PAY_ENABLED, false);
        if (isPartPayEnabled) {
            partPayButton.setVisibility(View.VISIBLE);
        }
    }

    public void openReregConfirmActivity() {
        Intent reregConfirmActivity = new Intent(this, ReregPapersConfirmationActivity.class);
        startActivity(reregConfirmActivity);
    }

    public void openPartPayActivity(){
        Intent partPayReregConfirmActivity = new Intent(this, PartPayReregConfirmActivity.class);
        startActivity(partPayReregConfirmActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a later onResume register again without a double registration.
        if (killReceiverRegistered) {
            unregisterReceiver(killReceiver);
            killReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is removed only in onDestroy, not when paused, so a kill broadcast can
        // still finish this screen while another screen is in front of it.
        if (!killReceiverRegistered) {
            IntentFilter filter = new IntentFilter(AppConstants.ACTION_KILL_ACTIVITY);
            registerReceiver(killReceiver, filter);
            killReceiverRegistered = true;
        }
    }
}
