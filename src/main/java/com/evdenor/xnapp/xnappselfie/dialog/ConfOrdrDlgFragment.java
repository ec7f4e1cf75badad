/*
 * Builds and shows the confirmation dialog for a just-placed order. newInstance packs the order
 * number, order date, raw delivery date, total and line count into the fragment arguments.
 * onCreateView reads them back, reformats the delivery date, and renders them through the shared
 * getOrderDetailsText, which FeedbackDlgFragment also calls. Pressing OK logs, dismisses the
 * dialog and finishes the host activity with RESULT_OK, while onResume records a screen view.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Order confirmation after a placed order: document number, dates, lines and total. OK closes the
 * order screen with RESULT_OK.
 */
public class ConfOrdrDlgFragment extends DialogFragment {

    /**
     * Values go into the arguments Bundle rather than into fields so they survive the system
     * recreating the fragment; STYLE_NO_TITLE with theme 0 drops the title bar and keeps the
     * default dialog theme.
     */
    public static DialogFragment newInstance(String strOrderNo, String strOrderDate, String strDeliveryDate, String strTotalValue, int iTotalLines) {
        ConfOrdrDlgFragment fragment = new ConfOrdrDlgFragment();
        Bundle args = new Bundle();
        args.putString("com.evdenor.xnappselfie.intentdata.orderNo", strOrderNo);
        args.putString("com.evdenor.xnappselfie.intentdata.orderDate", strOrderDate);
        args.putString("com.evdenor.xnappselfie.intentdata.deliveryDate", strDeliveryDate);
        args.putString("com.evdenor.xnappselfie.intentdata.totalValue", strTotalValue);
        args.putInt("com.evdenor.xnappselfie.intentdata.orderLines", iTotalLines);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    /**
     * The order lines shown by this dialog and FeedbackDlgFragment.
     */
    public static String getOrderDetailsText(Context context, String strOrderNo, String strOrderDate, String strDeliveryDate,
                                             String strLines, String strTotalValue) {
        // Joins five formatted resource strings with newlines, one per field, with no trailing
        // newline; the line count is taken as a String, so callers holding an int, like
        // onCreateView here, convert it first.
        return context.getString(R.string.ui_order_no, strOrderNo) + "\n"
                + context.getString(R.string.ui_order_date, strOrderDate) + "\n"
                + context.getString(R.string.ui_delivery_date, strDeliveryDate) + "\n"
                + context.getString(R.string.ui_order_lines, strLines) + "\n"
                + context.getString(R.string.ui_order_total, strTotalValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_conf_ordr, container, false);
        try {
            // Any exception while reading arguments or filling views is caught and logged below,
            // and the inflated view is still returned, so the dialog can appear with its layout's
            // default text.
            Bundle args = getArguments();
            // The delivery date comes as "yyyy-MM-dd HH:mm:ss" from DbCommon.getDefaultDeliveryDate.
            String strDeliveryDate = CommonMethods.convertDateFormat(args.getString("com.evdenor.xnappselfie.intentdata.deliveryDate"),
                    "yyyy-MM-dd HH:mm:ss", "d MMM yyyy");
            ((TextView) view.findViewById(R.id.tvOrderDetails)).setText(getOrderDetailsText(getContext(),
                    args.getString("com.evdenor.xnappselfie.intentdata.orderNo"), args.getString("com.evdenor.xnappselfie.intentdata.orderDate"),
                    strDeliveryDate, String.valueOf(args.getInt("com.evdenor.xnappselfie.intentdata.orderLines")),
                    args.getString("com.evdenor.xnappselfie.intentdata.totalValue")));
            Button btnOK = view.findViewById(R.id.btnOK);
            btnOK.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite("Order confirmation OK", "ConfOrdrDlg");
                    // The activity is fetched before dismiss() so the reference used to set the
                    // result and finish does not depend on the fragment still being attached
                    // afterwards.
                    Activity activity = getActivity();
                    dismiss();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
            XnappLog.logWrite("OnCreateView", "ConfOrdrDlg", Log.VERBOSE, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "ConfOrdrDlg");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, not only the first, so a screen view is recorded again
            // whenever the dialog returns to the foreground; a failure here is only logged.
            CommonMethods.recordScreenView("Order Confirmation Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "ConfOrdrDlg");
        }
    }
}
