/*
 * Binds a prepared list of promotion rows into a RecyclerView, where each row is either a heading
 * or a detail line. A row with freeGoodTitle or cashDiscountTitle set shows only the heading text;
 * any other row hides the heading and fills the code and value views. The value depends on the
 * promotion type: free-goods-exclusive rows show item code and quantity, and all other rows show
 * the currency symbol and amount. The order of rows, including where the headings sit, comes
 * entirely from the list the caller builds.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.enums.PromoEnums;

import java.util.ArrayList;

/**
 * Promotions applied to an order: a "Free goods" heading row over the free goods (promotion,
 * item and quantity) and a "Cash discount" heading row over the amounts off.
 */
public class PromotionAppliedDetailsAdapter extends RecyclerView.Adapter<PromotionAppliedDetailsAdapter.ViewHolder> {

    /**
     * Held by reference and not copied, so the caller's later changes show up after a notify call
     * on this adapter.
     */
    public ArrayList<PromoAssignedDetails> marrPromoAssignedDetails;

    public PromotionAppliedDetailsAdapter(Context context, ArrayList<PromoAssignedDetails> arrPromoAssignedDetails) {
        marrPromoAssignedDetails = arrPromoAssignedDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_promotion_applied, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PromoAssignedDetails details = marrPromoAssignedDetails.get(position);
            boolean bTitle = details.freeGoodTitle || details.cashDiscountTitle;
            // Both visibilities are set on every bind because holders are recycled; a holder that
            // last showed a heading must show its details again when reused for a detail row.
            holder.tvTitle.setVisibility(bTitle ? View.VISIBLE : View.GONE);
            holder.llDetails.setVisibility(bTitle ? View.GONE : View.VISIBLE);
            if (bTitle) {
                holder.tvTitle.setText(details.freeGoodTitle ? R.string.ui_promo_free_goods : R.string.ui_promo_cash_discount);
                return;
            }
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            holder.tvPromotionCode.setText(details.getPromotionCode());
            // For example, item code ABC with quantity 3 shows as "ABC x " followed by the
            // formatted 3; any other type shows the currency symbol, a space and the amount
            // formatted to the principle's decimal places.
            if (details.getPromotionTypeCode() == PromoEnums.PromotionType.FreeGoodsExclusive) {
                holder.tvPromotionValue.setText(details.getItemCode() + " x " + CommonMethods.formatDoubleToString(details.getPromotionQuantity()));
            } else {
                holder.tvPromotionValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " "
                        + CommonMethods.formatDoubleToString(details.getPromotionAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
            }
        } catch (Exception e) {
            // A failing row is logged and keeps whatever it had been bound to before, so one bad
            // entry does not stop the rest of the list.
            XnappLog.logException("onBindViewHolder", e, "PromotionAppliedDetailsAdapter");
        }
    }

    @Override
    public int getItemCount() {
        return marrPromoAssignedDetails.size();
    }

    /**
     * Static because it reads nothing from the adapter; it only caches the row's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvPromotionCode, tvPromotionValue;
        public View llDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvPromoTitle);
            llDetails = itemView.findViewById(R.id.llPromoDetails);
            tvPromotionCode = itemView.findViewById(R.id.tvPromotionCode);
            tvPromotionValue = itemView.findViewById(R.id.tvPromotionValue);
        }
    }
}
