/*
 * newInstance stores both candidate quantities, the two unit names, the add-to-cart flag and the
 * caller's add mode. onCreateView copies the quantities and mode into fields, puts the
 * minimum-order unit in the message and each quantity with the base unit on its button. Each
 * button calls sendResult with its code, which dismisses the dialog and calls onActivityResult on
 * the target fragment directly. The caller must set a target fragment and request code before
 * showing the dialog, or no result is delivered.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Asks to round a cart quantity to the item's minimum order factor. The choice goes to the target
 * fragment's onActivityResult: result 1 adds iAddQty, result 2 removes iSubtractQty, each with the
 * caller's add mode in "com.evdenor.xnappselfie.intentdata.addmode". A fresh add
 * (bIsAddToCart) can only round up.
 */
public class MinimumOrderFactorFragment extends DialogFragment {

    /**
     * Filled in onCreateView from the arguments; sendResult returns only miAddMode, and the
     * quantities serve just the button labels.
     */
    public int miSubtractQty, miAddQty, miAddMode;

    public static MinimumOrderFactorFragment newInstance(int iSubtractQty, int iAddQty, String strMinOrderUOM, String strBaseUOM,
                                                         boolean bIsAddToCart, int iAddMode) {
        MinimumOrderFactorFragment fragment = new MinimumOrderFactorFragment();
        Bundle args = new Bundle();
        args.putInt("com.evdenor.xnappselfie.intentdata.subtractqty", iSubtractQty);
        args.putInt("com.evdenor.xnappselfie.intentdata.addqty", iAddQty);
        args.putString("com.evdenor.xnappselfie.intentdata.minorderuom", strMinOrderUOM);
        args.putString("com.evdenor.xnappselfie.intentdata.baseuom", strBaseUOM);
        args.putBoolean("com.evdenor.xnappselfie.intentdata.isaddtocart", bIsAddToCart);
        args.putInt("com.evdenor.xnappselfie.intentdata.addmode", iAddMode);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_minimum_order_factor, container, false);
        try {
            Bundle args = getArguments();
            miSubtractQty = args.getInt("com.evdenor.xnappselfie.intentdata.subtractqty");
            miAddQty = args.getInt("com.evdenor.xnappselfie.intentdata.addqty");
            miAddMode = args.getInt("com.evdenor.xnappselfie.intentdata.addmode");
            String strBaseUOM = args.getString("com.evdenor.xnappselfie.intentdata.baseuom");

            ((TextView) view.findViewById(R.id.tvMofMessage)).setText(getString(R.string.ui_mof_message, args.getString("com.evdenor.xnappselfie.intentdata.minorderuom")));
            Button btnAddQty = view.findViewById(R.id.btnAddQty);
            Button btnSubtractQty = view.findViewById(R.id.btnSubtractQty);
            // With iAddQty 4, iSubtractQty 2 and base unit PCS, the buttons show the ui_mof_add
            // and ui_mof_subtract texts formatted with 4 PCS and 2 PCS.
            btnAddQty.setText(getString(R.string.ui_mof_add, miAddQty, strBaseUOM));
            btnSubtractQty.setText(getString(R.string.ui_mof_subtract, miSubtractQty, strBaseUOM));
            if (args.getBoolean("com.evdenor.xnappselfie.intentdata.isaddtocart"))
                btnSubtractQty.setVisibility(View.GONE);

            btnAddQty.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // Codes 1 and 2 are this dialog's own, distinct from Activity.RESULT_OK (-1)
                    // and RESULT_CANCELED (0).
                    sendResult(1);
                }
            });
            btnSubtractQty.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    sendResult(2);
                }
            });
            XnappLog.logWrite("OnCreateView", "MinimumOrderFactor", Log.VERBOSE, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "MinimumOrderFactor");
        }
        return view;
    }

    public final void sendResult(int iResultCode) {
        try {
            XnappLog.logWrite("sendResult " + iResultCode, "MinimumOrderFactor");
            // The target is read before dismiss() so it is still at hand afterwards; the result
            // goes by a direct method call, not through the activity, and the Intent carries only
            // the add mode, so the receiver gets no quantities back.
            Fragment target = getTargetFragment();
            dismiss();
            if (target != null)
                target.onActivityResult(getTargetRequestCode(), iResultCode,
                        new Intent().putExtra("com.evdenor.xnappselfie.intentdata.addmode", miAddMode));
        } catch (Exception ex) {
            XnappLog.logException("sendResult", ex, "MinimumOrderFactor");
        }
    }
}
