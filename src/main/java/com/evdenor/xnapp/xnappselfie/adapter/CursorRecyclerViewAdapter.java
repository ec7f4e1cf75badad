package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor. The cursor is moved to the row before each bind;
 * changeCursor swaps in a new cursor and closes the old one.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context mContext;
    public Cursor mCursor;

    // flags is accepted as CursorAdapter takes it; the cursor is not observed.
    public CursorRecyclerViewAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mCursor = cursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as an empty list.
        return (mCursor != null && !mCursor.isClosed()) ? mCursor.getCount() : 0;
    }

    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // If the cursor cannot move to the row, the bind is skipped and the holder keeps its
        // previous content.
        if (mCursor != null && mCursor.moveToPosition(position))
            onBindViewHolder(viewHolder, mCursor, position);
    }

    /**
     * The adapter owns the old cursor and closes it. Callers must not use it afterwards. Passing
     * null empties the list.
     */
    public void changeCursor(Cursor cursor) {
        // Passing the same cursor again must not close the cursor that is still shown.
        if (cursor == mCursor)
            return;
        Cursor old = mCursor;
        mCursor = cursor;
        // The new cursor is in place before the redraw, and the old one is closed only after it is
        // replaced.
        notifyDataSetChanged();
        if (old != null && !old.isClosed())
            old.close();
    }
}
