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
 * list). bShowLastDivider adds one after the last; bLastItemOnly leaves the items apart and only
 * adds the drawable's space after the last item (room above a footer). Every caller passes false
 * for bShowFirstDivider, so no divider goes before the first item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable mDivider;
    public boolean mbShowLastDivider, mbLastItemOnly;

    public DividerItemDecoration(Context context, Drawable divider, boolean bShowFirstDivider, boolean bShowLastDivider, boolean bLastItemOnly) {
        mDivider = divider;
        mbShowLastDivider = bShowLastDivider;
        mbLastItemOnly = bLastItemOnly;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it counts here too. Any other layout
     * manager is treated as vertical.
     */
    private static boolean isHorizontal(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    // Whether a divider follows the item at this adapter position.
    private boolean hasDividerAfter(int iPosition, int iCount) {
        // Example with 5 items: bLastItemOnly gives position 4 only. Otherwise positions 0 to 3
        // get one, and position 4 too when mbShowLastDivider is set.
        boolean bLast = iPosition == iCount - 1;
        return mbLastItemOnly ? bLast : !bLast || mbShowLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION covers views being removed or not yet bound; they get no space.
        int iPosition = parent.getChildAdapterPosition(view);
        if (iPosition != RecyclerView.NO_POSITION && hasDividerAfter(iPosition, state.getItemCount())) {
            // Intrinsic sizes are -1 for drawables with no size of their own, such as a plain
            // colour, so they are floored at 0.
            if (isHorizontal(parent)) outRect.right = Math.max(mDivider.getIntrinsicWidth(), 0);
            else outRect.bottom = Math.max(mDivider.getIntrinsicHeight(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Uses the same state count and rule as getItemOffsets, so drawn dividers land only where
        // space was made.
        boolean bHorizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int iPosition = parent.getChildAdapterPosition(child);
            if (iPosition != RecyclerView.NO_POSITION && hasDividerAfter(iPosition, state.getItemCount()))
                draw(canvas, child, bHorizontal);
        }
    }

    /**
     * Must use the same floored size as getItemOffsets; the divider starts past the child's
     * margin.
     */
    private void draw(Canvas canvas, View child, boolean bHorizontal) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (bHorizontal) {
            int iLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(iLeft, child.getTop(), iLeft + Math.max(mDivider.getIntrinsicWidth(), 0), child.getBottom());
        } else {
            int iTop = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(child.getLeft(), iTop, child.getRight(), iTop + Math.max(mDivider.getIntrinsicHeight(), 0));
        }
        mDivider.draw(canvas);
    }
}
