/*
 * A ViewPager that turns a single tap into an item click for the current page. Swipes still move
 * between pages.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a tap on the current page to its OnItemClickListener; swipes still page.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener mOnItemClickListener;
    public GestureDetector mTapDetector;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Routing the tap through performClick gives a touch tap and an accessibility
                // click the same path.
                return performClick();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before normal dispatch, so it can spot taps without taking
        // the gestures the pager needs for paging.
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // With no listener, no adapter or no pages, nothing is reported, but the click still
        // counts as handled.
        if (mOnItemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0)
            mOnItemClickListener.onItemClick(getCurrentItem());
        return true;
    }
}
