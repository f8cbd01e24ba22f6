/*
 * Turns a ViewPager's page titles into a horizontally scrolling row of text tabs. setViewPager
 * needs the pager to already have its adapter. It rebuilds the tabs, wires each tab's click to
 * setCurrentItem, registers a page listener and selects the current page. select, reached from
 * both taps and page changes, recolours every tab and then scrolls the chosen one toward the
 * centre.
 */
package com.app.wanzheqiuji.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wanzheqiuji.R;

/**
 * A scrolling row of page titles for a ViewPager: a tap selects the page, and the selected tab
 * is highlighted and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private ViewPager mPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the tab row to the strip's width when the tabs together are
        // narrower.
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page title of the pager's adapter and follows the pager's page changes.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Old tabs are cleared, so a repeated call rebuilds the row instead of appending to it.
        // Each call still adds another page listener to the pager.
        mTabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // The index is copied into a final local, so each click listener keeps its own page
            // number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Selecting the current item here colours the first tab shown, because the listener fires
        // only on later page changes.
        select(pager.getCurrentItem());
    }

    private void select(final int position) {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.bg_home_seleted);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
        // The scroll is posted so it runs after layout, when the tab's left edge and width are
        // known.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabs.getChildAt(position);
                if (tab != null) {
                    // Centres the tab. In a 400-pixel strip, a 100-pixel tab at left 500 scrolls
                    // to 500 - 150 = 350. Tabs near the start give a negative value, which is
                    // clamped to 0.
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            }
        });
    }
}
