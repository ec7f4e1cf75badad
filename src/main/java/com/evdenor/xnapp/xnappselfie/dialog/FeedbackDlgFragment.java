/*
 * Collects a star rating for an order and writes it to the local database. newInstance stores the
 * order details, the HHT order number and whether the caller is the order summary; onCreateView
 * copies the last two into fields and shows the details through
 * ConfOrdrDlgFragment.getOrderDetailsText. Submit runs submitFeedback, which refuses a zero score,
 * runs the update keyed by mstrHHTOrderNo, dismisses, and notifies the host only when the summary
 * flag is set. Cancel just dismisses without writing anything.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

import java.util.LinkedHashMap;

/**
 * Order feedback: a 1-5 star rating stored on the order's RTORDERHISTORY row (FeedbackStatus 2,
 * FeedbackScore). Opened from the order summary it then calls the host's FeedBackSuccess.
 */
public class FeedbackDlgFragment extends DialogFragment {

    /**
     * Set from the arguments in onCreateView; submitFeedback reads it to decide whether the host
     * gets the success callback.
     */
    public boolean mbFromOrderSummary;
    /**
     * The key used in the update; submitFeedback relies on onCreateView having filled it first.
     */
    public String mstrHHTOrderNo;
    public RatingBar rbFeedback;

    /**
     * Order lines arrive here as a String, unlike ConfOrdrDlgFragment's int, and are passed
     * straight through to the details text.
     */
    public static FeedbackDlgFragment newInstance(boolean bFromOrderSummary, String strOrderNo, String strOrderLines, String strOrderDate,
                                                  String strDeliveryDate, String strTotalValue, String strHHTOrderNo) {
        FeedbackDlgFragment fragment = new FeedbackDlgFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.evdenor.xnappselfie.intentdata.fromordersummary", bFromOrderSummary);
        args.putString("com.evdenor.xnappselfie.intentdata.orderNo", strOrderNo);
        args.putString("com.evdenor.xnappselfie.intentdata.orderLines", strOrderLines);
        args.putString("com.evdenor.xnappselfie.intentdata.orderDate", strOrderDate);
        args.putString("com.evdenor.xnappselfie.intentdata.deliveryDate", strDeliveryDate);
        args.putString("com.evdenor.xnappselfie.intentdata.totalValue", strTotalValue);
        args.putString("com.evdenor.xnappselfie.intentdata.hhtOrderNo", strHHTOrderNo);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_feedback, container, false);
        try {
            // Unlike ConfOrdrDlgFragment, the delivery date is displayed exactly as passed in,
            // with no format conversion.
            Bundle args = getArguments();
            mbFromOrderSummary = args.getBoolean("com.evdenor.xnappselfie.intentdata.fromordersummary");
            mstrHHTOrderNo = args.getString("com.evdenor.xnappselfie.intentdata.hhtOrderNo");
            ((TextView) view.findViewById(R.id.tvOrderDetails)).setText(ConfOrdrDlgFragment.getOrderDetailsText(getContext(),
                    args.getString("com.evdenor.xnappselfie.intentdata.orderNo"), args.getString("com.evdenor.xnappselfie.intentdata.orderDate"),
                    args.getString("com.evdenor.xnappselfie.intentdata.deliveryDate"), args.getString("com.evdenor.xnappselfie.intentdata.orderLines"),
                    args.getString("com.evdenor.xnappselfie.intentdata.totalValue")));
            rbFeedback = view.findViewById(R.id.rbFeedback);
            Button btnSubmit = view.findViewById(R.id.btnSubmit);
            Button btnCancel = view.findViewById(R.id.btnCancel);
            btnSubmit.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    submitFeedback();
                }
            });
            btnCancel.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    dismiss();
                }
            });
            XnappLog.logWrite("OnCreateView", "FeedbackDlg", Log.VERBOSE, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "FeedbackDlg");
        }
        return view;
    }

    public final void submitFeedback() {
        try {
            // The cast truncates toward zero, so 3.5 stars becomes 3 and any rating under one
            // star, such as 0.5, becomes 0 and is refused by the check below.
            int iScore = (int) rbFeedback.getRating();
            if (iScore == 0) {
                Toast.makeText(getActivity(), R.string.ui_feedback_rate_first, Toast.LENGTH_SHORT).show();
                return;
            }
            // LinkedHashMap keeps the three parameters in the order they are put.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("\\?FeedbackStatus", "2");
            params.put("\\?FeedbackScore", String.valueOf(iScore));
            // Single quotes are doubled, the usual SQL way of writing a quote inside a quoted
            // literal, so an order number such as A'1 becomes A''1.
            params.put("\\?HHTOrderNo", mstrHHTOrderNo.replace("'", "''"));
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.updateRtOrderHistoryWithFeedBack, params);
            XnappLog.logWrite("Feedback " + iScore + " for order " + mstrHHTOrderNo, "FeedbackDlg");
            // The activity is read before dismiss() so the callback target is still at hand; when
            // the call is not from the order summary, or the host does not implement
            // IFeedBackOnSuccess, the dialog simply closes.
            Activity activity = getActivity();
            dismiss();
            if (mbFromOrderSummary && activity instanceof Interfaces.IFeedBackOnSuccess)
                ((Interfaces.IFeedBackOnSuccess) activity).FeedBackSuccess();
        } catch (Exception ex) {
            // An exception before dismiss(), such as a failed update, is only logged and leaves
            // the dialog open.
            XnappLog.logException("submitFeedback", ex, "FeedbackDlg");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            CommonMethods.recordScreenView("Feedback Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "FeedbackDlg");
        }
    }
}
