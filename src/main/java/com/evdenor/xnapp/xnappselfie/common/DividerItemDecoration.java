package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable between the items of a list (below each item, or right of it in a horizontal
 * list). bShowFirstDivider adds one before the first item, bShowLastDivider one after the last;
 * bLastItemOnly leaves the items apart and only adds the drawable's space after the last item
 * (room above a footer).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable mDivider;
    public boolean mbShowFirstDivider, mbShowLastDivider, mbLastItemOnly;

    public DividerItemDecoration(Context context, Drawable divider, boolean bShowFirstDivider, boolean bShowLastDivider, boolean bLastItemOnly) {
        mDivider = divider;
        mbShowFirstDivider = bShowFirstDivider;
        mbShowLastDivider = bShowLastDivider;
        mbLastItemOnly = bLastItemOnly;
    }

    private static boolean isHorizontal(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    // Whether a divider follows the item at this adapter position.
    private boolean hasDividerAfter(int iPosition, int iCount) {
        boolean bLast = iPosition == iCount - 1;
        return mbLastItemOnly ? bLast : !bLast || mbShowLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int iPosition = parent.getChildAdapterPosition(view);
        if (mDivider == null || iPosition == RecyclerView.NO_POSITION)
            return;
        boolean bHorizontal = isHorizontal(parent);
        int iSize = bHorizontal ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
        iSize = Math.max(iSize, 0);
        if (iPosition == 0 && mbShowFirstDivider && !mbLastItemOnly) {
            if (bHorizontal) outRect.left = iSize; else outRect.top = iSize;
        }
        if (hasDividerAfter(iPosition, state.getItemCount())) {
            if (bHorizontal) outRect.right = iSize; else outRect.bottom = iSize;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;
        boolean bHorizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int iPosition = parent.getChildAdapterPosition(child);
            if (iPosition == RecyclerView.NO_POSITION)
                continue;
            if (iPosition == 0 && mbShowFirstDivider && !mbLastItemOnly)
                draw(canvas, child, bHorizontal, true);
            if (hasDividerAfter(iPosition, state.getItemCount()))
                draw(canvas, child, bHorizontal, false);
        }
    }

    private void draw(Canvas canvas, View child, boolean bHorizontal, boolean bBefore) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (bHorizontal) {
            int iSize = Math.max(mDivider.getIntrinsicWidth(), 0);
            int iLeft = bBefore ? child.getLeft() - params.leftMargin - iSize : child.getRight() + params.rightMargin;
            mDivider.setBounds(iLeft, child.getTop(), iLeft + iSize, child.getBottom());
        } else {
            int iSize = Math.max(mDivider.getIntrinsicHeight(), 0);
            int iTop = bBefore ? child.getTop() - params.topMargin - iSize : child.getBottom() + params.bottomMargin;
            mDivider.setBounds(child.getLeft(), iTop, child.getRight(), iTop + iSize);
        }
        mDivider.draw(canvas);
    }
}
