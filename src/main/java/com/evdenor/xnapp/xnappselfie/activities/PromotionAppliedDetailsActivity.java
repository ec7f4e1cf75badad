/*
 * Shows a read-only list of the promotions applied to an order, under a header of order number,
 * line count and date taken from the intent. onCreate first binds views and intent values in
 * initVariables, then wires the continue button, fills the header and builds the list; each later
 * step relies on the views found in that first step. The list comes from the promotion
 * calculation's shared assigned-details list, grouped into free goods rows and then cash discount
 * rows, each group led by one title row. Continue and back both close the screen.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionAppliedDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.enums.PromoEnums;

import java.util.ArrayList;

/**
 * Description: Shows Promotion Applied details in a list screen
 *
 */
public class PromotionAppliedDetailsActivity extends BaseNavigationActivity {

    public PromotionAppliedDetailsAdapter mPromotionAppliedDetailsAdapter;
    public RecyclerView mRecyclerView;
    public Button mBtnContinue;
    public StaggeredGridLayoutManager mStaggeredLayoutManager;
    public TextView mTvOrderNo, mTvItemCount, mTvOrderDate;
    /**
     * Each order value keeps its empty default when there are no extras, but becomes null when
     * extras exist without that key.
     */
    public String mStrOrderNo = "";
    public String mStrOrderLines = "";
    public String mStrOrderDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If initVariables fails before the views are found, the later calls throw on null views,
        // and this catch logs the failure and skips the rest of setup.
        try {
            XnappLog.logWrite("onCreate", "PromotionAppliedDetails");
            setActionBar(false, null, false, null, false, getString(R.string.title_activity_Promo_applied_Details), null, null);
            initVariables();
            setClickHandler();
            setPromotionDetailsHeader();
            setPromotionDetailsList();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "PromotionAppliedDetails");
        }
    }

    /**
     * Continue only closes the screen; nothing is returned to the caller.
     */
    public final void setClickHandler() {
        mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public final void setPromotionDetailsHeader() {
        mTvOrderNo.setText(mStrOrderNo);
        mTvItemCount.setText(mStrOrderLines);
        mTvOrderDate.setText(mStrOrderDate);
    }

    /**
     * To segregate Promotion details in two groups (Free Goods / Cash Discount), each headed by a title row, and place them in a list
     */
    public final void setPromotionDetailsList() {
        try {
            XnappLog.logWrite("setPromotionDetailsList", "PromotionAppliedDetails");
            /** Sort as Free Goods details and Cash Back details */
            ArrayList<PromoAssignedDetails> marrListPromoFreeGoodDetails = new ArrayList<>();
            ArrayList<PromoAssignedDetails> marrListPromoCashBackDetails = new ArrayList<>();
            boolean blnFreeGoodTitleAdded = false;
            boolean blnCashDiscountTitleAdded = false;
            // Reads the static list filled by BlPromotionCalculation and changes the title flags
            // on its entries, so those shared objects are altered for any other code reading that
            // list.
            for (PromoAssignedDetails promoAssignedDetails : BlPromotionCalculation.marrListPromoAssignedDetails) {
                //If condition is DT and DisplayDTPromotionsInTodaysList is set 0 then skip it
                if (promoAssignedDetails.getConditionType().equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() == 0)
                    continue;
                //Free Good details
                if (promoAssignedDetails.getPromotionTypeCode() == PromoEnums.PromotionType.FreeGoodsExclusive) {
                    // The title is a blank entry flagged as a title and added once, before the
                    // first free goods entry, so the group is absent when no entry qualifies.
                    if (!blnFreeGoodTitleAdded) {
                        PromoAssignedDetails promoAssignedDetailsTemp = new PromoAssignedDetails();
                        promoAssignedDetailsTemp.setFreeGoodTitle(true);
                        marrListPromoFreeGoodDetails.add(promoAssignedDetailsTemp);
                        blnFreeGoodTitleAdded = true;
                    }
                    // Every real entry is forced to an item row, so only the blank added entry
                    // shows as a title.
                    promoAssignedDetails.setFreeGoodTitle(false);
                    marrListPromoFreeGoodDetails.add(promoAssignedDetails);
                } else if (promoAssignedDetails.getPromotionAmount() > 0) ///Cashback details
                {
                    // Entries that are not free goods are listed only with an amount above 0;
                    // those at 0 or below are left out entirely.
                    if (!blnCashDiscountTitleAdded) {
                        PromoAssignedDetails promoAssignedDetailsTemp = new PromoAssignedDetails();
                        promoAssignedDetailsTemp.setCashDiscountTitle(true);
                        marrListPromoCashBackDetails.add(promoAssignedDetailsTemp);
                        blnCashDiscountTitleAdded = true;
                    }
                    promoAssignedDetails.setCashDiscountTitle(false);
                    marrListPromoCashBackDetails.add(promoAssignedDetails);
                }
            }
            // Free goods group first, then cash discount group; e.g. entries cash 5, free A, free
            // B give FG title, A, B, CD title, cash 5. An empty or fully filtered source gives an
            // empty list with no titles.
            marrListPromoFreeGoodDetails.addAll(marrListPromoCashBackDetails); ///Join Free Goods and CashBack details
            XnappLog.logWrite("Sorted array : " + marrListPromoFreeGoodDetails, "PromotionAppliedDetails");
            mPromotionAppliedDetailsAdapter = new PromotionAppliedDetailsAdapter(this, marrListPromoFreeGoodDetails);
            mRecyclerView.setAdapter(mPromotionAppliedDetailsAdapter);
        } catch (Exception e) {
            XnappLog.logException("setPromotionDetails", e, "PromotionAppliedDetails");
        }
    }

    public final void initVariables() {
        try {
            if (getIntent().getExtras() != null) {
                mStrOrderNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderNo");
                mStrOrderLines = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderLines");
                mStrOrderDate = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderDate");
            }
            mRecyclerView = findViewById(R.id.recycler_view);
            mTvOrderNo = findViewById(R.id.tv_orderno);
            mTvItemCount = findViewById(R.id.tv_itemCounts);
            mTvOrderDate = findViewById(R.id.tv_itemStatusdate);
            mBtnContinue = findViewById(R.id.btnContinue);
            mBtnContinue.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            // One span in vertical orientation, so the staggered grid lays out as a single-column
            // list.
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        } catch (Exception e) {
            XnappLog.logException("initVariables", e, "PromotionAppliedDetails");
        }
    }

    /**
     * Back closes the screen only on the first key-down, not on repeats while the key is held, and
     * the event still passes to the base handler afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0)
                        finish();
            }

            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "PromotionAppliedDetails");
        }
        // Reached only if the code above threw, so the key still gets default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_promotion_applied_details;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }
}
