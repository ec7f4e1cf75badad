package com.evdenor.xnapp.xnappselfie.adapter;

import android.view.View;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * View click listener that hands each click to onCustomViewClick; an exception thrown there is
 * logged instead of ending the app.
 */
public abstract class OnCustomViewClickListener implements View.OnClickListener {

    public abstract void onCustomViewClick(View view);

    @Override
    public void onClick(View view) {
        try {
            // Only Exceptions are caught. Errors still propagate.
            onCustomViewClick(view);
        } catch (Exception e) {
            XnappLog.logException("onClick", e, "OnCustomViewClickListener");
        }
    }
}
