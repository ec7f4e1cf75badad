/*
 * Fetches the coupons valid at the current time, leaving out
 * OrderSummaryActivity.appliedCouponNumber, and shows each as a row built with addRow and showRows
 * from BaseListActivity. Each row map keeps the coupon's CouponNumber under the key "coupon",
 * which onRowClick reads back to open the details dialog.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.database.Cursor;
import android.os.Bundle;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;


/**
 * The coupons the outlet may apply now, other than the one applied (request 4 of the cart). A tap
 * opens the coupon, whose Apply sets OrderSummaryActivity.appliedCouponNumber and finishes this
 * screen with RESULT_OK.
 */
public class CouponsListActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared outside the try so the finally block can close the cursor even when the query
        // or a row throws.
        Cursor cursor = null;
        try {
            XnappLog.logWrite("OnCreate", "CouponsList", 2, "NAV", false);
            initList(getString(R.string.scr_title_coupons), false);
            // The current time is formatted with the same "yyyy-MM-dd HH:mm:ss" pattern used below
            // to parse EndDate.
            cursor = DbCoupon.getAvailableCoupons(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), OrderSummaryActivity.appliedCouponNumber);
            while (cursor != null && cursor.moveToNext()) {
                // The amount is formatted with the decimal places from the principle parameters,
                // and the same string is used for both the percentage and the amount wording.
                String strAmount = CommonMethods.formatDoubleToString(cursor.getDouble(cursor.getColumnIndex("CouponAmount")), mainApp.getPrincipleParameters().getDecimalPlaces());
                // Type 0 is a percentage off, any other an amount off.
                String strOff = cursor.getInt(cursor.getColumnIndex("CouponTypeCode")) == 0 ? strAmount + "% " + getString(R.string.LblText_PercentageOff)
                        : mainApp.getLocationDetails().getCurrencySymbol() + " " + strAmount + " " + getString(R.string.LblText_AmountOff);
                // The title is "code - description". The subtitle joins the discount text with
                // EndDate, converted from UTC to a local "d MMM yyyy" date. The map returned by
                // addRow also receives the CouponNumber.
                addRow(cursor.getString(cursor.getColumnIndex("CouponCode")) + " - " + cursor.getString(cursor.getColumnIndex("CouponDescription")),
                        strOff + ", " + getString(R.string.ui_promo_valid_till, CommonMethods.convertDateUTCToLocalFormat(cursor.getString(cursor.getColumnIndex("EndDate")), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy")))
                        .put("coupon", cursor.getString(cursor.getColumnIndex("CouponNumber")));
            }
            // Called once after the loop. An exception while reading a row goes to the catch, so
            // this call is skipped.
            showRows();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "CouponsList");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void onRowClick(int iPosition) {
        XnappLog.logWrite("Coupon clicked: " + marrRows.get(iPosition).get("coupon"), "CouponsList", 2, "NAV", false);
        // The coupon number was kept as a string in the row map, so it is parsed back to an int
        // for the dialog.
        CouponDetailsDlgFragment.newInstance(Integer.parseInt(marrRows.get(iPosition).get("coupon")), false).show(getSupportFragmentManager(), "fragment_coupon_details");
    }
}
