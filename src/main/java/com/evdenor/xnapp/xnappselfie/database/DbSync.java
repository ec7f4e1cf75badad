/*
 * Handles the sync bookkeeping in the app's database, always through the adapter of the
 * XnappSelfieMain singleton. It records download transactions, upload rows and sync time logs,
 * builds the JSON payloads for order and cart uploads, and inserts norm rows read from the route
 * book. Most methods fill a LinkedHashMap of "\\?Name" patterns, which the adapter substitutes
 * into the SQL as plain text and in map order before running it. Positional inserts instead go
 * through DbCommon.executeStatement. The upload JSON selects its rows by ?SyncKey, the key
 * updateSyncKey writes, so an order must be tagged with its upload key before
 * prepareJsonUploadData is called for it.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Sync bookkeeping: download transactions, pending order uploads and their JSON, sync time logs,
 * and the norm rows built from the route book after a download.
 */
public class DbSync {

    /**
     * Taken from the singleton once, in the constructor; every query and update below goes through
     * its getXSDBAdapter().
     */
    public XnappSelfieMain mainApp;

    public DbSync(Context context) {
        mainApp = XnappSelfieMain.getInstance();
    }

    public void insertSyncTransaction(SyncTransactionDetails details) {
        // The values are bound by position, so their order must match the placeholders of
        // dbSync_insertSyncTransaction.
        DbCommon.executeStatement(DbCoreSQL.dbSync_insertSyncTransaction, details.syncTransactionKey, details.distributorId,
                details.syncTransactionType, details.uploadKey, details.syncTransactionStatus, details.retryCount, details.syncRequestMode);
    }

    public void updateSyncTransactionStatus(SyncTransactionDetails details, int iStatus) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(details.distributorId);
        // A row is matched by distributor, transaction key, type and request mode together.
        // Statement failures are logged by executeNonQuery and not thrown, so the caller gets no
        // signal.
        params.put("\\?SyncTransactionStatus", String.valueOf(iStatus));
        // Quotes are doubled because the key is pasted as text into a quoted SQL literal; a key
        // such as O'Neil becomes O''Neil.
        params.put("\\?SyncTransactionKey", details.syncTransactionKey.replace("'", "''"));
        params.put("\\?SyncTransactionType", String.valueOf(details.syncTransactionType));
        params.put("\\?SyncRequestMode", String.valueOf(details.syncRequestMode));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_updateSyncTransactionStatus, params);
    }

    public void deleteSyncTransaction(int iDistributorId, int iSyncTransactionType) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        // Deletes by distributor and transaction type only, so every transaction of that type for
        // the distributor goes.
        params.put("\\?SyncTransactionType", String.valueOf(iSyncTransactionType));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_deleteSyncTransaction, params);
    }

    /**
     * Download transactions of the current distributor.
     */
    public Cursor getSyncTransactionDetails() {
        return mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbSync_getSyncTransactionDetails, DbCommon.distributorParams(mainApp.getDistributorId()));
    }

    public Cursor getDistributorSyncDetails() {
        // Takes no parameters, so it is not limited to the current distributor.
        return mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbSync_getDistributorSyncDetails);
    }

    /**
     * Uploads in the given status, with the service URL and connection of their outlet.
     */
    public Cursor getUploadDetails(int iUploadSyncStatus) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The numeric status is substituted as text, for example 2 becomes "2".
        params.put("\\?UploadSyncStatus", String.valueOf(iUploadSyncStatus));
        return mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbSync_getUploadDetails, params);
    }

    /**
     * Moves every upload in iPreviousStatus to iStatus.
     */
    public void updateSyncDetails(int iStatus, int iPreviousStatus) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?UploadSyncStatus", String.valueOf(iStatus));
        // Both the target status and the status to match are substituted, so calling with (3, 1)
        // moves every upload in status 1 to status 3.
        params.put("\\?PreviousUploadSyncStatus", String.valueOf(iPreviousStatus));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_updateSyncDetailsForSyncStatus, params);
    }

    /**
     * Records the device transaction key an upload is sent with.
     */
    public void updateSyncDetails(String strUploadKey, String strSyncTransactionKey, int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        // Keys are quote-escaped before substitution, as in the other key parameters.
        params.put("\\?SyncTransactionKey", strSyncTransactionKey.replace("'", "''"));
        params.put("\\?UploadKey", strUploadKey.replace("'", "''"));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_updateSyncDetailsForUploadKey, params);
    }

    /**
     * This overload sets the status of one upload, chosen by its upload key and distributor,
     * rather than of all uploads in a status.
     */
    public void updateSyncDetails(String strUploadKey, int iStatus, int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?UploadSyncStatus", String.valueOf(iStatus));
        params.put("\\?UploadKey", strUploadKey.replace("'", "''"));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_updateSyncDetails, params);
    }

    public void insertSyncKeyDetails(UploadSyncDetails details) {
        // The current time is stored in milliseconds since the epoch as the row's time. All nine
        // values are positional and must follow the order of dbSync_insertSyncKeyDetails.
        DbCommon.executeStatement(DbCoreSQL.dbSync_insertSyncKeyDetails, details.uploadKey, details.distributorId, details.customerId,
                details.compressedUploadData, details.uploadSyncStatus, System.currentTimeMillis(), details.syncTransactionKey,
                details.documentPrefix, details.documentNumber);
    }

    /**
     * Deletes the upload row and drops the upload from the in-memory list.
     */
    public void deleteUploadSyncDetail(String strUploadKey, String strSyncTransactionKey, int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?UploadKey", strUploadKey.replace("'", "''"));
        params.put("\\?SyncTransactionKey", strSyncTransactionKey.replace("'", "''"));
        // The list is pruned even if this delete fails, because executeNonQuery only logs errors.
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_deleteUploadSyncDetails, params);
        // Walks backwards so that remove(i) does not shift entries not yet checked. Every entry
        // with the key goes, duplicates included.
        for (int i = mainApp.marrUploadSyncDetails.size() - 1; i >= 0; i--) {
            if (mainApp.marrUploadSyncDetails.get(i).uploadKey.equals(strUploadKey)) mainApp.marrUploadSyncDetails.remove(i);
        }
    }

    /**
     * Tags the order not yet uploaded (no sync key) with the upload key.
     */
    public void updateSyncKey(int iDistributorId, String strUploadKey, String strDocumentPrefix, int iDocumentNumber) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?SyncKey", strUploadKey.replace("'", "''"));
        params.put("\\?DocumentPrefix", strDocumentPrefix.replace("'", "''"));
        params.put("\\?DocumentNumber", String.valueOf(iDocumentNumber));
        // The document number is substituted unquoted as a number; the prefix is quote-escaped as
        // text.
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_updateSyncKey, params);
    }

    /**
     * Orders of the current outlet that have no upload key yet.
     */
    public Cursor getPendingUploadTransactions() {
        // Uses the distributor of the current outlet mapping rather than a passed id, so a current
        // outlet must be set first.
        return mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbSync_getPendingUploadTransactions,
                DbCommon.distributorParams(mainApp.getCurrOutletMappingDetails().getDistributorId()));
    }

    /**
     * The order upload: for each upload query of RtUploadTables (in priority order), with ?SyncKey,
     * ?DistributorID, ?TenantID, ?CustomerID and ?LocationID filled, its rows under the upload
     * table name, e.g. {"XoSOHeader":[{...}], "XoSODetail":[...]}.
     */
    public String prepareJsonUploadData(int iDistributorId, String strUploadKey) {
        JSONObject jsonUpload = new JSONObject();
        Cursor cursor = null;
        try {
            OutletMappingDetails outlet = mainApp.getCurrOutletMappingDetails();
            LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
            // The table list is fetched while params still hold only the distributor values. The
            // SQL text is filled at this call, so the keys added below affect only the per-table
            // upload queries.
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbSync_getUploadTableData, params);
            params.put("\\?SyncKey", strUploadKey.replace("'", "''"));
            params.put("\\?TenantID", String.valueOf(outlet.getTenantId()));
            params.put("\\?CustomerID", String.valueOf(outlet.getCustomerId()));
            params.put("\\?LocationID", String.valueOf(outlet.getLocationId()));
            // A null cursor (a failed query) gives "{}". If two rows share an UploadTableName, the
            // later one's rows replace the earlier in the object.
            while (cursor != null && cursor.moveToNext()) {
                jsonUpload.put(DbCommon.getStringFromCursor(cursor, "UploadTableName"),
                        getRowsAsJson(DbCommon.getStringFromCursor(cursor, "UploadQuery"), params));
            }
        } catch (Exception e) {
            XnappLog.logException("prepareJsonUploadData", e, "DbSync");
            // Rethrown so that a failed table ends the call with an exception instead of a partial
            // payload; the finally block still closes the cursor.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return jsonUpload.toString();
    }

    /**
     * The support user's cart items of the distributor, as a JSON array of row objects.
     */
    public String prepareJsonSalesmanUploadData(int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        // The support user's id fills ?SalesmanId, so the rows follow the logged-in support user
        // rather than the outlet.
        params.put("\\?SalesmanId", String.valueOf(mainApp.getSupportUserId()));
        return getRowsAsJson(DbCoreSQL.dbSync_getSalesmanUploadTableData, params).toString();
    }

    public void insertSyncTimesLogDetails(SyncTimesLog log, int iDistributorId) {
        // There are 21 positional values, starting with the distributor; they must follow the
        // column order of dbSync_insertSyncTimesLog.
        DbCommon.executeStatement(DbCoreSQL.dbSync_insertSyncTimesLog, iDistributorId, log.transactionId, log.syncType, log.customerId,
                log.locationId, log.syncStartTime, log.syncEndTime, log.totalSyncTime, log.syncRequestTime, log.syncTransferTime,
                log.syncProcessTime, log.selfieSyncTime, log.loginTime, log.syncStatus, log.syncUIMode, log.tableCount,
                log.deviceModel, log.deviceBrand, log.OSVersion, log.appVersion, log.deviceOSType);
    }

    public Cursor getSyncTimesLogDetails(int iDistributorId) {
        return mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbSync_getSyncTimeLogDetailsForDistributor, DbCommon.distributorParams(iDistributorId));
    }

    public void deleteSyncTimesLog(String strTransactionId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Matches on the transaction id only, with no distributor filter.
        params.put("\\?TransactionID", strTransactionId.replace("'", "''"));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_deleteSyncTimesLog, params);
    }

    /**
     * Wraps the search tags of the product images in ";" so single tags can be matched.
     */
    public void updateSearchTags() {
        // The query takes no parameters, so each call rewrites the tags of every product image row
        // it matches.
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbSync_updateSearchTag);
    }

    /**
     * Deletes the product hierarchy levels (and their images) that no screen of the synced
     * distributor shows: all but the shop-by-category, carousel and promotion banner levels.
     */
    public void deleteProductHierarchyLevels() {
        // Levels are read for the distributor of the sync outlet mapping, not the current outlet,
        // so that mapping must be set before a download calls this.
        PrincipleParameters parameters = CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Joined as text into one comma-separated value; for example, levels 2, 3, 2 and 4 give
        // "2,3,2,4".
        params.put("\\?HierarchyLevel", parameters.getShopByCategotyLevel1() + "," + parameters.getShopByCategotyLevel2() + ","
                + parameters.getHierarchyCarousalLevelForProductList() + "," + parameters.getPromotionBannerHierarchyLevel());
        // Image rows are deleted before hierarchy rows, both with the same level list.
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.sync_deleteProductHierarchyImage, params);
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.sync_deleteProductHierarchy, params);
    }

    /**
     * Route book rows (RTROUTEBOOK, or xoRouteBook with bRetailerNorm) of the distributor: all of
     * them for a full refresh, else those of updated products.
     */
    public Cursor getRouteBookDetails(int iDistributorId, boolean bRetailerNorm, boolean bFullRefresh) {
        // The choice is: retailer norm with full refresh gives clsXoRoute_book, retailer norm
        // alone gives clsXoRoute_book_Delta, full refresh alone gives clsRoute_book, and neither
        // gives clsRoute_book_Delta.
        String strSQL = bRetailerNorm ? (bFullRefresh ? DbCoreSQL.clsXoRoute_book : DbCoreSQL.clsXoRoute_book_Delta)
                : (bFullRefresh ? DbCoreSQL.clsRoute_book : DbCoreSQL.clsRoute_book_Delta);
        return mainApp.getXSDBAdapter().getRecordsWithRawQuery(strSQL, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * Inserts one norm row through the caller's statement: each character of the binary string
     * ("0110...") gives Norm0..Norm15 (RetailerNorm0..15 with bRetailerNorm, which also takes the
     * sequence number instead of the SOQ balances).
     */
    public void insertProductNormDetails(int iItemNumber, String strHierarchyCode, String strNormBinaryValues, SQLiteStatement statement,
                                         int iSequenceNumber, boolean bRetailerNorm, double dSOQBalance, double dActualSOQBalance) {
        try {
            String strNorms = CommonMethods.checkNullStrings(strNormBinaryValues);
            int iIndex = 1;
            // The caller's statement is reused for every row, so the old bindings are cleared
            // before binding the new ones.
            statement.clearBindings();
            statement.bindLong(iIndex++, mainApp.getSyncOutletMappingDetails().getDistributorId());
            statement.bindLong(iIndex++, mainApp.getSyncOutletMappingDetails().getTenantId());
            statement.bindLong(iIndex++, iItemNumber);
            statement.bindString(iIndex++, CommonMethods.checkNullStrings(strHierarchyCode));
            // Without bRetailerNorm, one extra value shifts the positions. Norms take 6 to 21 (21
            // parameters) with bRetailerNorm and 7 to 22 (22 parameters) without, so the caller's
            // SQL must match the mode.
            if (bRetailerNorm) {
                statement.bindLong(iIndex++, iSequenceNumber);
            } else {
                statement.bindDouble(iIndex++, dSOQBalance);
                statement.bindDouble(iIndex++, dActualSOQBalance);
            }
            // Exactly 16 norms are bound. Characters past 16 are ignored, missing ones bind 0, and
            // any character other than '1' binds 0, so "0110" sets only the second and third norms
            // to 1.
            for (int i = 0; i < 16; i++) {
                statement.bindLong(iIndex++, i < strNorms.length() && strNorms.charAt(i) == '1' ? 1 : 0);
            }
            statement.executeInsert();
        } catch (Exception e) {
            // A failed row is only logged, so the caller's loop goes on to the next row with this
            // one left out.
            XnappLog.logException("insertProductNormDetails", e, "DbSync");
        }
    }

    /**
     * The rows of the filled query as JSON objects keyed by column name.
     */
    private JSONArray getRowsAsJson(String strSQL, LinkedHashMap<String, String> params) {
        JSONArray arrRows = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
            // A null cursor or no rows gives an empty array "[]".
            while (cursor != null && cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                // Each column is read by its stored type in this row. A repeated column name keeps
                // only the last value.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: row.put(cursor.getColumnName(i), JSONObject.NULL); break;
                        case Cursor.FIELD_TYPE_INTEGER: row.put(cursor.getColumnName(i), cursor.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: row.put(cursor.getColumnName(i), cursor.getDouble(i)); break;
                        // Text and any other type are read with getString.
                        default: row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                arrRows.put(row);
            }
        } catch (Exception e) {
            XnappLog.logException("getRowsAsJson", e, "DbSync");
            // Failures propagate to the callers above, which rethrow them in turn.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return arrRows;
    }
}
