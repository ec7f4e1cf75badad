package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteStatement;
import org.json.JSONObject;

public class SyncMethods {
    public int iSyncResultId = -1;
    public int iPushSyncDownloadMode = 0;
    public XnappSelfieMain mainApp;
    public Context mContext;
    public DownloadSyncTask mDownloadSyncTask = null;
    public DbSync mDbSync;
    public boolean mbIsFullDownload = false;
    public String mStrOrderDataChanged = "";
    public DbSyncDownloadParser mDbSyncDownloadParser;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public void loadUploadSyncDetails() {
        Cursor c = null;
        try {
            // The status update runs before the select, and both use the same value 25. Keep the
            // two calls together and in this order.
            mDbSync.updateSyncDetails(25, -1);// update sync status
            c = mDbSync.getUploadDetails(25);// Selecting sync details for syncing to server
            XnappLog.logWrite(com.evdenor.xnapp.xnappselfie.common.CommonMethods.getDeviceRAMDetails(mContext) + " -loadUploadSyncDetails", "SyncMethods", 1, "NAV", false);

            // The shared list is cleared only when the query returns rows. On an empty result or
            // an exception, the previous entries stay in memory.
            if (c != null && c.moveToFirst()) {
                mainApp.marrUploadSyncDetails.clear();
                for (int i = 0; i < c.getCount(); i++) {
                    String sUploadKey = c.getString(c.getColumnIndex("UploadKey"));
                    int iTenantId = c.getInt(c.getColumnIndex("TenantId"));
                    int iDistributorId = c.getInt(c.getColumnIndex("DistributorId"));
                    int iLocationId = c.getInt(c.getColumnIndex("LocationId"));
                    int iCustomerId = c.getInt(c.getColumnIndex("CustomerId"));
                    String sUploadData = c.getString(c.getColumnIndex("UploadData"));
                    int iUploadSyncStatus = c.getInt(c.getColumnIndex("UploadSyncStatus"));
                    String sServiceURL = c.getString(c.getColumnIndex("ServiceURL"));
                    String sSQLConnection = c.getString(c.getColumnIndex("SQLConnection"));
                    String sSyncTransactionKey = c.getString(c.getColumnIndex("SyncTransactionKey"));
                    String sDocumentPrefix = c.getString(c.getColumnIndex("DocumentPrefix"));
                    int iDocumentNumber = c.getInt(c.getColumnIndex("DocumentNumber"));
                    mainApp.marrUploadSyncDetails.add(new UploadSyncDetails(sUploadKey, sUploadData, iDistributorId, iCustomerId, iLocationId, iTenantId, sServiceURL, sSQLConnection, iUploadSyncStatus, sSyncTransactionKey, sDocumentPrefix, iDocumentNumber));
                    XnappLog.logWrite("Upload Sync Details added with DocumentNo:" + sDocumentPrefix + "-" + iDocumentNumber, "SyncThread");
                    if (!c.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadUploadSyncDetails", e, "SyncThread");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // This logs the count even after a failure, so it may reflect stale entries.
        XnappLog.logWrite("load Upload Sync Details with count:" + mainApp.marrUploadSyncDetails.size(), "SyncThread");
    }

    public void loadSyncTransactionDetails() {
        Cursor c = null;
        try {
            c = mDbSync.getSyncTransactionDetails();
            if (c != null && c.moveToFirst()) {
                // As with upload details, the list is replaced only when the cursor has at least
                // one row.
                mainApp.marrSyncTransactionDetails.clear();
                do {
                    String sSyncTransactionKey = c.getString(c.getColumnIndex("SyncTransactionKey"));
                    int iSyncTransactionType = c.getInt(c.getColumnIndex("SyncTransactionType"));
                    int iDistributorID = c.getInt(c.getColumnIndex("DistributorId"));
                    String sUploadKey = c.getString(c.getColumnIndex("UploadKey"));
                    int iSyncTransactionStatus = c.getInt(c.getColumnIndex("SyncTransactionStatus"));
                    int iRetryCount = c.getInt(c.getColumnIndex("RetryCount"));
                    int iReqMode = c.getInt(c.getColumnIndex("SyncRequestMode"));
                    mainApp.marrSyncTransactionDetails.add(new SyncTransactionDetails(sSyncTransactionKey, iDistributorID,
                            iSyncTransactionType, sUploadKey, iRetryCount, iSyncTransactionStatus, iReqMode));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("loadSyncTransactionDetails", e, "SyncThread");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        XnappLog.logWrite("loadSyncTransactionDetails with count:" + mainApp.marrSyncTransactionDetails.size(), "SyncThread");
    }

    public void loadDistributorSyncDetails() {
        Cursor c = null;
        try {
            c = mDbSync.getDistributorSyncDetails();
            if (c != null && c.moveToFirst()) {
                // The distributor list is left untouched when no rows are returned.
                mainApp.getArrDistributorSync().clear();
                do {
                    int iDistributorId = c.getInt(c.getColumnIndex("DistributorId"));
                    long lastSuccessfulDownloadTime = c.getLong(c.getColumnIndex("DownloadSuccessTime"));
                    int iSyncLevel = c.getInt(c.getColumnIndex("SyncLevel"));
                    String sLastSyncTime = c.getString(c.getColumnIndex("LastSyncTime"));
                    mainApp.getArrDistributorSync().add(new DistributorSync(iDistributorId, sLastSyncTime, iSyncLevel, lastSuccessfulDownloadTime));
                    XnappLog.logWrite("DistributorSyncDetails with iDistributorId:" + iDistributorId + " LastSyncTime: " + sLastSyncTime, "SyncThread");
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("loadDistributorSyncDetails", e, "SyncThread");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        XnappLog.logWrite("loadDistributorSyncDetails with count:" + mainApp.getArrDistributorSync().size(), "SyncThread");
    }

    /**
     * The parser gets the same task, so progress from parsing and from this class goes to one
     * place.
     */
    public void setDownloadSyncTask(DownloadSyncTask downloadSyncTask) {
        this.mDownloadSyncTask = downloadSyncTask;
        mDbSyncDownloadParser.setDownloadSyncTask(downloadSyncTask);
    }

    /**
     * This does nothing when no task is set. The first two array values are fixed, and only the
     * third carries the progress value.
     */
    public final void updateDataProcessingProgress(int iProgress) {
        if (mDownloadSyncTask != null) {
            mDownloadSyncTask.doProgress(new Integer[]{2, 3, iProgress});
        }
    }

    public boolean isFullDownload() {
        return mbIsFullDownload;
    }

    public void setFullDownload(boolean bIsFullDownload) {
        this.mbIsFullDownload = bIsFullDownload;
    }

    /**
     * Inserts the product norm details from the route book using a single prepared statement.
     */
    public final void insertNormDetails(int iDistributorId, boolean bIsFullDownload) {
        // Norms are rebuilt only when a product, authorized-item or route-book table changed for
        // this distributor, or on a full download. Otherwise the method does nothing.
        if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRODUCT")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTAUTHORIZEDITEMDETAIL")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTROUTEBOOK")) ||
                bIsFullDownload) {
            SQLiteStatement statement = null;
            Cursor cursor = null;
            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertNormDetails", "SyncMethods", 1, "NAV", false);
                // The transaction is always closed in the finally block. It is marked successful
                // only after every cursor row has been written. An empty cursor or any exception
                // ends it without success, so the delete and the partial inserts are rolled back
                // together.
                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                // A route-book change counts as a full refresh even when this is not a full
                // download. The route-book query and the insert mode below both follow this flag.
                boolean bFullRefresh = bIsFullDownload || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTROUTEBOOK"));
                cursor = mDbSync.getRouteBookDetails(iDistributorId, false, bFullRefresh);
                if (cursor != null && cursor.moveToFirst()) {
                    String normInsertStatement;
                    // In incremental mode, rows may already exist, so INSERT OR REPLACE overwrites
                    // them. In full-refresh mode, the table rows are deleted first, so a plain
                    // INSERT is enough.
                    if (!bFullRefresh) {
                        normInsertStatement = "INSERT OR REPLACE INTO xoProductNormDetails "
                                + "(DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5,Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) "
                                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    } else {
                        normInsertStatement = "INSERT INTO xoProductNormDetails "
                                + "(DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5, Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) "
                                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // Full refresh: clear the existing norms of the distributor first
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = "
                                + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductNormDetails");
                    }
                    // One compiled statement is reused for every row. It is closed in the finally
                    // block.
                    statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(normInsertStatement);
                    // The count bounds the loop and moveToNext ends it early. Each row is handled
                    // once, starting from the row moveToFirst positioned.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        int iItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                        String sHierarchyCode = cursor.getString(cursor.getColumnIndex("ProductHierarchyCode"));
                        String sNormBinaryValues = cursor.getString(cursor.getColumnIndex("NormBinaryValues"));
                        double dSOQBalance = cursor.getDouble(cursor.getColumnIndex("SOQBalance"));
                        double dActualSOQBalance = cursor.getDouble(cursor.getColumnIndex("ActualSOQBalance"));
                        mDbSync.insertProductNormDetails(iItemNumber, sHierarchyCode, sNormBinaryValues, statement, 0, false, dSOQBalance, dActualSOQBalance);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                    // This is reached only when the cursor had at least one row and every insert
                    // returned without throwing.
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }
            } catch (Exception e) {
                XnappLog.logException("insertNormDetails", e, "SyncMethods");
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (statement != null) {
                    statement.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

    /**
     * Prepare uploadSyncData entry for pending upload transactions.
     */
    public void prepareUploadSyncDataForPendingTransactions() {
        XnappLog.logWrite("prepare Upload SyncData For Pending Transactions", "SyncThread");
        Cursor cursor = null;
        try {
            // Each pending transaction is passed to prepareUploadSyncData with the same value, 25,
            // used by loadUploadSyncDetails. An exception stops the loop for the remaining rows.
            cursor = mDbSync.getPendingUploadTransactions();
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String sDocumentPrefix = cursor.getString(cursor.getColumnIndex("DocumentPrefix"));
                    int iDocumentNumber = cursor.getInt(cursor.getColumnIndex("DocumentNumber"));
                    XnappLog.logWrite("Upload Pending Data with DocumentNo: " + sDocumentPrefix + "-" + iDocumentNumber, "SyncMethods");
                    prepareUploadSyncData(sDocumentPrefix, iDocumentNumber, 25);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("prepareUploadSyncDataForPendingTransactions", e, "SyncMethods");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Sends one customer favourite change to the server and deletes the local record when it is accepted.
     */
    public final void processCustomerFavouritesSync(String sTransactionKey, int iTenantID, int iLocationID, int iCustomerID, int iItemNumber, int iUpdateStatus) {
        RestServiceClient rsClient = new RestServiceClient();
        try {
            JSONObject oJson = new JSONObject();
            oJson.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            oJson.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            oJson.put("transaction_key", sTransactionKey);
            oJson.put("tenant_ID", iTenantID);
            oJson.put("location_id", iLocationID);
            oJson.put("customer_id", iCustomerID);
            oJson.put("item_Number", iItemNumber);
            oJson.put("updateStatus", iUpdateStatus);
            oJson.put("request_time", com.evdenor.xnapp.xnappselfie.common.CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            // The signature is computed over the exact string form of the data object. The "data"
            // field below must carry that same object unchanged, or the signature no longer
            // matches.
            String sHashValue = Encryption.hashJson(oJson.toString());
            String sSignData = Encryption.signData(sHashValue);
            JSONObject oData = new JSONObject();
            oData.put("data", oJson);
            oData.put("signature", sSignData);
            RSResponse rsResponse = rsClient.executeRequest(mainApp.getRSBaseUrl() + "updateCustomerFavourites", "POST", oData.toString(), "updateCustomerFavourites");
            XnappLog.logWrite("processCustomerFavouritesSync- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "NAV", false);
            // The local record is deleted only on HTTP 200 with a non-empty body and result_id 1.
            // Any other outcome keeps it, so it is sent again on the next sync.
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                JSONObject jsonRS = new JSONObject(rsResponse.getResponse());
                // A missing result_id reads as 0, so it is treated as not accepted.
                int iResultID = jsonRS.optInt("result_id");
                if (iResultID == 1) {
                    String sResultCode = jsonRS.optString("result_code");
                    // The record deleted is the one named by the server's result_code, not
                    // sTransactionKey. If the server returns an empty code, nothing is deleted.
                    if (!sResultCode.isEmpty()) {
                        // Single quotes are doubled so the key is a valid SQL string literal
                        // inside the where clause.
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("TransactionKey = '" + sResultCode.replace("'", "''") + "'", "XoAddChgCustomerFavourites");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are caught here, so one failed record does not stop the caller from
            // sending the rest.
            XnappLog.logException("processCustomerFavouritesSync", e, "SyncMethods");
        }
    }

    /**
     * Sends all locally stored customer favourite changes to the server.
     */
    public void processCustomerFavouritesSync() {
        // The raw query has no parameters, so the map stays empty. It is cleared in the finally
        // block.
        LinkedHashMap<String, String> insData = new LinkedHashMap<>();
        Cursor c = null;
        try {
            String sQuery = "SELECT * FROM XoAddChgCustomerFavourites";
            c = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery, insData);
            if (c != null && c.moveToFirst()) {
                do {
                    String sTransactionKey = c.getString(c.getColumnIndex("TransactionKey"));
                    int iTenantID = c.getInt(c.getColumnIndex("TenantID"));
                    int iLocationID = c.getInt(c.getColumnIndex("LocationID"));
                    int iCustomerID = c.getInt(c.getColumnIndex("CustomerID"));
                    int iItemNumber = c.getInt(c.getColumnIndex("ItemNumber"));
                    int iUpdateStatus = c.getInt(c.getColumnIndex("UpdateStatus"));

                    // Each record is sent as a separate request, in cursor order. A record deleted
                    // on success is removed only from the table, not from this open cursor.
                    processCustomerFavouritesSync(sTransactionKey, iTenantID, iLocationID, iCustomerID, iItemNumber, iUpdateStatus);
                }
                while (c.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("processCustomerFavouritesSync:", e, "DbOrderTransaction");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            insData.clear();
        }
    }

    /**
     * Gets the sync result id.
     *
     * @return the sync result id
     */
    public int getSyncResultId() {
        return iSyncResultId;
    }

    /**
     * Sets the sync result id.
     *
     * @param iSyncResultId the new sync result id
     */
    public void setSyncResultId(int iSyncResultId) {
        this.iSyncResultId = iSyncResultId;
    }

    public String getmStrOrderDataChanged() {
        return mStrOrderDataChanged;
    }

    public void setmStrOrderDataChanged(String mStrOrderDataChanged) {
        this.mStrOrderDataChanged = mStrOrderDataChanged;
    }

    public int checkForConnectionStatus() {
        RestServiceClient rsClient = new RestServiceClient();
        // 0 is returned when the request fails, the status is not 200, the body is empty, or
        // status_id is absent.
        int iSyncResult = 0;
        try {
            JSONObject oJson = new JSONObject();
            oJson.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            oJson.put("request_time", com.evdenor.xnapp.xnappselfie.common.CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            oJson.put("support_mode", 1);
            String sHashValue = Encryption.hashJson(oJson.toString());
            String sSignData = Encryption.signData(sHashValue);
            JSONObject oData = new JSONObject();
            oData.put("data", oJson);
            oData.put("signature", sSignData);
            XnappLog.logWrite("checkForConnectionStatus- with last_sync" + XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);
            // The last value is a request label passed to the client. It differs from the endpoint
            // name used in the URL.
            RSResponse rsResponse = rsClient.executeRequest(mainApp.getRSBaseUrl() + "getconnectionstatus", "POST", oData.toString(), "OutletMapping");
            XnappLog.logWrite("checkForConnectionStatus- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                JSONObject jsonRS = new JSONObject(rsResponse.getResponse());
                // optInt gives 0 when status_id is missing or not numeric, which matches the
                // failure value.
                iSyncResult = jsonRS.optInt("status_id");
                XnappLog.logWrite("checkForConnectionStatus- SyncResult" + iSyncResult, "SyncMethods", 2, "TRACE", false);
            }
        } catch (Exception e) {
            XnappLog.logException("checkForConnectionStatus", e, "SyncMethods");
        }
        return iSyncResult;
    }

    public int getPushSyncDownloadMode() {
        return iPushSyncDownloadMode;
    }

    public void setPushSyncDownloadMode(int iSDownloadMode) {
        this.iPushSyncDownloadMode = iSDownloadMode;
    }
}
