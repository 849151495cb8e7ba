// Stand-in for com.google.android.material.tabs.TabLayout: a scrolling strip (first child, a LinearLayout) of tab
// views; a tap selects the tab and tells the OnTabSelectedListener; TabLayoutOnPageChangeListener follows a ViewPager.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no selection indicator and only calls setSelected on tab views, whereas the Material
 * TabLayout draws an indicator under the chosen tab.
 */
public class TabLayout extends HorizontalScrollView {

    public static final int GRAVITY_FILL = 0, GRAVITY_CENTER = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        TabLayout parent;
        final FrameLayout view;
        final TextView label;
        CharSequence text;
        View customView;

        Tab(Context context) {
            view = new FrameLayout(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            view.addView(label, new FrameLayout.LayoutParams(-1, -1));
            view.setOnClickListener(v -> select());
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View custom) {
            if (customView != null) {
                view.removeView(customView);
            }
            customView = custom;
            label.setVisibility(custom == null ? View.VISIBLE : View.GONE);
            if (custom != null) {
                view.addView(custom);
            }
            return this;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            label.setText(text);
            return this;
        }

        public int getPosition() {
            return parent == null ? -1 : parent.tabs.indexOf(this);
        }

        public CharSequence getText() {
            return text;
        }

        public void select() {
            if (parent != null) {
                parent.select(this);
            }
        }
    }

    /** The pager's page selects the tab. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabLayout.getTabCount()) {
                tabLayout.select(tabLayout.tabs.get(position));
            }
        }
    }

    private final LinearLayout strip;
    final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;
    private ViewPager pager;
    private int gravity = GRAVITY_FILL;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(-1, -1));
    }

    public Tab newTab() {
        return new Tab(getContext());
    }

    /** The first tab added is selected. */
    public void addTab(Tab tab) {
        tab.parent = this;
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(gravity == GRAVITY_FILL ? 0 : -2, -1, gravity == GRAVITY_FILL ? 1 : 0));
        if (selected == null) {
            select(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(new LinearLayout.LayoutParams(gravity == GRAVITY_FILL ? 0 : -2, -1, gravity == GRAVITY_FILL ? 1 : 0));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * positionOffset is ignored and the strip scrolls to the tab's left edge; the Material class
     * places the scroll between tabs by the offset.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (position >= 0 && position < tabs.size()) {
            View view = tabs.get(position).view;
            smoothScrollTo(view.getLeft(), 0);
            if (updateSelectedText) {
                for (Tab tab : tabs) {
                    tab.view.setSelected(tab.view == view);
                }
            }
        }
    }

    /** One tab per page of the pager's adapter, titled by getPageTitle; tabs and pages follow each other. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Pages are read once: the Material class also rebuilds the tabs when the adapter's data
        // changes and removes the page listener it added before.
        pager = viewPager;
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        if (viewPager != null && viewPager.getAdapter() != null) {
            for (int p = 0; p < viewPager.getAdapter().getCount(); p++) {
                addTab(newTab().setText(viewPager.getAdapter().getPageTitle(p)));
            }
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
            select(tabs.get(Math.min(viewPager.getCurrentItem(), tabs.size() - 1)));
        }
    }

    void select(Tab tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        if (old != null && listener != null) {
            listener.onTabUnselected(old);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (pager != null && pager.getCurrentItem() != tab.getPosition()) {
            pager.setCurrentItem(tab.getPosition());
        }
    }
}
