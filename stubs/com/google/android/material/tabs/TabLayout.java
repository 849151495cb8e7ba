// Stand-in for com.google.android.material.tabs.TabLayout: a scrolling strip (first child, a LinearLayout) of tab
// views; a tap selects the tab and tells the listener (obfuscated d / OnTabSelectedListener: a = reselected,
// b = unselected, c = selected). Tab is obfuscated g; h is the page listener that follows a ViewPager.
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

public class TabLayout extends HorizontalScrollView {

    public static final int GRAVITY_FILL = 0, GRAVITY_CENTER = 1;

    public interface d {
        void a(g tab);

        void b(g tab);

        void c(g tab);
    }

    public interface OnTabSelectedListener {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }

    public static class g {
        TabLayout parent;
        final FrameLayout view;
        final TextView label;
        CharSequence text;
        View customView;

        g(Context context) {
            view = new FrameLayout(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            view.addView(label, new FrameLayout.LayoutParams(-1, -1));
            view.setOnClickListener(v -> g());
        }

        /** getCustomView */
        public View a() {
            return customView;
        }

        /** setCustomView */
        public g a(View custom) {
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

        /** setText */
        public g b(CharSequence text) {
            this.text = text;
            label.setText(text);
            return this;
        }

        /** getPosition */
        public int c() {
            return parent == null ? -1 : parent.tabs.indexOf(this);
        }

        /** getText */
        public CharSequence d() {
            return text;
        }

        /** select */
        public void g() {
            if (parent != null) {
                parent.select(this);
            }
        }
    }

    public static class Tab extends g {
        Tab(Context context) {
            super(context);
        }
    }

    /** TabLayoutOnPageChangeListener: the pager's page selects the tab. */
    public static class h implements ViewPager.i {
        private final TabLayout tabLayout;

        public h(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void a(int state) {
        }

        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int position) {
            if (position >= 0 && position < tabLayout.getTabCount()) {
                tabLayout.select(tabLayout.tabs.get(position));
            }
        }
    }

    private final LinearLayout strip;
    final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private d listener;
    private OnTabSelectedListener tabListener;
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

    /** newTab */
    public Tab e() {
        return new Tab(getContext());
    }

    /** addTab; the first tab added is selected */
    public void a(g tab) {
        tab.parent = this;
        tabs.add((Tab) tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(gravity == GRAVITY_FILL ? 0 : -2, -1, gravity == GRAVITY_FILL ? 1 : 0));
        if (selected == null) {
            select(tab);
        }
    }

    /** getTabAt */
    public Tab c(int index) {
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

    public void setOnTabSelectedListener(d listener) {
        this.listener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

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
        pager = viewPager;
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        if (viewPager != null && viewPager.getAdapter() != null) {
            for (int p = 0; p < viewPager.getAdapter().getCount(); p++) {
                a(e().b(viewPager.getAdapter().getPageTitle(p)));
            }
            viewPager.a(new h(this));
            select(tabs.get(Math.min(viewPager.getCurrentItem(), tabs.size() - 1)));
        }
    }

    void select(g tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.a(tab);
            }
            if (tabListener != null) {
                tabListener.a((Tab) tab);
            }
            return;
        }
        Tab old = selected;
        selected = (Tab) tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        if (old != null) {
            if (listener != null) {
                listener.b(old);
            }
            if (tabListener != null) {
                tabListener.b(old);
            }
        }
        if (listener != null) {
            listener.c(tab);
        }
        if (tabListener != null) {
            tabListener.c((Tab) tab);
        }
        if (pager != null && pager.getCurrentItem() != tab.c()) {
            pager.setCurrentItem(tab.c());
        }
    }
}
