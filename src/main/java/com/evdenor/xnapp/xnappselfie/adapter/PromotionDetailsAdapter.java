/*
 * Shows a list of product promotions as RecyclerView rows, each with a description, a "valid till"
 * end date and an optional banner image loaded with Glide. The end date is converted from the
 * stored yyyy-MM-dd HH:mm:ss text to d MMM yyyy before it is put into the string resource. The
 * banner is shown only when its URL passes URLUtil.isValidUrl and is hidden otherwise. Clicks and
 * long clicks on a row go to the listener with the holder's current adapter position.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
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
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;

/**
 * Promotions of a product (PromotionDetailsFrag): banner image, description (already in the
 * display language) and end date. Taps go to the listener by position.
 */
public class PromotionDetailsAdapter extends RecyclerView.Adapter<PromotionDetailsAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Held by reference, so the caller's list and this adapter share the same entries.
     */
    public ArrayList<PromotionDetails> marrPromotionDetails;
    public Interfaces.IRecyclerViewItemClickListener mListener;

    public PromotionDetailsAdapter(Context context, ArrayList<PromotionDetails> arrPromotionDetails,
                                   Interfaces.IRecyclerViewItemClickListener listener, int iDistributorId) {
        mContext = context;
        marrPromotionDetails = arrPromotionDetails;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_promotion_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PromotionDetails details = marrPromotionDetails.get(position);
            holder.tvDescription.setText(details.promotionDescription);
            // The date passes through CommonMethods.convertDateFormat, so the stored end time must
            // match the yyyy-MM-dd HH:mm:ss pattern for the row to show the converted date.
            holder.tvEndDate.setText(mContext.getString(R.string.ui_promo_valid_till,
                    CommonMethods.convertDateFormat(details.endDateTime, "yyyy-MM-dd HH:mm:ss", "d MMM yyyy")));
            if (URLUtil.isValidUrl(details.getPromotionImageURL())) {
                // Visibility is set again here because a recycled holder may have had its banner
                // hidden for an earlier row.
                holder.ivBanner.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_banner)
                        .signature(new ObjectKey(String.valueOf(details.modifiedDateTime)));
                Glide.with(holder.ivBanner).load(details.getPromotionImageURL()).apply(options).into(holder.ivBanner);
            } else {
                holder.ivBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("onBindViewHolder", e, "PromotionDetailsAdapter");
        }
    }

    @Override
    public int getItemCount() {
        return marrPromotionDetails.size();
    }

    /**
     * An inner class and not static, because the click lambdas read the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBanner;
        public TextView tvDescription, tvEndDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivPromoBanner);
            tvDescription = itemView.findViewById(R.id.tvPromoDescription);
            tvEndDate = itemView.findViewById(R.id.tvPromoEndDate);
            // The position is read when the click happens rather than when the holder is created,
            // so it follows the row even after items have moved.
            itemView.setOnClickListener(v -> mListener.onItemClick(getAdapterPosition()));
            // Returning true consumes the long press, so the normal click listener does not also
            // fire for it.
            itemView.setOnLongClickListener(v -> {
                mListener.onItemLongClick(getAdapterPosition());
                return true;
            });
        }
    }
}
