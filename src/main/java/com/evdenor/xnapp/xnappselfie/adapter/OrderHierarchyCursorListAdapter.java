/*
 * Shows category or search tag tiles from a cursor, using the move-then-bind scheme of
 * CursorRecyclerViewAdapter. Each bind finds out which kind of cursor it has from its columns. It
 * then picks the name column for the current language and loads the tile image.
 * runQueryOnBackgroundThread returns a fresh category cursor, which becomes visible only once it
 * is passed to changeCursor. Taps hand the adapter's cursor and the position to the listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * Category tiles over a hierarchy cursor (DbOrderTransaction.getHierarchyList or
 * getCategoryIconList) or a search tag cursor (getSearchTagGroup): name, image from ImageURL
 * keyed on ModifiedDateTime. A tap hands the adapter's cursor and the row to the listener.
 */
public class OrderHierarchyCursorListAdapter extends CursorRecyclerViewAdapter<OrderHierarchyCursorListAdapter.ViewHolder> {

    /**
     * Receives the shared cursor and the tapped position, not a copy of the row.
     */
    public Interfaces.IRecyclerViewItemClickWithCursor mListener;

    public OrderHierarchyCursorListAdapter(Context context, Cursor cursor, int flags, Interfaces.IRecyclerViewItemClickWithCursor listener) {
        super(context, cursor, flags);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hierarchy_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor, int position) {
        try {
            // Hierarchy rows carry Hierarchy_Name(A), search tag rows SearchTagDescription(A).
            String strColumn = cursor.getColumnIndex("Hierarchy_Name") >= 0 ? "Hierarchy_Name" : "SearchTagDescription";
            // For a language other than English the A column is read, for example Hierarchy_NameA.
            if (!BlOrderTransaction.isEnglish())
                strColumn += "A";
            String strName = cursor.getString(cursor.getColumnIndex(strColumn));
            // The synthetic first row of getHierarchyList is named 'All'.
            holder.tvName.setText("All".equals(strName) ? mContext.getString(R.string.LbTxt_AllProducts) : strName);

            // A missing or invalid ImageURL shows the category_default drawable instead of loading
            // anything.
            String strUrl = cursor.getString(cursor.getColumnIndex("ImageURL"));
            if (URLUtil.isValidUrl(strUrl)) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.category_default)
                        .signature(new ObjectKey(String.valueOf(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")))));
                Glide.with(holder.ivImage).load(strUrl).apply(options).into(holder.ivImage);
            } else {
                holder.ivImage.setImageResource(R.drawable.category_default);
            }
        } catch (Exception e) {
            // A failure here leaves the recycled views with what they showed before.
            XnappLog.logException("onBindViewHolder", e, "OrderHierarchyCursorListAdapter");
        }
    }

    /**
     * Re-reads the categories of the given level for the current distributor, filtered by the
     * search text.
     */
    public Cursor runQueryOnBackgroundThread(String strSearchText, int iHierarchyLevel) {
        // The result is not installed here; it has to be passed to changeCursor, which also closes
        // the old cursor.
        return DbOrderTransaction.getHierarchyList(XnappSelfieMain.getInstance().getDistributorId(), iHierarchyLevel, "", strSearchText, null, 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivHierarchyImage);
            tvName = itemView.findViewById(R.id.tvHierarchyName);
            itemView.setOnClickListener(v -> {
                XnappLog.logWrite("onItemClick " + getAdapterPosition(), "OrderHierarchyCursorListAdapter");
                // The cursor is left where the last bind moved it, so the listener must move it to
                // the given position before reading the row.
                mListener.onItemClick(getCursor(), getAdapterPosition());
            });
        }
    }
}
