/*
 * Drives the device side of data synchronisation with the sync web services. It pulls outlet
 * mappings and principle data, requests and applies per-distributor download syncs, and pushes
 * pending orders, cart contents, favourites and sync timing logs back up. A download runs in four
 * stages: startNewDownloadSync posts the request, getSyncTransactionKeyStatus polls until the
 * server names a data path, processDownloadData fetches and unpacks the archive into the database,
 * and a chain of post-processing steps rebuilds the derived tables. Those steps share
 * marrTableColumnDetails, which the unpack stage fills with the tables just received, so each step
 * works only when its source tables are listed there and must run after the unpack. Much state
 * lives on the application singleton, notably the PushSyncDownloadStatus and the current sync
 * outlet mapping, which is set before per-distributor work. Each request body wraps its payload
 * JSON with a signature computed from that payload's hash.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import org.json.JSONObject;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import java.util.HashMap;
import java.util.Map;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import java.util.UUID;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderHistory;
import com.evdenor.xnapp.xnappselfie.common.DecompressZip;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import java.io.File;
import net.sqlcipher.database.SQLiteStatement;
import java.util.Calendar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlTaxCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import android.util.Base64;
import android.util.JsonReader;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.ZipUtility;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;
import java.io.FileReader;
import java.util.LinkedHashMap;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import org.json.JSONArray;

/**
 * Holds counters and flags for one sync run alongside the helpers it drives; callers read
 * miSuccessCount, miErrorCount, the outlet-changed flag and mStrOrderDataChanged after the process
 * methods return. Fields are public and changed in place, so one instance keeps adding to its
 * tallies across distributors until the setters reset them.
 */
public class SyncMethods {

    /**
     * Shared client used only by getSyncTransactionKeyStatus; the other request methods create a
     * local RestServiceClient for each call.
     */
    public RestServiceClient rsClient;
    public Context mContext;
    public XnappSelfieMain mainApp;
    public DbSync mDbSync;
    public DbSyncDownloadParser mDbSyncDownloadParser;

    /**
     * Request mode recorded on each sync transaction row and sent as sync_mode on upload.
     * processUploadSync overwrites it with its argument, and getSyncTransactionKeyStatus copies it
     * into the push status.
     */
    public int miSyncRequestMode = 2;
    /**
     * Progress numerator and denominator for updateProgress while promotions are rebuilt:
     * insertPromotionDetails sets the total from its cursors and bumps the inserted count once per
     * row it reads.
     */
    public int miInsertedTotalRecordCount= 0;
    public int miInsertedTotalCount = 1;
    /**
     * Stays -1 unless processDownloadPushSyncForDistributor ends with status 6, which it copies
     * here for the caller to read.
     */
    public int iSyncResultId = -1;
    /**
     * Tables received in the latest archive, refilled by the database copy or the JSON parse.
     * Post-processing steps test membership with a probe built from a distributor id and a table
     * name, and checkIsFullTableDownload reads the entry's sync type, where 0 is treated as a full
     * download of that table.
     */
    public ArrayList<TableColumnDetails> marrTableColumnDetails;
    /**
     * Only read and written through its accessor pair.
     */
    public int iPushSyncDownloadMode = 0;
    /**
     * Read by startNewDownloadSync only when the sync UI mode is 2; when null, the coupon, quota
     * and route fields are left out of the request.
     */
    public PreUploadSyncDetails preUploadSyncDetails;
    /**
     * Per-run tallies: processDownloadPushSyncForDistributor and startNewDownloadSync add to the
     * success and error counts, and callers reset them with the setters between runs.
     * miDownloadedIndex is only exposed through its getter.
     */
    public int miSuccessCount = 0, miDownloadedIndex = -1, miErrorCount = 0;
    /**
     * Progress sink for the running download. Every progress call checks for null, so leaving it
     * unset only silences progress reporting.
     */
    public DownloadSyncTask mDownloadSyncTask = null;
    /**
     * Receives the names of tables the JSON parser inserted during the outlet mapping and
     * principle syncs; each of those syncs clears it before parsing.
     */
    public ArrayList<String> marrDownloadedSelfieTableList = new ArrayList<>();

    /**
     * True when startNewDownloadSync found no stored last sync time for the distributor.
     * processOutletMappingSync and processDownloadData read it through isFullDownload to skip
     * change broadcasts and in-memory reloads.
     */
    public boolean mbIsFullDownload = false;
    /**
     * Summary of changed order-related tables, set by checkForOrderDataChange: "1" for pricing,
     * promotion, customer or tax tables; otherwise "2" for coupons and/or a ",3" suffix for
     * location quotas; empty when none of these arrived.
     */
    public String mStrOrderDataChanged = "";
    /**
     * Set by processOutletMappingSync when the mapping changed while sync broadcasts were
     * disabled, so the caller can act on it later.
     */
    public boolean mbIsOutletChanged = false;
    public int miTotalDistributorCount = 0;
    public boolean mbSyncForDistributor = false;
    /**
     * Comma-wrapped list of tables to request in full. startNewDownloadSync sets it to
     * RTUPLOADTABLES when that table is empty and sends it as FullDownloadTables.
     */
    public String mstrFullDownloadTables = "";
    /**
     * Sent unchanged as download_all_tables in each download request.
     */
    public int miDownloadAllTables = 0;

    /**
     * Only wires up collaborators; no database or network work happens until a process method is
     * called. The application singleton must already exist, because mainApp is captured here and
     * used everywhere after.
     */
    public SyncMethods(Context context)
    {
        mContext 		   = context;
        mainApp 		   = XnappSelfieMain.getInstance();
        rsClient = new RestServiceClient();
        mDbSync = new DbSync(mContext);
        mDbSyncDownloadParser = new DbSyncDownloadParser();
        marrTableColumnDetails = new ArrayList<>();
    }






    public void setSuccessCount(int miSuccessCount) {
        this.miSuccessCount = miSuccessCount;
    }

    public int getDownloadedIndex() {
        return miDownloadedIndex;
    }

    public int getErrorCount() {
        return miErrorCount;
    }

    public int getSuccessCount() {
        return miSuccessCount;
    }

    public int getTotalDistributorCount() {
        return miTotalDistributorCount;
    }

    public void setErrorCount(int miErrorCount) {
        this.miErrorCount = miErrorCount;
    }

    public boolean isOutletChanged() {
        return mbIsOutletChanged;
    }

    public void setOutletChanged(boolean mbIsOutletChanged) {
        this.mbIsOutletChanged = mbIsOutletChanged;
    }

    public void setTotalDistributorCount(int miTotalDistributorCount) {
        this.miTotalDistributorCount = miTotalDistributorCount;
    }

    public boolean isSyncForDistributor() {
        return mbSyncForDistributor;
    }

    public void setSyncForDistributor(boolean mbSyncForDistributor) {
        this.mbSyncForDistributor = mbSyncForDistributor;
    }

    public int getDownloadAllTables() {
        return miDownloadAllTables;
    }

    public void setDownloadAllTables(int miDownloadAllTables) {
        this.miDownloadAllTables = miDownloadAllTables;
    }

    /**
     * Answers whether any distributor has completed a download at the given sync level: the first
     * entry with that level and a non-empty last download server time returns true. An empty list,
     * or a list holding only other levels, gives false. The distributor id is not considered.
     */
    public boolean getDownloadedStatus(int iSyncLevel){
        if (mainApp.getArrDistributorSync().size() != 0)
        {
            for (DistributorSync sync : mainApp.getArrDistributorSync())
            {
                if (sync.getSyncLevel() == iSyncLevel && !sync.getLastSyncDownloadServerTime().isEmpty()) {
                    return true;
                }
            }

        }
        return false;
    }



    /**
     * Fetches the outlet-to-principle mappings, stores them through the JSON parser and decides
     * whether the user's mapping set changed. Returns the parser's result, 1 when the server had
     * nothing new, and 0 on any transport, status or parse failure. The outlet-changed flag is
     * cleared up front so a failure never leaves a stale true.
     */
    public int processOutletMappingSync() {
        RestServiceClient rsClient = new RestServiceClient();
        int iSuccess = 0;
        setOutletChanged(false);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processOutletMappingSync", "SyncMethods", 1, "NAV", false);
            // The payload carries the stored last outlet mapping server time, the same value this
            // method saves back from each successful response.
            JSONObject jTitle = new JSONObject();
            jTitle.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jTitle.put("last_sync", XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime());
            jTitle.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jTitle.put("country_code", XnappSelfieMain.getInstance().getCountryCode());
            jTitle.put("support_mode", 1);
            // The signature covers the hashed string form of the payload, so the payload object
            // must not change after this point; the payload is then wrapped with the signature as
            // the request body.
            String digest = Encryption.signData(Encryption.hashJson(jTitle.toString()));
            JSONObject jsonData = new JSONObject();
            jsonData.put("data", jTitle);
            jsonData.put("signature", digest);
            XnappLog.logWrite("processOutletMappingSync- with last_sync" + XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);
            RSResponse response = rsClient.executeRequest(mainApp.getRSBaseUrl() + "OutletMapping", "POST", jsonData.toString(), "OutletMapping");
            XnappLog.logWrite("processOutletMappingSync- Response code" + response.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            // Only an HTTP 200 with a body is examined, and inside it only status 1. Anything else
            // returns 0 and leaves the stored server time unchanged, so the next call sends the
            // same last_sync again.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK && !response.getResponse().isEmpty()) {
                JSONObject resultJson = new JSONObject(response.getResponse());
                int iStatusID = resultJson.optInt("status_id");
                if(iStatusID == 1) {
                    // A non-zero log_request asks the device to upload its logs. The type and day
                    // count (default 3) go to shared preferences, and a pending flag is raised on
                    // the app for another component to act on.
                    int iLogRequest = resultJson.optInt("log_request", 0);
                    if(iLogRequest != 0){
                        int iLogRequestDays = resultJson.optInt("log_request_days", 3);
                        AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_DAYS");
                        AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_TYPE");
                        AppConfig.updateSharedPreference(mContext, "XS_KEY_UPLOAD_LOGS_DAYS", iLogRequestDays);
                        AppConfig.updateSharedPreference(mContext, "XS_KEY_UPLOAD_LOGS_TYPE", iLogRequest);
                        mainApp.setUploadLogRequestPending(true);

                    }
                    // response_data holds the table rows as a JSON string; an empty string is the
                    // nothing-changed answer handled in the else branch.
                    String mResponseJson = resultJson.optString("response_data");
                    if (!mResponseJson.isEmpty()) {
                        // Cleared first because the parser appends the names of the tables it
                        // inserted into this shared list.
                        marrDownloadedSelfieTableList.clear();
                        iSuccess = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(mResponseJson, marrDownloadedSelfieTableList);
                        mainApp.setOutletMappingUpdated(false);
                        for (String mTableName : marrDownloadedSelfieTableList) {

                            XnappLog.logWrite("OutletMapping Downloaded Table: " + mTableName + " With syncstatus: " + mainApp.isSyncEnabled(), "SyncMethods");

                            // Country details are reloaded into memory whenever XOCOUNTRY arrived;
                            // the broadcast is sent only while sync is enabled.
                            if (mTableName.equalsIgnoreCase("XOCOUNTRY")) {
                                mainApp.setmCountryDetails(DbSessionDetails.getXoCountry());
                                if (mainApp.isSyncEnabled()) {
                                    mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated"));
                                }
                            }

                            if(mTableName.equalsIgnoreCase("XOOUTLETMAPPING")){

                                // Unenrolled principles are removed before the mappings are read
                                // back, so the comparison below sees only enrolled rows.
                                DbOutletMapping.deleteUnEnrolledPrinciple();


                                // The updated flag is raised only for a delta download outside
                                // support mode 1; first downloads and support mode keep it false.
                                if (isFullDownload() || mainApp.getSupportMode() == 1) {
                                    mainApp.setOutletMappingUpdated(false);
                                } else {
                                    mainApp.setOutletMappingUpdated(true);
                                }
                                // Rebuilds the fresh mapping list from the database. A cursor
                                // error is logged and the list is left partial, and the comparison
                                // below then runs against whatever was read.
                                ArrayList<OutletMappingDetails> arrOutletMappingDetails = new ArrayList<>();
                                Cursor cursorOutletMapping = null;
                                try {
                                    cursorOutletMapping = DbOutletMapping.getOutletMappingDetails();
                                    if (cursorOutletMapping != null && cursorOutletMapping.moveToFirst()) {
                                        do {
                                            OutletMappingDetails outletMappingDetails = new OutletMappingDetails();
                                            outletMappingDetails.setPrincipleNumber(DbCommon.getIntFromCursor(cursorOutletMapping, "PrincipleNumber"));
                                            outletMappingDetails.setCustomerId(DbCommon.getIntFromCursor(cursorOutletMapping, "CustomerID"));
                                            outletMappingDetails.setDistributorId(DbCommon.getIntFromCursor(cursorOutletMapping, "DistributorID"));
                                            outletMappingDetails.setLocationCode(DbCommon.getStringFromCursor(cursorOutletMapping, "LocationCode"));
                                            outletMappingDetails.setLocationId(DbCommon.getIntFromCursor(cursorOutletMapping, "LocationId"));
                                            outletMappingDetails.setLocationName(DbCommon.getStringFromCursor(cursorOutletMapping, "LocationName"));
                                            outletMappingDetails.setPrincipleCode(DbCommon.getStringFromCursor(cursorOutletMapping, "PrincipleCode"));
                                            outletMappingDetails.setPrincipleName(DbCommon.getStringFromCursor(cursorOutletMapping, "PrincipleName"));
                                            outletMappingDetails.setServiceURL(DbCommon.getStringFromCursor(cursorOutletMapping, "ServiceURL"));
                                            outletMappingDetails.setSQLConnection(DbCommon.getStringFromCursor(cursorOutletMapping, "SQLConnection"));
                                            outletMappingDetails.setTenantCode(DbCommon.getStringFromCursor(cursorOutletMapping, "TenantCode"));
                                            outletMappingDetails.setCategoryCode(DbCommon.getStringFromCursor(cursorOutletMapping, "CategoryCode"));
                                            outletMappingDetails.setTenantId(DbCommon.getIntFromCursor(cursorOutletMapping, "TenantId"));

                                            arrOutletMappingDetails.add(outletMappingDetails);

                                        }
                                        while ((cursorOutletMapping.moveToNext()));

                                    }


                                } catch (Exception e) {
                                    XnappLog.logException("cursorOutletMapping", e, "SyncMethods");
                                } finally {
                                    if (cursorOutletMapping != null && !cursorOutletMapping.isClosed()) {
                                        cursorOutletMapping.close();
                                    }
                                }

                                // The flag starts true whenever a previously held mapping list
                                // exists. Each stored entry sets it again, and a fresh row matching
                                // that entry on principle, customer, tenant and location clears it.
                                // The scan stops as soon as an entry is checked and the flag is
                                // still set.
                                boolean bIsOutletMappingChanged = false;

                                if (mainApp.getArrOutletMappingDetails().size() != 0)
                                    bIsOutletMappingChanged = true;

                                // Held entries with distributor id 0 are skipped, so a held list
                                // made only of such entries keeps the flag true from the size
                                // check. Example: held mapping (principle 1, customer 10, tenant
                                // 2, location 3) and a fresh list containing the same four ids
                                // leave the flag false, and no change is reported.
                                for (OutletMappingDetails omDetails : mainApp.getArrOutletMappingDetails()) {
                                    if(omDetails.getDistributorId() == 0)
                                        continue;
                                    {
                                        bIsOutletMappingChanged = true;

                                        for (OutletMappingDetails arrDetails : arrOutletMappingDetails) {
                                            if (arrDetails.getPrincipleNumber() == omDetails.getPrincipleNumber()
                                                    && arrDetails.getCustomerId() == omDetails.getCustomerId()
                                                    && arrDetails.getTenantId() == omDetails.getTenantId()
                                                    && arrDetails.getLocationId() == omDetails.getLocationId()) {
                                                bIsOutletMappingChanged = false;
                                                break;
                                            }
                                        }
                                        if (bIsOutletMappingChanged)
                                            break;
                                    }
                                }
                                // A change is acted on only for delta downloads outside support
                                // mode 1. With sync enabled a broadcast announces it; otherwise
                                // the outlet-changed flag records it for the caller.
                                if ((bIsOutletMappingChanged && !isFullDownload() && mainApp.getSupportMode() != 1)) {
                                            XnappLog.logWrite("Outlet Mapping Changed","SyncMethods");
                                            if (mainApp.isSyncEnabled()) {
                                                mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.outletmappingchanged"));
                                            }else {
                                                setOutletChanged(true);
                                            }
                                }else {
                                    setOutletChanged(false);
                                }
                            }
                        }
                        XnappLog.logWrite("processOutletMappingSync- End with Status -  " + iSuccess, "SyncMethods", 2, "TRACE", false);
                    } else {

                        // An empty response_data means nothing changed. It counts as success and
                        // tells listeners the principle list is current.
                        iSuccess = 1;
                        mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.principlelistuptodate"));
                        XnappLog.logWrite("processOutletMappingSync- Response Empty", "SyncMethods", 2, "TRACE", false);
                    }

                    // The server time is saved in memory and in preferences whenever status is 1,
                    // including the empty-data case, so the next call sends it as last_sync.
                    String mServerTime = resultJson.optString("server_time");
                    mainApp.setLastSyncOutletMappingServerTime(mServerTime);
                    AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME", mServerTime);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("processOutletMappingSync", e, "SyncMethods");
        }
        return iSuccess;
    }

    /**
     * Downloads principle-level data for one outlet mapping and stamps its last principle sync
     * time. Returns 0 without any request when the mapping has distributor id 0. Otherwise it
     * returns the parser's result when data came back, 1 for an empty payload, and 0 on failure.
     */
    public int processPrincipleDownloadSync(OutletMappingDetails outletMappingDetails) {
        RestServiceClient rsClient = new RestServiceClient();
        int iSuccess = 0;
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processPrincipleDownloadSync", "SyncMethods", 1, "NAV", false);

            if(outletMappingDetails.getDistributorId() == 0){
                return iSuccess;
            }
            // Published on the app so downstream code that reads the sync outlet mapping,
            // including recalculatePricingDetails, works on this distributor.
            mainApp.setSyncOutletMappingDetails(outletMappingDetails);

            JSONObject jTitle = new JSONObject();
            jTitle.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jTitle.put("last_sync",
                    outletMappingDetails.getLastSyncPrincipleServerTime());
            jTitle.put("principle_number", outletMappingDetails.getPrincipleNumber());
            jTitle.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

            jTitle.put("support_mode", 1);

            String digest = Encryption.signData(Encryption.hashJson(jTitle.toString()));

            JSONObject jsonData = new JSONObject();
            jsonData.put("data", jTitle);
            jsonData.put("signature", digest);

            XnappLog.logWrite("processPrincipleDownloadSync- with last_sync" + outletMappingDetails.getLastSyncPrincipleServerTime(), "SyncMethods", 2, "TRACE", false);

            // Principle data comes from the RS base URL, unlike the download sync, which posts to
            // the outlet's own service URL.
            RSResponse response = rsClient.executeRequest(mainApp.getRSBaseUrl() + "principledownloadsync", "POST", jsonData.toString(), "principledownloadsync");
            XnappLog.logWrite("processPrincipleDownloadSync- Response code" + response.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK && !response.getResponse().isEmpty()) {
                JSONObject resultJson = new JSONObject(response.getResponse());
                int iStatusId = resultJson.optInt("status_id");
                if(iStatusId == 1) {

                    String mResponseJson = resultJson.optString("response_data");
                    XnappLog.logWrite("processPrincipleDownloadSync- Response Json:"+mResponseJson,"SyncMethods", 2, "TRACE", false);

                    if (!mResponseJson.isEmpty()) {
                        marrDownloadedSelfieTableList.clear();
                        iSuccess = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(mResponseJson, marrDownloadedSelfieTableList);
                        // The two ifs nest without braces: principle parameters are reloaded only
                        // when the app has no active distributor or the active one is being
                        // synced, and XOPRINCIPLEPARAMETERS arrived. The reload fills the app's
                        // parameter object. Pricing is then recalculated with both flags true,
                        // which forces a full recalculation for this distributor.
                        if(mainApp.getDistributorId() == 0 || mainApp.getDistributorId() == mainApp.getSyncOutletMappingDetails().getDistributorId())
                        if(marrDownloadedSelfieTableList.contains("XOPRINCIPLEPARAMETERS")) {
                            XnappLog.logWrite("XoPrincipleParameters Downloaded","SyncMethods");
                                DbParameters.getPrincipleParameters(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(),
                                        mainApp.getPrincipleParameters(), mContext, mainApp.getDistributorId());
                                recalculatePricingDetails(true,true,outletMappingDetails.getDistributorId());
                        }
                        XnappLog.logWrite("processPrincipleDownloadSync- End with Status -  " + iSuccess, "SyncMethods", 2, "TRACE", false);
                    } else {
                        // Nothing to download counts as success
                        iSuccess = 1;
                        XnappLog.logWrite("processPrincipleDownloadSync- Empty Response","SyncMethods", 2, "TRACE", false);
                    }

                    // The new server time is kept on the mapping object and persisted, with the
                    // current millis, against its distributor, so the next call sends it as
                    // last_sync. This happens for empty payloads too.
                    String mServerTime = resultJson.optString("server_time");
                    outletMappingDetails.setLastSyncPrincipleServerTime(mServerTime);
                    outletMappingDetails.setLastPrincipleSyncTime(System.currentTimeMillis());
                    DbOutletMapping.Update_LastSyncPrincipleServerTime(mServerTime,
                            outletMappingDetails.getLastPrincipleSyncTime(),
                            outletMappingDetails.getDistributorId());
                }
            }
        } catch (Exception e) {
            XnappLog.logException("processPrincipleDownloadSync", e, "SyncMethods");
        }
        return iSuccess;
    }




    /**
     * Process download push sync for each distributor.
     *
     * @param outletMappingDetails
     *            - Outlet Mapping Details.
     * @param iSyncLevelId
     *            - Sync Level Id - (Part or Full).
     */
    public void processDownloadPushSyncForDistributor(OutletMappingDetails outletMappingDetails, int iSyncLevelId) {
        // The outcome is reported only through the counters, iSyncResultId, the mapping's initial
        // sync status and broadcasts; the method returns nothing. Sync level 2 resumes a download
        // whose status object already exists, and any other level starts a new request first.
        try {
            // Set the Current outlet mapping details.
            mainApp.setSyncOutletMappingDetails(outletMappingDetails);

            String str= CommonMethods.getDeviceRAMDetails(mContext);
            XnappLog.logWrite(str+" -processDownloadPushSyncForDistributor","SyncMethods", 1, "NAV", false);

            XnappLog.logWrite("processDownloadPushSyncForDistributor for distributor:" + outletMappingDetails.getDistributorId() + ", syncLevel:" + iSyncLevelId,
                    "SyncMethods", 2, "TRACE", false);

            // A new status object is installed before starting, so fields from an earlier
            // distributor never leak into this one. On resume the object is kept, and a stored 56
            // is reset to 0 so the polling loop runs.
            if (iSyncLevelId != 2) {
                mainApp.setPushSyncDownloadStatus(new PushSyncDownloadStatus());
                mainApp.getPushSyncDownloadStatus().setSyncResult(0);
                startNewDownloadSync(outletMappingDetails, "", iSyncLevelId, "");
            } else {
                // FULL sync download session is being restored.
                if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 56) {
                    mainApp.getPushSyncDownloadStatus().setSyncResult(0);
                }
            }

            // Polling is skipped only for a fresh request whose immediate answer was 52 or 56,
            // because startNewDownloadSync already filled the status for those. Resumed sessions
            // always poll.
            if (iSyncLevelId == 2
                    || (mainApp.getPushSyncDownloadStatus().getSyncResult() != 52
                    && mainApp.getPushSyncDownloadStatus().getSyncResult() != 56)) {
                // Up to 7 rounds. Each round stops as soon as the path for this level is known;
                // otherwise it waits on the reset event with a 5000 argument and then asks the
                // server for the transaction status. Any non-zero status ends the loop. Example:
                // three rounds of status 0 followed by a 1 leave the loop on the fourth round with
                // result 1.
                for (int iAttemptCount = 0; iAttemptCount < 7; iAttemptCount++) {
                    XnappLog.logWrite("Waiting for getPushSyncTaskResetEvent with attempt:" + iAttemptCount+","+mainApp.getPushSyncDownloadStatus().getCustomerDataPath()+","+mainApp.getPushSyncDownloadStatus().getDataPath(),
                            "SyncMethods", 2, "TRACE", false);

                    // Stop waiting once the data path for this sync level is known.
                    if ((iSyncLevelId == 2 && !mainApp.getPushSyncDownloadStatus().getCustomerDataPath().isEmpty())
                            || (iSyncLevelId == 1 && !mainApp.getPushSyncDownloadStatus().getDataPath().isEmpty())) {
                        break;
                    }

                    mainApp.getPushSyncTaskResetEvent().waitForEvent(5000L);
                    XnappLog.logWrite("getPushSyncTaskResetEvent returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");

                    // getSyncTransactionKeyStatus resets the result to 0 before asking, so a
                    // thrown request keeps the loop going. Only a real server status or a
                    // transport failure (25) stops it.
                    getSyncTransactionKeyStatus(mainApp.getPushSyncDownloadStatus().getSyncTransactionKey(),
                            outletMappingDetails.getSQLConnection(),
                            outletMappingDetails.getServiceURL());

                    XnappLog.logWrite("getSyncTransactionKeyStatus returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");

                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() != 0) {
                        break;
                    }
                }
            }

            XnappLog.logWrite("pushSyncDownloadStatus Result:" + mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");


            // Results 1 and 56 carry data to apply. 52 and 23 need no download and only log
            // timings, and 23 also stamps the last sync time. 25 and 0 are counted as errors, as
            // is any other value, with 6 also copied to iSyncResultId.
            switch (mainApp.getPushSyncDownloadStatus().getSyncResult()) {
                case 1:
                case 56:
                    // Only a positive result from processDownloadData counts as success. A 0 from
                    // a failed download or hash mismatch, or a -1 from a parse failure, lands in
                    // the error branch.
                    if (processDownloadData(mainApp.getPushSyncDownloadStatus()) > 0) {
                        XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData with non-zero count ", "SyncMethods", 2, "TRACE", false);

                        // Stamping the last sync time only after data was applied keeps a failed
                        // download from turning the next request into a delta.
                        updateLastSyncTime(outletMappingDetails.getDistributorId(), mainApp.getPushSyncDownloadStatus());
                        if (!mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime().isEmpty()) {
                            mainApp.setServerBlankDBUpdateTime(mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime());
                            AppConfig.updateSharedPreference(mContext, "XS_KEY_SERVER_BLANKDB_UPDATETIME",
                                    mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime());
                        }

                        miSuccessCount++;
                        // Initial sync status 2 is set on success, and also in the 52 and 23
                        // branches.
                        outletMappingDetails.setInitialSyncCompletedStatus(2);
                        mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.datadownloaded"));
                    } else {
                        XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData with zero count", "SyncMethods", 2, "TRACE", false);
                        miErrorCount++;
                    }
                    break;
                case 52:
                    outletMappingDetails.setInitialSyncCompletedStatus(2);
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData  - No data to Changed", "SyncMethods", 2, "TRACE", false);
                    miSuccessCount++;

                    // Without a download, the request time runs from the request start to now, and
                    // the transfer and process times are zero. The log row and the analytics event
                    // are written only when a start time was recorded, and the log is reset either
                    // way.
                    mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);

                    mainApp.getSyncTimesLog().setSyncProcessTime(0);
                    mainApp.getSyncTimesLog().setSyncTransferTime(0);

                    mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                    mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000);

                    if(mainApp.getSyncTimesLog().getSyncStartTime() != 0){
                        mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());

                        Map<String, Object> eventAttributes = new HashMap<String, Object>();
                        eventAttributes.put("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                        CommonMethods.logAnalyticsEvent(eventAttributes, "app_sync_end");
                    }
                    mainApp.getSyncTimesLog().resetData();
                    break;
                case 23:
                    outletMappingDetails.setInitialSyncCompletedStatus(2);
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData  - No data to download", "SyncMethods", 2, "TRACE", false);

                    // Unlike 52, result 23 still advances the stored last sync time, using the
                    // server time the status poll copied in.
                    updateLastSyncTime(outletMappingDetails.getDistributorId(), mainApp.getPushSyncDownloadStatus());
                    miSuccessCount++;

                    mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);

                    mainApp.getSyncTimesLog().setSyncProcessTime(0);
                    mainApp.getSyncTimesLog().setSyncTransferTime(0);

                    mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                    mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime()-mainApp.getSyncTimesLog().getSyncStartTime())/1000);

                    if(mainApp.getSyncTimesLog().getSyncStartTime() != 0) {
                        mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());

                        Map<String, Object> eventAttributes = new HashMap<String, Object>();
                        eventAttributes.put("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                        CommonMethods.logAnalyticsEvent(eventAttributes, "app_sync_end");
                    }
                    mainApp.getSyncTimesLog().resetData();
                    break;
                case 25:
                    miErrorCount++;
                    break;
                case 0:
                    // No result was received for the download.
                    miErrorCount++;
                    break;
                default:
                    // Status 6 is remembered for the caller; every other unlisted result only
                    // counts as an error.
                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 6) {
                        iSyncResultId = mainApp.getPushSyncDownloadStatus().getSyncResult();
                    }
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData - Error", "SyncMethods", 2, "TRACE", false);
                    miErrorCount++;
                    break;
            }
        } catch (Exception exception) {
            XnappLog.logException("processDownloadSyncForDistributor", exception,
                    "SyncMethods");
        } finally {
            // Set the application state as Online.
            XnappSelfieMain.getInstance().setSyncSessionState(0);
        }
    }




    /**
     * Posts a new download sync request for the outlet, records the transaction locally and folds
     * the immediate answer into the app's push status. The result is reported through that status:
     * 5 when no usable answer came back, 0 after a 1 so the caller polls, or 52 or 56 as received.
     * When more than one outlet is approved, all mapped outlets are sent together as semicolon
     * lists in the same order.
     */
    public void startNewDownloadSync(OutletMappingDetails outletMappingDetails, String sTransactionKey, int iSyncRequestMode, String sServerTime) {
        int iIndex;
        String sLastSyncTime = "";
        int iResult;
        RSResponse rsResponse;

        String sCustomerId = "";
        String sLocationId = "";
        String sTenantId = "";
        String sDistributorId = "";
        String sCartTransactionId = "";
        String sAuthorizedItemListItems = "";
        String sCustomerPricingKey = "";
        String sMOCId = "";
        String sPrincipleId = "";
        String sDistributorCategoryCode = "";
        String sCustomerItemListItems = "";
        String sRetailerItemListKeys = "";
        RestServiceClient rsClient = new RestServiceClient();

        // Preset to 5; only a parsed answer of 1, 52 or 56 replaces it within this method.
        mainApp.getPushSyncDownloadStatus().setSyncResult(5);

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -startNewDownloadSync: ", "SyncMethods", 1, "NAV", false);
            // Looks up the distributor's sync level 0 entry. Without one, the last sync time stays
            // empty and the request becomes a full download.
            iIndex = mainApp.getArrDistributorSync().indexOf(new DistributorSync(outletMappingDetails.getDistributorId(), 0));

            if (iIndex != -1) {
                sLastSyncTime = mainApp.getArrDistributorSync().get(iIndex).getLastSyncDownloadServerTime();
            }

            XnappLog.logWrite(" startNewDownloadSync: " + sServerTime + ",0," + sLastSyncTime, "SyncMethods", 1, "NAV", false);

            // The request goes ahead unless a server time was passed and is earlier than the
            // stored last sync time; callers in this file pass an empty server time.
            if (sServerTime == "" || !CommonMethods.convertStrToDate(sServerTime, "yyyy-MM-dd HH:mm:ss", true).before(CommonMethods.convertStrToDate(sLastSyncTime, "yyyy-MM-dd HH:mm:ss", true))) {
                // An empty key starts a new transaction; a supplied key resumes an earlier one
                // under the same id.
                if (sTransactionKey.isEmpty()) {
                    sTransactionKey = UUID.randomUUID().toString();
                    XnappLog.logWrite("startNewDownloadSync with new Synckey:" + sTransactionKey, "SyncMethods", 2, "TRACE", false);
                } else {
                    XnappLog.logWrite("startNewDownloadSync with existing synckey:" + sTransactionKey, "SyncMethods", 2, "TRACE", false);
                }

                mainApp.getSyncTimesLog().setSyncRequestStartTime(System.currentTimeMillis());
                mainApp.getSyncTimesLog().setTransactionId(sTransactionKey);
                mainApp.getSyncTimesLog().setCustomerId(outletMappingDetails.getCustomerId());
                mainApp.getSyncTimesLog().setLocationId(outletMappingDetails.getLocationId());

                // Full download is decided purely by the absent last sync time; the same test
                // picks delta_sync_mode 2 below.
                mbIsFullDownload = false;
                if (sLastSyncTime.isEmpty())
                    mbIsFullDownload = true;

                mainApp.getPushSyncDownloadStatus().setLastSyncTime(sLastSyncTime);

                // Session state 1 marks a sync in progress until
                // processDownloadPushSyncForDistributor sets it back to 0 in its finally block.
                mainApp.setSyncSessionState(1);

                // The UI mode is assigned only for a first download: 4 when a reset was requested,
                // otherwise 0. Later downloads keep whatever mode the times log already holds.
                if (sLastSyncTime.isEmpty()) {
                    // If reset is requested, sync UI mode 4 is used
                    if (!mainApp.isResetRequested())
                        mainApp.getSyncTimesLog().setSyncUIMode(0);
                    else
                        mainApp.getSyncTimesLog().setSyncUIMode(4);
                }

                // Several approved outlets are sent in one request: each mapped outlet (non-zero
                // distributor) appends its value and a semicolon. Example: outlets with customers
                // 11 and 12 give "11;12;", which the trimming below turns into "11;12".
                if (mainApp.getApprovedOutletCount() > 1) {
                    for (OutletMappingDetails outlet : mainApp.getArrOutletMappingDetails()) {
                        if (outlet.getDistributorId() != 0) {
                            sCustomerId += outlet.getCustomerId() + ";";
                            sLocationId += outlet.getLocationId() + ";";
                            sTenantId += outlet.getTenantId() + ";";
                            sDistributorId += outlet.getDistributorId() + ";";
                            sCartTransactionId += DbOutletMapping.getCartTransactionId(outlet.getDistributorId()) + ";";
                            sAuthorizedItemListItems += DbCommon.getAuthorizedItemListKeys(outlet.getDistributorId()) + ";";
                            sCustomerPricingKey += DbOutletMapping.getCustomerPricingKey(outlet.getDistributorId(), outlet.getCustomerId()) + ";";
                            sMOCId += DbOutletMapping.getMocID(outlet.getDistributorId()) + ";";
                            // An empty entry per outlet keeps this list aligned with the others;
                            // two outlets produce ";;", which trims to ";".
                            sCustomerItemListItems += "" + ";";
                            sPrincipleId += outlet.getPrincipleId() + ";";
                            sDistributorCategoryCode += outlet.getCategoryCode() + ";";
                            sRetailerItemListKeys += DbCommon.getRetailerAuthorizedItemListKeys(outlet.getCustomerId()) + ";";
                        }
                    }

                    // Drops the trailing semicolon from each list; this relies on the loop having
                    // appended at least one outlet.
                    sCustomerId = sCustomerId.substring(0, sCustomerId.length() - 1);
                    sLocationId = sLocationId.substring(0, sLocationId.length() - 1);
                    sTenantId = sTenantId.substring(0, sTenantId.length() - 1);
                    sDistributorId = sDistributorId.substring(0, sDistributorId.length() - 1);
                    sCartTransactionId = sCartTransactionId.substring(0, sCartTransactionId.length() - 1);
                    sAuthorizedItemListItems = sAuthorizedItemListItems.substring(0, sAuthorizedItemListItems.length() - 1);
                    sCustomerPricingKey = sCustomerPricingKey.substring(0, sCustomerPricingKey.length() - 1);
                    sMOCId = sMOCId.substring(0, sMOCId.length() - 1);
                    sCustomerItemListItems = sCustomerItemListItems.substring(0, sCustomerItemListItems.length() - 1);
                    sPrincipleId = sPrincipleId.substring(0, sPrincipleId.length() - 1);
                    sDistributorCategoryCode = sDistributorCategoryCode.substring(0, sDistributorCategoryCode.length() - 1);
                    sRetailerItemListKeys = sRetailerItemListKeys.substring(0, sRetailerItemListKeys.length() - 1);
                } else {
                    // With one approved outlet, the values come from the given mapping alone,
                    // without separators.
                    sCustomerId = String.valueOf(outletMappingDetails.getCustomerId());
                    sLocationId = String.valueOf(outletMappingDetails.getLocationId());
                    sTenantId = String.valueOf(outletMappingDetails.getTenantId());
                    sDistributorId = String.valueOf(outletMappingDetails.getDistributorId());
                    sCartTransactionId = DbOutletMapping.getCartTransactionId(outletMappingDetails.getDistributorId());
                    sAuthorizedItemListItems = DbCommon.getAuthorizedItemListKeys(outletMappingDetails.getDistributorId());
                    sCustomerPricingKey = DbOutletMapping.getCustomerPricingKey(outletMappingDetails.getDistributorId(), outletMappingDetails.getCustomerId());
                    sMOCId = DbOutletMapping.getMocID(outletMappingDetails.getDistributorId());
                    sCustomerItemListItems = "";
                    sPrincipleId = String.valueOf(outletMappingDetails.getPrincipleId());
                    sDistributorCategoryCode = String.valueOf(outletMappingDetails.getCategoryCode());
                    sRetailerItemListKeys = DbCommon.getRetailerAuthorizedItemListKeys(outletMappingDetails.getCustomerId());
                }

                JSONObject obj = new JSONObject();
                obj.put("device_transaction_key", sTransactionKey);
                obj.put("token_id", XnappSelfieMain.getInstance().getTokenId());
                obj.put("connection_name", outletMappingDetails.getSQLConnection());
                obj.put("tenant_id", sTenantId);
                obj.put("customer_id", sCustomerId);
                obj.put("location_id", sLocationId);
                obj.put("last_sync", sLastSyncTime);
                obj.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
                obj.put("device_type", Integer.toString(4));
                obj.put("sync_mode", 0);
                obj.put("moc_id", sMOCId);

                // An empty RTUPLOADTABLES asks for that table in full. The list is then wrapped in
                // commas, so "RTUPLOADTABLES" is sent as ",RTUPLOADTABLES,".
                if (mainApp.getXSDBAdapter().getRecordCount("SyncID", "", "RTUPLOADTABLES") == 0)
                    mstrFullDownloadTables = "RTUPLOADTABLES";
                if (!mstrFullDownloadTables.isEmpty())
                    mstrFullDownloadTables = "," + mstrFullDownloadTables + ",";
                obj.put("FullDownloadTables", mstrFullDownloadTables);
                obj.put("download_all_tables", miDownloadAllTables);

                obj.put("distributor_id", sDistributorId);
                obj.put("pushsyncdownload_mode", 0);
                obj.put("uploadsync_version", 8);
                obj.put("cart_transaction_id", sCartTransactionId);
                obj.put("retailer_itemlist_keys", sRetailerItemListKeys);

                // app_version is included only when it differs from the saved version; the saved
                // version is updated once the server accepts the request.
                if (!mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion())) {
                    obj.put("app_version", mainApp.getCurrentAppVersion());
                }

                if (mainApp.isDeviceDetailsSynced()) {
                    mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion());
                }

                obj.put("support_mode", 1);

                obj.put("moc_id", "");
                obj.put("route_itemlist_keys", sAuthorizedItemListItems);
                obj.put("customer_pricing_key", sCustomerPricingKey);
                obj.put("customer_itemlist_keys", sCustomerItemListItems);
                obj.put("principle_id", sPrincipleId);
                obj.put("distributor_category_codes", sDistributorCategoryCode);

                // Delta sync mode 2 requests a full download when there is no last sync time, and
                // 1 requests a delta otherwise.
                if (sLastSyncTime.equals(""))
                    obj.put("delta_sync_mode", 2);
                else
                    obj.put("delta_sync_mode", 1);

                // blank_db_time is sent in UI modes 0 and 1, and only for a delta request or
                // before the first principle download.
                if ((mainApp.getSyncTimesLog().getSyncUIMode() == 1 || mainApp.getSyncTimesLog().getSyncUIMode() == 0) && (sLastSyncTime != "" || !mainApp.isFirstPrincipleDownloaded()))
                    obj.put("blank_db_time", mainApp.getServerBlankDBUpdateTime());

                // check_changed_tables is sent as 0 only while the app flag is off; when the flag
                // is on, the field is left out. updateLastSyncTime turns the flag on after a
                // download.
                if (!mainApp.isCheckChangedTables())
                    obj.put("check_changed_tables", 0);

                obj.put("sync_level", 0);
                obj.put("registration_id", mainApp.getRegistrationId());
                obj.put("login_mode", mainApp.getLoginMode());
                obj.put("retailer_itemlist_keys", sRetailerItemListKeys);

                obj.put("sync_ui_mode", mainApp.getSyncTimesLog().getSyncUIMode());
                obj.put("device_os_type", 0);
                obj.put("deltasync_request_mode", 1);

                // Coupon, quota and route details are sent only in UI mode 2 and only when
                // pre-upload details were provided.
                if ((mainApp.getSyncTimesLog().getSyncUIMode() == 2) && (preUploadSyncDetails != null)) {
                    obj.put("coupon_number", preUploadSyncDetails.getCouponNumber());
                    obj.put("coupon_amount", preUploadSyncDetails.getCouponAmount());
                    obj.put("quota_type", preUploadSyncDetails.getOrderQuotaType());
                    obj.put("route_list", DbCommon.getRouteList(outletMappingDetails.getDistributorId()));
                    obj.put("location_quota", preUploadSyncDetails.getHasLocationQuota() ? 1 : 0);
                }

                // The request body carries the data together with its signature
                String sSignature = Encryption.signData(Encryption.hashJson(obj.toString()));
                JSONObject signedObj = new JSONObject();
                signedObj.put("data", obj);
                signedObj.put("signature", sSignature);
                String sRequest = signedObj.toString();

                // The transaction is stored in the database and in the in-memory list, and its key
                // is saved in preferences, before the request, so an interrupted request still
                // leaves a record of the key.
                SyncTransactionDetails syncTransactionDetails = new SyncTransactionDetails(sTransactionKey, outletMappingDetails.getDistributorId(), 0, "", 0, -1, miSyncRequestMode);
                mDbSync.insertSyncTransaction(syncTransactionDetails);
                mainApp.marrSyncTransactionDetails.add(syncTransactionDetails);

                AppConfig.updateSharedPreference(mContext, "XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID", sTransactionKey);

                XnappLog.logWrite("DownloadSync with tenant_id " + outletMappingDetails.getTenantId() + " customerid " + outletMappingDetails.getCustomerId() + " " +
                        "syncmode " + miSyncRequestMode + " lastsynctime " + sLastSyncTime + " TransactionKey:" + sTransactionKey, "SyncMethods", 2, "TRACE", false);

                // Download requests go to the outlet's own service URL rather than the RS base
                // URL.
                rsResponse = rsClient.executeRequest(outletMappingDetails.getServiceURL() + "downloadsync", "POST", sRequest, "downloadsync");
                if ((rsResponse.getStatusCode() == 200) && (!rsResponse.getResponse().isEmpty())) {
                    XnappLog.logWrite("startNewDownloadSync Started with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    iResult = parseDownloadSyncResponse(rsResponse.getResponse());
                    XnappLog.logWrite("startNewDownloadSync End with ResultId  = " + iResult, "SyncMethods", 2, "TRACE", false);
                    // Only results 1, 52 and 56 change state; any other status leaves the preset 5
                    // and leaves the transaction unchanged.
                    if (iResult == 1 || iResult == 52 || iResult == 56) {
                        mainApp.getPushSyncDownloadStatus().setSyncResult(iResult);
                        mainApp.setDeviceDetailsSynced(true);
                        if (!mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion()))
                            mainApp.setSavedAppVersion(mainApp.getCurrentAppVersion());

                        // For 1 the data is not ready yet: the result returns to 0 so the caller
                        // polls, and the stored and in-memory transaction rows are marked status
                        // 0. The in-memory row is located by distributor, type 0 and request mode.
                        if (iResult == 1) {
                            mainApp.getPushSyncDownloadStatus().setSyncResult(0);
                            iIndex = mainApp.marrSyncTransactionDetails.indexOf(new SyncTransactionDetails(outletMappingDetails.getDistributorId(), 0, miSyncRequestMode));
                            mDbSync.updateSyncTransactionStatus(syncTransactionDetails, 0);
                            syncTransactionDetails.setSyncTransactionStatus(0);
                            mainApp.marrSyncTransactionDetails.set(iIndex, syncTransactionDetails);
                        } else {
                            // For 56 the response already describes the data, so the status is
                            // filled here at sync level 1 and the caller applies it without
                            // polling.
                            if (iResult == 56) {
                                JSONObject xmlResp;
                                String sTempDate;
                                xmlResp = new JSONObject(rsResponse.getResponse());
                                sTempDate = xmlResp.optString("server_time");
                                mainApp.getPushSyncDownloadStatus().setServerDBDownloadTime(sTempDate);
                                mainApp.getPushSyncDownloadStatus().setSyncLevel(1);
                                mainApp.getPushSyncDownloadStatus().setDataPath(xmlResp.optString("data_path"));
                                mainApp.getPushSyncDownloadStatus().setDataHash(xmlResp.optString("data_hash"));
                                mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(xmlResp.optString("sync_key"));
                                mainApp.getPushSyncDownloadStatus().setRecordCount(xmlResp.optInt("total_records", 0));
                                mainApp.getPushSyncDownloadStatus().setDeltaSyncMode(xmlResp.optInt("deltaSyncMode"));
                                mainApp.getPushSyncDownloadStatus().setServerBlankDBUpdateTime(xmlResp.optString("blankDBUpdateTime"));
                                XnappLog.logWrite("SyncStatus:Precreate with dataPath: " + mainApp.getPushSyncDownloadStatus().getDataPath() + " Server Time: " + sTempDate +
                                        " DataHash:" + mainApp.getPushSyncDownloadStatus().getDataHash() + " UploadKey:" + mainApp.getPushSyncDownloadStatus().getSyncTransactionKey() +
                                        ",level:" + mainApp.getPushSyncDownloadStatus().getSyncLevel(), "SyncMethods");
                            }
                        }

                        // Runs after the 56 branch, so the key kept on the status is the device
                        // transaction key rather than the response's sync_key; the polling loop
                        // later sends this key.
                        mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(sTransactionKey);
                    }
                } else {
                    XnappLog.logWrite("startNewDownloadSync with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    // Non-200 or empty responses add to the error count here and leave the result
                    // at 5.
                    miErrorCount += 1;
                }
            } else {
                XnappLog.logWrite(" Sync Request time older than Last Sync Time: ", "SyncMethods", 1, "NAV", false);
            }
        } catch (Exception e) {
            XnappLog.logException("startNewDownloadSync", e, "SyncMethods");
        }
    }

    /**
     * Downloads and applies the tenant and customer archives named in the status, then runs every
     * post-processing step for matching outlets and writes the timing log. Returns the value from
     * the last archive handled, or 0 when neither path is set. Any value other than -1 lets
     * post-processing run, and callers treat only a positive value as success.
     */
    public int processDownloadData(PushSyncDownloadStatus pushSyncDownloadStatus) {
        FirebaseAnalytics firebaseAnalytics;
        int iIndex;
        int iStatus = 0;
        int iProgress;

        // The request time ends here, at the start of the data transfer.
        mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);
        mainApp.getSyncTimesLog().setSyncTransferStartTime(System.currentTimeMillis());

        XnappLog.logWrite("processDownloadData: " + pushSyncDownloadStatus.getDataPath() + "," + pushSyncDownloadStatus.getCustomerDataPath() + "," + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");

        ArrayList<TableColumnDetails> arrTenantTableDetails = new ArrayList<>();
        // A result of 57 marks an archive as already applied, so a resumed session does not
        // download it again; a successful download sets it.
        if (!pushSyncDownloadStatus.getDataPath().isEmpty() && pushSyncDownloadStatus.getTenantResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getDataPath(), pushSyncDownloadStatus.getDeltaSyncMode(), pushSyncDownloadStatus.getDataHash()
                    , pushSyncDownloadStatus.getRecordCount(), 1, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Tenant Download Status:" + iStatus, "SyncMethods");
            if (iStatus == 1)
                pushSyncDownloadStatus.setTenantResult(57);
            // downloadAndUncompressSyncData clears marrTableColumnDetails at its start, so the
            // tenant table list is copied out before the customer archive replaces it.
            arrTenantTableDetails.addAll(marrTableColumnDetails);
        }

        if (!pushSyncDownloadStatus.getCustomerDataPath().isEmpty() && pushSyncDownloadStatus.getCustomerResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getCustomerDataPath(), pushSyncDownloadStatus.getCustomerDeltaSyncMode(), pushSyncDownloadStatus.getCustomerDataHash()
                    , pushSyncDownloadStatus.getCustomerRecordCount(), 2, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Customer Download Status:" + iStatus, "SyncMethods");
            if (iStatus == 1)
                pushSyncDownloadStatus.setCustomerResult(57);
            // Tenant entries are put back at the front so later steps see tables from both
            // archives. Example: the tenant archive gave [RTPRODUCT] and the customer archive gave
            // [RTCUSTOMER]; the list becomes [RTPRODUCT, RTCUSTOMER].
            marrTableColumnDetails.addAll(0, arrTenantTableDetails);
        }

        XnappLog.logWrite("iStatus:" + iStatus + ",Mode:0,Result:" + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");

        // Post-processing runs on anything but -1, including a 0 from a failed download; only the
        // status of the last archive decides.
        if (iStatus != -1) {
            XnappLog.logWrite("DB/Json Processing done", "SyncMethods");
            iProgress = 20;
            boolean bIsFullDBDownload;
            for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()) {
                // The distributor id list is compared as a whole string, so "5" matches
                // distributor 5 only when it is the sole id listed.
                if (outletMappingDetails.getDistributorId() != 0 && pushSyncDownloadStatus.getDistributorIdList().equals(String.valueOf(outletMappingDetails.getDistributorId()))) {
                    // Published so the step methods that read the sync outlet mapping work on this
                    // outlet.
                    mainApp.setSyncOutletMappingDetails(outletMappingDetails);

                    bIsFullDBDownload = false;
                    if (pushSyncDownloadStatus.getDeltaSyncMode() == 2)
                        bIsFullDBDownload = true;

                    // The steps run in a fixed order: inactive data is removed first, and then
                    // prices, norms, promotions, UOM, hierarchy, product groups and search tags
                    // are rebuilt from what remains.
                    cleanUpDataAfterDeltaSync(outletMappingDetails.getDistributorId(), pushSyncDownloadStatus.getDeltaSyncMode());

                    mDbSync.deleteProductHierarchyLevels();

                    checkOrderStatusUpdate();

                    // RTPRODUCT's sync type can promote a delta to a full rebuild. With delta mode
                    // 1 and RTPRODUCT at sync type 0 the flag becomes true; with sync type 1 it
                    // stays false. Without an RTPRODUCT entry, the value from the delta mode
                    // stands.
                    iIndex = marrTableColumnDetails.indexOf(new TableColumnDetails(outletMappingDetails.getDistributorId(), "RTPRODUCT"));
                    if (iIndex != -1) {
                        if ((!bIsFullDBDownload) && (marrTableColumnDetails.get(iIndex).getSyncType() != 0))
                            bIsFullDBDownload = false;
                        else
                            bIsFullDBDownload = true;
                    }

                    XnappLog.logWrite("bIsFullDBDownload:" + bIsFullDBDownload, "SyncMethods");

                    recalculatePricingDetails(false, bIsFullDBDownload, outletMappingDetails.getDistributorId());
                    iProgress += 20;
                    updateDataProcessingProgress(iProgress);

                    XnappLog.logWrite("recalculatePricingDetails Done", "SyncMethods");

                    insertNormDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), bIsFullDBDownload);
                    XnappLog.logWrite("insertNormDetails Done", "SyncMethods");
                    insertRetailerNormDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), bIsFullDBDownload);
                    XnappLog.logWrite("insertRetailerNormDetails Done", "SyncMethods");
                    iProgress += 40;
                    updateDataProcessingProgress(iProgress);

                    insertPromotionDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                    XnappLog.logWrite("insertPromotionDetails Done", "SyncMethods");

                    iProgress += 75;
                    updateDataProcessingProgress(iProgress);

                    insertProductUOMDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                    XnappLog.logWrite("insertProductUOMDetails Done", "SyncMethods");
                    updateProductHierarchyDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                    updateProductGroupItemDetails(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                    updateSearchTags(bIsFullDBDownload, outletMappingDetails.getDistributorId());

                    // In-memory objects, image broadcasts and the order-change summary are
                    // refreshed only on delta downloads and only for the distributor the app is
                    // showing.
                    if (!isFullDownload()) {
                        if (mainApp.getDistributorId() == outletMappingDetails.getDistributorId()) {
                            reloadInMemoryDataObjects(outletMappingDetails.getDistributorId(), outletMappingDetails);
                            updateDisplayImages(outletMappingDetails.getDistributorId());
                            checkForOrderDataChange(outletMappingDetails.getDistributorId());
                        }
                    }

                    iProgress += 85;
                    updateDataProcessingProgress(iProgress);

                    // Order read status is set to 1 for the outlet's customer, and product and
                    // promotion rows are flagged as updated for the distributor.
                    DbOrderTransaction.updateReadStatus(outletMappingDetails.getDistributorId(), outletMappingDetails.getCustomerId(), 1);
                    DbProduct.setUpdatedStatus(outletMappingDetails.getDistributorId());
                    DbPromotionCalculation.setUpdatedStatus(outletMappingDetails.getDistributorId());

                    XnappLog.logWrite("processDownloadData done", "SyncMethods");

                    setFirebaseProperties(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                    iProgress += 95;
                    updateDataProcessingProgress(iProgress);
                }
            }

            // Cart ids are applied once for the whole distributor list, with the delta sync mode
            // as the support-info value that can force the update.
            updateCartTransactionId(pushSyncDownloadStatus.getDistributorIdList(), pushSyncDownloadStatus.getDeltaSyncMode());

            mainApp.getSyncTimesLog().setTableCount(marrTableColumnDetails.size() - 2);
            mainApp.getSyncTimesLog().setSyncProcessTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncProcessStartTime()) / 1000);
            mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
            mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000);

            // The times log is stored and the Firebase event logged only when a start time was
            // recorded; the log is reset in both cases.
            if (mainApp.getSyncTimesLog().getSyncStartTime() != 0) {
                mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());
                firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                Bundle bundle = new Bundle();
                bundle.putLong("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                if (firebaseAnalytics != null)
                    firebaseAnalytics.logEvent("app_sync_end", bundle);
            }
            mainApp.getSyncTimesLog().resetData();
        }

        XnappLog.logWrite("ProcessDownload Data Status:" + iStatus, "SyncMethods");
        return iStatus;
    }


    // Tables used for execing comman in sync

    public final int downloadAndUncompressSyncData(String strFileURL, int intSyncLevel, String strHashToCheck, int intTotalRecordCount, int intDownloadMode, String strPartialSyncTable)
    {
        // Fetches one archive, compares the hash the download returns with strHashToCheck, unzips
        // the archive and loads it. intSyncLevel 2 copies a full database, 3 copies a partial one,
        // and any other value parses JSON. intDownloadMode 1 is the tenant archive and 2 the
        // customer one. Returns the loader's value, or 0 when any earlier stage failed.
        String strSyncProbableFolderPath = mainApp.getApplicationFilesPath();
        // Cleared for every archive; the loaders refill it with the tables they receive.
        marrTableColumnDetails.clear(); // clear all table column details
        // Progress stage 2 is used for tenant downloads and 5 for customer downloads; it is passed
        // to the progress task and to the downloader.
        int DownloadProcessID = 2;
        if (intDownloadMode == 2)
        {
            DownloadProcessID = 5;
        }
        int intResult = 0;

        // notify sync download progress
        if (this.mDownloadSyncTask != null)
            this.mDownloadSyncTask.doProgress(new Integer[]{2, DownloadProcessID, 0});
        // Get downloaded rawdata from server
        String strDownloadHashCode = CommonMethods.downloadAndWriteToFileWithMD5Hash(strFileURL, "DownloadData.zip", this.mDownloadSyncTask, DownloadProcessID);

        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processDownloadData: with DeltaSyncMode:" + intSyncLevel, "SyncMethods", 1, "NAV", false);
        File syncFileZip = null;

        // check download status
        if ((strDownloadHashCode.equals(String.valueOf(-1)) || (strDownloadHashCode.equals(String.valueOf(-2)))))
        {
            // Download failures and hash mismatches are only logged, and intResult stays 0. The
            // hash comparison ignores case, so an upper-case hash from the server still matches.
            XnappLog.logWrite("processDownloadData Error: " + strDownloadHashCode, "SyncMethods");
        }
        else
        {
            // check hashcode, if not matching log error
            if (!strDownloadHashCode.equalsIgnoreCase(strHashToCheck))
            {
                XnappLog.logWrite("Hash Checksum error: " + strDownloadHashCode + " with returned hash: " + strHashToCheck, "SyncMethods");
            }
            else
            {
                // Transfer time is recorded only after a verified download, and processing time
                // starts here.
                mainApp.getSyncTimesLog().setSyncTransferTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncTransferStartTime()) / 1000);
                mainApp.getSyncTimesLog().setSyncProcessStartTime(System.currentTimeMillis());
                // unzip downloaded data, then copy tables to db or parse json data
                String strSyncFileNamePrefix = "DownloadData";
                int intCopyTableData = 1;
                int intDecompressResult;

                try
                {
                    String strSyncFileName = "DownloadData.json";
                    // Modes 2 and 3 ship a SQLite file and the other modes a JSON file; this name
                    // is handed to DecompressZip together with the target folder.
                    if (intSyncLevel == 2 || intSyncLevel == 3)
                        strSyncFileName = "DownloadData.s3db";
                    syncFileZip = new File(strSyncProbableFolderPath + "/" + strSyncFileNamePrefix + ".zip");
                    if (CommonMethods.isValidZipFile(this.mContext, syncFileZip)) {
                        DecompressZip syncFileUnzip = new DecompressZip(strSyncProbableFolderPath + "/" + strSyncFileNamePrefix + ".zip", strSyncProbableFolderPath + "/", strSyncFileName);
                        syncFileUnzip.unzip();
                        intDecompressResult = 1;
                    }
                    else {
                        XnappLog.logWrite("processFullDownload:Decompressing file " + "invalid ", "SyncMethods");
                        intDecompressResult = 28;
                    }
                    // The zip is deleted after an unzip attempt whether or not it was valid.
                    syncFileZip.delete();
                } catch (Exception e) {
                    XnappLog.logException("processFullDownload:Decompressing file ", e, "SyncMethods");
                    intDecompressResult = 28;
                }
                // intCopyTableData is 7 for the customer archive and 1 otherwise; it is passed to
                // the partial copy.
                if (intDownloadMode == 2)
                    intCopyTableData = 7;
                if (intDecompressResult == 1) {
                    XnappLog.logWrite("ProcessFullDownload Success", "SyncMethods");
                    mDbSyncDownloadParser.setTotalRecordCount(intTotalRecordCount);
                    if (intSyncLevel == 2)
                    {
                        XnappLog.logWrite("FullDB Downloaded with isFirstPrincipleDownloaded:" + mainApp.isFirstPrincipleDownloaded(), "SyncMethods");
                        // reset data processing progress
                        updateDataProcessingProgress(0);
                        // A full database is copied as partial only when a first principle
                        // download already exists and no blank DB time was passed. Otherwise the
                        // whole database is replaced and the in-memory distributor sync list is
                        // cleared, so each distributor reads as never downloaded until it is
                        // stamped again.
                        if (mainApp.isFirstPrincipleDownloaded() && strPartialSyncTable.isEmpty())
                        {
                            intResult = mainApp.getXSDBAdapter().copyAndUpdateSqliteDBFromPartialDB(this.mDownloadSyncTask, marrTableColumnDetails, intCopyTableData);
                        }
                        else
                        {
                            intResult = mainApp.getXSDBAdapter().copyAndUpdateSqliteDB(this.mDownloadSyncTask);
                            mainApp.getArrDistributorSync().clear();
                        }
                    } else if (intSyncLevel == 3) {
                        XnappLog.logWrite("Partial DB Downloaded", "SyncMethods");
                        // reset data processing progress
                        updateDataProcessingProgress(0);

                        intResult = mainApp.getXSDBAdapter().copyAndUpdateSqliteDBFromPartialDB(this.mDownloadSyncTask, marrTableColumnDetails, intCopyTableData);

                    } else {
                        XnappLog.logWrite("Partial Json Downloaded", "SyncMethods");

                        // JSON payloads stream through ReadAndParseDownloadData, which returns 1
                        // or -1.
                        intResult = ReadAndParseDownloadData();
                    }
                } else {
                    XnappLog.logWrite("Decompress Error " + intDecompressResult, "SyncMethods");
                    try {
                        new File(strSyncProbableFolderPath + "/" + strSyncFileNamePrefix + ".zip").delete();
                    } catch (Exception e) {
                        XnappLog.logException("zip file delete ", e, SyncMethods.class.getName());
                    }
                }
            }
        }
        return intResult;
    }

    /**
     * Copies hierarchy codes and names onto xoProductUOMDetails rows, matched by item code, for
     * one distributor. Runs on a full download or when products or authorised items arrived. All
     * updates share one transaction: a failing row is logged and skipped, and the rest still
     * commit.
     */
    public final void updateProductHierarchyDetails(boolean isFullDownload, int intDistributorID)
    {
        Cursor cursor = null;
        SQLiteStatement stmt = null;
        if(isFullDownload || marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCT")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTAUTHORIZEDITEMDETAIL")))
        {
            try
            {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductHierarchyDetails", "SyncMethods", 1, "NAV", false);
                // The distributor id is concatenated into the SQL text while item values are
                // bound; one statement is prepared and closed per row.
                String strQuery = "UPDATE xoProductUOMDetails SET HierarchyCode1 = ? ,HierarchyName1 = ? , HierarchyNameA1 = ? , " +
                        "HierarchyCode2 = ? ,HierarchyName2 = ? , HierarchyNameA2 = ? WHERE ItemCode = ?  AND DistributorID = " + intDistributorID;

                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                cursor = DbOrderTransaction.getProductHierarchyDetails(intDistributorID, isFullDownload);

                if (cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        try
                        {
                            // Preparing per row means a prepare or bind failure skips only the
                            // current row.
                            stmt = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);
                            stmt.clearBindings();
                            stmt.bindString(1, cursor.getString(cursor.getColumnIndex("HierarchyCode1")));
                            stmt.bindString(2, cursor.getString(cursor.getColumnIndex("HierarchyName1")));
                            stmt.bindString(3, cursor.getString(cursor.getColumnIndex("HierarchyNameA1")));
                            stmt.bindString(4, cursor.getString(cursor.getColumnIndex("HierarchyCode2")));
                            stmt.bindString(5, cursor.getString(cursor.getColumnIndex("HierarchyName2")));
                            stmt.bindString(6, cursor.getString(cursor.getColumnIndex("HierarchyNameA2")));
                            stmt.bindString(7, cursor.getString(cursor.getColumnIndex("ItemCode")));
                            stmt.executeUpdateDelete();

                        }
                        catch (Exception e)
                        {
                            XnappLog.logException("updateProductHierarchyDetails: Update Hierarchy", e, "SyncMethods");
                        } finally
                        {
                            if (stmt != null)
                                stmt.close();
                        }
                    } while (cursor.moveToNext());
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            }
            catch (Exception ex)
            {
                // An outer failure skips setTransactionSuccess, so the transaction is ended
                // without being marked successful.
                XnappLog.logWrite("updateProductHierarchyDetails", "SyncMethods");
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

    /**
     * Applies server-assigned cart transaction ids that getSyncTransactionKeyStatus saved.
     * strNoTransArr is the semicolon-separated distributor list, matched by position with the
     * saved cart ids and salesman ids. Example: distributors "5;7" and cart ids "A1;" give
     * distributor 5 the id A1 and skip 7 because its slot is empty.
     */
    public final void updateCartTransactionId(String strNoTransArr, int intSupportInfo)
    {
        String strMappedCartId = "";
        String strMappingSalesmanIds = "";
        String[] arrInputTransactionIdList;
        String[] arrMappedCartTransIds;
        String strCurrTransId = "";
        int intOutletId = -1;
        int intsalesmanId = -1;
        String[] arrMappingSalesmanIds;

        strMappedCartId = AppConfig.readSharedPreferences(mContext, "XS_CART_TRANSACTION_ID_FROM_SERVER");
        strMappingSalesmanIds = AppConfig.readSharedPreferences(mContext, "XS_KEY_CART_UPDATE_SALESMAN_IDLIST");

        XnappLog.logWrite("updateCartTransactionId: " + strMappedCartId + "," + strMappingSalesmanIds + "," + strNoTransArr + "," + intSupportInfo, "SyncMethods");

        if(!strMappedCartId.isEmpty())
        {
            arrInputTransactionIdList = strNoTransArr.split(";");
            // A limit of -1 keeps trailing empty slots, so "A1;" splits into two entries and
            // positions stay aligned with the distributor list.
            arrMappedCartTransIds = strMappedCartId.split(";", -1);
            arrMappingSalesmanIds = strMappingSalesmanIds.split(";", -1);

            for (int intCount = 0; intCount < arrInputTransactionIdList.length; intCount++)
            {
                intOutletId = Integer.parseInt(arrInputTransactionIdList[intCount]);
                strCurrTransId = arrMappedCartTransIds[intCount];
                if(!strCurrTransId.equals(""))
                {
                    // A cart id is applied when XOHELDORDER arrived for that distributor or when
                    // intSupportInfo is 2, and only if it differs from the stored one; the
                    // salesman id at the same position goes with it.
                    if (marrTableColumnDetails.contains(new TableColumnDetails(intOutletId, "XOHELDORDER")) || intSupportInfo == 2)
                    {
                        if (!strCurrTransId.equalsIgnoreCase(DbOutletMapping.getCartTransactionId(intOutletId)))
                        {
                            intsalesmanId = Integer.parseInt(arrMappingSalesmanIds[intCount]);
                            XnappLog.logWrite("XoheldOrder downloaded with " + intsalesmanId + ", supportMode: 1,cartId: " + DbOutletMapping.getCartTransactionId(intOutletId), "SyncMethods");
                            DbOutletMapping.updateCartTransactionId(strCurrTransId, intOutletId, intsalesmanId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Search tags are rebuilt on a full download or when product images or authorised items
     * arrived.
     */
    public final void updateSearchTags(boolean isFullDownload, int intDistributorID)
    {
        if(isFullDownload || marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "XDPRODUCTIMAGE")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTAUTHORIZEDITEMDETAIL")))
            mDbSync.updateSearchTags();
    }

    /**
     * Removes rows that became inactive or unmapped after a download. For delta modes other than
     * 2, each deletion runs only when its source tables arrived; mode 2 always clears unmapped
     * recommendations and inactive products. Promotion clean-up depends only on the promotion
     * tables arriving, in either mode.
     */
    public final void cleanUpDataAfterDeltaSync(int intDistributorID, int intProcessMode)
    {
        try
        {
            if(intProcessMode != 2)
            {
                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCT")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCTINFO")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "XDPRODUCTIMAGE")))
                    DbProduct.deleteAllInactiveProducts(intDistributorID);

                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "xdProductRecommendations")))
                    DbProduct.deleteUnMappedProductRecommendations(intDistributorID);

                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPENDINGINVOICE")))
                    DbOrderTransaction.deleteCompletedInvoices(intDistributorID);

                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTCOUPONMASTER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTCUSTOMERCOUPONMAPPING")))
                    DbOrderTransaction.deleteInactiveCoupons(intDistributorID);
            }
            else
            {
                DbProduct.deleteUnMappedProductRecommendations(intDistributorID);
                DbProduct.deleteAllInactiveProducts(intDistributorID);

            }
            if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPROMOTIONCONTROL")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPROMOTIONASSIGNMENT")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCTGROUP")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTCUSTOMERPROMOTIONMAPPING")))
                DbPromotionCalculation.deleteInactivePromotions(intDistributorID);
        }
        catch (Exception ex)
        {
            XnappLog.logException("cleanUpDataAfterDeltaSync", ex, "SyncMethods");
        }
    }

    /**
     * Rewrites BUOMItemNumber on RTPRODUCTGROUP rows. A delta run is upgraded to full as soon as
     * any of the four source tables arrived with sync type 0, and that flag is passed to the
     * lookup query. Example: RTPRODUCT at sync type 0 makes the call full even if RTPRODUCTGROUP
     * came as a delta.
     */
    public final void updateProductGroupItemDetails(int intDistributorId, boolean isFullDownload)
    {
        Cursor cursor = null;
        SQLiteStatement stmt = null;
        if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTPRODUCTGROUP")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTPRODUCT")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTAUTHORIZEDITEMDETAIL")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTPRODUCTINFO")) ||
                isFullDownload)
        {
            try
            {
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTPRODUCTGROUP");
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTPRODUCT");
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTAUTHORIZEDITEMDETAIL");
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTPRODUCTINFO");
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductGroupItemDetails", "SyncMethods", 1, "NAV", false);
                cursor = DbPromotionCalculation.getProductGroupBUOMItemDetails(intDistributorId, isFullDownload);

                // The distributor in the WHERE clause comes from the app's sync outlet mapping,
                // which processDownloadData sets to the same distributor as the argument.
                String strQuery = "UPDATE RTPRODUCTGROUP SET BUOMItemNumber = ? WHERE GroupNumber = ? AND ItemNumber = ? AND DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();

                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                if(cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        // update values
                        int intGroupNumber = cursor.getInt(cursor.getColumnIndex("GroupNumber"));
                        int intItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                        int intBUOMItemNum = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                        try
                        {
                            stmt = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);
                            stmt.clearBindings();
                            stmt.bindLong(1, intBUOMItemNum);
                            stmt.bindLong(2, intGroupNumber);
                            stmt.bindLong(3, intItemNumber);
                            stmt.executeUpdateDelete();
                        }
                        catch (Exception e)
                        {
                            XnappLog.logException("recalculatePricingDetails", e, "SyncMethods");
                        }
                        finally
                        {
                            if (stmt != null)
                                stmt.close();
                        }
                    } while (cursor.moveToNext());
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            }
            catch (Exception ex)
            {
                XnappLog.logException("updateProductGroupItemDetails", ex, "SyncMethods");
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }

        }
    }

    /**
     * True only when the table arrived for that distributor with sync type 0; an absent table
     * gives false, the same as a delta.
     */
    public final boolean checkIsFullTableDownload(int intDistributorId, String strTableName)
    {
        int nIndex = marrTableColumnDetails.indexOf(new TableColumnDetails(intDistributorId, strTableName));
        int nIsDelta = 0;
        if(nIndex != -1)
        {
            nIsDelta = marrTableColumnDetails.get(nIndex).getSyncType();
            return (nIsDelta == 0);
        }
        else{
            return false;
        }
    }

    /**
     * For a delta RTORDERHISTORY on the sync distributor, order history builds notifications for
     * status changes. Each one is broadcast to the app and shown as a system notification only
     * when the app is in the background. A full RTORDERHISTORY download raises nothing.
     */
    public final void checkOrderStatusUpdate()
    {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -checkOrderStatusUpdate", "SyncMethods", 1, "NAV", false);

        int index = marrTableColumnDetails.indexOf(new TableColumnDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(),"RTORDERHISTORY"));
        if(index != -1)
        {
            if ((marrTableColumnDetails.get(index).getSyncType() != 0))
            {
                XnappLog.logWrite("checkOrderStatusUpdate", "SyncMethods");
                BlOrderHistory blOrderHistory = new BlOrderHistory(mContext);
                // The notifications come back for the sync mapping's distributor and customer, and
                // this loop only shows and broadcasts them.
                ArrayList<NotificationDetails> arrNotificationDetails = blOrderHistory.checkAndInsertNotification(mainApp.getSyncOutletMappingDetails().getDistributorId(), mainApp.getSyncOutletMappingDetails().getCustomerId());

                for(NotificationDetails details : arrNotificationDetails)
                {
                    if (mainApp.isAppInBackground()) // Only show notification if app is in background
                        CommonMethods.showNotification(mContext, details.getStrMsgTitle(), details.getstrMsgTxt(), false);

                    // Each broadcast carries type 0, the order number as prefix-number, the
                    // message text and the order status.
                    Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 0);
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo", details.getDocumentPrefix() +"-"+  details.getDocumentNo());
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", details.getstrMsgTxt());
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", details.getOrderStatus());
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }




    /**
     * Rebuilds the promotion lookup tables for one distributor (mappingId) after a download. Item
     * rows go into xoProductPromotionDetails once per item. Banner rows in xdPromotionControlImage
     * get their qualification count once per plan, filled by four queries in priority order. Runs
     * when any promotion source table arrived, or when bulkBanner is set or forced on.
     */
    public final void insertPromotionDetails(boolean bulkBanner, int mappingId) {
        try {
            /** Promotion plan numbers whose banner qualification count is already set */
            ArrayList<Integer> arrPromoItemDetails = new ArrayList<>();

            //allowed banner donwload or not
            if (CommonMethods.getParameterList(mappingId).getEnableAutomatedPromoBanner() == 1 && marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "XDPRODUCTHIERARCHYIMAGE")))
                bulkBanner = true;

            // bulkBanner is forced on when automated promo banners are enabled and hierarchy
            // images arrived, so banners are recomputed even if no promotion table changed.
            if (marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTAUTHORIZEDITEMDETAIL")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTPRODUCT")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTPROMOTIONCONTROL")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTPRODUCTINFO")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "XDPROMOTIONCONTROLIMAGE")) || bulkBanner) {
                SQLiteStatement sqlLiteProgram = null;
                Cursor profferedPromoCursor = null;
                Cursor cursor = null;
                Cursor allPromoCur = null;
                try {
                    boolean isFullItems = checkIsFullTableDownload(mappingId, "RTAUTHORIZEDITEMDETAIL");

                    if (!isFullItems) {
                        isFullItems = checkIsFullTableDownload(mappingId, "RTPRODUCT");
                    }

                    if (!isFullItems) {
                        isFullItems = checkIsFullTableDownload(mappingId, "RTPROMOTIONCONTROL");
                    }

                    if (!isFullItems) {
                        isFullItems = checkIsFullTableDownload(mappingId, "RTPRODUCTINFO");
                    }

                    if (!isFullItems) {
                        checkIsFullTableDownload(mappingId, "XDPROMOTIONCONTROLIMAGE");
                    }
                    String strDeviceRAMDetail = CommonMethods.getDeviceRAMDetails(mContext);
                    XnappLog.logWrite(strDeviceRAMDetail + " -insertPromotionDetails", "SyncMethods", 1, "NAV", false);
                    // Recounts qualification groups on every RtPromotionControl row before
                    // anything else, so the counts read below are current.
                    mainApp.getXSDBAdapter().executeNonQuery("UPDATE RtPromotionControl SET TotalQualificationCount = (SELECT COUNT(GroupNumber) FROM RtProductGroup AS PG WHERE PG.GroupNumber = RtPromotionControl.QualificationGroup)");
                    String cd = CommonMethods.getDateTime(Calendar.getInstance(), false);

                    /** Items which are already inserted in xoProductPromotionDetails */
                    ArrayList<String> arrInsertedPromoItemDetails = new ArrayList<>();
                    /** Get the item level promotion details for the qualified items */
                    cursor = DbPromotionCalculation.getItemWisePromotionDetails(cd, mainApp.getSyncOutletMappingDetails().getDistributorId(), true, false, false, CommonMethods.getParameterList(mappingId).getPromoBannerMaxItemLimit());

                    // The first query's row count seeds the progress denominator; later passes add
                    // their own counts.
                    miInsertedTotalCount = cursor.getCount();
                    if (cursor != null && cursor.moveToFirst()) {
                        // The transaction is opened only when the first query has rows; the
                        // clear-out and inserts below belong to it.
                        XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                        /** Deleting the distributor's promo data from database */
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductPromotionDetails");

                        // Before inserting, the distributor's old item rows are removed and its
                        // banner counts and availability are reset to 0, so banners no pass
                        // reaches stay at 0.
                        String strSQL = "UPDATE xdPromotionControlImage SET QualificationCount = 0 , ProductAvailability = 0 WHERE DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();
                        mainApp.getXSDBAdapter().executeNonQuery(strSQL);

                        String strSQLite = "INSERT INTO xoProductPromotionDetails (";
                        strSQLite += "DistributorID, TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, Qualification, PromotionAmount, RangeBasis, AmountBasis, QualificationUOM, QualificationUOMA, AssignmentUOM, AssignmentUOMA, ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        sqlLiteProgram = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strSQLite);

                        boolean isMoved;
                        do {
                            int iPromotionPlanNumber = cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber"));
                            String strItemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
                            int iPromotionTypeCode = cursor.getInt(cursor.getColumnIndex("PromotionTypeCode"));
                            double dQualifyQty = cursor.getDouble(cursor.getColumnIndex("Qualification"));
                            double dPromAmount = cursor.getDouble(cursor.getColumnIndex("PromotionAmount"));
                            int iRangeBasis = cursor.getInt(cursor.getColumnIndex("RangeBasis"));
                            int iAmountBasis = cursor.getInt(cursor.getColumnIndex("AmountBasis"));
                            String strQualifyUOM = cursor.getString(cursor.getColumnIndex("QualificationUOM"));
                            String strQualifyAltUOM = cursor.getString(cursor.getColumnIndex("QualificationUOMA"));
                            String strAssignQualifyUOM = cursor.getString(cursor.getColumnIndex("AssignmentUOM"));
                            String strAssignQualifyAltUOM = cursor.getString(cursor.getColumnIndex("AssignmentUOMA"));
                            double dForEach = cursor.getDouble(cursor.getColumnIndex("ForEach"));
                            double dRangeHigh = cursor.getDouble(cursor.getColumnIndex("RangeHigh"));
                            String strProRata = cursor.getString(cursor.getColumnIndex("ProRata"));
                            String strStartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
                            String strEndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
                            int iHierarchyLevel = cursor.getInt(cursor.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCategoryLevel = cursor.getInt(cursor.getColumnIndex("PromotionBannerCategoryLevel"));

                            String strPromotionCode;
                            // Grouping mode 1 keys banners by the quota code instead of the
                            // promotion code; the same switch appears in each pass.
                            if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                                strPromotionCode = cursor.getString(cursor.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = cursor.getString(cursor.getColumnIndex("PromotionCode"));
                            }

                            String strPromotionDescription;
                            // Descriptions are English unless a non-English language is
                            // configured, in which case the A column is used.
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                strPromotionDescription = cursor.getString(cursor.getColumnIndex("PromotionDescription"));
                            } else {

                                strPromotionDescription = cursor.getString(cursor.getColumnIndex("PromotionDescriptionA"));
                            }


                            String strPromotionImageURL = cursor.getString(cursor.getColumnIndex("PromotionImageURL"));

                            /** Each item is inserted once into xoProductPromotionDetails for promotion types 1, 2 and 4 */
                            if (!arrInsertedPromoItemDetails.contains(strItemCode) && (iPromotionTypeCode == 1 || iPromotionTypeCode == 2 || iPromotionTypeCode == 4)) {
                                // Only promotion types 1, 2 and 4 are inserted, and an item
                                // already inserted is skipped, so the first row per item wins.
                                sqlLiteProgram.clearBindings();
                                sqlLiteProgram.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                sqlLiteProgram.bindLong(2, mainApp.getSyncOutletMappingDetails().getTenantId());
                                sqlLiteProgram.bindString(3, strItemCode);
                                sqlLiteProgram.bindLong(4, iPromotionPlanNumber);
                                sqlLiteProgram.bindLong(5, iPromotionTypeCode);
                                sqlLiteProgram.bindDouble(6, dQualifyQty);
                                sqlLiteProgram.bindDouble(7, dPromAmount);
                                sqlLiteProgram.bindDouble(8, iRangeBasis);
                                sqlLiteProgram.bindDouble(9, iAmountBasis);
                                sqlLiteProgram.bindString(10, strQualifyUOM);
                                sqlLiteProgram.bindString(11, strQualifyAltUOM);
                                sqlLiteProgram.bindString(12, strAssignQualifyUOM);
                                sqlLiteProgram.bindString(13, strAssignQualifyAltUOM);
                                sqlLiteProgram.bindDouble(14, dForEach);
                                sqlLiteProgram.bindDouble(15, dRangeHigh);
                                sqlLiteProgram.bindString(16, strProRata);
                                sqlLiteProgram.bindString(17, strStartDate);
                                sqlLiteProgram.bindString(18, strEndDate);
                                sqlLiteProgram.bindString(19, strPromotionDescription);
                                sqlLiteProgram.executeInsert();

                                arrInsertedPromoItemDetails.add(strItemCode);
                            }
                            // The first row seen for a plan sets its banner counts, using
                            // availability from the database; later rows and later passes leave
                            // that plan alone.
                            if (!arrPromoItemDetails.contains(iPromotionPlanNumber)) {
                                HashMap<String, Integer> itemDetails = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(iPromotionPlanNumber, iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                int iQualifyItemCount = itemDetails.get("qualifyItemCount");

                                arrPromoItemDetails.add(iPromotionPlanNumber);

                                DbPromotionCalculation.setQualificationCount(iQualifyItemCount, itemDetails.get("productAvailability"), strPromotionImageURL, strPromotionCode, iPromotionTypeCode, iHierarchyLevel, iCategoryLevel, dQualifyQty, dPromAmount, strQualifyUOM, strQualifyAltUOM, strAssignQualifyUOM, strAssignQualifyAltUOM);
                            }

                            miInsertedTotalRecordCount++;
                            updateProgress();
                            isMoved = cursor.moveToNext();
                        } while (isMoved);
                        XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // The second pass adds plans from the second query that have at least one
                    // available product and were not set yet.
                    profferedPromoCursor = DbPromotionCalculation.getItemWisePromotionDetails(cd, mainApp.getSyncOutletMappingDetails().getDistributorId(), true, true, false, CommonMethods.getParameterList(mappingId).getPromoBannerMaxItemLimit());
                    if (profferedPromoCursor != null && profferedPromoCursor.moveToFirst()) {
                        miInsertedTotalCount = miInsertedTotalCount + profferedPromoCursor.getCount();
                        do {
                            int planNo = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionPlanNumber"));
                            int promoType = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionTypeCode"));
                            HashMap<String, Integer> itmDetail = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(planNo, promoType, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            int iHLevel = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCLevel = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionBannerCategoryLevel"));
                            double dQualifyQty = profferedPromoCursor.getDouble(profferedPromoCursor.getColumnIndex("Qualification"));
                            double dPromAmount = profferedPromoCursor.getDouble(profferedPromoCursor.getColumnIndex("PromotionAmount"));
                            String strQualifyUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("QualificationUOM"));
                            String strQualifyAltUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("QualificationUOMA"));
                            String strAssignQualifyUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("AssignmentUOM"));
                            String strAssignQualifyAltUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("AssignmentUOMA"));

                            String strPromotionCode;
                            if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                                strPromotionCode = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("PromotionCode"));
                            }
                            String imageURL = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("PromotionImageURL"));
                            if (itmDetail.get("productAvailability") >= 1 && !arrPromoItemDetails.contains(planNo)) {
                                arrPromoItemDetails.add(planNo);
                                DbPromotionCalculation.setQualificationCount(itmDetail.get("qualifyItemCount"), itmDetail.get("productAvailability"), imageURL, strPromotionCode, promoType, iHLevel, iCLevel, dQualifyQty, dPromAmount, strQualifyUOM, strQualifyAltUOM, strAssignQualifyUOM, strAssignQualifyAltUOM);
                            }
                            miInsertedTotalRecordCount++;
                            updateProgress();
                        } while (profferedPromoCursor.moveToNext());
                    }

                    // The third pass follows the same rule; here the grouping mode is read from
                    // the app's principle parameters, while the other passes read the
                    // distributor's parameter list.
                    allPromoCur = DbPromotionCalculation.getItemWisePromotionDetails(cd, mainApp.getSyncOutletMappingDetails().getDistributorId(), true, true, true, CommonMethods.getParameterList(mappingId).getPromoBannerMaxItemLimit());
                    if (allPromoCur != null && allPromoCur.moveToFirst()) {
                        miInsertedTotalCount = miInsertedTotalCount + allPromoCur.getCount();
                        do {
                            int planNo = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionPlanNumber"));
                            int promoType = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionTypeCode"));
                            HashMap<String, Integer> itmDetail = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(planNo, promoType, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            int iHLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerCategoryLevel"));
                            double dQualifyQty = allPromoCur.getDouble(allPromoCur.getColumnIndex("Qualification"));
                            double dPromAmount = allPromoCur.getDouble(allPromoCur.getColumnIndex("PromotionAmount"));
                            String strQualifyUOM = allPromoCur.getString(allPromoCur.getColumnIndex("QualificationUOM"));
                            String strQualifyAltUOM = allPromoCur.getString(allPromoCur.getColumnIndex("QualificationUOMA"));
                            String strAssignQualifyUOM = allPromoCur.getString(allPromoCur.getColumnIndex("AssignmentUOM"));
                            String strAssignQualifyAltUOM = allPromoCur.getString(allPromoCur.getColumnIndex("AssignmentUOMA"));

                            String strPromotionCode;
                            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionCode"));
                            }
                            String imageURL = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionImageURL"));
                            if (itmDetail.get("productAvailability") >= 1 && !arrPromoItemDetails.contains(planNo)) {
                                arrPromoItemDetails.add(planNo);
                                DbPromotionCalculation.setQualificationCount(itmDetail.get("qualifyItemCount"), itmDetail.get("productAvailability"), imageURL, strPromotionCode, promoType, iHLevel, iCLevel, dQualifyQty, dPromAmount, strQualifyUOM, strQualifyAltUOM, strAssignQualifyUOM, strAssignQualifyAltUOM);
                            }
                            miInsertedTotalRecordCount++;
                            updateProgress();
                        } while (allPromoCur.moveToNext());
                    }
                    if (allPromoCur != null && !allPromoCur.isClosed()) {
                        allPromoCur.close();
                    }

                    /** Remaining promotions, without item level amounts */
                    allPromoCur = DbPromotionCalculation.getAllPromo(cd, mainApp.getSyncOutletMappingDetails().getDistributorId());
                    // The last pass covers promotions without item-level amounts, writing zero
                    // amounts and empty UOMs for plans that are still unset.
                    if (allPromoCur != null && allPromoCur.moveToFirst()) {
                        miInsertedTotalCount = miInsertedTotalCount + allPromoCur.getCount();
                        do {
                            int planNo = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionPlanNumber"));
                            int promoType = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionTypeCode"));
                            HashMap<String, Integer> itmDetail = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(planNo, promoType, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            int iHLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerCategoryLevel"));

                            String strPromotionCode;
                            if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionCode"));
                            }
                            String imageURL = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionImageURL"));
                            if (itmDetail.get("productAvailability") >= 1 && !arrPromoItemDetails.contains(planNo)) {
                                arrPromoItemDetails.add(planNo);
                                DbPromotionCalculation.setQualificationCount(itmDetail.get("qualifyItemCount"), itmDetail.get("productAvailability"), imageURL, strPromotionCode, promoType, iHLevel, iCLevel, 0.0, 0.0, "", "", "", "");
                            }
                            miInsertedTotalRecordCount++;
                            updateProgress();
                        } while (allPromoCur.moveToNext());
                    }
                    // Finally, type 5 and 6 promotions without qualifying products are marked
                    // available, keyed by quota code or promotion code to match the grouping mode.
                    String updateQuery = "";
                    if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                        updateQuery = "UPDATE xdPromotionControlImage SET  ProductAvailability = 1 WHERE PromotionCode IN (SELECT PromotionQuotaCode FROM RtPromotionControl AS PC  WHERE PC.DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId() + " AND PC.HasQualifyProducts = 0 AND PC.PromotionTypeCode IN(5,6))";
                    } else {
                        updateQuery = "UPDATE xdPromotionControlImage SET  ProductAvailability = 1 WHERE PromotionCode IN (SELECT PromotionCode FROM RtPromotionControl AS PC  WHERE PC.DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId() + " AND PC.HasQualifyProducts = 0 AND PC.PromotionTypeCode IN(5,6))";
                    }
                    if (updateQuery != null && !updateQuery.isEmpty()) {
                        mainApp.getXSDBAdapter().executeNonQuery(updateQuery);
                    }

                } catch (Exception e) {
                    XnappLog.logException("insertPromotionDetails", e, "SyncMethods");
                } finally {
                    if (sqlLiteProgram != null) {
                        sqlLiteProgram.close();
                    }
                    if (profferedPromoCursor != null && !profferedPromoCursor.isClosed()) {
                        profferedPromoCursor.close();
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (allPromoCur != null && !allPromoCur.isClosed()) {
                        allPromoCur.close();
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable thrown) {
            // Passes any throwable on unchanged; rethrow$ lets a checked exception leave without a
            // throws clause.
            throw rethrow$(thrown);
        }
    }




    /**
     * Copies the product UOM details of the sync distributor into xoProductUOMDetails when one of the
     * related tables was downloaded, or always when forcedownload is set (the old rows are then deleted first).
     */

    public final void insertProductUOMDetails(boolean forcedownload, int distributorId) {

        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL"))
                ||
                marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO"))
                ||
                marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDUOM"))
                ||
                forcedownload) {

            SQLiteStatement sqSQLiteStatement = null;
            Cursor cursor = null;

            try {

                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertProductUOMDetails", "SyncMethods", 1, "NAV", false);

                String strItemCode, strFriendlyUOM1, strFriendlyUOM2, strFriendlyUOM3, strFriendlyUOM4,
                        strFriendlyUOMA1, strFriendlyUOMA2, strFriendlyUOMA3, strFriendlyUOMA4;

                int intBUOMItemNo, intItemNo1, intItemNo2, intItemNo3, intItemNo4,
                        intNumerator1, intDenominator1, intNumerator2, intDenominator2,
                        intNumerator3, intDenominator3, intNumerator4, intDenominator4;

                // Rows are selected and written for the app's sync outlet distributor, which
                // processDownloadData sets to the same distributor as the argument.
                int intDistributorId = mainApp.getSyncOutletMappingDetails().getDistributorId();

                cursor = DbProduct.getProductUOMDetails(intDistributorId, forcedownload);

                if (cursor != null) {

                    if (cursor.moveToFirst()) {

                        // The transaction starts only when rows exist. The delete for a forced
                        // download happens inside it, so it commits together with the inserts.
                        XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                        String strQuery;

                        if (forcedownload) {

                            strQuery = "INSERT INTO " + "xoProductUOMDetails" +
                                    " (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, " +
                                    "UnitsOfMeasureA1, Numerator1, Denominator1, " +
                                    " ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, " +
                                    "ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3," +
                                    " ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4)" +
                                    " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                            XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID" + " = " +
                                    mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductUOMDetails");

                        } else {
                            strQuery = "INSERT OR REPLACE INTO " + "xoProductUOMDetails" +
                                    " (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, " +
                                    "UnitsOfMeasureA1, Numerator1, Denominator1,  " +
                                    "ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, " +
                                    "ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3," +
                                    " ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4)" +
                                    " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        }


                        sqSQLiteStatement =
                                XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);

                        // Each row binds the distributor, item code, base UOM item and four UOM
                        // slots of item number, names, numerator and denominator: 23 values in the
                        // column order of the INSERT.
                        do {
                            strItemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));

                            intBUOMItemNo = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                            intItemNo1 = cursor.getInt(cursor.getColumnIndex("ItemNumber1"));
                            strFriendlyUOM1 = cursor.getString(cursor.getColumnIndex("FriendlyUOM1"));
                            strFriendlyUOMA1 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA1"));

                            intNumerator1 = cursor.getInt(cursor.getColumnIndex("Numerator1"));
                            intDenominator1 = cursor.getInt(cursor.getColumnIndex("Denominator1"));
                            intItemNo2 = cursor.getInt(cursor.getColumnIndex("ItemNumber2"));
                            strFriendlyUOM2 = cursor.getString(cursor.getColumnIndex("FriendlyUOM2"));
                            strFriendlyUOMA2 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA2"));

                            intNumerator2 = cursor.getInt(cursor.getColumnIndex("Numerator2"));
                            intDenominator2 = cursor.getInt(cursor.getColumnIndex("Denominator2"));
                            intItemNo3 = cursor.getInt(cursor.getColumnIndex("ItemNumber3"));
                            strFriendlyUOM3 = cursor.getString(cursor.getColumnIndex("FriendlyUOM3"));
                            strFriendlyUOMA3 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA3"));

                            intNumerator3 = cursor.getInt(cursor.getColumnIndex("Numerator3"));
                            intDenominator3 = cursor.getInt(cursor.getColumnIndex("Denominator3"));
                            intItemNo4 = cursor.getInt(cursor.getColumnIndex("ItemNumber4"));
                            strFriendlyUOM4 = cursor.getString(cursor.getColumnIndex("FriendlyUOM4"));
                            strFriendlyUOMA4 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA4"));

                            intNumerator4 = cursor.getInt(cursor.getColumnIndex("Numerator4"));
                            intDenominator4 = cursor.getInt(cursor.getColumnIndex("Denominator4"));

                            sqSQLiteStatement.clearBindings();

                            sqSQLiteStatement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());

                            sqSQLiteStatement.bindString(2, strItemCode);

                            sqSQLiteStatement.bindLong(3, intBUOMItemNo);
                            sqSQLiteStatement.bindLong(4, intItemNo1);
                            sqSQLiteStatement.bindString(5, strFriendlyUOM1);
                            sqSQLiteStatement.bindString(6, strFriendlyUOMA1);
                            sqSQLiteStatement.bindLong(7, intNumerator1);
                            sqSQLiteStatement.bindLong(8, intDenominator1);

                            sqSQLiteStatement.bindLong(9, intItemNo2);
                            sqSQLiteStatement.bindString(10, strFriendlyUOM2);
                            sqSQLiteStatement.bindString(11, strFriendlyUOMA2);
                            sqSQLiteStatement.bindLong(12, intNumerator2);
                            sqSQLiteStatement.bindLong(13, intDenominator2);

                            sqSQLiteStatement.bindLong(14, intItemNo3);
                            sqSQLiteStatement.bindString(15, strFriendlyUOM3);
                            sqSQLiteStatement.bindString(16, strFriendlyUOMA3);
                            sqSQLiteStatement.bindLong(17, intNumerator3);
                            sqSQLiteStatement.bindLong(18, intDenominator3);

                            sqSQLiteStatement.bindLong(19, intItemNo4);
                            sqSQLiteStatement.bindString(20, strFriendlyUOM4);
                            sqSQLiteStatement.bindString(21, strFriendlyUOMA4);
                            sqSQLiteStatement.bindLong(22, intNumerator4);
                            sqSQLiteStatement.bindLong(23, intDenominator4);

                            sqSQLiteStatement.executeInsert();

                        } while (cursor.moveToNext());

                        XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();

                    }
                }


            } catch (Exception ex) {
                XnappLog.logException("insertProductUOMDetails", ex, "PrincipleList");

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (sqSQLiteStatement != null) {
                    sqSQLiteStatement.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }

    }

    /**
     * Subscribes the device to Firebase topics for each customer of the distributor: one per
     * hierarchy code and one per customer category, both named with the principle code. Spaces
     * become underscores, so principle "AB C" with hierarchy "X 1" yields the topic
     * Hierarchy_AB_C_X_1. Runs on a full download or when customer, category or hierarchy tables
     * arrived.
     */
    public final void setFirebaseProperties(int distributorId, boolean fullDataDownload) {

        Cursor cursorGetAllCustomerDetails = null;

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -setFirebaseProperties", "SyncMethods", 1, "NAV", false);

            if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RtCustomerCategory"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "xdCustomerHierarchy")) || fullDataDownload) {

                cursorGetAllCustomerDetails = DbOutletMapping.getAllCustomerDetails(distributorId);

                if (cursorGetAllCustomerDetails != null) {

                    if (cursorGetAllCustomerDetails.moveToFirst()) {
                        do {

                            int intCustomerId = cursorGetAllCustomerDetails.getInt(cursorGetAllCustomerDetails.getColumnIndex("CustomerID"));
                            String strPrincipleCode = cursorGetAllCustomerDetails.getString(cursorGetAllCustomerDetails.getColumnIndex("PrincipleCode"));
                            String strHierarchyCode = cursorGetAllCustomerDetails.getString(cursorGetAllCustomerDetails.getColumnIndex("HierarchyCode"));

                            for (String hierarchyCode : DbOutletMapping.getAllCustomerHierarchyDetails(strHierarchyCode, distributorId)) {
                                String strTopic = "Hierarchy_" + strPrincipleCode + "_" + hierarchyCode;

                                FirebaseMessaging.getInstance().subscribeToTopic(strTopic.replace(" ", "_"));
                            }

                            for (String strCategory : DbOutletMapping.getAllCustomerCategoryDetails(distributorId, intCustomerId)) {
                                String strTopic = "Category_" + strPrincipleCode + "_" + strCategory;

                                FirebaseMessaging.getInstance().subscribeToTopic(strTopic.replace(" ", "_"));
                            }

                        } while (cursorGetAllCustomerDetails.moveToNext());
                    }
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("setFirebaseProperties", ex, "PrincipleList");

        } finally {
            if (cursorGetAllCustomerDetails != null && !cursorGetAllCustomerDetails.isClosed()) {
                cursorGetAllCustomerDetails.close();
            }
        }
    }

    /**
     * Builds mStrOrderDataChanged from the tables received. Any pricing, promotion, customer, tax
     * or held-order table gives "1" and nothing else. Otherwise coupon tables give "2" and
     * location quotas append ",3": both give "2,3", quotas alone give ",3", and neither gives an
     * empty string.
     */
    public final void checkForOrderDataChange(int distributorId) {

        mStrOrderDataChanged = "";

        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONCONTROL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRICINGDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMER"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTTAXMASTER"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTTPRDETAILS"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERPROMOTIONMAPPING"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERPROMOTIONMAPPING"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRICINGCONTROL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTGROUP"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONASSIGNMENT"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XOHELDORDER"))
        ) {
            mStrOrderDataChanged = "1";
        } else {

            if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCOUPONQUOTA"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERCOUPONSTATUS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCOUPONMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERCOUPONMAPPING"))) {

                mStrOrderDataChanged = "2";
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDLOCATIONPROMOTIONQUOTA"))) {

                mStrOrderDataChanged = mStrOrderDataChanged + ",3";
            }
        }
    }

    /**
     * Broadcasts refresh requests: product images when images or authorised items arrived, and
     * promotion images when promotion control images arrived; both can fire.
     */
    public final void updateDisplayImages(int distributorId) {

        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateDisplayImages", "SyncMethods", 1, "NAV", false);
        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPRODUCTIMAGE"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL"))) {
            XnappLog.logWrite("update Product Images", "SyncMethods");
            mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.productimage"));
        }
        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPROMOTIONCONTROLIMAGE"))) {
            XnappLog.logWrite("update promotion Images", "SyncMethods");
            mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.promotionimage"));
        }
    }




    /**
     * Recomputes ItemPrice, DisplayItemPrice and SellingUOMItemPrice on RTPRODUCT for the sync
     * distributor. isRecalculateProductPrice and isInvalidCustomerPricingKey force it; otherwise
     * it runs only when a pricing, product, tax, customer or promotion table arrived. All rows are
     * written in one transaction.
     */
    public final void recalculatePricingDetails(boolean isRecalculateProductPrice, boolean isInvalidCustomerPricingKey, int iDistributorID) {
        Cursor cursorTaxMaster = null;
        SQLiteStatement sqLiteProgramUpdate=null;
        Cursor ItemPriceDetailsCursor=null;
        try {
            if (isInvalidCustomerPricingKey || isRecalculateProductPrice || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRICINGDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRODUCT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTAUTHORIZEDITEMDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTPRDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTAXMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTCUSTOMER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPROMOTIONCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPROMOTIONASSIGNMENT"))) {
                try {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -recalculatePricingDetails", "SyncMethods", 1, "NAV", false);
                    boolean isFullRecalculation = false;
                    // isFullRecalculation is passed to the item price query. It is true when
                    // forced or when pricing detail, tax master or customer data arrived;
                    // promotion or product changes alone leave it false.
                    if (isRecalculateProductPrice || isInvalidCustomerPricingKey
                            || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRICINGDETAIL"))
                            || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTAXMASTER"))
                            || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTCUSTOMER"))) {
                        isFullRecalculation = true;
                    }
                    CustomerDetails customerDetails = new CustomerDetails();
                    customerDetails = DbOutletMapping.getCustomerDetails(mainApp.getSyncOutletMappingDetails().getCustomerId(), mainApp.getSyncOutletMappingDetails().getDistributorId(), customerDetails);
                    byte bCustPriceLevel = customerDetails.getCustomerPriceLevel();
                    String strPriceLevel;
                    byte priceLevel = bCustPriceLevel;
                    // The customer's price level picks the price column: level 0 reads
                    // DefaultDebitPrice and level 3 reads PriceLevel3.
                    if (priceLevel == 0) {
                        strPriceLevel = "DefaultDebitPrice";
                    } else {
                        strPriceLevel = "PriceLevel" + bCustPriceLevel;
                    }
                    // Principle parameter 56 is read as a string; when it is non-empty, selling
                    // prices are scaled by the UOM ratio below. Parameters 10 and 11 choose how
                    // tax is applied.
                    String strUseTaxMaster = DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 56);
                    cursorTaxMaster = DbTaxCalculation.getTaxMaster(mainApp.getSyncOutletMappingDetails().getDistributorId());
                    ItemPriceDetailsCursor = DbOrderTransaction.getItemPriceDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), strPriceLevel, customerDetails.getCustomerPricingKey(), isFullRecalculation, strUseTaxMaster);

                    String query = "UPDATE RTPRODUCT SET ItemPrice = ? ,DisplayItemPrice = ? , SellingUOMItemPrice = ? WHERE ItemNumber = ? AND DistributorID = "
                            + mainApp.getSyncOutletMappingDetails().getDistributorId();

                    int iItemNumber;
                    double dPrice;
                    double dPromotionAmount;
                    int iPromotionType;
                    int iNumerator, iDenominator;
                    double dSellingPrice;
                    int iTaxPriceSetting;
                    int iTaxMode, iTaxId;
                    double dItemPrice;
                    double dWSP = 0;
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    // Integer.valueOf throws for an empty or non-numeric parameter string, which
                    // the outer catch logs before any price is written.
                    iTaxPriceSetting = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 10));
                    iTaxMode = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 11));

                    XnappLog.logWrite("RecalculatePricingDetails with:" + isFullRecalculation + "," + iTaxPriceSetting + "," + iTaxMode, "SyncMethods");
                    if (ItemPriceDetailsCursor != null) {
                        if (ItemPriceDetailsCursor.moveToFirst()) {
                            do {
                                iItemNumber = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("ItemNumber"));
                                iPromotionType = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("PromotionTypeCode"));
                                dPromotionAmount = ItemPriceDetailsCursor.getDouble(ItemPriceDetailsCursor.getColumnIndex("PromotionAmount"));
                                dPrice = ItemPriceDetailsCursor.getDouble(ItemPriceDetailsCursor.getColumnIndex("DefaultDebitPrice"));
                                iNumerator = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("Numerator"));
                                iDenominator = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("Denominator"));
                                iTaxId = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("TaxID"));


                                // The promotion is applied before tax: type 1 subtracts a fixed
                                // amount when the price covers it, and every other case subtracts
                                // a percentage. Example: price 80 with type 2 and amount 10 gives
                                // 80 - 8 = 72; type 1 with amount 5 on 80 gives 75.
                                dWSP = dPrice;
                                //Calculate Promotion Amount
                                if (iPromotionType == 1 && dWSP >= dPromotionAmount)
                                    dWSP = dWSP - dPromotionAmount;
                                else
                                    dWSP = dWSP - (dWSP * dPromotionAmount / 100);

                                // Tax mode 1 uses the customer's cascaded header tax with the tax
                                // master cursor, and other modes use the item's line tax. If tax
                                // computation throws, the price stays at this 0 and is still
                                // written.
                                dItemPrice = 0;

                                // Setting 0 keeps the promoted price; 1 and 2 apply header or line tax
                                if (iTaxPriceSetting == 0) {
                                    dItemPrice = dWSP;

                                } else {
                                    try {
                                        // With setting 2 the tax helpers receive the value from
                                        // getPromotionForVat instead of the promoted price itself.
                                        if (iTaxPriceSetting == 1) {
                                            if (iTaxMode == 1) {
                                                dItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dWSP, customerDetails.getTaxId(), customerDetails.getIsTaxable(), cursorTaxMaster);
                                            } else {
                                                dItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxId, dWSP, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                            }
                                        } else if (iTaxPriceSetting == 2) {
                                            // Tax is computed on the price returned by getPromotionForVat
                                            double dPromotionForVat = BlTaxCalculation.getPromotionForVat(iItemNumber, dWSP);

                                            if (iTaxMode == 1) {
                                                dItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dPromotionForVat, customerDetails.getTaxId(), customerDetails.getIsTaxable(), cursorTaxMaster);
                                            } else {
                                                dItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxId, dPromotionForVat, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                            }
                                        }
                                    } catch (Exception ex) {
                                        XnappLog.logWrite("Tax Computation", "SyncMethods");
                                    }
                                }
                                // With parameter 56 set, the selling price is converted to the
                                // selling UOM: numerator 12, denominator 1 and item price 9.5 give
                                // 114. Without it, the item price is used as is.
                                if (!strUseTaxMaster.isEmpty()) {
                                    dSellingPrice = iNumerator * dItemPrice / iDenominator;
                                } else {
                                    dSellingPrice = dItemPrice;
                                }

                                //Database Updation
                                try {
                                    // ItemPrice receives the promoted pre-tax price and
                                    // DisplayItemPrice the taxed price. A failing row is logged
                                    // and the loop continues.
                                    sqLiteProgramUpdate = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(query);
                                    sqLiteProgramUpdate.clearBindings();
                                    sqLiteProgramUpdate.bindDouble(1, dWSP);
                                    sqLiteProgramUpdate.bindDouble(2, dItemPrice);
                                    sqLiteProgramUpdate.bindDouble(3, dSellingPrice);
                                    sqLiteProgramUpdate.bindLong(4, iItemNumber);
                                    sqLiteProgramUpdate.executeUpdateDelete();

                                } catch (Exception ex) {
                                    XnappLog.logException("recalculatePricingDetails: Update Price", ex, "SyncMethods");
                                } finally {
                                    if (sqLiteProgramUpdate != null) {
                                        sqLiteProgramUpdate.close();
                                    }
                                }
                            } while (ItemPriceDetailsCursor.moveToNext());
                        }
                    }

                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                } catch (Exception ex) {
                    XnappLog.logException("recalculatePricingDetails", ex, "SyncMethods");
                }
                finally {
                   if(cursorTaxMaster!=null && !cursorTaxMaster.isClosed())
                       cursorTaxMaster.close();

                   if(ItemPriceDetailsCursor!=null && !ItemPriceDetailsCursor.isClosed())
                       ItemPriceDetailsCursor.close();

                   if(sqLiteProgramUpdate!=null)
                       sqLiteProgramUpdate.close();

                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable throwable) {
            // Rethrow anything that escapes without declaring it
            throw rethrow$(throwable);
        }

    }

    /**
     * Refreshes app-held objects whose source tables arrived: location details, divisions,
     * customer details, customer info and location parameters. Each is filled in place on the
     * app's existing object, except divisions, which are replaced. Divisions are reloaded for the
     * app's current distributor and tenant rather than for the arguments.
     */
    public final void reloadInMemoryDataObjects(int iDistributorId, OutletMappingDetails syncOutletMappingDetails) {
        //Reload In Memory Objects
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -reloadInMemoryDataObjects", "SyncMethods", 1, "NAV", false);
            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTLOCATIONDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTENANTDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCURRENCYMASTER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationDetails ", "SyncMethods");
                DbOutletMapping.getLocationDetails(syncOutletMappingDetails.getDistributorId(), syncOutletMappingDetails.getLocationId(), mainApp.getLocationDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTDIVISIONS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getDivisionDetails ", "SyncMethods");
                mainApp.getarrDivisionDetails().clear();
                mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(mainApp.getDistributorId(), mainApp.getTenantId()));
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getCustomerDetails ", "SyncMethods");
                DbOutletMapping.getCustomerDetails(syncOutletMappingDetails.getCustomerId(), syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMERINFO"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:loadCustomerInfo ", "SyncMethods");
                DbOutletMapping.loadCustomerInfo(syncOutletMappingDetails.getCustomerId(), syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerInfo());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTLOCATIONPARAMETERS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationParameters ", "SyncMethods");
                DbParameters.getLocationParameters(syncOutletMappingDetails.getLocationId(), syncOutletMappingDetails.getDistributorId(), mainApp.getLocationParameters(), mContext);
            }
        } catch (Exception ex) {
            XnappLog.logException("reloadInMemoryDataObjects", ex, "SyncMethods");
        }
    }

    /**
     * Stamps the downloaded distributor at sync level 0 with the server download time and drops its
     * level-0 sync transactions. It then flags the changed-table check in memory and in
     * preferences.
     */
    public void updateLastSyncTime(int iDistributorID, PushSyncDownloadStatus pushSyncDownloadStatus) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastSyncTime", "SyncMethods", 1, "NAV", false);
        for (OutletMappingDetails syncOutletMappingDetails : mainApp.getArrOutletMappingDetails()) {
            // Only the downloaded outlet: another outlet's time would turn its first download into a delta.
            if (syncOutletMappingDetails.getDistributorId() != iDistributorID)
                continue;
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastSyncTime", "SyncMethods", 1, "NAV", false);
            // The server time stored here is whichever value the status poll or the 56 response
            // copied onto the status; updateLastDownloadSyncTime adds the device time beside it.
            updateLastDownloadSyncTime(syncOutletMappingDetails.getDistributorId(), 0, pushSyncDownloadStatus.getServerDBDownloadTime());

            mDbSync.deleteSyncTransaction(syncOutletMappingDetails.getDistributorId(), 0);
        }

        XnappLog.logWrite("UpdateLastSyncTime: Set CheckChangedTables true");
        mainApp.setCheckChangedTables(true);
        // Persisted as well as set, so the stored preference agrees with the app flag that
        // startNewDownloadSync reads.
        AppConfig.updateSharedPreference("XS_KEY_CHECK_CHANGE_TABLES", true);


        // Login mode returns to 0 after a completed download; startNewDownloadSync sends it as
        // login_mode.
        mainApp.setLoginMode(0);


    }

    /**
     * Records a download time for a distributor and level in the database and in the app list: an
     * existing entry is updated and a new one inserted. Both stores receive the same server time
     * string and the same device time in millis.
     */
    public final void updateLastDownloadSyncTime(int distributorId, int iSyncLevel, String strTimeStamp) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastDownloadSyncTime:" + " " + strTimeStamp + "," + "iSyncLevel" + ":" + iSyncLevel, "SyncMethods", 1, "NAV", false);
        DistributorSync distributorSync;
        int index;
        index = mainApp.getArrDistributorSync().indexOf(new DistributorSync(distributorId, iSyncLevel));
        long downloadTimeInMillis = System.currentTimeMillis();
        if (index != -1) {
            DbOutletMapping.updateLastSyncTime(distributorId, iSyncLevel, strTimeStamp, downloadTimeInMillis);
            distributorSync = (DistributorSync) mainApp.getArrDistributorSync().get(index);
            distributorSync.setLastSyncDownloadServerTime(strTimeStamp);
            distributorSync.setLastMasterDataDownloadTime(downloadTimeInMillis);
            mainApp.getArrDistributorSync().set(index, distributorSync);
        } else {
            DbOutletMapping.insertDistributorSync(distributorId, iSyncLevel, strTimeStamp, downloadTimeInMillis);
            distributorSync = new DistributorSync(distributorId, strTimeStamp, iSyncLevel, downloadTimeInMillis);
            mainApp.getArrDistributorSync().add(distributorSync);
        }
    }

    /**
     * Stamps the device time of the last outlet mapping download in memory and in preferences.
     */
    public void updateLastOutletMappingDownloadSyncTime() {
        mainApp.setLastOutletMappingDownloadTime(System.currentTimeMillis());
        AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME", mainApp.getLastOutletMappingDownloadTime());
    }



	/**
	 * Asks the service for the state of a download transaction and stores the answer on the app's
	 * push status. The result is reset to 0 first, so an exception leaves 0, and a non-200 or
	 * empty response sets 25. For statuses 1 and 23, the data paths, hashes, counts and modes for
	 * both the tenant and customer archives are copied in.
	 */
	public final void getSyncTransactionKeyStatus(String TransactionKey,String SqlConName,String ServiceUrl)
	{
		JSONObject response,push_sync_status_details_res = null;
		mainApp.getPushSyncDownloadStatus().setSyncResult(0);
		mainApp.getPushSyncDownloadStatus().setSyncRequestMode(miSyncRequestMode);
		mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(TransactionKey);
		RSResponse rsResponse;
		try
		{
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -getSyncTransactionKeyStatus","SyncMethods",1,"NAV",false);
			JSONObject push_sync_status_data= new JSONObject();
			push_sync_status_data.put("token_id",XnappSelfieMain.getInstance().getTokenId());
			push_sync_status_data.put("transaction_id",TransactionKey);
			push_sync_status_data.put("connection_name",SqlConName);
			push_sync_status_data.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
			push_sync_status_data.put("support_mode",1);

			String hash=Encryption.hashJson(push_sync_status_data.toString());
			String signature=Encryption.signData(hash);
			// Creating Final Data JSON
			push_sync_status_details_res = new JSONObject();
			push_sync_status_details_res.put("data", push_sync_status_data);
			push_sync_status_details_res.put("signature", signature);
			String pushdownload=String.valueOf(push_sync_status_details_res);

			XnappLog.logWrite("getSyncTransactionStatus transaction_id "+ TransactionKey+" connection_name: "+SqlConName,"SyncMethods");
			rsResponse=rsClient.executeRequest(ServiceUrl + "getsyncstatus","POST",pushdownload,"getsyncstatus");
			if(rsResponse.getStatusCode()==HttpURLConnection.HTTP_OK && !rsResponse.getResponse().isEmpty())
			{
				response=new JSONObject(rsResponse.getResponse());
				mainApp.getPushSyncDownloadStatus().setSyncResult(response.optInt("status_id"));
				XnappLog.logWrite("getSyncTransactionStatus resultid " +mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");
				if(mainApp.getPushSyncDownloadStatus().getSyncResult()==1 ||
						mainApp.getPushSyncDownloadStatus().getSyncResult()==23)
				{
					// Cart ids and salesman ids are saved only when cart_update_mode is present;
					// updateCartTransactionId reads both lists by position after the download.
					if(!response.optString("cart_update_mode").isEmpty())
					{
						String cartUids=response.optString("cartTransactionIDList","");
						AppConfig.updateSharedPreference(mContext,"XS_CART_TRANSACTION_ID_FROM_SERVER",cartUids);
					}
					if(!response.optString("cart_update_mode").isEmpty())
						AppConfig.updateSharedPreference(mContext,"XS_KEY_CART_UPDATE_SALESMAN_IDLIST",response.optString("cartUpdateModeList"));
					String serverdbDownloadTime=response.optString("server_time");
					mainApp.getPushSyncDownloadStatus().setServerDBDownloadTime(serverdbDownloadTime);
					mainApp.getPushSyncDownloadStatus().setDataPath(response.optString("data_path"));
					mainApp.getPushSyncDownloadStatus().setDataHash(response.optString("data_hash"));
					// The server's sync_key replaces the transaction key on the status and is also
					// saved as the last processed transaction id.
					mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(response.optString("sync_key"));
					mainApp.getPushSyncDownloadStatus().setRecordCount(response.optInt("total_records",0));
					mainApp.getPushSyncDownloadStatus().setDeltaSyncMode(response.optInt("deltaSyncMode"));
					mainApp.getPushSyncDownloadStatus().setServerBlankDBUpdateTime(response.optString("blankDBUpdateTime"));
					mainApp.getPushSyncDownloadStatus().setDistributorIdList(response.optString("distributorIdList"));

					mainApp.getPushSyncDownloadStatus().setSyncLevel(response.optInt("syncLevel",0));
					mainApp.getPushSyncDownloadStatus().setCustomerDataPath(response.optString("customerDataPath",""));
					mainApp.getPushSyncDownloadStatus().setCustomerDataHash(response.optString("customerDataHash",""));
					// The customer delta mode defaults to the tenant delta mode when the response
					// leaves it out.
					mainApp.getPushSyncDownloadStatus().setCustomerDeltaSyncMode(response.optInt("customerDeltaSyncMode",mainApp.getPushSyncDownloadStatus().getDeltaSyncMode()));
					mainApp.getPushSyncDownloadStatus().setCustomerRecordCount(response.optInt("customerTotalRecords",0));
					mainApp.getPushSyncDownloadStatus().setCustomerServerDBDownloadTime(response.optString("customerServerDBDownloadTime",""));
					XnappLog.logWrite("getSyncTransactionStatus: dataPath: " + mainApp.getPushSyncDownloadStatus().getDataPath() +
							" Server Time: " + serverdbDownloadTime  +" DataHash:" + mainApp.getPushSyncDownloadStatus().getDataHash() +
							" UploadKey:" + mainApp.getPushSyncDownloadStatus().getSyncTransactionKey() +",level:"+mainApp.getPushSyncDownloadStatus().getSyncLevel() +","
					+ mainApp.getPushSyncDownloadStatus().getCustomerDataPath()+","+mainApp.getPushSyncDownloadStatus().getCustomerDeltaSyncMode(),"SyncMethods");

					AppConfig.updateSharedPreference(mContext,"XS_KEY_LAST_PROCESSED_TRANSACTION_ID",mainApp.getPushSyncDownloadStatus().getSyncTransactionKey());//Updating processed Transaction Id
				}
			}
			else
			{
				mainApp.getPushSyncDownloadStatus().setSyncResult(25);
				XnappLog.logWrite("getSyncTransactionStatus resultid " +mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");
			}
		}catch (Exception resEx)
		{
			XnappLog.logException("getSyncTransactionStatus "+TransactionKey,resEx,"SyncMethods");
			resEx.printStackTrace();
		}
	}

	//Read and Parse and Insert in Sqlite DB data from json response

	public int ReadAndParseDownloadData()
	{
		// Streams DownloadData.json table by table. The first key must be TableColumnDetails; its
		// schema fills marrTableColumnDetails and a name map. Each following table is inserted
		// when the local table exists, or handed to parseAndSkipInTableV2 when it does not. All
		// inserts share one transaction, so a failure in any table rethrows, skips the commit and
		// returns -1. Returns 1 only when every table went through.
		String strTableName="";
		int resultid = -1;
		try
		{
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -ReadAndParseDownloadData","SyncMethods",1,"NAV",false);
			File DTJsonFile = new File(mainApp.getApplicationFilesPath() + "/" + "DownloadData.json");
			// The streaming reader consumes the file as it goes, so tables are inserted while they
			// are read rather than after the whole JSON is loaded.
			JsonReader jsonReader = new JsonReader(new FileReader(DTJsonFile));
			boolean bTableinsertedSuccessfully = false;
			long SyncStartTime= System.currentTimeMillis();
			jsonReader.beginObject();
			// Only the first entry is examined; it must be TableColumnDetails
			if (jsonReader.hasNext())
			{
				strTableName = jsonReader.nextName();
				long TableStartTime = System.currentTimeMillis();
				XnappLog.logWrite("Download Started  with table:" + strTableName,"SyncMethods");
				// When the first key is anything else, no table is loaded and the result stays -1.
				if (strTableName.equalsIgnoreCase("TableColumnDetails"))//Check If TableColumnDetails is available
				{
					try
					{
						// The transaction opens before the schema is parsed, so the schema and
						// every table commit or fail together.
						XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
						Map<String, TableColumnDetails> mapTableColumnDetails = mDbSyncDownloadParser.parseColumnDetails(jsonReader, marrTableColumnDetails);//Parse TableColumnDetails and get hashmap of TableColumnDetails
						XnappLog.logWrite("Download Completed with table:" + strTableName + " in "
								+ (System.currentTimeMillis() - TableStartTime) + " sec","SyncMethods");//Table Parsed
						// for other tables than TableColumnDetails
						while (jsonReader.hasNext())
						{
							try
							{
								strTableName = jsonReader.nextName();
								TableStartTime = System.currentTimeMillis();
								XnappLog.logWrite("Download Started with table:" + strTableName,"SyncMethods");
								// Only tables described in the schema block are handled; column
								// names, types and sync type come from that block's entry.
								if(mapTableColumnDetails.get(strTableName)!=null)
								{
									if (DbCommon.doesTableExist(strTableName))//If Table exists
										mDbSyncDownloadParser.parseAndInsertInTableV2(jsonReader,
												strTableName.toUpperCase(),
												mapTableColumnDetails.get(strTableName).getColumnName(),
												mapTableColumnDetails.get(strTableName).getColumnType(),
												mapTableColumnDetails.get(strTableName).getSyncType(), mContext);
									else                                           //If Table does not exist, skip its rows
										mDbSyncDownloadParser.parseAndSkipInTableV2(jsonReader,
												mapTableColumnDetails.get(strTableName).getColumnName(),
												mapTableColumnDetails.get(strTableName).getColumnType());
									XnappLog.logWrite("Download Completed with table:" + strTableName + " in "
											+ (System.currentTimeMillis() - TableStartTime) + "sec","SyncMethods");
								}
							}
							catch (Exception e)
							{
								XnappLog.logException("ReadAndParseDownloadData -jsonReader ", e,"SyncMethods");
								// Rethrown so the outer catch skips setTransactionSuccess for the
								// whole download.
								throw e;
							}
						}
						XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
						bTableinsertedSuccessfully = true;
					}
					catch (Exception e)
					{
						XnappLog.logException("ReadAndParseDownloadData -jsonReader ", e,"SyncMethods");
					} finally {
						XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
					}
				}
			}
			jsonReader.endObject();
			jsonReader.close();// Download of all tables completed
			if (bTableinsertedSuccessfully)
				resultid = 1;
		}
		catch (Exception e)
		{
			XnappLog.logException("ReadAndParseDownloadData with TableName :" + strTableName,e,"SyncMethods");
		}
		return resultid;
	}

	//Parse Download sync response ResultIds and returns Resultid
	public int parseDownloadSyncResponse(String strResponse)
	{
		// Returns status_id from the response. A null response or unparseable JSON gives 5, and an
		// absent status_id gives 0.
		int resultid= 5;
		if(strResponse!=null)
		{
			try
			{
				JSONObject jsnPushSyncDownloadResult = new JSONObject(strResponse);
				resultid = jsnPushSyncDownloadResult.optInt("status_id");
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return resultid;
	}

	/**
	 * Packs the current outlet's pending upload data under a new upload key. The key is written to
	 * the sync rows first; the JSON built from those rows is then zipped and Base64 encoded. The
	 * result is stored in the database and in the app's upload list for processUploadSync.
	 */
	public  UploadSyncDetails prepareUploadSyncData(String TransactionKey,int resultid,int SyncMode)
	{
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -prepareUploadSyncData","SyncMethods",1,"NAV",false);
		UploadSyncDetails uploadSyncDetails;
		OutletMappingDetails outletMappingDetails=mainApp.getCurrOutletMappingDetails();
		int DistributorId=outletMappingDetails.getDistributorId();
		XnappLog.logWrite("prepareUploadSyncData for distributorId "+DistributorId+","+TransactionKey+","+resultid+","+SyncMode,"SyncMethods");
		String UploadKey= UUID.randomUUID().toString();
		mDbSync.updateSyncKey(DistributorId,UploadKey,TransactionKey,resultid);
		String strUploadJson=mDbSync.prepareJsonUploadData(DistributorId,UploadKey);
		XnappLog.logWrite("New UploadSyncDetails Added with UploadKey "+UploadKey+" and UploadJson:"+strUploadJson,"SyncMethods");
		byte[] CompressedData = (new ZipUtility()).zipToByteArray(strUploadJson);
		// Base64.DEFAULT inserts line breaks, so the stored payload string spans several lines.
		String uploaddata = Base64.encodeToString(CompressedData, Base64.DEFAULT);
		uploadSyncDetails = new UploadSyncDetails(UploadKey,uploaddata,outletMappingDetails.getDistributorId(),outletMappingDetails.getCustomerId(),
				outletMappingDetails.getLocationId(),outletMappingDetails.getTenantId(),outletMappingDetails.getServiceURL(),
				outletMappingDetails.getSQLConnection(),SyncMode,"",TransactionKey,resultid);
		mDbSync.insertSyncKeyDetails(uploadSyncDetails);
		mainApp.marrUploadSyncDetails.add(uploadSyncDetails);
		XnappLog.logWrite("New UploadSyncDetails Added with synckey","SyncMethods");
		return uploadSyncDetails;
	}
	/**
	 * Builds the salesman upload payload for the current distributor the same way, as JSON that is
	 * zipped and then Base64 encoded. Nothing is stored; startNewSalesmanOrderUploadSync sends the
	 * result.
	 */
	public String getSalesmanUploadSyncData()
	{
		XnappSelfieMain appmain= XnappSelfieMain.getInstance();
		String strUploadJson=mDbSync.prepareJsonSalesmanUploadData(appmain.getCurrOutletMappingDetails().getDistributorId());
		XnappLog.logWrite("getSalesmanUploadSyncData:UploadSyncDetails Added with strUploadJson:"+strUploadJson,"SyncMethods");
		byte[] CompressedData = (new ZipUtility()).zipToByteArray(strUploadJson);
		String uploaddata = Base64.encodeToString(CompressedData, Base64.DEFAULT);
		return uploaddata;
	}

	/**
	 * Sends each upload in the app list that has both keys and status 25. Any result other than 1
	 * or 25 inserts a failure notification for that order and broadcasts it. Returns false in all
	 * cases.
	 */
	public boolean processUploadSync(int SyncRequestMode)
	{
		UploadSyncDetails mUploadSyncDetails;
		miSyncRequestMode=SyncRequestMode;
		for(int i=0;i<mainApp.marrUploadSyncDetails.size();i++)
		{
			mUploadSyncDetails=mainApp.marrUploadSyncDetails.get(i);
			int resultid=0;
			try {
				if (!mUploadSyncDetails.getSyncTransactionKey().isEmpty() && !mUploadSyncDetails.getUploadKey().isEmpty()
						&& mUploadSyncDetails.getUploadSyncStatus() == 25)//If upload sync not done for perticular sync key
				{
					resultid = startNewUploadSync(mUploadSyncDetails, mUploadSyncDetails.getSyncTransactionKey());
					XnappLog.logWrite("processUploadSync With Result "+resultid,"SyncMethods");
					if (resultid != 1 && resultid != 25)
					{
						NotificationDetails notificationParams = new NotificationDetails();
						// The failure message names the order as prefix-number and is stored with
						// status 0 before it is broadcast as notification type 2.
						notificationParams.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
						notificationParams.setiMsgStatus(0);
						notificationParams.setStrMsgTitle(mContext.getResources().getString(R.string.Msg_Order_Status_Updated));
						notificationParams.setMsgType(0);
						String strOrdernumber = mUploadSyncDetails.getDocumentPrefix() + "-" + mUploadSyncDetails.getDocumentNumber();
						notificationParams.setstrMsgTxt(mContext.getResources().getString(R.string.MenuBtnText_Order) + " " + strOrdernumber + " " + mContext.getResources().getString(R.string.LblText_Order_Status_Failed));
						DbNotification.insertNotification(notificationParams);
						mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.notification")
								.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 2)
								.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", notificationParams.getstrMsgTxt()));
					}
					// For any result but 25 the index steps back, so the same position is checked
					// again on the next iteration.
					if (resultid != 25)
						i--;
				}
			}
			catch (Exception e)
			{
				XnappLog.logException("processUploadSync:",e,"SyncMethods");
			}
		}
		return false;
	}

	/**
	 * Posts one order upload. Returns the server status_id, or 25 when the call failed; on
	 * transport failure, 25 is also stored on the row so the upload is retried. Status 1 stores
	 * the server cart id and document number, and any other status moves the order back into held
	 * orders. Both paths delete the upload row.
	 */
	public int startNewUploadSync(UploadSyncDetails mUploadSyncDetails, String synckey)
	{
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -startNewUploadSync","SyncMethods",1,"NAV",false);
		RestServiceClient rsUpldClient=new RestServiceClient();
		RSResponse rsResponse;
		int resultid = 25;
		try
		{
			JSONObject UploadSyncData, response;
			String DeviceTransactionKey=synckey;
			if(DeviceTransactionKey.isEmpty())
			{
				DeviceTransactionKey = UUID.randomUUID().toString();
				XnappLog.logWrite("Starting new uploadSync with new TransactionSyncKey "+DeviceTransactionKey,"SyncMethods");
			}
			else
			{
				XnappLog.logWrite("Starting new uploadSync with existing TransactionSyncKey "+DeviceTransactionKey,"SyncMethods");
			}
			// The cart transaction id sent with the order is read from the outlet mapping for the
			// upload's distributor.
			String CartTransactionID=DbOutletMapping.getCartTransactionId(mUploadSyncDetails.getDistributorId());
			UploadSyncData = new JSONObject();
			UploadSyncData.put("token_id",mainApp.getTokenId());
			UploadSyncData.put("connection_name", mUploadSyncDetails.getSQLConnection());
			UploadSyncData.put("tenant_id", "" + mUploadSyncDetails.getTenantId());
			UploadSyncData.put("customer_id", Integer.toString(mUploadSyncDetails.getCustomerId()));
			UploadSyncData.put("location_id", Integer.toString(mUploadSyncDetails.getLocationId()));
			UploadSyncData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
			UploadSyncData.put("device_transaction_key", DeviceTransactionKey);
			UploadSyncData.put("device_type", Integer.toString(4));
			UploadSyncData.put("sync_key", mUploadSyncDetails.getUploadKey());
			UploadSyncData.put("sync_mode", miSyncRequestMode);
			UploadSyncData.put("distributor_id", mUploadSyncDetails.getDistributorId());
			UploadSyncData.put("pushsyncdownload_mode", 0);
			UploadSyncData.put("uploadsync_version", 8);
			UploadSyncData.put("cart_transaction_id", CartTransactionID);
			UploadSyncData.put("support_mode",1);
			UploadSyncData.put("device_os_type",0);

			String strjson=UploadSyncData.toString();
			// Log the request without the session token
			JSONObject logData=new JSONObject(strjson);
			logData.remove("token_id");
			XnappLog.logWrite("New UploadSync with details "+logData,"SyncMethods");
			// The signature is taken before sync_data is added, so it covers every field except
			// the compressed payload.
			String hash=Encryption.hashJson(strjson);
			String signature=Encryption.signData(hash);
			// Creating Final Data JSON
			UploadSyncData.put("sync_data",mUploadSyncDetails.getCompressedUploadData());
			JSONObject syncDataJSON = new JSONObject();
			syncDataJSON.put("data",UploadSyncData);
			syncDataJSON.put("signature",signature);
			// The device transaction key is saved against the upload before the request, linking
			// the row to this attempt.
			mDbSync.updateSyncDetails(mUploadSyncDetails.getUploadKey(),DeviceTransactionKey, mUploadSyncDetails.getDistributorId());
			XnappLog.logWrite("New uploadSync with customer " + mUploadSyncDetails.getCustomerId() + " tenant_id " + mUploadSyncDetails.getTenantId(), "SyncMethods");
			String strSyncData = syncDataJSON.toString();

			rsResponse = rsUpldClient.executeRequest(mUploadSyncDetails.getServiceURL() + "uploadsync", "POST", strSyncData, "uploadsync");
			XnappLog.logWrite("UploadSyncResponse " + rsResponse.getStatusCode(), "SyncMethods");
			if (rsResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !rsResponse.getResponse().isEmpty())
			{
				if (rsResponse.getResponse() != null)
				{
					try
					{
						response = new JSONObject(rsResponse.getResponse());
						resultid = response.optInt("status_id");
						if (resultid == 1)
						{
							// On success the cart id from the response replaces the stored one
							// with salesman 0, the cart updated status is cleared, and the order
							// receives its server prefix and number.
							String cart_transaction_id = response.optString("cart_transaction_id");
							DbOutletMapping.updateCartTransactionId(cart_transaction_id, mUploadSyncDetails.getDistributorId(), 0);
							DbOutletMapping.updateCartTransactionUpdatedStatus(mUploadSyncDetails.getDistributorId(), 0);

							String strOrderNumberPrefix=response.optString("document_prefix","");
							int iOrderNumber=response.optInt("document_number",0);
							DbOrderTransaction.updateOrderDocumentNumber(strOrderNumberPrefix,iOrderNumber,mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getDistributorId());
							mainApp.setOrderDocumentNo(strOrderNumberPrefix+"-"+iOrderNumber);
							mDbSync.deleteUploadSyncDetail(mUploadSyncDetails.getUploadKey(),DeviceTransactionKey,mUploadSyncDetails.getDistributorId());
							XnappLog.logWrite("Document Number: "+strOrderNumberPrefix+"-"+iOrderNumber,"SyncMethods");
						}
						else
						{
							// A rejected order is copied back into held orders, and its
							// transaction and upload rows are removed, so its lines remain only in
							// held orders.
							DbOrderTransaction.copySoDetailToHeldOrder(mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getDistributorId());
							DbOrderTransaction.deleteTransactionDetails(mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getDistributorId());
							mDbSync.deleteUploadSyncDetail(mUploadSyncDetails.getUploadKey(),DeviceTransactionKey,mUploadSyncDetails.getDistributorId());
						}
					}
					catch (Exception Ex)
					{
						Ex.printStackTrace();
					}
				}
			} else
				mDbSync.updateSyncDetails(mUploadSyncDetails.getUploadKey(), 25, mUploadSyncDetails.getDistributorId());
		} catch (Exception Ex)
		{
			XnappLog.logException("StartNewUploadSync",Ex,"SyncMethods");
		}
		XnappLog.logWrite("startNewUploadSync resultid " + resultid, "SyncMethods");
		return resultid;
	}

	/**
	 * Posts a salesman's held-order payload under a fresh transaction key on every call. Returns
	 * status_id, or 25 on failure. On status 1 the salesman's held orders for the current
	 * distributor are deleted. Nothing is recorded for retry.
	 */
	public int startNewSalesmanOrderUploadSync(String uploadData)
	{
		RestServiceClient rsUpldClient=new RestServiceClient();
		RSResponse rsResponse;
		int resultid = 25;
		JSONObject UploadSyncData, response,syncDataJSON;
		try
		{
			String DeviceTransactionKey = UUID.randomUUID().toString();
			XnappLog.logWrite("Starting new startNewSalesmanOrderUploadSync with new TransactionSyncKey "+DeviceTransactionKey,"SyncMethods");
			UploadSyncData = new JSONObject();
			UploadSyncData.put("token_id",mainApp.getTokenId());
			UploadSyncData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
			UploadSyncData.put("tenant_id", "" + mainApp.getCurrOutletMappingDetails().getTenantId());
			UploadSyncData.put("salesman_id", mainApp.getSupportUserId());
			UploadSyncData.put("customer_id", Integer.toString(mainApp.getCurrOutletMappingDetails().getCustomerId()));
			UploadSyncData.put("location_id", Integer.toString(mainApp.getCurrOutletMappingDetails().getLocationId()));
			UploadSyncData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
			UploadSyncData.put("device_transaction_key", DeviceTransactionKey);
			UploadSyncData.put("device_type", Integer.toString(4));
			UploadSyncData.put("distributor_id", mainApp.getDistributorId());
			UploadSyncData.put("support_mode",1);

			String strjson=UploadSyncData.toString();
			// Log the request without the session token
			JSONObject logData=new JSONObject(strjson);
			logData.remove("token_id");
			XnappLog.logWrite("New UploadSync with details "+logData,"SyncMethods");
			String hash=Encryption.hashJson(strjson);
			// As with order uploads, the signature excludes sync_data, which is added afterwards.
			String signature=Encryption.signData(hash);

			UploadSyncData.put("sync_data",uploadData);

			syncDataJSON = new JSONObject();
			syncDataJSON.put("data",UploadSyncData);
			syncDataJSON.put("signature",signature);
			XnappLog.logWrite("New uploadSalesmanOrderSync with customer " + mainApp.getCurrOutletMappingDetails().getCustomerId() + " tenant_id " + mainApp.getCurrOutletMappingDetails().getTenantId(), "SyncMethods");
			String strSyncData = syncDataJSON.toString();
			rsResponse = rsUpldClient.executeRequest(mainApp.getCurrOutletMappingDetails().getServiceURL() + "uploadsalesmanordersync", "POST", strSyncData, "uploadsalesmanordersync");
			XnappLog.logWrite("UploadSalesmanSyncResponse " + rsResponse.getStatusCode(), "SyncMethods");

			if (rsResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !rsResponse.getResponse().isEmpty())
			{
				if (rsResponse.getResponse() != null)
				{
					try
					{
						response = new JSONObject(rsResponse.getResponse());
						resultid = response.optInt("status_id");
						if (resultid == 1)
						{
							// Remove the salesman's held orders once uploaded
							DbOrderTransaction.deleteSalesmanHeldOrder(mainApp.getCurrOutletMappingDetails().getDistributorId(),mainApp.getSupportUserId());
							XnappLog.logWrite("deleteSalesmanHeldOrder: "+mainApp.getCurrOutletMappingDetails().getDistributorId()+"-"+mainApp.getSupportUserId(),"SyncMethods");
						}
					}
					catch (Exception Ex)
					{
						Ex.printStackTrace();
					}
				}
			}
		}catch (Exception Ex)
		{
			XnappLog.logException("StartNewUploadSync",Ex,"SyncMethods");
		}
		XnappLog.logWrite("startNewUploadSync resultid " + resultid, "SyncMethods");
		return resultid;
	}


    /**
     * Reloads pending uploads into the app list. updateSyncDetails(25, -1) runs first, and then
     * the rows with status 25 are read. The list is cleared only when at least one row exists, so
     * an empty table leaves the previous in-memory list untouched.
     */
    public void loadUploadSyncDetails() {
        Cursor c = null;
        try {
            mDbSync.updateSyncDetails(25, -1);// update sync status
            c = mDbSync.getUploadDetails(25);// Selecting sync details for syncing to server
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -loadUploadSyncDetails", "SyncMethods", 1, "NAV", false);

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

        XnappLog.logWrite("load Upload Sync Details with count:" + mainApp.marrUploadSyncDetails.size(), "SyncThread");
    }

    /**
     * Reloads sync transactions into the app list, clearing it only when rows exist. The columns
     * map onto the constructor in the order key, distributor, type, upload key, retry count,
     * status, request mode.
     */
    public void loadSyncTransactionDetails() {
        Cursor c = null;
        try {
            c = mDbSync.getSyncTransactionDetails();
            if (c != null && c.moveToFirst()) {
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

    /**
     * Reloads per-distributor download times into the app list, which startNewDownloadSync and
     * getDownloadedStatus read. As with the other loaders, an empty table leaves the old list in
     * place.
     */
    public void loadDistributorSyncDetails() {
        Cursor c = null;
        try {
            c = mDbSync.getDistributorSyncDetails();
            if (c != null && c.moveToFirst()) {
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
     * The parser receives the same task, so its per-record progress goes to the same sink.
     */
    public void setDownloadSyncTask(DownloadSyncTask downloadSyncTask) {
        this.mDownloadSyncTask = downloadSyncTask;
        mDbSyncDownloadParser.setDownloadSyncTask(downloadSyncTask);
    }

    /**
     * Reports data-processing progress as the array 2, 3, percent; nothing happens without a task.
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
        // Runs on a full download or when products, authorised items or the route book arrived.
        // The route book query gets false as its second argument here, while
        // insertRetailerNormDetails passes true.
        if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRODUCT")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTAUTHORIZEDITEMDETAIL")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTROUTEBOOK")) ||
                bIsFullDownload) {
            SQLiteStatement statement = null;
            Cursor cursor = null;
            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertNormDetails", "SyncMethods", 1, "NAV", false);
                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                // A full download or a new route book rebuilds the distributor's norms: old rows
                // are deleted and a plain INSERT is used. Otherwise INSERT OR REPLACE updates only
                // the rows returned.
                boolean bFullRefresh = bIsFullDownload || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTROUTEBOOK"));
                cursor = mDbSync.getRouteBookDetails(iDistributorId, false, bFullRefresh);
                // No rows means no commit; the transaction opened above is ended without being
                // marked successful.
                if (cursor != null && cursor.moveToFirst()) {
                    String normInsertStatement;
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
                    statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(normInsertStatement);
                    for (int i = 0; i < cursor.getCount(); i++) {
                        int iItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                        String sHierarchyCode = cursor.getString(cursor.getColumnIndex("ProductHierarchyCode"));
                        String sNormBinaryValues = cursor.getString(cursor.getColumnIndex("NormBinaryValues"));
                        double dSOQBalance = cursor.getDouble(cursor.getColumnIndex("SOQBalance"));
                        double dActualSOQBalance = cursor.getDouble(cursor.getColumnIndex("ActualSOQBalance"));
                        // Sequence 0 and a false flag are passed here along with the SOQ balances;
                        // the retailer variant passes its sequence number, true and zero balances.
                        mDbSync.insertProductNormDetails(iItemNumber, sHierarchyCode, sNormBinaryValues, statement, 0, false, dSOQBalance, dActualSOQBalance);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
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
        // Each pending document gets an upload entry: its prefix and number are passed as the
        // first two arguments of prepareUploadSyncData, with 25 as the mode.
        XnappLog.logWrite("prepare Upload SyncData For Pending Transactions", "SyncThread");
        Cursor cursor = null;
        try {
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
        // The status is read from result_id here, not status_id. The local row deleted is the one
        // whose TransactionKey equals the returned result_code, with single quotes doubled: a'b
        // becomes 'a''b' in the WHERE clause.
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
            oJson.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            String sHashValue = Encryption.hashJson(oJson.toString());
            String sSignData = Encryption.signData(sHashValue);
            JSONObject oData = new JSONObject();
            oData.put("data", oJson);
            oData.put("signature", sSignData);
            RSResponse rsResponse = rsClient.executeRequest(mainApp.getRSBaseUrl() + "updateCustomerFavourites", "POST", oData.toString(), "updateCustomerFavourites");
            XnappLog.logWrite("processCustomerFavouritesSync- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "NAV", false);
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                JSONObject jsonRS = new JSONObject(rsResponse.getResponse());
                int iResultID = jsonRS.optInt("result_id");
                if (iResultID == 1) {
                    String sResultCode = jsonRS.optString("result_code");
                    if (!sResultCode.isEmpty()) {
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("TransactionKey = '" + sResultCode.replace("'", "''") + "'", "XoAddChgCustomerFavourites");
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("processCustomerFavouritesSync", e, "SyncMethods");
        }
    }

    /**
     * Sends all locally stored customer favourite changes to the server.
     */
    public void processCustomerFavouritesSync() {
        // Sends one request per stored row, in cursor order, while the cursor stays open; a failed
        // request leaves its row in place for the next run.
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

    /**
     * Returns the server status_id for the token, or 0 on any failure.
     */
    public int checkForConnectionStatus() {
        RestServiceClient rsClient = new RestServiceClient();
        int iSyncResult = 0;
        try {
            JSONObject oJson = new JSONObject();
            oJson.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            oJson.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            oJson.put("support_mode", 1);
            String sHashValue = Encryption.hashJson(oJson.toString());
            String sSignData = Encryption.signData(sHashValue);
            JSONObject oData = new JSONObject();
            oData.put("data", oJson);
            oData.put("signature", sSignData);
            XnappLog.logWrite("checkForConnectionStatus- with last_sync" + XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);
            RSResponse rsResponse = rsClient.executeRequest(mainApp.getRSBaseUrl() + "getconnectionstatus", "POST", oData.toString(), "OutletMapping");
            XnappLog.logWrite("checkForConnectionStatus- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                JSONObject jsonRS = new JSONObject(rsResponse.getResponse());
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






    // Start Insert Retailer Norm Details
    public final void insertRetailerNormDetails(int syncType, boolean isInit) {
        // syncType is used as the distributor id, and isInit forces the rebuild. A full rebuild
        // deletes the distributor's rows and uses a plain INSERT; otherwise INSERT OR REPLACE is
        // used. Unlike insertNormDetails, the transaction is marked successful even when no rows
        // came back.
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
                    bRouteBookv2 = true;
                }
                cursor = mDbSync.getRouteBookDetails(syncType, true, bRouteBookv2);
                if(cursor != null) {
                    // Begin Transaction
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    String sqlInsert;
                    if (!bRouteBookv2) {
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
                    if (cursor.moveToFirst()) {
                        sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sqlInsert);
                        int mItemId, mSequence;
                        String RetailerNormVal, BlockCodeTable;
                        do {
                            // Get Item ID, Sequence Number, Retailer Norm Values, Block Code Table
                            mItemId = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                            mSequence = cursor.getInt(cursor.getColumnIndex("SequenceNumber"));
                            BlockCodeTable = cursor.getString(cursor.getColumnIndex("ProductHierarchyCode"));
                            // A null hierarchy code is passed through checkNullStrings before
                            // insertion.
                            BlockCodeTable = CommonMethods.checkNullStrings(BlockCodeTable);
                            RetailerNormVal = cursor.getString(cursor.getColumnIndex("NormBinaryValues"));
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
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }
    // End Insert Retailer Norm Details

    // Start Update Shopping Cart for Order Sync
    public void processUpdateShoppingCartSync() {
        // Sends all held-order upload rows as one cart update; the cursor is closed here after
        // updateShoppingCart returns.
        Cursor cursor = null;
        try {
            String strLog = CommonMethods.getDeviceRAMDetails(mContext) + " -processUpdateShoppingCartSync";
            XnappLog.logWrite(strLog, "SyncMethods", 1, "NAV", false);

            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.clear();
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM xoHeldOrderUpload", linkedHashMap);
            updateShoppingCart(cursor);
        } catch (final Exception e) {
            XnappLog.logException("processUpdateShoppingCartSync:", e, "DbOrderTransaction");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Posts the held cart lines for the app's current distributor, and sends nothing when the
     * cursor has no rows. Status 1 stores the new cart id (empty if the response has none) and
     * deletes the upload rows carrying the returned upload id. Status 51 is only logged.
     */
    public final void updateShoppingCart(Cursor cursorHeldOrder) {
        RestServiceClient restServiceClient = new RestServiceClient();
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateShoppingCart", "SyncMethods", 1, "NAV", false);
            // The cart id sent is the one stored for the app's current distributor, which a
            // status-1 answer then replaces.
            String cartTransId = DbOutletMapping.getCartTransactionId(mainApp.getDistributorId());
            JSONObject mainRequestObject = new JSONObject();
            mainRequestObject.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            mainRequestObject.put("tenant_id", mainApp.getTenantId());
            mainRequestObject.put("cart_transaction_id", cartTransId);
            mainRequestObject.put("upload_id", "");
            mainRequestObject.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            mainRequestObject.put("customer_id", mainApp.getCustomerId());
            mainRequestObject.put("location_id", mainApp.getLocationId());
            mainRequestObject.put("principle_no", XnappSelfieMain.getInstance().getiPrincipleNumber());
            mainRequestObject.put("principle_code", XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getPrincipleCode());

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
                String signature = Encryption.signData(hashData);

                JSONObject request = new JSONObject();
                request.put("data", mainRequestObject);
                request.put("signature", signature);

                RSResponse rsResponse;

                rsResponse = restServiceClient.executeRequest(mainApp.getRSBaseUrl() + "updateshoppingcartv2",
                        "POST", request.toString(), "updateshoppingcartv2");
                XnappLog.logWrite("updateShoppingCart- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "NAV", false);
                if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                    JSONObject responseObject = new JSONObject(rsResponse.getResponse());
                    int status = responseObject.optInt("status_id");
                    if (status == 1) {
                        String temp;
                        temp = responseObject.optString("upload_id");
                        String iCartID = responseObject.optString("new_cart_transaction_id", "");
                        DbOutletMapping.updateCartTransactionId(iCartID, mainApp.getDistributorId(), 0);

                        if (!temp.isEmpty()) {
                            // Escape quotes so the server value cannot alter the where clause
                            XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("HeldOrderUploadId = '" + temp.replace("'", "''") + "'", "xoHeldOrderUpload");
                        }
                    } else if (status == 51) {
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
        // Uploads each stored sync timing row for the sync distributor, one request per row;
        // updateSyncTimesLog deletes each accepted row.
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
                    updateSyncTimesLog(syncTimesLog);
                }
                while(cursor.moveToNext());
            }
        } catch (final Exception e) {
            XnappLog.logException("processUpdateShoppingCartSync:", e, "DbOrderTransaction");
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Sends one timing row, with start and end formatted as date-time text and durations as
     * stored. Device fields are sent only when the model is non-empty. On status 1, the local log
     * matching the returned transaction id is deleted.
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
        // Integer percentage of rows processed: 37 of 150 gives 3700 / 150 = 24.
        if(mDownloadSyncTask != null) {
            int percent = (miInsertedTotalRecordCount * 100) / miInsertedTotalCount;
            mDownloadSyncTask.doProgress(new Integer[]{2, 4, percent});
        }
    }
    // End Update Sync Progress in UI Thread

    // Throws any throwable on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        // The unchecked cast to T is erased at run time, and callers infer T as a runtime
        // exception, so any throwable, checked or not, leaves the caller undeclared and unchanged.
        // The RuntimeException return type lets callers write throw rethrow$(t), so the compiler
        // sees the calling method end there.
        throw (T) t;
    }
}
