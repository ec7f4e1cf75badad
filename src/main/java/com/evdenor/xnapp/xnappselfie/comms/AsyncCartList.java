/*
 * Counts the cart lines of each mapped outlet on a background thread, then on the UI thread moves
 * the counts into the list the cart screen shows. Entry i of the result matches outlet i of the
 * shared mapping list because both follow its iteration order. The screen's adapter is then either
 * created or told to refresh.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.CartSelectionDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import java.util.ArrayList;

/**
 * Counts the cart lines of every mapped outlet off the main thread, in the order of the outlet
 * mapping list, then fills the screen's list and shows it.
 */
public class AsyncCartList extends AsyncTask<Void, Void, ArrayList<CartSelectionDetails>> {

    public CartSelectionActivity mActivity;
    /**
     * This is the screen's own list and it is refilled in place, so anything already holding this
     * list sees the new counts.
     */
    public ArrayList<CartSelectionDetails> marrCartDetails;

    public AsyncCartList(CartSelectionActivity activity, ArrayList<CartSelectionDetails> arrCartDetails) {
        mActivity = activity;
        marrCartDetails = arrCartDetails;
    }

    @Override
    protected ArrayList<CartSelectionDetails> doInBackground(Void... params) {
        ArrayList<CartSelectionDetails> arrCartDetails = new ArrayList<>();
        try {
            for (OutletMappingDetails outletMappingDetails : XnappSelfieMain.getInstance().getArrOutletMappingDetails()) {
                CartSelectionDetails cartSelectionDetails = new CartSelectionDetails();
                // Only the count is set on each entry, and it is looked up by the outlet's
                // distributor id.
                cartSelectionDetails.cartCount = DbOrderTransaction.getCartItemCount(outletMappingDetails.getDistributorId(), 1);
                arrCartDetails.add(cartSelectionDetails);
            }
        } catch (Exception e) {
            // If a lookup throws, the counts gathered so far are still returned, so the result can
            // be shorter than the outlet list.
            XnappLog.logException("doInBackground", e, "AsyncCartList");
        }
        return arrCartDetails;
    }

    @Override
    protected void onPostExecute(ArrayList<CartSelectionDetails> arrCartDetails) {
        try {
            // Clearing and refilling the same list object, rather than replacing it, keeps any
            // adapter built over it pointing at current data.
            marrCartDetails.clear();
            marrCartDetails.addAll(arrCartDetails);
            // A null adapter means the screen has not built one yet, so setAdapter is called
            // instead of a refresh.
            if (mActivity.cartSelectionAdapter == null)
                mActivity.setAdapter();
            else
                mActivity.cartSelectionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "AsyncCartList");
        }
    }
}
