package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncMethods{

    public Context mContext;

    public DbSync mDbSync;

    public ArrayList<TableColumnDetails> marrTableColumnDetails;
    /**
     * The count of records inserted so far. Together with miInsertedTotalCount it drives
     * updateProgress.
     */
    public int miInsertedTotalRecordCount = 0;
    public int miInsertedTotalCount = 1;

    public XnappSelfieMain mainApp;
    public DownloadSyncTask mDownloadSyncTask = null;

    // Start Insert Retailer Norm Details
    public final void insertRetailerNormDetails(int syncType, boolean isInit) {
        // Runs only when this sync type touched one of the tables that feed retailer norms, or on
        // init.
        if(marrTableColumnDetails.contains(new TableColumnDetails(syncType, "RTPRODUCT"))
                || marrTableColumnDetails.contains(new TableColumnDetails(syncType, "RTAUTHORIZEDITEMDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(syncType, "RTROUTEBOOK"))
                || marrTableColumnDetails.contains(new TableColumnDetails(syncType, "xoRouteBook"))
                || isInit) {
            // Checking if syncType has RTPRODUCT/RTAUTHORIZEDITEMDETAIL/RTROUTEBOOK/xoRouteBook
            // If yes, insert values into xoProductRetailerNormDetails table
            Cursor cursor = null;
            SQLiteStatement sql = null;
            try {
                String strLog = CommonMethods.getDeviceRAMDetails(mContext) + " -insertRetailerNormDetails";
                XnappLog.logWrite(strLog, "SyncMethods", 1, "NAV", false);

                boolean bRouteBookv2 = false;
                if (isInit || marrTableColumnDetails.contains(new TableColumnDetails(syncType, "RTROUTEBOOK"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(syncType, "xoRouteBook"))) {
                    // A full init or a route book table in this sync means the distributor's norm
                    // rows are rebuilt from scratch, so a plain INSERT is used after the delete
                    // below.
                    bRouteBookv2 = true;
                }
                cursor = mDbSync.getRouteBookDetails(syncType, true, bRouteBookv2);
                if(cursor != null) {
                    // Begin Transaction
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    String sqlInsert;
                    if (!bRouteBookv2) {
                        // Without a route book rebuild, rows are merged, and a row matching an
                        // existing key replaces it instead of failing.
                        sqlInsert = "INSERT OR REPLACE INTO xoProductRetailerNormDetails " +
                                "(DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, " +
                                "RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, " +
                                "RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, " +
                                "RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) " +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    } else {
                        sqlInsert = "INSERT INTO xoProductRetailerNormDetails (" +
                                "DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, " +
                                "RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, " +
                                "RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, " +
                                "RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15" +
                                ") " +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // Delete the distributor's records before adding the new records
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductRetailerNormDetails");
                    }
                    // An empty cursor still commits the transaction, so in the route book case the
                    // distributor's rows stay deleted with nothing inserted.
                    if (cursor.moveToFirst()) {
                        sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sqlInsert);
                        int mItemId, mSequence;
                        String RetailerNormVal, BlockCodeTable;
                        do {
                            // Get Item ID, Sequence Number, Retailer Norm Values, Block Code Table
                            mItemId = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                            mSequence = cursor.getInt(cursor.getColumnIndex("SequenceNumber"));
                            BlockCodeTable = cursor.getString(cursor.getColumnIndex("ProductHierarchyCode"));
                            // The hierarchy code is passed through checkNullStrings before insert
                            // instead of passing a raw null.
                            BlockCodeTable = CommonMethods.checkNullStrings(BlockCodeTable);
                            RetailerNormVal = cursor.getString(cursor.getColumnIndex("NormBinaryValues"));
                            // One prepared statement is reused for every row, and it is closed in
                            // the finally block.
                            mDbSync.insertProductNormDetails(mItemId, BlockCodeTable, RetailerNormVal,
                                    sql, mSequence, true, 0.0, 0.0);
                        } while (cursor.moveToNext());
                    }
                    // Set transaction result as success
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }
            } catch (Exception e) {
                XnappLog.logException("insertRetailerNormDetails", e, "SyncMethods");
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                if(sql != null)
                    sql.close();
                // endTransaction runs even when the cursor was null or an exception was thrown. It
                // only commits when setTransactionSuccess was reached, otherwise the delete and
                // inserts roll back together.
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }
    // End Insert Retailer Norm Details

    // Start Update Shopping Cart for Order Sync
    public void processUpdateShoppingCartSync() {
        Cursor cursor = null;
        try {
            String strLog = CommonMethods.getDeviceRAMDetails(mContext) + " -processUpdateShoppingCartSync";
            XnappLog.logWrite(strLog, "SyncMethods", 1, "NAV", false);

            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.clear();
            // Reads every held order row with no filter, so items from every distributor are sent
            // in one request.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM xoHeldOrderUpload", linkedHashMap);
            updateShoppingCart(cursor);
        } catch (final Exception e) {
            // Logged under the DbOrderTransaction tag, not SyncMethods.
            XnappLog.logException("processUpdateShoppingCartSync:", e, "DbOrderTransaction");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Builds one request from every row in the held order cursor and posts it to
     * updateshoppingcartv2. The caller owns the cursor and closes it, and a null or empty cursor
     * sends nothing.
     */
    public final void updateShoppingCart(Cursor cursorHeldOrder) {
        RestServiceClient restServiceClient = new RestServiceClient();
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateShoppingCart", "SyncMethods", 1, "NAV", false);
            String cartTransId = DbOutletMapping.getCartTransactionId(mainApp.getDistributorId());
            JSONObject mainRequestObject = new JSONObject();
            mainRequestObject.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            mainRequestObject.put("tenant_id", mainApp.getTenantId());
            mainRequestObject.put("cart_transaction_id", cartTransId);
            // upload_id is always sent empty. The id used for deletion comes back in the response.
            mainRequestObject.put("upload_id", "");
            mainRequestObject.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            mainRequestObject.put("customer_id", mainApp.getCustomerId());
            mainRequestObject.put("location_id", mainApp.getLocationId());
            mainRequestObject.put("principle_no", XnappSelfieMain.getInstance().getiPrincipleNumber());
            mainRequestObject.put("principle_code", XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getPrincipleCode());

            // request_time is taken once, before the items are collected, and is part of the
            // signed data.
            String requestTime = CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true);
            mainRequestObject.put("request_time", requestTime);

            JSONObject itemObject;
            JSONArray itemArray = new JSONArray();
            // Add all records found in xoHeldOrderUpload
            if (cursorHeldOrder != null && cursorHeldOrder.moveToFirst()) {
                do {
                    itemObject = new JSONObject();
                    itemObject.put("item_number", cursorHeldOrder.getInt(cursorHeldOrder.getColumnIndex("ItemNumber")));
                    itemObject.put("item_code", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("ItemCode")));
                    itemObject.put("item_description", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("ItemDescription")));
                    itemObject.put("item_quantity", cursorHeldOrder.getDouble(cursorHeldOrder.getColumnIndex("ItemQuantity")));
                    itemObject.put("item_display_qty", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("ItemDisplayQty")));
                    itemObject.put("item_display_qty_uom", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("ItemDisplayQtyUOM")));
                    itemObject.put("item_display_qty_uom_a", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("ItemDisplayQtyUOMA")));
                    itemObject.put("total_value", cursorHeldOrder.getDouble(cursorHeldOrder.getColumnIndex("TotalValue")));

                    itemObject.put("firebase_searchblockcode", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("FirebaseSearchBlockCode")));
                    itemObject.put("firebase_source_type", cursorHeldOrder.getInt(cursorHeldOrder.getColumnIndex("FirebaseSourceType")));
                    itemObject.put("firebase_source_code", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("FirebaseSourceCode")));

                    itemObject.put("firebase_see_more", cursorHeldOrder.getInt(cursorHeldOrder.getColumnIndex("FirebaseIsSeeMore")));
                    itemObject.put("firebase_source_item", cursorHeldOrder.getString(cursorHeldOrder.getColumnIndex("FirebaseSourceItem")));
                    itemArray.put(itemObject);
                } while (cursorHeldOrder.moveToNext());
            }

            // Start Update Shopping Cart
            if (itemArray.length() > 0) {
                // Avoid sending an empty item list
                mainRequestObject.put("item_list", itemArray);

                // Sign the hashed request data
                String hashData = Encryption.hashJson(mainRequestObject.toString());
                // The hash covers mainRequestObject serialized at this point, so every field,
                // including item_list, must be put before hashing or it falls outside the
                // signature.
                String signature = Encryption.signData(hashData);

                JSONObject request = new JSONObject();
                request.put("data", mainRequestObject);
                request.put("signature", signature);

                RSResponse rsResponse;

                rsResponse = restServiceClient.executeRequest(mainApp.getRSBaseUrl() + "updateshoppingcartv2",
                        "POST", request.toString(), "updateshoppingcartv2");
                XnappLog.logWrite("updateShoppingCart- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "NAV", false);
                // Only an HTTP 200 with a non-empty body is parsed. Any other reply leaves
                // xoHeldOrderUpload untouched, so the same rows are sent again on the next call.
                if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                    JSONObject responseObject = new JSONObject(rsResponse.getResponse());
                    int status = responseObject.optInt("status_id");
                    if (status == 1) {
                        String temp;
                        temp = responseObject.optString("upload_id");
                        String iCartID = responseObject.optString("new_cart_transaction_id", "");
                        // The cart transaction id is replaced on every status 1, even when the
                        // server omits it and the default empty string is stored.
                        DbOutletMapping.updateCartTransactionId(iCartID, mainApp.getDistributorId(), 0);

                        // Held order rows are deleted only by the upload_id the server returns. An
                        // empty id keeps them for a later retry.
                        if (!temp.isEmpty()) {
                            // Escape quotes so the server value cannot alter the where clause
                            XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("HeldOrderUploadId = '" + temp.replace("'", "''") + "'", "xoHeldOrderUpload");
                        }
                    } else if (status == 51) {
                        // Status 51 is only logged. The held rows and the cart id stay as they
                        // are.
                        XnappLog.logWrite("updateShoppingCart- Response code: Invalid Shopping Cart", "SyncMethods", 2, "NAV", false);
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("updateShoppingCart", e, "SyncMethods");
        }
    }

    // Begin Upload Sync Time Log - Send to Server
    public void processUpdateSyncTimesLog() {
        Cursor cursor = null;
        try {
            cursor = mDbSync.getSyncTimesLogDetails(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId());
            if(cursor != null && cursor.moveToFirst()) {
                SyncTimesLog syncTimesLog;
                do {
                    syncTimesLog = new SyncTimesLog();
                    syncTimesLog.setTransactionId(cursor.getString(cursor.getColumnIndex("TransactionID")));
                    syncTimesLog.setSyncType(cursor.getInt(cursor.getColumnIndex("SyncType")));
                    syncTimesLog.setCustomerId(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                    syncTimesLog.setLocationId(cursor.getInt(cursor.getColumnIndex("LocationID")));
                    syncTimesLog.setSyncStartTime(cursor.getLong(cursor.getColumnIndex("SyncStartTime")));
                    syncTimesLog.setSyncEndTime(cursor.getLong(cursor.getColumnIndex("SyncEndTime")));
                    syncTimesLog.setTotalSyncTime(cursor.getLong(cursor.getColumnIndex("TotalSyncTime")));
                    syncTimesLog.setSyncRequestTime(cursor.getLong(cursor.getColumnIndex("SyncRequestTime")));
                    syncTimesLog.setSyncTransferTime(cursor.getLong(cursor.getColumnIndex("SyncTransferTime")));
                    syncTimesLog.setSyncProcessTime(cursor.getLong(cursor.getColumnIndex("SyncProcessTime")));
                    syncTimesLog.setSelfieSyncTime(cursor.getLong(cursor.getColumnIndex("SelfieSyncTime")));
                    syncTimesLog.setLoginTime(cursor.getLong(cursor.getColumnIndex("LoginTime")));
                    syncTimesLog.setSyncStatus(cursor.getInt(cursor.getColumnIndex("SyncStatus")));
                    syncTimesLog.setSyncUIMode(cursor.getInt(cursor.getColumnIndex("SyncUIMode")));
                    syncTimesLog.setTableCount(cursor.getInt(cursor.getColumnIndex("TableCount")));
                    syncTimesLog.setDeviceModel(cursor.getString(cursor.getColumnIndex("DeviceModel")));
                    syncTimesLog.setDeviceBrand(cursor.getString(cursor.getColumnIndex("DeviceBrand")));
                    syncTimesLog.setOSVersion(cursor.getString(cursor.getColumnIndex("OSVersion")));
                    syncTimesLog.setAppVersion(cursor.getString(cursor.getColumnIndex("AppVersion")));
                    syncTimesLog.setDeviceOSType(cursor.getInt(cursor.getColumnIndex("DeviceOSType")));
                    // Each call makes a blocking network request, so the cursor stays open until
                    // every row has been sent.
                    updateSyncTimesLog(syncTimesLog);
                }
                while(cursor.moveToNext());
            }
        } catch (final Exception e) {
            // Exceptions are logged under the shopping cart method's name and the
            // DbOrderTransaction tag.
            XnappLog.logException("processUpdateShoppingCartSync:", e, "DbOrderTransaction");
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Posts one sync time record. Any failure is logged and swallowed, so the caller's loop
     * continues with the next record.
     */
    public final void updateSyncTimesLog(SyncTimesLog syncTimesLog) {
        RestServiceClient restServiceClient = new RestServiceClient();
        try {
            JSONObject mainRequestObject = new JSONObject();
            mainRequestObject.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            mainRequestObject.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            mainRequestObject.put("customer_id", syncTimesLog.getCustomerId());
            mainRequestObject.put("location_id", syncTimesLog.getLocationId());
            mainRequestObject.put("sync_transaction_id", syncTimesLog.getTransactionId());
            mainRequestObject.put("sync_type", syncTimesLog.getSyncType());

            // Start and end times are stored as milliseconds and sent as formatted strings. The
            // durations below are sent as raw numbers.
            mainRequestObject.put("sync_start_time", CommonMethods.convertDateInMsToStr(syncTimesLog.getSyncStartTime(), "yyyy-MM-dd HH:mm:ss", true));
            mainRequestObject.put("sync_end_time", CommonMethods.convertDateInMsToStr(syncTimesLog.getSyncEndTime(), "yyyy-MM-dd HH:mm:ss", true));

            mainRequestObject.put("total_sync_time", syncTimesLog.getTotalSyncTime());
            mainRequestObject.put("sync_request_time", syncTimesLog.getSyncRequestTime());
            mainRequestObject.put("sync_transfer_time", syncTimesLog.getSyncTransferTime());
            mainRequestObject.put("sync_process_time", syncTimesLog.getSyncProcessTime());
            mainRequestObject.put("selfie_sync_time", syncTimesLog.getSelfieSyncTime());
            mainRequestObject.put("login_time", syncTimesLog.getLoginTime());
            mainRequestObject.put("sync_status", syncTimesLog.getSyncStatus());
            mainRequestObject.put("sync_uimode", syncTimesLog.getSyncUIMode());
            mainRequestObject.put("sync_table_count", syncTimesLog.getTableCount());
            // Device details are sent only when present
            if(!syncTimesLog.getDeviceModel().isEmpty()) {
                mainRequestObject.put("device_model", syncTimesLog.getDeviceModel());
                mainRequestObject.put("device_brand", syncTimesLog.getDeviceBrand());
                mainRequestObject.put("OS_version", syncTimesLog.getOSVersion());
                mainRequestObject.put("app_version", syncTimesLog.getAppVersion());
                mainRequestObject.put("device_os_type", syncTimesLog.getDeviceOSType());
            }

            String requestTime = CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true);
            mainRequestObject.put("request_time", requestTime);
            // Sign the hashed request data
            String hashData = Encryption.hashJson(mainRequestObject.toString());
            String signature = Encryption.signData(hashData);
            RSResponse rsResponse ;

            JSONObject request = new JSONObject();
            request.put("data",mainRequestObject);
            request.put("signature",signature);
            rsResponse = restServiceClient.executeRequest(mainApp.getRSBaseUrl() + "updatesynctimeslog",
                        "POST", request.toString(), "updatesynctimeslog");
            XnappLog.logWrite("updateSyncTimesLog- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "NAV", false);
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                JSONObject responseObject = new JSONObject(rsResponse.getResponse());
                int status = responseObject.optInt("status_id");
                // The local row is deleted only by the transaction_id the server echoes back. Any
                // other status keeps the row for the next upload.
                if (status == 1) {
                    String temp;
                    // Get transaction id from response
                    temp = responseObject.optString("transaction_id");

                    // Delete uploaded records from local database
                    if (!temp.isEmpty()) {
                        mDbSync.deleteSyncTimesLog(temp);
                    }
                }
            }
        }
        catch (Exception e) {
            XnappLog.logException("updateSyncTimesLog", e, "SyncMethods");
        }
    }
    // End Upload Sync Time Log - Send to Server

    // Start Update Sync Progress in UI Thread
    public final void updateProgress() {
        if(mDownloadSyncTask != null) {
            // Integer arithmetic, so the percentage truncates: with 37 of 120 records inserted,
            // 3700 / 120 gives 30. miInsertedTotalCount starts at 1 so the division cannot hit
            // zero before a real total is set.
            int percent = (miInsertedTotalRecordCount * 100) / miInsertedTotalCount;
            // The first two array values are passed through unchanged, and only the third, the
            // computed percent, changes between calls.
            mDownloadSyncTask.doProgress(new Integer[]{2, 4, percent});
        }
    }
    // End Update Sync Progress in UI Thread

}
