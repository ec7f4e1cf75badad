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

public class SyncMethods {

    public RestServiceClient rsClient;
    public Context mContext;
    public XnappSelfieMain mainApp;
    public DbSync mDbSync;
    public DbSyncDownloadParser mDbSyncDownloadParser;

    public int miSyncRequestMode = 2;
    public int miInsertedTotalRecordCount= 0;
    public int miInsertedTotalCount = 1;
    public int iSyncResultId = -1;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;
    public int iPushSyncDownloadMode = 0;
    public PreUploadSyncDetails preUploadSyncDetails;
    public int miSuccessCount = 0, miDownloadedIndex = -1, miErrorCount = 0;
    public DownloadSyncTask mDownloadSyncTask = null;
    public ArrayList<String> marrDownloadedSelfieTableList = new ArrayList<>();

    public boolean mbIsFullDownload = false;
    public String mStrOrderDataChanged = "";
    public boolean mbIsOutletChanged = false;
    public int miTotalDistributorCount = 0;
    public boolean mbSyncForDistributor = false;
    public String mstrFullDownloadTables = "";
    public int miDownloadAllTables = 0;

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
     * True if any distributor at the given sync level has a non-empty last download server time,
     * meaning it has been downloaded at least once. An empty distributor list gives false.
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
     * Downloads outlet-mapping changes since the last stored server time and writes them into the
     * local tables. Returns the parser result, 1 when there was nothing to download, and 0 on an
     * HTTP error, a non-1 status_id or any exception.
     */
    public int processOutletMappingSync() {
        RestServiceClient rsClient = new RestServiceClient();
        int iSuccess = 0;
        // Cleared at the start so a value left by an earlier call is never reported for this one.
        setOutletChanged(false);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processOutletMappingSync", "SyncMethods", 1, "NAV", false);
            JSONObject jTitle = new JSONObject();
            jTitle.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jTitle.put("last_sync", XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime());
            jTitle.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jTitle.put("country_code", XnappSelfieMain.getInstance().getCountryCode());
            jTitle.put("support_mode", 1);
            // The signature covers the serialized data object. Every field must be put before this
            // line, or the server would receive fields the signature does not cover.
            String digest = Encryption.signData(Encryption.hashJson(jTitle.toString()));
            JSONObject jsonData = new JSONObject();
            jsonData.put("data", jTitle);
            jsonData.put("signature", digest);
            XnappLog.logWrite("processOutletMappingSync- with last_sync" + XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);
            RSResponse response = rsClient.executeRequest(mainApp.getRSBaseUrl() + "OutletMapping", "POST", jsonData.toString(), "OutletMapping");
            XnappLog.logWrite("processOutletMappingSync- Response code" + response.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            // Any status other than 200, or an empty body, leaves iSuccess at 0 and the stored
            // sync time unchanged.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK && !response.getResponse().isEmpty()) {
                JSONObject resultJson = new JSONObject(response.getResponse());
                int iStatusID = resultJson.optInt("status_id");
                if(iStatusID == 1) {
                    // A non-zero log_request records how many days of logs to upload (default 3)
                    // and the request type, then marks an upload as pending.
                    int iLogRequest = resultJson.optInt("log_request", 0);
                    if(iLogRequest != 0){
                        int iLogRequestDays = resultJson.optInt("log_request_days", 3);
                        AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_DAYS");
                        AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_TYPE");
                        AppConfig.updateSharedPreference(mContext, "XS_KEY_UPLOAD_LOGS_DAYS", iLogRequestDays);
                        AppConfig.updateSharedPreference(mContext, "XS_KEY_UPLOAD_LOGS_TYPE", iLogRequest);
                        mainApp.setUploadLogRequestPending(true);

                    }
                    String mResponseJson = resultJson.optString("response_data");
                    if (!mResponseJson.isEmpty()) {
                        // The list is cleared first because the parser fills it with the names of
                        // the tables touched by this response only.
                        marrDownloadedSelfieTableList.clear();
                        iSuccess = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(mResponseJson, marrDownloadedSelfieTableList);
                        // Reset before the loop; it becomes true again only if XOOUTLETMAPPING is
                        // among the downloaded tables.
                        mainApp.setOutletMappingUpdated(false);
                        for (String mTableName : marrDownloadedSelfieTableList) {

                            XnappLog.logWrite("OutletMapping Downloaded Table: " + mTableName + " With syncstatus: " + mainApp.isSyncEnabled(), "SyncMethods");

                            // Country details are reloaded from the database when that table
                            // changes; the broadcast is sent only while sync is enabled.
                            if (mTableName.equalsIgnoreCase("XOCOUNTRY")) {
                                mainApp.setmCountryDetails(DbSessionDetails.getXoCountry());
                                if (mainApp.isSyncEnabled()) {
                                    mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated"));
                                }
                            }

                            if(mTableName.equalsIgnoreCase("XOOUTLETMAPPING")){

                                // Unenrolled principles are removed before the mapping table is
                                // read back, so the comparison below sees only enrolled rows.
                                DbOutletMapping.deleteUnEnrolledPrinciple();


                                // The updated flag is set only on an incremental sync outside
                                // support mode 1, matching the rule used below for reporting a
                                // mapping change.
                                if (isFullDownload() || mainApp.getSupportMode() == 1) {
                                    mainApp.setOutletMappingUpdated(false);
                                } else {
                                    mainApp.setOutletMappingUpdated(true);
                                }
                                ArrayList<OutletMappingDetails> arrOutletMappingDetails = new ArrayList<>();
                                Cursor cursorOutletMapping = null;
                                // The cursor is closed in finally so it is released even if
                                // reading a column throws. A failed read leaves the list with the
                                // rows read so far.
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
                                // exists. A stored entry matching a fresh row on principle,
                                // customer, tenant and location clears it. The scan stops as soon
                                // as an entry is checked and the flag is still set.
                                boolean bIsOutletMappingChanged = false;

                                if (mainApp.getArrOutletMappingDetails().size() != 0)
                                    bIsOutletMappingChanged = true;

                                for (OutletMappingDetails omDetails : mainApp.getArrOutletMappingDetails()) {
                                    // Entries with distributor id 0 are skipped, so they can
                                    // neither clear nor keep the flag. If every stored entry has
                                    // id 0, the flag stays true.
                                    if(omDetails.getDistributorId() == 0)
                                        continue;
                                    {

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
                                // A change is reported only for incremental syncs outside support
                                // mode 1; a full download or support mode 1 always resets the
                                // outlet-changed state to false.
                                if ((bIsOutletMappingChanged && !isFullDownload() && mainApp.getSupportMode() != 1)) {
                                            XnappLog.logWrite("Outlet Mapping Changed","SyncMethods");
                                            // With sync enabled, listeners are told by broadcast;
                                            // otherwise the change is kept in the outlet-changed
                                            // flag so a caller can read it later through
                                            // isOutletChanged().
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

                        // An empty response_data means nothing changed on the server; this counts
                        // as success and listeners are told the principle list is current.
                        iSuccess = 1;
                        mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.principlelistuptodate"));
                        XnappLog.logWrite("processOutletMappingSync- Response Empty", "SyncMethods", 2, "TRACE", false);
                    }

                    // The server time is stored even when nothing was downloaded, so the next
                    // request sends it as last_sync and asks only for later changes. It is only
                    // stored when status_id is 1, so a failed request repeats from the old time.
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
     * Downloads the changes for one principle since that mapping's own last server time. Returns 0
     * at once for a mapping with distributor id 0, without calling the server.
     */
    public int processPrincipleDownloadSync(OutletMappingDetails outletMappingDetails) {
        RestServiceClient rsClient = new RestServiceClient();
        int iSuccess = 0;
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processPrincipleDownloadSync", "SyncMethods", 1, "NAV", false);

            if(outletMappingDetails.getDistributorId() == 0){
                return iSuccess;
            }
            // Stored on the app object before the request, because later steps read the mapping
            // being synced from there, not from the parameter.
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
                        // The unbraced if governs the next if only. Parameters are reloaded and
                        // prices recalculated only when no distributor is selected (id 0) or the
                        // selected distributor is the one being synced.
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

                    String mServerTime = resultJson.optString("server_time");
                    // The new server time is kept both in memory and in the database for this
                    // distributor, together with the local time of this sync in milliseconds.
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

}
