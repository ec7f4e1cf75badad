/*
 * Runs an order upload as an AsyncTask in three phases. onPreExecute may show a progress dialog on
 * the UI thread. doInBackground calls the SyncMethods upload chosen by iMode. onPostExecute
 * broadcasts the integer result to this app's own package and then closes the dialog. The public
 * fields are set once by the constructor and read by all three phases.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Uploads an order off the main thread. Mode 0 sends the saved order with the given document
 * prefix and number (uploadsync), mode 1 sends the salesman's cart (uploadsalesmanordersync).
 * The result (1 ok, 25 not sent, else the server status) is broadcast with the given action.
 */
public class UploadOrderTask extends AsyncTask<Void, Void, Integer> {

    public Context mContext;
    public boolean mbShowProgress;
    public String strMessage, strDocumentPrefix, strAction;
    public int iDocumentNo, iMode;
    public ProgressDialog mProgressDialog;

    /**
     * Any mode other than 0 selects the salesman cart upload, in which case documentPrefix and
     * documentNo are ignored.
     */
    public UploadOrderTask(Context context, boolean bShowProgress, String message, String documentPrefix, int documentNo, int mode, String action) {
        mContext = context;
        mbShowProgress = bShowProgress;
        strMessage = message;
        strDocumentPrefix = documentPrefix;
        iDocumentNo = documentNo;
        iMode = mode;
        strAction = action;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (mbShowProgress) {
                mProgressDialog = new ProgressDialog(mContext);
                // The dialog cannot be cancelled by the user; only onPostExecute dismisses it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(strMessage);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            XnappLog.logException("onPreExecute", e, "UploadOrderTask");
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // 25 stays as the result when SyncMethods throws, so an exception reports the same code as
        // an order that was not sent.
        int iResult = 25;
        try {
            SyncMethods syncMethods = new SyncMethods(mContext);
            if (iMode == 0)
                iResult = syncMethods.startNewUploadSync(syncMethods.prepareUploadSyncData(strDocumentPrefix, iDocumentNo, 25), "");
            else
                iResult = syncMethods.startNewSalesmanOrderUploadSync(syncMethods.getSalesmanUploadSyncData());
        } catch (Exception e) {
            XnappLog.logException("doInBackground", e, "UploadOrderTask");
        }
        return iResult;
    }

    @Override
    protected void onPostExecute(Integer iResult) {
        try {
            XnappLog.logWrite("Upload order mode " + iMode + " result " + iResult, "UploadOrderTask");
            // The status goes out as an int extra under the same key RestServiceTask uses for its
            // status. setPackage keeps the broadcast inside this app.
            mContext.sendBroadcast(new Intent(strAction).setPackage(mContext.getPackageName())
                    .putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", (int) iResult));
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "UploadOrderTask");
        }
    }
}
