/*
 * Shows a title-less confirm dialog whose message and button captions come from the fragment
 * arguments and whose clicks are reported to the host activity. newInstance packs the message, a
 * numeric message type and the network, hide-cancel and cancelable flags into a Bundle.
 * onCreateView inflates and styles the views and wires the click handlers, and onViewCreated then
 * reads the arguments back and sets the captions. onAttach takes the host as the click listener
 * and onDetach drops it. Each click dismisses the dialog and passes the message type back, so the
 * host can tell which alert was answered.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * The host activity must implement Interfaces.IAlertDialogClicks, because the clicks are delivered
 * only through mlistener.
 */
public class AlertDlgFragment extends DialogFragment {

    public View mView;
    public TextView tvTitle, tvMainTitle;
    public Button btnOK, btnCancel;
    public String mstrAlertMsg;
    /**
     * The numeric type chooses the button captions and is handed back unchanged to both doOkClick
     * and doCancel.
     */
    public int miAlertMsgType;
    public boolean mbEnableNetworkCheck = false;
    public boolean mbHideCancelButton = false;
    public Interfaces.IAlertDialogClicks mlistener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // This runs after onCreateView, so the views used below are already bound; if binding
            // failed, the resulting exception is caught and logged here.
            mstrAlertMsg = getArguments().getString("com.evdenor.xnappselfie.intentdata.alertmsg");
            miAlertMsgType = getArguments().getInt("com.evdenor.xnappselfie.intentdata.alertmsgtype");

            // newInstance always stores this flag, so the default of true applies only when the
            // arguments were built some other way.
            mbEnableNetworkCheck = getArguments().getBoolean("com.evdenor.xnappselfie.intentdata.alertmsgnetworkcheck", true);

            mbHideCancelButton = getArguments().getBoolean("com.evdenor.xnappselfie.intentdata.alertmsghidecancel", false);

            getArguments().getBoolean("com.evdenor.xnappselfie.intentdata.alertmsgiscancelable", true);

            //Hide cancel button
            if (mbHideCancelButton) btnCancel.setVisibility(View.GONE);

            tvTitle.setText(mstrAlertMsg);
            // Button captions depend on the alert message type
            if (miAlertMsgType == 2) {
                btnOK.setText(getResources().getString(R.string.Lbl_Retry));
            } else if (miAlertMsgType == 5 || miAlertMsgType == 10
            || miAlertMsgType == 11 || miAlertMsgType == 12
            || miAlertMsgType == 14) {
                btnOK.setText(getResources().getString(R.string.Msg_Ok));
            } else if (miAlertMsgType == 6) {
                btnOK.setText(getResources().getString(R.string.BtnText_Enable));
            } else if (miAlertMsgType == 7) {
                btnOK.setText(getResources().getString(R.string.Msg_Login_SignUp));
            } else if (miAlertMsgType == 8) {
                btnOK.setText(getResources().getString(R.string.Msg_No));
                btnCancel.setText(getResources().getString(R.string.LblText_Yes));
            } else if (miAlertMsgType == 9) {
                btnOK.setText(getResources().getString(R.string.Dlg_Msg_Gallery));
                btnCancel.setText(getResources().getString(R.string.Dlg_Msg_Camera));
            } else if(miAlertMsgType == 15){
                btnOK.setText(getResources().getString(R.string.LblText_Confirm));
                btnCancel.setText(getResources().getString(R.string.Msg_Cancel));
            }else {
                btnOK.setText(getResources().getString(R.string.LblText_Yes));
            }
        }catch (Exception ex){
            XnappLog.logException("onViewCreated", ex, "AlertDlgFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            XnappLog.logWrite("onResume", "AlertDlgFragment", Log.VERBOSE, "NAV", false);

            CommonMethods.recordScreenView("Alert Dialog", getActivity());
        }catch (Exception ex){
            XnappLog.logException("onResume", ex, "AlertDlgFragment");
        }
    }

    public AlertDlgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The two-argument inflate attaches the view to container when container is non-null.
            mView = inflater.inflate(R.layout.dlg_confirm_order, container);
            btnCancel = mView.findViewById(R.id.btnCancel);
            btnOK = mView.findViewById(R.id.btnOK);
            // The colours come from the static resources field on BaseNavigationActivity rather
            // than from this fragment's context.
            btnOK.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
            btnCancel.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
            tvTitle = mView.findViewById(R.id.tvTitle);
            tvMainTitle = mView.findViewById(R.id.tvMainTitle);

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the network check is on and there is no connection, a toast is shown
                    // and the dialog closes without notifying the listener, so the host gets
                    // neither an OK nor a cancel callback.
                    if (mbEnableNetworkCheck) {
                        if (!isNetworkAvailable()) {
                            String strMessage = getActivity().getResources().getString(R.string.Text_Msg_NetWorkAvailability);
                            Toast.makeText(getActivity(), strMessage, Toast.LENGTH_LONG).show();

                            AlertDlgFragment.this.dismiss();
                            return;
                        }
                    }
                    AlertDlgFragment.this.dismiss();
                    mlistener.doOkClick(miAlertMsgType);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDlgFragment.this.dismiss();
                    mlistener.doCancel(miAlertMsgType);
                }
            });

            // The fonts are applied only when BaseNavigationActivity has loaded them; otherwise
            // the layout typefaces remain.
            if(BaseNavigationActivity.titleFont != null) {
                tvMainTitle.setTypeface(BaseNavigationActivity.titleFont);
            }
            if(BaseNavigationActivity.bodyFont != null) {
                tvTitle.setTypeface(BaseNavigationActivity.bodyFont);
                btnCancel.setTypeface(BaseNavigationActivity.bodyFont);
                btnOK.setTypeface(BaseNavigationActivity.bodyFont);
            }

            XnappLog.logWrite("OnCreateView", "AlertDlgFragment", Log.VERBOSE, "NAV", false);
        }catch (Exception ex){
            XnappLog.logException("onCreateView", ex, "AlertDlgFragment");
        }
        return mView;
    }

    public static AlertDlgFragment newInstance(String strAlertMessage, int iAlertMessageType, boolean bCheckNetwork, boolean bhideCancel, boolean bIsCancellable) {
        AlertDlgFragment fragment = new AlertDlgFragment();
        try {
            Bundle args = new Bundle();
            args.putString("com.evdenor.xnappselfie.intentdata.alertmsg", strAlertMessage);
            args.putInt("com.evdenor.xnappselfie.intentdata.alertmsgtype", iAlertMessageType);
            args.putBoolean("com.evdenor.xnappselfie.intentdata.alertmsghidecancel", bhideCancel);

            args.putBoolean("com.evdenor.xnappselfie.intentdata.alertmsgnetworkcheck", bCheckNetwork);

            args.putBoolean("com.evdenor.xnappselfie.intentdata.alertmsgiscancelable", bIsCancellable);

            fragment.setArguments(args);
            // Setting the style here, before the dialog is created, removes the window title bar.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

            // A non-cancelable dialog ignores the back key and outside touches, so it can only be
            // closed with one of its buttons.
            if (!bIsCancellable) fragment.setCancelable(false);
        }catch (Exception ex){
            XnappLog.logException("AlertDlgFragment - newInstance", ex, "AlertDlgFragment");
        }
        return fragment;
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * network, a null activity or any other exception all give false.
     */
    public final boolean isNetworkAvailable() {

        boolean isAvailable = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            }
        }catch (Exception ex){
            XnappLog.logException("isNetworkAvailable", ex, "AlertDlgFragment");
        }

        return isAvailable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context does not implement the interface, the ClassCastException is logged
            // and mlistener stays null.
            mlistener = (Interfaces.IAlertDialogClicks) context;
        }catch (Exception ex){
            XnappLog.logException("onAttach", ex, "AlertDlgFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener lets go of the activity reference once the fragment is detached.
        mlistener = null;
    }
}
