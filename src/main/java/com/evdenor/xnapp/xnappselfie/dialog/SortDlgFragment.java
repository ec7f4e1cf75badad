/*
 * Lets the user pick a sort order from a radio group and applies it app-wide. onCreateView checks
 * the radio button at the stored position, then listens for a change. On a change it writes the
 * new child index to the shared XnappSelfieMain instance, dismisses, and calls SortList on the
 * host. The host is captured in onAttach as ISortListener and released in onDetach.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * Sort choice for the product list and the cart: 0 recommended, 1/2 price up/down, 3/4 name
 * A-Z/Z-A. The pick is stored as mainApp's miSelSortPosition and the host's SortList runs.
 */
public class SortDlgFragment extends DialogFragment {

    public RadioGroup rgSort;
    public Interfaces.ISortListener mlistener;

    public static SortDlgFragment newInstance() {
        SortDlgFragment fragment = new SortDlgFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_sort, container, false);
        try {
            rgSort = view.findViewById(R.id.rgSort);
            ((RadioButton) rgSort.getChildAt(XnappSelfieMain.getInstance().getMiSelSortPosition())).setChecked(true);
            rgSort.setOnCheckedChangeListener((group, checkedId) -> {
                try {
                    // Turning the checked id back into its child index gives the same numbering as
                    // above, e.g. the third button yields 2.
                    int iSortPosition = group.indexOfChild(group.findViewById(checkedId));
                    XnappLog.logWrite("Sort selected: " + iSortPosition, "SortDlg");
                    XnappSelfieMain.getInstance().miSelSortPosition = iSortPosition;
                    dismiss();
                    mlistener.SortList();
                } catch (Exception ex) {
                    XnappLog.logException("onCheckedChanged", ex, "SortDlg");
                }
            });
            XnappLog.logWrite("OnCreateView", "SortDlg", Log.VERBOSE, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "SortDlg");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            CommonMethods.recordScreenView("Sort Dialog", getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "SortDlg");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ISortListener throws here; the error is logged and
            // mlistener stays null, so a later selection throws inside the listener and is only
            // logged there.
            mlistener = (Interfaces.ISortListener) context;
        } catch (Exception ex) {
            XnappLog.logException("onAttach", ex, "SortDlg");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mlistener = null;
    }
}
