/*
 * Animation listener that sets the cart invoice view to GONE when the watched animation ends, so
 * the view no longer takes space in the layout; start and repeat events are ignored.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.view.View;
import android.view.animation.Animation;

import com.evdenor.xnapp.xnappselfie.R;

/**
 * Description: To hide  details in Cart screen
 *
 */
public class CartInvoiceHideListener implements Animation.AnimationListener {
    /**
     * Kept for the listener's lifetime so that onAnimationEnd can look up the invoice view on this
     * activity.
     */
    public final OrderSummaryActivity orderSummaryActivity;

    public CartInvoiceHideListener(OrderSummaryActivity orderSummaryActivity) {
        this.orderSummaryActivity = orderSummaryActivity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        orderSummaryActivity.findViewById(R.id.showcartinvoice).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

}
