package com.evdenor.xnapp.xnappselfie.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a list row ask its screen to start dragging it.
 */
public interface OnStartDragListener {
    /**
     * Receives the holder of the row to drag, so the screen can start the drag for that row.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
