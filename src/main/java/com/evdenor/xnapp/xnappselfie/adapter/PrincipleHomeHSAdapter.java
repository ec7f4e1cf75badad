package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * Home screen category / search tag block (block types 6, 10 and 17). A category block in
 * orientation 0 scrolls horizontally, so its tiles get a fixed width; other blocks fill the grid.
 */
public class PrincipleHomeHSAdapter extends OrderHierarchyCursorListAdapter {

    public boolean mbHorizontal;

    public PrincipleHomeHSAdapter(Context context, Cursor cursor, int flags, Interfaces.IRecyclerViewItemClickWithCursor listener,
                                  int iOrientation, int iSearchBlockType) {
        super(context, cursor, flags, listener);
        // Only block type 10 in orientation 0 counts as horizontal. Types 6 and 17 always fill the
        // grid whatever the orientation.
        mbHorizontal = iSearchBlockType == 10 && iOrientation == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (mbHorizontal)
            holder.itemView.getLayoutParams().width = (int) (96 * parent.getResources().getDisplayMetrics().density);
        return holder;
    }
}
