/*
 * Shows a swipeable tutorial with a two-dot page indicator and a link that skips ahead to sign-in.
 * initViews attaches the pager adapter and the click and page listeners. Each page selection goes
 * to updatePageIndicator, which fills the dot for that page, and only the skip link acts on
 * clicks.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.DemoCollectionPagerAdapter;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {

    public TextView skipLoginView;
    public ImageView currentPageDot;
    public ImageView nextPageDot;
    public ViewPager viewPager;

    @Override
    public void extractArguments(Bundle arguments) {
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_tutorial_page;
    }

    @Override
    public void getViewReferences() {
        viewPager = (ViewPager) findViewById(R.id.vp_tutorial);
        skipLoginView = (TextView) findViewById(R.id.tv_skip_to_login);
        currentPageDot = (ImageView) findViewById(R.id.iv_current_page);
        nextPageDot = (ImageView) findViewById(R.id.iv_next_page);
    }

    @Override
    public void initViews() {
        DemoCollectionPagerAdapter pagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The two dots get this listener too, but onClick acts only on the skip link, so tapping a
        // dot does nothing.
        setOnClickListener(this, skipLoginView, currentPageDot, nextPageDot);

        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                updatePageIndicator(arg0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip_to_login:
                navigateToSignin();
                break;
            default:
                break;
        }
    }

    public void updatePageIndicator(int position) {
        // Only positions 0 and 1 change the dots; any later page leaves them as they were.
        switch (position) {
            case 0:
                currentPageDot.setBackgroundResource(R.drawable.circle);
                nextPageDot.setBackgroundResource(R.drawable.circle_simple_white);
                break;
            case 1:
                currentPageDot.setBackgroundResource(0);
                currentPageDot
                        .setBackgroundResource(R.drawable.circle_simple_white);
                nextPageDot.setBackgroundResource(R.drawable.circle);
                break;
            default:
                break;
        }
    }



    public void navigateToSignin() {
        Intent launchIntent = new Intent(this, SigninActivityV2.class);
        // With CLEAR_TOP, an existing sign-in instance in the task has the activities above it
        // cleared. finish then removes this tutorial so back does not return to it.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

}
