/*
 * Adapts the list of distributor carts to a RecyclerView, one row per cart, and reports taps and
 * long presses by position to the listener. The principle and location names come from the
 * app-wide outlet mapping list at the same index. The line count comes from this adapter's own
 * list. Both lists therefore have to stay in the same order.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CartSelectionDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import java.util.ArrayList;

/**
 * One row per distributor cart: principle and location name and the number of lines in its cart.
 */
public class CartSelectionAdapter extends RecyclerView.Adapter<CartSelectionAdapter.ViewHolder> {

    /**
     * Used only to format the cart count string.
     */
    public Context mContext;
    /**
     * Its size sets the number of rows.
     */
    public ArrayList<CartSelectionDetails> marrCartDetails;
    /**
     * Receives the adapter position of each click and long click.
     */
    public Interfaces.IRecyclerViewItemClickListener mListener;

    public CartSelectionAdapter(Context context, ArrayList<CartSelectionDetails> arrCartDetails, Interfaces.IRecyclerViewItemClickListener listener) {
        mContext = context;
        marrCartDetails = arrCartDetails;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Cart rows follow the order of the outlet mapping list, as setDistributorByPosition does.
            OutletMappingDetails outlet = (OutletMappingDetails) XnappSelfieMain.getInstance().getArrOutletMappingDetails().get(position);
            holder.tvDistributorName.setText(outlet.getPrincipleName());
            holder.tvLocationName.setText(outlet.getLocationName());
            // Formats the count with the ui_cart_item_count string, for example a cart of 3 lines
            // gives that string filled with 3.
            holder.tvCartCount.setText(mContext.getString(R.string.ui_cart_item_count, marrCartDetails.get(position).getCartCount()));
        } catch (Exception e) {
            XnappLog.logException("onBindViewHolder", e, "CartSelectionAdapter");
        }
    }

    @Override
    public int getItemCount() {
        return marrCartDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDistributorName, tvLocationName, tvCartCount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDistributorName = itemView.findViewById(R.id.tvDistributorName);
            tvLocationName = itemView.findViewById(R.id.tvLocationName);
            tvCartCount = itemView.findViewById(R.id.tvCartCount);
            // getAdapterPosition gives the row's current position at tap time, not the position it
            // had when it was bound.
            itemView.setOnClickListener(v -> mListener.onItemClick(getAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                mListener.onItemLongClick(getAdapterPosition());
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            });
        }
    }
}
