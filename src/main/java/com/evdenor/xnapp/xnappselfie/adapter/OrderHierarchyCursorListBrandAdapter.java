package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;

/**
 * Brand tiles of BrandActivity: the categories one level below the chosen category.
 */
public class OrderHierarchyCursorListBrandAdapter extends OrderHierarchyCursorListAdapter {

    public interface OrderHierarchyItemClickListener {
        void onItemClick(Cursor cursor, int position);
    }

    public OrderHierarchyCursorListBrandAdapter(Context context, Cursor cursor, int flags, OrderHierarchyItemClickListener listener) {
        // The brand listener is adapted to the base adapter's click callback by method reference,
        // so taps arrive with the cursor and the position unchanged.
        super(context, cursor, flags, listener::onItemClick);
    }

    /**
     * Re-reads the level's entries under strHierarchyCode that match the search text; the
     * hierarchy mode (2, brands) selects no other query.
     */
    public Cursor runQueryOnBackgroundThread(String strSearchText, int iHierarchyMode, int iHierarchyLevel, String strHierarchyCode) {
        // The distributor is read from XnappSelfieMain on every call, not taken from the adapter.
        // Level and parent code come from the caller; the last two arguments are always null and
        // 0.
        return DbOrderTransaction.getHierarchyList(XnappSelfieMain.getInstance().getDistributorId(), iHierarchyLevel, strHierarchyCode, strSearchText, null, 0);
    }
}
