/*
 * Lets the user pick elective subjects for re-registration, one tab per elective group, then sends
 * the picks to a full-payment or part-payment confirmation screen. subjectGroups is the shared
 * state: initViews creates an empty list for each group id, addResult and removeResult change
 * those lists, and the validation, summary and hand-off methods read them. Each group's allowed
 * count comes from the elective minimum and maximum stored with its record in the local database.
 * A broadcast with the kill action closes the screen; the receiver is registered on the first
 * resume and removed on destroy.
 */
package com.evdavia.main.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel.ReregPaperDataModel.D.Results;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.FooterFragment;
import unnamed.AppDatabase;
import unnamed.ElectivePagerAdapter;

/**
 * This activity shows the list of optional subjects
 **/
public class OptionalSubjectsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Recycler view of compulsary subjects
     */
    public RecyclerView subjectsList;
    /**
     * Layout for hosting the footer layout
     */
    public LinearLayout footerLayout;

    /**
     * Button for confirming the registration
     */
    public Button confirmButton;

    /**
     * Button for part paying the registration amount
     */
    public Button partPayButton;

    /**
     * Textview for showing the elective info
     */
    public TextView specInfoText;

    /**
     * Tablayout for showing the elective tab
     */
    public TabLayout electivesTabLayout;

    /**
     * Electives viewpager
     */
    public ViewPager electivesPager;

    /**
     * Close button
     */
    public ImageView closeButton;

    /**
     * List of re-reg elective results
     */
    public List<Results> electiveResults = new ArrayList<>();

    /**
     * Maps a subject group id to a list of selected subjects
     */
    public Map<String, List<Results>> subjectGroups = new HashMap<>();
    /**
     * Tracks whether killReceiver is registered, so onResume registers it only once and onDestroy
     * unregisters only what was registered; unregistering a receiver that isn't registered throws
     * IllegalArgumentException.
     */
    private boolean killReceiverRegistered = false;

    /**
     * Broadcast receiver that closes this activity
     */
    public BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.ACTION_KILL_ACTIVITY)) {
                // Close this activity
                finish();
            }
        }
    };

    @Override
    public void extractArguments(Bundle extras) {
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.layout_optional_subjects_activity;
    }

    @Override
    public void getViewReferences() {
        subjectsList = getRecyclerView(R.id.rv_compulsary_list);
        footerLayout = findViewById(R.id.layout_action_footer);

        confirmButton = getButton(R.id.btn_confirm_pay);

        specInfoText = getTextView(R.id.tv_spec_info);
        electivesTabLayout = findViewById(R.id.electives_tabLayout);
        electivesPager = findViewById(R.id.electives_pager);

        closeButton = findViewById(R.id.close);

        partPayButton = getButton(R.id.btn_part_pay);
    }

    @Override
    public void initViews() {

        // Tells the RecyclerView that item changes don't change its own size, so it can skip a
        // full relayout of itself when items change.
        subjectsList.setHasFixedSize(true);

        // Use a single row staggered grid layout manager
        subjectsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL) {
            // The list is laid out as one horizontal row, yet vertical scrolling is still reported
            // as possible.
            @Override
            public boolean canScrollVertically() {
                // Always allow scrolling
                return true;
            }
        });

        FooterFragment footerFragment = new FooterFragment();

        replaceFragment(footerFragment, null, footerLayout.getId());

        // Set listeners
        confirmButton.setOnClickListener(this);
        partPayButton.setOnClickListener(this);

        // Get all Rereg electives
        List<Results> electiveResults = AppDatabase.getInstance(SMUDEApp.getInstance()).getStatus04Reregs();

        // Add a list for each objid
        for (Results rereg : electiveResults) {

            // Each group id gets an empty selection list; addResult ignores subjects whose group
            // id is not a key here, and a repeated objid keeps only one list.
            subjectGroups.put(rereg.getObjid(), new ArrayList<Results>());
        }

        // Set pager adapter
        electivesTabLayout.setOnTabSelectedListener(this);

        // The pager gets one page per elective group in database order, which updateTabViews
        // relies on when it titles tab i from row i.
        ElectivePagerAdapter termPagerAdapter = new ElectivePagerAdapter(getSupportFragmentManager(), electiveResults.size(),
                electiveResults);

        electivesPager.setAdapter(termPagerAdapter);
        electivesPager.addOnPageChangeListener(this);

        // Posted to the view's message queue, so the tabs are created from the pager after
        // initViews returns rather than during it.
        electivesTabLayout.post(new Runnable() {
            @Override
            public void run() {
                electivesTabLayout.setupWithViewPager(electivesPager);
            }
        });

        // The TabLayout's first child is its internal tab strip LinearLayout; a 1x1 gray drawable
        // with 5 pixel padding draws a thin divider between tabs.
        LinearLayout linearLayout = (LinearLayout) electivesTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(5);
        linearLayout.setDividerDrawable(drawable);

        Results results = AppDatabase.getInstance(this).getFirstReregPaper();
        if (null != results) {
            specInfoText.setVisibility(View.VISIBLE);
            // All groups are still empty here, so the summary gives only each group's maximum, one
            // line per group; because each line ends in a line break, " for " and the
            // getNxtRegAclevelt value start on a new line.
            specInfoText.setText(buildSelectionSummary() + " for " + results.getNxtRegAclevelt());
        }

        // Empties the field list; the pager and groups were built from the local list above.
        this.electiveResults.clear();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If part payment is already done, offer the remaining payment only
        boolean flag = AppDatabase.getInstance(SMUDEApp.getInstance()).hasRegistrationPayInfo();
        // When payment info is stored but registration cannot proceed, the part-pay button is
        // hidden and the confirm button is relabelled "MAKE PAYMENT". A toast then reports the
        // trimmed paid amount after the rupee symbol.
        if (flag) {
            boolean canAdmit = AppDatabase.getInstance(SMUDEApp.getInstance()).canProceedWithRegistration();
            if (!canAdmit) {
                partPayButton.setVisibility(View.GONE);
                confirmButton.setText("MAKE PAYMENT");
                confirmButton.setVisibility(View.VISIBLE);
            }

            Results result = AppDatabase.getInstance(SMUDEApp.getInstance()).getFirstReregPaper();
            if (result != null) {
                SMUDEUtils.showToastMessage("Part payment of " + getString(R.string.rupee_symbol) + result.getPayInfo().trim() + " has been done.");
            }
        }

        // Runs after the payment check, so this preference decides the final visibility of the
        // part-pay button.
        boolean isPartPayEnabled = SharedPreferencesUtil.readPreferencesBoolean(this, AppConstants.PREF_IS_PART_PAY_ENABLED, false);
        if (isPartPayEnabled) {
            partPayButton.setVisibility(View.VISIBLE);
        } else {
            partPayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Last button click time
     */
    public long lastClickTime = 0;

    /**
     * Clicks less than 1000 ms after the last accepted one are dropped, and lastClickTime moves
     * only on accepted clicks. With an accepted click at 5000 ms, a click at 5600 ms is ignored
     * and one at 6100 ms goes through.
     */
    @Override
    public void onClick(View view) {
        // Prevent fast click
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btn_confirm_pay:
                // Proceed to Payment confirmation screen
                proceedToConfirmation();
                break;
            case R.id.btn_part_pay:
                proceedToPartPay();
                break;
        }
    }

    /**
     * Validates the electives and proceeds to confirm screen
     */
    public void proceedToConfirmation() {
        // Validate the electives
        boolean isFilled = areElectivesValid();

        // Only a valid selection is passed on; otherwise every failing group is listed in one long
        // toast.
        if (isFilled) {

            // Proceed to confirmation screen
            Intent confirmScreen = new Intent(this, ReregPapersConfirmationActivity.class);

            List<Results> selectedElectives = collectSelectedResults();

            // The cast holds because collectSelectedResults returns an ArrayList, which is
            // Serializable; the list travels under the key "rereg_elective_List".
            confirmScreen.putExtra("rereg_elective_List", (Serializable) selectedElectives);

            startActivity(confirmScreen);

        } else {
            // Show error message pop-up up
            String errorMessage = buildValidationErrors();

            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validates the electives and proceeds to part pay confirm screen
     */
    public void proceedToPartPay() {
        // Validate the electives
        boolean isFilled = areElectivesValid();

        // Same validation and hand-off as proceedToConfirmation, but to the part-payment
        // confirmation screen.
        if (isFilled) {

            // Proceed to confirmation screen
            Intent partPayScreen = new Intent(this, PartPayReregConfirmActivity.class);

            List<Results> selectedElectives = collectSelectedResults();

            partPayScreen.putExtra("rereg_elective_List", (Serializable) selectedElectives);

            startActivity(partPayScreen);

        } else {
            // Show error message pop-up up
            String errorMessage = buildValidationErrors();

            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * @return true if every subject group has an allowed number of selections
     */
    public final boolean areElectivesValid() {

        // Groups with a null list or without a database record are skipped. The loop stops at the
        // first group whose selection count fails the betweenInclusive test against its min and
        // max. A non-numeric min or max throws NumberFormatException out of this method.
        boolean isValid = true;

        for (Entry<String, List<Results>> entry : subjectGroups.entrySet()) {
            String objid = entry.getKey();
            List<Results> list = entry.getValue();

            if (list == null) {
                continue;
            }

            Results results = AppDatabase.getInstance(SMUDEApp.getInstance()).getReregResultByObjid(objid);

            if (results == null) {
                continue;
            }

            int min = Integer.parseInt(results.getElectiveMin());
            int max = Integer.parseInt(results.getElectiveMax());

            if (!SMUDEUtils.betweenInclusive(list.size(), min, max)) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    /**
     * @return error lines for the subject groups with a wrong number of selections
     */
    public final String buildValidationErrors() {
        // Applies the same skips and range test as areElectivesValid but visits every group,
        // adding one line ending in a line break per failing group. The result is empty when all
        // groups pass, and lines follow HashMap order, which is unspecified.
        String errorMessage = "";

        for (Entry<String, List<Results>> entry : subjectGroups.entrySet()) {
            String objid = entry.getKey();
            List<Results> list = entry.getValue();

            if (list == null) {
                continue;
            }

            Results results = AppDatabase.getInstance(SMUDEApp.getInstance()).getReregResultByObjid(objid);

            if (results == null) {
                continue;
            }

            int minCount = Integer.parseInt(results.getElectiveMin());
            int maxCount = Integer.parseInt(results.getElectiveMax());

            if (!SMUDEUtils.betweenInclusive(list.size(), minCount, maxCount)) {
                // The plural form is chosen by each count, so a minimum of 1 and a maximum of 3
                // can use different forms of the same plural resource.
                String minText = getResources().getQuantityString(R.plurals.subject_desc, minCount,
                        minCount);
                String maxText = getResources().getQuantityString(R.plurals.subject_desc, maxCount,
                        maxCount);

                String title = "Select Minimum of " + minText + " & Maximum of " + maxText + " from " + results.getText();
                errorMessage += title + "\n";
            }
        }

        return errorMessage;
    }

    /**
     * @return list of selected results sorted by short name
     */
    public final List<Results> collectSelectedResults() {

        // Flattens all groups into a new list, so adding to or removing from the result leaves the
        // lists in subjectGroups unchanged.
        List<Results> selectedElectives = new ArrayList<>();

        for (Entry<String, List<Results>> entry : subjectGroups.entrySet()) {
            List<Results> elective = entry.getValue();

            if (elective != null) {
                selectedElectives.addAll(elective);
            }
        }

        // Sorting gives a fixed order whatever the HashMap iteration order; Collections.sort is
        // stable, so equal short names keep their iteration order.
        Collections.sort(selectedElectives, new ShortNameComparator());

        return selectedElectives;
    }

    /**
     * Adds a selected subject to its group
     *
     * @param result
     */
    public void addResult(Results result) {
        // Groups are keyed by the subject's getRelObjid value. No duplicate check is made, so
        // adding the same subject twice stores it twice and counts twice toward the group's
        // limits.
        List<Results> results = subjectGroups.get(result.getRelObjid());

        if (results != null) {
            results.add(result);
        }
    }

    /**
     * Checks whether a subject is selected in its group
     *
     * @param result
     */
    public boolean containsResult(Results result) {

        // Matches on objid ignoring case rather than on object identity, so a fresh copy of a
        // selected subject is still found.
        List<Results> results = subjectGroups.get(result.getRelObjid());

        if (results != null) {
            for (Results rst : results) {
                if (rst.getObjid().equalsIgnoreCase(result.getObjid())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes a selected subject from its group
     *
     * @param result
     */
    public void removeResult(Results result) {
        List<Results> results = subjectGroups.get(result.getRelObjid());

        // Finds the first match inside the loop and removes it afterwards, since removing during
        // the for-each loop would throw ConcurrentModificationException; only one match is
        // removed.
        Results rt = null;

        if (results != null) {
            for (Results rst : results) {
                if (rst.getObjid().equalsIgnoreCase(result.getObjid())) {
                    rt = rst;
                    break;
                }
            }

            if (rt != null) {
                results.remove(rt);
            }
        }
    }

    /**
     * @return summary of selections
     */
    public String buildSelectionSummary() {

        // Lists every group that has a database record using only its maximum, one line per group,
        // each ending in a line break.
        String keySummary = "";
        for (Entry<String, List<Results>> entry : subjectGroups.entrySet()) {
            String objid = entry.getKey();

            Results results = AppDatabase.getInstance(SMUDEApp.getInstance()).getReregResultByObjid(objid);

            if (results == null) {
                continue;
            }

            int maxCount = Integer.parseInt(results.getElectiveMax());

            String maxText = getResources().getQuantityString(R.plurals.subject_desc, maxCount,
                    maxCount);

            String keyTitle = "Select " + maxText + " from " + results.getText();

            keySummary += keyTitle + "\n";
        }

        return keySummary;
    }

    /**
     * Orders results by getShort ignoring case; a null short name throws NullPointerException.
     */
    public class ShortNameComparator implements Comparator<Results> {
        @Override
        public int compare(Results rs1, Results rs2) {
            return rs1.getShort().compareToIgnoreCase(rs2.getShort());
        }
    }

    // Tab listener callback, nothing to do
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Tab listener callback, nothing to do
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    // Tab selected: show its page and restyle the tabs
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Moves the pager to the tapped tab, then updateTabViews restyles every tab.
        electivesPager.setCurrentItem(tab.getPosition());

        updateTabViews(tab);
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    // Keep the tab strip in step with the page
    @Override
    public void onPageSelected(int i) {
        // Moves the tab indicator to the selected page's position without changing the selected
        // text.
        electivesTabLayout.setScrollPosition(i, 0f, false);
    }

    // Page listener callback, nothing to do
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Update the styles for each term tab
     */
    public void updateTabViews(TabLayout.Tab selectedTab) {

        // Re-reads the group rows and titles tab i from row i, so the row count and order must
        // match the pager's; a tab past the end of the list throws IndexOutOfBoundsException. Each
        // tab's custom view is inflated once and reused on later calls.
        if (selectedTab == null) {
            return;
        }

        int selectedPosition = selectedTab.getPosition();

        List<Results> electivesList = AppDatabase.getInstance(SMUDEApp.getInstance()).getStatus04Reregs();

        for (int index = 0; index < electivesTabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = electivesTabLayout.getTabAt(index);

            View customView = tab.getCustomView();
            if (customView == null) {
                LayoutInflater inflate = LayoutInflater.from(this);
                customView = inflate.inflate(R.layout.layout_elective_tab_view, null);
                customView.setPadding(0, 0, 0, 0);
                tab.setCustomView(customView);
            }
            TextView textView = customView.findViewById(R.id.tab_text);
            // Get tab title
            Results result = electivesList.get(index);
            String title = result.getText();

            textView.setText(title);

            // Read line separator
            View seperatorLayout = customView.findViewById(R.id.line_seperator);

            Resources resources = getResources();

            // if term is active
            if (index == selectedPosition) {
                // The selected tab is black and bold and hides its separator line; every other tab
                // is grey and normal with its separator visible.
                textView.setTextColor(resources.getColor(R.color.black));
                // Bold the font
                textView.setTypeface(null, Typeface.BOLD);
                seperatorLayout.setVisibility(View.GONE);

            } else {
                // if not active
                textView.setTextColor(resources.getColor(R.color.greyscale002));
                textView.setTypeface(null, Typeface.NORMAL);
                seperatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the flag keeps the receiver from being
        // registered more than once.
        if (!killReceiverRegistered) {
            registerReceiver(killReceiver, new IntentFilter(AppConstants.ACTION_KILL_ACTIVITY));
            killReceiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only on destroy lets the kill broadcast close this screen even while it is
        // paused behind another activity.
        if (killReceiverRegistered) {
            unregisterReceiver(killReceiver);
            killReceiverRegistered = false;
        }
    }
}
