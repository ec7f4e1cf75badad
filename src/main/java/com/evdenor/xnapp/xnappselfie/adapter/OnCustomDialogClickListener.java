package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.DialogInterface;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Dialog button listener that hands each click to onCustomDialogClick; an exception thrown there is
 * logged instead of ending the app.
 */
public abstract class OnCustomDialogClickListener implements DialogInterface.OnClickListener {

    public abstract void onCustomDialogClick(DialogInterface dialog, int which);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Only Exceptions are caught. The dialog's own dismiss behaviour is unchanged.
            onCustomDialogClick(dialog, which);
        } catch (Exception e) {
            XnappLog.logException("onClick", e, "OnCustomDialogClickListener");
        }
    }
}
