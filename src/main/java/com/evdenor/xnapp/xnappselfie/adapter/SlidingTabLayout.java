/*
 * A HorizontalScrollView holding one LinearLayout of tab views, which draws the selection
 * indicator and the dividers itself in that layout's dispatchDraw. setViewPager creates one tab
 * per adapter page, wires each tab click to setCurrentItem, and registers a page listener that
 * moves the selection and forwards every callback to the optional outside listener. selectTab is
 * the single place that updates the selected index, each tab's selected state and the scroll
 * position. The custom tab layout and both colour arrays must be set before setViewPager runs and
 * before the strip is drawn, because inflation and drawing read them with no defaults.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable tab strip for a ViewPager: one tab per page (the custom tab layout with the page
 * title), dividers between tabs and an indicator line under the selected one. Tapping a tab shows
 * its page; page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public LinearLayout mTabStrip;
    public ViewPager mViewPager;
    public ViewPager.OnPageChangeListener mPageChangeListener;
    public int miTabViewLayoutId, miTabViewTextViewId, miSelectedPosition;
    public int[] mDividerColors, mIndicatorColors;
    /**
     * One Paint serves both the indicator and the dividers, and its colour is set again before
     * each rectangle is drawn.
     */
    public Paint mPaint = new Paint();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the scroll view's width when the tabs are
        // narrower than it.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The tabs are drawn first, so the indicator and dividers paint on top of them.
                super.dispatchDraw(canvas);
                float fDensity = getResources().getDisplayMetrics().density;
                int iHeight = getHeight();
                for (int i = 0; i < getChildCount(); i++) {
                    View tab = getChildAt(i);
                    if (i == miSelectedPosition) {
                        // Colours cycle by tab index; with two indicator colours, tab 3 uses
                        // colors[1].
                        mPaint.setColor(mIndicatorColors[i % mIndicatorColors.length]);
                        // The indicator is a 3 dp band along the bottom edge under the whole tab;
                        // at density 2 it covers the last 6 pixel rows.
                        canvas.drawRect(tab.getLeft(), iHeight - 3 * fDensity, tab.getRight(), iHeight, mPaint);
                    }
                    if (i > 0) {
                        mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                        // Each divider is 1 dp wide at a tab's left edge and spans the middle half
                        // of the strip's height; because of the i > 0 test, the first tab gets no
                        // divider.
                        canvas.drawRect(tab.getLeft(), iHeight / 4f, tab.getLeft() + fDensity, iHeight * 3 / 4f, mPaint);
                    }
                }
            }
        };
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int iLayoutResId, int iTextViewId) {
        miTabViewLayoutId = iLayoutResId;
        miTabViewTextViewId = iTextViewId;
    }

    public void setDividerColors(int... colors) {
        mDividerColors = colors;
        // Invalidating the strip repaints it with the new colours without needing a layout pass.
        mTabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed so that calling this again rebuilds the strip instead of adding a
        // second set of tabs.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null)
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The strip is updated before the outside listener runs, so that listener already
                // sees the new tab selected.
                selectTab(position);
                if (mPageChangeListener != null)
                    mPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null)
                    mPageChangeListener.onPageScrollStateChanged(state);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter, since the tab count and titles are read from it
        // here.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(miTabViewLayoutId, mTabStrip, false);
            ((TextView) tab.findViewById(miTabViewTextViewId)).setText(adapter.getPageTitle(i));
            // A final copy of i is captured so that each click lambda keeps its own page number.
            final int iPage = i;
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(iPage));
            mTabStrip.addView(tab);
        }
        // The tab is synced to the pager's current page, because no page-selected event fires for
        // the starting page.
        selectTab(viewPager.getCurrentItem());
    }

    public final void selectTab(int position) {
        miSelectedPosition = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++)
            mTabStrip.getChildAt(i).setSelected(i == position);
        mTabStrip.invalidate();
        View tab = mTabStrip.getChildAt(position);
        if (tab != null)
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }
}
