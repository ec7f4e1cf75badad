/*
 * Runs one full sync on a background thread through a SyncMethods instance and ends by
 * broadcasting an integer result. The steps run in a fixed order: connection checks, outlet
 * mapping sync, principle download for each outlet, per-distributor download, then uploads and the
 * remaining syncs. The outlet list shared through mainApp is reloaded from the database between
 * steps. SyncMethods holds a reference back to this task and reports progress through doProgress,
 * which drives the dialogs on the UI thread. onPostExecute undoes the application status set in
 * onPreExecute, re-enables sync and may start a log upload.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.BuildConfig;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;

import java.util.ArrayList;

/**
 * One sync session off the main thread: connection check, outlet mapping, principle data, the
 * data download of each outlet (only the current one when confirming an order), then the pending
 * uploads, cart, favourites and sync-time logs. The result (1 = success) is broadcast with the
 * given action; progress goes to the given dialogs.
 */
public class DownloadSyncTask extends AsyncTask<Void, Integer, Integer> {

    public Context mContext;
    public ProgressDialog mProgressBar, mProgressSpinner;
    public String strAction;
    public PreUploadSyncDetails mPreUploadSyncDetails;
    /**
     * Filled from SyncMethods after all sync steps and sent in the broadcast. It stays empty if an
     * exception stops the run first.
     */
    public String strOrderDataChanged = "";
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public DownloadSyncTask(Context context, ProgressDialog progressBar, ProgressDialog progressSpinner, String action, PreUploadSyncDetails preUploadSyncDetails) {
        mContext = context;
        mProgressBar = progressBar;
        mProgressSpinner = progressSpinner;
        strAction = action;
        mPreUploadSyncDetails = preUploadSyncDetails;
    }

    @Override
    protected void onPreExecute() {
        try {
            // Set before the background work starts. onPostExecute sets it back to 0.
            mainApp.setApplicationStatus(2);
            if (mProgressSpinner != null)
                mProgressSpinner.show();
        } catch (Exception e) {
            XnappLog.logException("onPreExecute", e, "DownloadSyncTask");
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Result returned when no later branch sets a value, including when any step throws.
        int iResult = 5;
        try {
            // Returned before any SyncMethods work when the device reports no connection.
            if (!CommonMethods.isConnected())
                return 47;
            SyncMethods syncMethods = new SyncMethods(mContext);
            syncMethods.preUploadSyncDetails = mPreUploadSyncDetails;
            // Gives SyncMethods a path back to doProgress so that its stages can move the progress
            // bar.
            syncMethods.setDownloadSyncTask(this);
            int iStatus = syncMethods.checkForConnectionStatus();
            XnappLog.logWrite("Connection status " + iStatus, "DownloadSyncTask");
            // Any status other than 1 ends the run here, and that status becomes the broadcast
            // result.
            if (iStatus != 1)
                return iStatus;
            // The list is loaded, the mapping is synced, then the list is reloaded, so the loops
            // below run over the rows as they stand after the mapping sync.
            loadOutletMappingDetails();
            syncMethods.processOutletMappingSync();
            loadOutletMappingDetails();
            for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails())
                syncMethods.processPrincipleDownloadSync(outletMappingDetails);
            syncMethods.loadSyncTransactionDetails();
            syncMethods.loadDistributorSyncDetails();
            // Outlets with distributor id 0 are skipped. On a plain sync (mPreUploadSyncDetails
            // null) every other outlet is downloaded. With pre-upload details, only the outlet
            // whose distributor id equals mainApp's current one is downloaded. For example, with
            // outlets of distributors 0, 7 and 9 and current distributor 9, a plain sync downloads
            // 7 and 9, while an order confirmation downloads only 9.
            for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails())
                if (outletMappingDetails.getDistributorId() != 0 && (mPreUploadSyncDetails == null || outletMappingDetails.getDistributorId() == mainApp.getDistributorId()))
                    syncMethods.processDownloadPushSyncForDistributor(outletMappingDetails, 1);
            syncMethods.loadUploadSyncDetails();
            syncMethods.prepareUploadSyncDataForPendingTransactions();
            syncMethods.processUploadSync(BuildConfig.SyncRequestMode);
            syncMethods.processUpdateShoppingCartSync();
            syncMethods.processCustomerFavouritesSync();
            syncMethods.processUpdateSyncTimesLog();
            strOrderDataChanged = syncMethods.getmStrOrderDataChanged();
            // Success needs no errors and at least one success. Zero errors with zero successes
            // falls through to the sync result id, and if that is -1 the default set at the top is
            // kept.
            if (syncMethods.getErrorCount() == 0 && syncMethods.getSuccessCount() > 0)
                iResult = 1;
            else if (syncMethods.getSyncResultId() != -1)
                iResult = syncMethods.getSyncResultId();
        } catch (Exception e) {
            XnappLog.logException("doInBackground", e, "DownloadSyncTask");
        }
        return iResult;
    }

    // Reads xoOutletMapping into mainApp's outlet list (the list the sync, carts and outlet choice use).
    public final void loadOutletMappingDetails() {
        Cursor cursor = null;
        try {
            // Rows are collected into a fresh list first, so a read error leaves the shared list
            // unchanged.
            ArrayList<OutletMappingDetails> arrOutletMappingDetails = new ArrayList<>();
            cursor = DbOutletMapping.getOutletMappingDetails();
            while (cursor != null && cursor.moveToNext()) {
                OutletMappingDetails details = new OutletMappingDetails();
                details.setPrincipleNumber(DbCommon.getIntFromCursor(cursor, "PrincipleNumber"));
                details.setCustomerId(DbCommon.getIntFromCursor(cursor, "CustomerID"));
                details.setDistributorId(DbCommon.getIntFromCursor(cursor, "DistributorID"));
                details.setLocationCode(DbCommon.getStringFromCursor(cursor, "LocationCode"));
                details.setLocationId(DbCommon.getIntFromCursor(cursor, "LocationId"));
                details.setLocationName(DbCommon.getStringFromCursor(cursor, "LocationName"));
                details.setPrincipleCode(DbCommon.getStringFromCursor(cursor, "PrincipleCode"));
                details.setPrincipleName(DbCommon.getStringFromCursor(cursor, "PrincipleName"));
                details.setServiceURL(DbCommon.getStringFromCursor(cursor, "ServiceURL"));
                details.setSQLConnection(DbCommon.getStringFromCursor(cursor, "SQLConnection"));
                details.setTenantCode(DbCommon.getStringFromCursor(cursor, "TenantCode"));
                details.setCategoryCode(DbCommon.getStringFromCursor(cursor, "CategoryCode"));
                details.setTenantId(DbCommon.getIntFromCursor(cursor, "TenantId"));
                details.setLastSyncPrincipleServerTime(DbCommon.getStringFromCursor(cursor, "LastSyncPrincipleServerTime"));
                // getColumnIndexOrThrow throws if the column is missing, which aborts the whole
                // load and keeps the previous list.
                details.setLastPrincipleSyncTime(cursor.getLong(cursor.getColumnIndexOrThrow("LastPrincipleSyncTime")));
                details.principleId = DbCommon.getIntFromCursor(cursor, "principleID");
                arrOutletMappingDetails.add(details);
            }
            // The shared list object is cleared and refilled rather than replaced, so every holder
            // of it sees the new rows.
            mainApp.getArrOutletMappingDetails().clear();
            mainApp.getArrOutletMappingDetails().addAll(arrOutletMappingDetails);
        } catch (Exception e) {
            XnappLog.logException("loadOutletMappingDetails", e, "DownloadSyncTask");
        } finally {
            // The cursor is closed on both the success path and the failure path.
            if (cursor != null)
                cursor.close();
        }
    }

    // Called by SyncMethods, the parser and the adapter: {stage, process id, percent}.
    public void doProgress(Integer[] values) {
        // publishProgress is protected, so this public wrapper lets the other classes post
        // updates. They reach onProgressUpdate on the UI thread.
        publishProgress(values);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        try {
            // Without a bar, updates are ignored. The first update that arrives swaps the spinner
            // for the bar.
            if (mProgressBar == null)
                return;
            if (mProgressSpinner != null && mProgressSpinner.isShowing())
                mProgressSpinner.dismiss();
            if (!mProgressBar.isShowing())
                mProgressBar.show();
            // Only the third value, the percent, is shown. The stage and process id are not used
            // here.
            mProgressBar.setProgress(values[2]);
        } catch (Exception e) {
            XnappLog.logException("onProgressUpdate", e, "DownloadSyncTask");
        }
    }

    @Override
    protected void onPostExecute(Integer iResult) {
        try {
            XnappLog.logWrite("Sync result " + iResult, "DownloadSyncTask");
            mainApp.setApplicationStatus(0);
            mainApp.setSyncEnabled(true);
            // setPackage limits delivery to this app's own receivers. The same result goes out
            // under two extras.
            mContext.sendBroadcast(new Intent(strAction).setPackage(mContext.getPackageName())
                    .putExtra("com.evdenor.xnappselfie.intentdata.result", (int) iResult)
                    .putExtra("com.evdenor.xnappselfie.intentdata.syncorderdatachanged", strOrderDataChanged)
                    .putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", (int) iResult));
            // The log upload starts only after the broadcast has been sent, using the upload type
            // and day count stored in preferences.
            if (mainApp.mbUploadLogRequestPending) // the server asked for the logs (log_request of the outlet mapping)
                new UploadServiceTask(mContext, false).execute(AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_TYPE"),
                        AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_DAYS"));
            if (mProgressBar != null && mProgressBar.isShowing())
                mProgressBar.dismiss();
            if (mProgressSpinner != null && mProgressSpinner.isShowing())
                mProgressSpinner.dismiss();
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "DownloadSyncTask");
        }
    }
}
