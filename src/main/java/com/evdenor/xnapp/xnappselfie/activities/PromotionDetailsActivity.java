/*
 * Shows one promotion and the products that qualify for it, and lets the user put those products
 * in the cart. onCreate reads the promotion number or quota code from the intent, loads the
 * promotion, fills the banner through showBanner, and adds an OrderTakingFrag that lists the
 * promotion's qualification groups. While the screen is resumed it is the shared cart model's
 * listener. Each quantity it receives is written to the database before the fragment and the order
 * total are redrawn.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

/**
 * One promotion (extras ...intentdata.promotionnumber, or ...promotionquotacode in promotion
 * grouping mode 1): its banner or automatic banner, its description and the products that
 * qualify for it, which can be added to the cart.
 */
public class PromotionDetailsActivity extends BaseNavigationActivity implements Interfaces.IInputQtyListener {

    /**
     * The product list fragment created in onCreate, which the cart callbacks later refresh.
     */
    public OrderTakingFrag mOrderTakingFrag;

    @Override
    public int getContentViewId() {
        return R.layout.activity_promotion_details;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Defaults to 0 when the list opened the screen without a plan number.
            int iPromotionNumber = getIntent().getIntExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", 0);
            // Defaults to the distributor currently selected in the app.
            int iDistributorId = getIntent().getIntExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
            // Only present in promotion grouping mode 1; its presence decides which lookup runs
            // below.
            String strQuotaCode = getIntent().getStringExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode");
            XnappLog.logWrite("OnCreate with PlanNumber:" + iPromotionNumber + " QuotaCode:" + strQuotaCode, "PromotionDetails", 2, "NAV", false);
            setActionBar(true, new int[]{R.id.action_cart}, false, null, true, getString(R.string.menu_promo_details), null, null);
            super.initActivity("PromotionDetails");
            setTotalOrderValueLayout();
            PromotionDetails promotionDetails;
            String strGroups;
            // When a quota code is present it takes priority over the plan number, even if both
            // extras are set.
            if (strQuotaCode != null) {
                promotionDetails = DbPromotionCalculation.getPromotionDetailsForQuotaCode(strQuotaCode, iDistributorId);
                // The groups come from the shared buffer sbQualificationGroupNumbers, read right
                // after the lookup, with one trailing comma cut off, so "3,7," becomes "3,7".
                strGroups = DbPromotionCalculation.sbQualificationGroupNumbers.toString().replaceAll(",$", "");
            } else {
                promotionDetails = DbPromotionCalculation.getPromotionDetails(iPromotionNumber, iDistributorId);
                // A promotion that is not found gives an empty group list, and showBanner still
                // runs with null.
                strGroups = promotionDetails == null ? "" : String.valueOf(promotionDetails.getQualificationGroup());
            }
            showBanner(promotionDetails, (AutoPromoBannerDetails) getIntent().getSerializableExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails"));
            // The qualifying products: filter mode -2 over the promotion's qualification groups.
            mOrderTakingFrag = OrderTakingFrag.newInstanceItems(strGroups, -2, true, true, getIntent().getIntExtra("source_type", 0), getIntent().getStringExtra("source_code"));
            // The fragment goes into the flPromotionProducts container of
            // activity_promotion_details.
            getSupportFragmentManager().beginTransaction().add(R.id.flPromotionProducts, mOrderTakingFrag).commit();
        } catch (Exception e) {
            // All setup shares this one try, so a failure part way is only logged and leaves the
            // screen partly built.
            XnappLog.logException("onCreate", e, "PromotionDetails");
        }
    }

    /**
     * The image source is chosen in order: first the promotion's own URL, then the automatic
     * banner's URL. If neither is a valid URL the image view is hidden, so a missing promotion
     * with no auto banner shows no image at all.
     */
    public final void showBanner(PromotionDetails promotionDetails, AutoPromoBannerDetails autoBannerDetails) {
        ImageView ivPromotionImage = findViewById(R.id.ivPromotionImage);
        TextView tvPromotionDesc = findViewById(R.id.tvPromotionDesc);
        if (promotionDetails != null) {
            // The description language follows the app setting: promotionDescription in English,
            // otherwise promotionDescriptionA.
            tvPromotionDesc.setText(BlOrderTransaction.isEnglish() ? promotionDetails.promotionDescription : promotionDetails.promotionDescriptionA);
        }
        String strImageURL = promotionDetails == null ? null : promotionDetails.getPromotionImageURL();
        if (strImageURL == null || !URLUtil.isValidUrl(strImageURL))
            strImageURL = autoBannerDetails == null ? null : autoBannerDetails.promotionImageUrl;
        if (strImageURL == null || !URLUtil.isValidUrl(strImageURL))
            ivPromotionImage.setVisibility(View.GONE);
        else
            Glide.with(this).load(strImageURL).placeholder(R.drawable.ic_default_banner).into(ivPromotionImage);
        // The automatic banner also names what is given, on its own colour.
        if (autoBannerDetails != null) {
            // The assignment text is added on a new line after whatever description is already
            // shown.
            tvPromotionDesc.append("\n" + autoBannerDetails.assignmentDesc);
            try {
                // A colour code that Color.parseColor cannot read throws; it is only logged, so
                // the banner keeps its default background.
                tvPromotionDesc.setBackgroundColor(Color.parseColor(autoBannerDetails.colorCode));
            } catch (Exception e) {
                XnappLog.logException("showBanner", e, "PromotionDetails");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again on every resume makes this screen receive the quantity submissions,
        // taking over from whichever screen registered before.
        OnAddItemToCartSubmitModel.getInstance().setListener(this);
        // Recomputes the shown order total each time the screen comes back to the front.
        setTotalOrderValueOnTxtView();
    }

    @Override
    public void onAddItemToCartSubmit(AddToCartParameters parameters) {
        try {
            // The quantity is stored first, so the fragment refresh and initItemTaken below read
            // the new cart.
            DbOrderTransaction.updateItemQty(parameters, 0);
            mOrderTakingFrag.refreshViews(false);
            initItemTaken();
            // The app's sync reset event is signalled only after the cart change has been written.
            mainApp.getSyncResetEvent().set();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "PromotionDetails");
        }
    }

    // A product's detail screen (request 11) may have changed the cart.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the list as it is.
        if (requestCode == 11 && resultCode == RESULT_OK)
            mOrderTakingFrag.refreshViews(false);
    }
}
