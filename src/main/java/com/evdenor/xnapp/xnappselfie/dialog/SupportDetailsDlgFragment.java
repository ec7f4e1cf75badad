/*
 * Asks the support user for the outlet registration key to act as. onCreateView prefills the
 * field. Submit validates the key, dismisses and passes the trimmed key to the host; Cancel only
 * dismisses. The host listener is taken from the context in onAttach and cleared in onDetach, so
 * Submit relies on the dialog being attached to an activity that implements
 * ISupportDetailsFragmentListener.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * Support login: the support user names the outlet registration to work on. The key starts as the
 * stored registration key or, in salesman support mode, the customer code received from the sales
 * app; Submit hands it to the host's ISupportDetailsFragmentListener.onUpdateUserDetails.
 */
public class SupportDetailsDlgFragment extends DialogFragment {

    public EditText edtRegistrationKey;
    public Button btnSubmit, btnCancel;
    public Interfaces.ISupportDetailsFragmentListener mlistener;

    public static SupportDetailsDlgFragment newInstance() {
        SupportDetailsDlgFragment fragment = new SupportDetailsDlgFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Not cancelable, so back presses and outside touches do not close it; only Submit with a
        // non-empty key, or Cancel, does.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_support_details, container, false);
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            edtRegistrationKey = view.findViewById(R.id.edtRegistrationKey);
            btnSubmit = view.findViewById(R.id.btnSubmit);
            btnCancel = view.findViewById(R.id.btnCancel);

            String strKey = mainApp.getRegistrationkey();
            // The sales-app customer code is a fallback only when no key is stored and support
            // mode is 1; a stored key always wins, and in any other mode an empty stored key
            // leaves the field blank.
            if (strKey.isEmpty() && mainApp.getSupportMode() == 1)
                strKey = mainApp.getCustomerCodeFromSalesApp();
            edtRegistrationKey.setText(strKey);

            btnSubmit.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // Trimming first means a key of only spaces counts as empty: the error is
                    // shown on the field and the dialog stays open.
                    String strRegistrationKey = edtRegistrationKey.getText().toString().trim();
                    if (strRegistrationKey.isEmpty()) {
                        edtRegistrationKey.setError(getString(R.string.error_field_required));
                        return;
                    }
                    XnappLog.logWrite("Support outlet selected: " + strRegistrationKey, "SupportDetails", Log.VERBOSE, "NAV", false);
                    // dismiss() runs before the callback, so the host receives the key after the
                    // dialog has been asked to close.
                    dismiss();
                    mlistener.onUpdateUserDetails(strRegistrationKey);
                }
            });
            btnCancel.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    dismiss();
                }
            });
            XnappLog.logWrite("OnCreateView", "SupportDetails", Log.VERBOSE, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "SupportDetails");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            CommonMethods.recordScreenView("Support Details Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "SupportDetails");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws here; the error is logged and
            // mlistener stays null, so a later Submit throws inside its click handler.
            mlistener = (Interfaces.ISupportDetailsFragmentListener) context;
        } catch (Exception ex) {
            XnappLog.logException("onAttach", ex, "SupportDetails");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the dialog holding on to the activity after it detaches.
        mlistener = null;
    }
}
