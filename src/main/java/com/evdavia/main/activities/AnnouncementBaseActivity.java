/*
 * Sets up the announcements screen: a header titled "Announcements", a tab strip, and a ViewPager
 * that stays in step with it. BaseActivity calls getViewReferences before initViews, and initViews
 * needs that order because it writes into the header and tab views fetched there. The pager
 * adapter is sized from the tab count. The pager and the tab listener are wired to each other in
 * both directions. Every tab callback checks connectivity and shows a no-network snackbar over the
 * root view.
 */
package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.android.material.tabs.TabLayout;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.AnnouncementPagerAdapter;

public class AnnouncementBaseActivity  extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
     public TabLayout tabLayout;
    public TextView courseName;
    @Override
    public void extractArguments(Bundle arguments) {

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_announcement_base;
    }

    @Override
    public void getViewReferences() {
        backButton = findViewById(R.id.back);
        // Clicks on the back view are routed to this activity's onClick, which dispatches them by
        // view id.
        backButton.setOnClickListener(this);
        tabLayout=findViewById(R.id.tab_layout);
        courseName=getTextView(R.id.course_name);
    }

    @Override
    public void initViews() {
        courseName.setText("Announcements");
        // The tab count read at the adapter line is taken after these two calls, so the adapter is
        // built for whatever tabs exist at that point; tabs added later would not resize it.
        tabLayout.addTab(tabLayout.newTab().setText("ALL"));
        tabLayout.addTab(tabLayout.newTab().setText("UNREAD"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewpager = findViewById(R.id.pagerForAnnouncement);
        AnnouncementPagerAdapter adapter = new AnnouncementPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewpager.setAdapter(adapter);
        // This hooks the tab layout into the pager so that pager movement reaches the tab strip;
        // the listener below handles the opposite direction.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The connectivity check only warns and never cancels the tab change.
                if (! SMUDEUtils.isNetworkAvailable(getApplicationContext()))
                    SMUDEUtils.showSnackbar(rootViewForTabReselected(AnnouncementBaseActivity.this),SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (! SMUDEUtils.isNetworkAvailable(getApplicationContext()))
                    SMUDEUtils.showSnackbar(rootViewForTabUnselected(AnnouncementBaseActivity.this),SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (! SMUDEUtils.isNetworkAvailable(getApplicationContext()))
                    SMUDEUtils.showSnackbar(rootViewForTabSelected(AnnouncementBaseActivity.this),SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                // Only this third callback moves the pager, using tab.getPosition(), and it does so even
                // after showing the offline warning.
                viewpager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * All three rootViewFor helpers return the same getRootView() result, so every tab snackbar is
     * anchored to the same view.
     */
    public static View rootViewForTabReselected(AnnouncementBaseActivity instance) {
        return instance.getRootView();
    }

    public static View rootViewForTabUnselected(AnnouncementBaseActivity instance) {
        return instance.getRootView();
    }

    public static View rootViewForTabSelected(AnnouncementBaseActivity instance) {
        return instance.getRootView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the back view is handled; clicks on any other view are ignored.
        if (viewId == R.id.back) {
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
