/*
 * Hierarchy filter chips for a product list. Each chip is a TextView bound from ProductListData,
 * and the adapter tracks which chip is selected. A tap moves the selection, redraws the old and
 * the new chip, and passes the tapped data and position to the listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import java.util.ArrayList;

/**
 * Hierarchy carousel above a product list (DbOrderTransaction.getHierarchyListByLevel): one chip
 * per hierarchy, the first one ("ALL", empty code) for all products. The tapped chip stays
 * marked as selected.
 */
public class HierarchyListFilterCursorAdapter extends RecyclerView.Adapter<HierarchyListFilterCursorAdapter.ViewHolder> {

    public interface OrderHierarchyItemClickListener {
        void onItemClick(ProductListData productListData, int position);
    }

    public Context mContext;
    public ArrayList<ProductListData> marrHierarchyList;
    public OrderHierarchyItemClickListener mListener;
    /**
     * Starts at 0, so the first chip is marked before any tap.
     */
    public int miSelectedPosition = 0;

    public HierarchyListFilterCursorAdapter(Context context, ArrayList<ProductListData> arrHierarchyList, OrderHierarchyItemClickListener listener) {
        mContext = context;
        marrHierarchyList = arrHierarchyList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must itself be a TextView, or this cast fails.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hierarchy_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductListData data = marrHierarchyList.get(position);
        // Only the selection code is checked, so any row with an empty code is labelled as all
        // products.
        holder.tvName.setText(data.getMstrSelHierarchyCode().isEmpty() ? mContext.getString(R.string.LbTxt_AllProducts) : data.getMstrHierarchyNameLevel2());
        holder.tvName.setSelected(position == miSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return marrHierarchyList == null ? 0 : marrHierarchyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
            itemView.setOnClickListener(v -> {
                try {
                    int iPosition = getAdapterPosition();
                    XnappLog.logWrite("onItemClick " + iPosition, "HierarchyListFilter");
                    // The old chip is redrawn before the index changes, so it loses its mark. Then
                    // the new chip is redrawn with it.
                    notifyItemChanged(miSelectedPosition);
                    miSelectedPosition = iPosition;
                    notifyItemChanged(iPosition);
                    // The listener runs after the selection is updated, so it can read
                    // miSelectedPosition as the tapped chip.
                    mListener.onItemClick(marrHierarchyList.get(iPosition), iPosition);
                } catch (Exception e) {
                    XnappLog.logException("onItemClick", e, "HierarchyListFilter");
                }
            });
        }
    }
}
