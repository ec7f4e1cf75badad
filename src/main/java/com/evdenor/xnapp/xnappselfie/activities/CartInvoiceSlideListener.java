/*
 * Animation listener that chains a second animation onto the cart invoice view. When the watched
 * animation starts, the stored slide-up animation is started on that view. When the watched
 * animation ends, the view is set to GONE so it no longer takes space in the layout.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.view.View;
import android.view.animation.Animation;

import com.evdenor.xnapp.xnappselfie.R;

/**
 * Description: To slide up and then hide invoice details in Cart screen
 *
 */
public class CartInvoiceSlideListener implements Animation.AnimationListener {
    public final OrderSummaryActivity orderSummaryActivity;
    public final Animation animSlideUp;

    public CartInvoiceSlideListener(OrderSummaryActivity orderSummaryActivity, Animation animation) {
        this.orderSummaryActivity = orderSummaryActivity;
        this.animSlideUp = animation;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        orderSummaryActivity.findViewById(R.id.showcartinvoice).startAnimation(animSlideUp);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        orderSummaryActivity.findViewById(R.id.showcartinvoice).setVisibility(View.GONE);
    }
}
