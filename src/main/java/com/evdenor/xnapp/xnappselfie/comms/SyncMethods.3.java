package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;
import java.util.UUID;
import org.json.JSONObject;

public class SyncMethods {
    public PreUploadSyncDetails preUploadSyncDetails;
    public int miSyncRequestMode = 2;
    public int miErrorCount = 0;
    public boolean mbIsFullDownload = false;
    public String mstrFullDownloadTables = "";
    public int miDownloadAllTables = 0;
    public Context mContext;
    public XnappSelfieMain mainApp;
    public DbSync mDbSync;

    public ArrayList<TableColumnDetails> marrTableColumnDetails;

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

        // Sync result 5 stays in place until a handled response replaces it. On any failure or
        // exception the caller still sees 5.
        mainApp.getPushSyncDownloadStatus().setSyncResult(5);

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -startNewDownloadSync: ", "SyncMethods", 1, "NAV", false);
            // The lookup goes through DistributorSync.equals on a probe built from the distributor
            // id. When no entry is found, sLastSyncTime stays empty and the request becomes a full
            // download.
            iIndex = mainApp.getArrDistributorSync().indexOf(new DistributorSync(outletMappingDetails.getDistributorId(), 0));

            if (iIndex != -1) {
                sLastSyncTime = mainApp.getArrDistributorSync().get(iIndex).getLastSyncDownloadServerTime();
            }

            XnappLog.logWrite(" startNewDownloadSync: " + sServerTime + ",0," + sLastSyncTime, "SyncMethods", 1, "NAV", false);

            // The download runs only when the server time is empty or not earlier than this
            // distributor's last download time, so a stale request never rolls data back.
            // Otherwise it is only logged below.
            if (sServerTime == "" || !CommonMethods.convertStrToDate(sServerTime, "yyyy-MM-dd HH:mm:ss", true).before(CommonMethods.convertStrToDate(sLastSyncTime, "yyyy-MM-dd HH:mm:ss", true))) {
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

                mbIsFullDownload = false;
                // An empty last sync time means nothing has been downloaded for this distributor
                // yet. Both the full download flag and delta_sync_mode 2 follow from this one
                // test.
                if (sLastSyncTime.isEmpty())
                    mbIsFullDownload = true;

                mainApp.getPushSyncDownloadStatus().setLastSyncTime(sLastSyncTime);

                mainApp.setSyncSessionState(1);

                if (sLastSyncTime.isEmpty()) {
                    // If reset is requested, sync UI mode 4 is used
                    if (!mainApp.isResetRequested())
                        mainApp.getSyncTimesLog().setSyncUIMode(0);
                    else
                        mainApp.getSyncTimesLog().setSyncUIMode(4);
                }

                // With more than one approved outlet, every field is a ";" joined list built in
                // the same outlet order, so position n in each list belongs to the same outlet.
                // Outlets with distributor id 0 are left out of every list. For example, customers
                // 11 and 12 give "11;12".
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
                            // A blank entry per outlet keeps this list aligned with the others,
                            // for example two outlets give ";".
                            sCustomerItemListItems += "" + ";";
                            sPrincipleId += outlet.getPrincipleId() + ";";
                            sDistributorCategoryCode += outlet.getCategoryCode() + ";";
                            sRetailerItemListKeys += DbCommon.getRetailerAuthorizedItemListKeys(outlet.getCustomerId()) + ";";
                        }
                    }

                    // Drops the trailing separator added in the loop, for example "11;12;" becomes
                    // "11;12".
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

                // If RTUPLOADTABLES holds no SyncID records, the server is asked to send that
                // table in full.
                if (mainApp.getXSDBAdapter().getRecordCount("SyncID", "", "RTUPLOADTABLES") == 0)
                    mstrFullDownloadTables = "RTUPLOADTABLES";
                // Wrapping the list in commas, as in ",RTUPLOADTABLES,", lets the server match
                // whole table names between delimiters.
                if (!mstrFullDownloadTables.isEmpty())
                    mstrFullDownloadTables = "," + mstrFullDownloadTables + ",";
                obj.put("FullDownloadTables", mstrFullDownloadTables);
                obj.put("download_all_tables", miDownloadAllTables);

                obj.put("distributor_id", sDistributorId);
                obj.put("pushsyncdownload_mode", 0);
                obj.put("uploadsync_version", 8);
                obj.put("cart_transaction_id", sCartTransactionId);
                obj.put("retailer_itemlist_keys", sRetailerItemListKeys);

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

                // Mode 2 asks for a full download and mode 1 for a delta. processDownloadData
                // treats delta mode 2 as a full DB download.
                if (sLastSyncTime.equals(""))
                    obj.put("delta_sync_mode", 2);
                else
                    obj.put("delta_sync_mode", 1);

                // blank_db_time is sent only for sync UI modes 0 and 1, and only when a previous
                // sync exists or the first principle is not yet downloaded.
                if ((mainApp.getSyncTimesLog().getSyncUIMode() == 1 || mainApp.getSyncTimesLog().getSyncUIMode() == 0) && (sLastSyncTime != "" || !mainApp.isFirstPrincipleDownloaded()))
                    obj.put("blank_db_time", mainApp.getServerBlankDBUpdateTime());

                if (!mainApp.isCheckChangedTables())
                    obj.put("check_changed_tables", 0);

                obj.put("sync_level", 0);
                obj.put("registration_id", mainApp.getRegistrationId());
                obj.put("login_mode", mainApp.getLoginMode());
                obj.put("retailer_itemlist_keys", sRetailerItemListKeys);

                obj.put("sync_ui_mode", mainApp.getSyncTimesLog().getSyncUIMode());
                obj.put("device_os_type", 0);
                obj.put("deltasync_request_mode", 1);

                // Coupon and quota fields are added only for sync UI mode 2, and only when
                // pre-upload details are present.
                if ((mainApp.getSyncTimesLog().getSyncUIMode() == 2) && (preUploadSyncDetails != null)) {
                    obj.put("coupon_number", preUploadSyncDetails.getCouponNumber());
                    obj.put("coupon_amount", preUploadSyncDetails.getCouponAmount());
                    obj.put("quota_type", preUploadSyncDetails.getOrderQuotaType());
                    obj.put("route_list", DbCommon.getRouteList(outletMappingDetails.getDistributorId()));
                    obj.put("location_quota", preUploadSyncDetails.getHasLocationQuota() ? 1 : 0);
                }

                // The request body carries the data together with its signature
                String sSignature = Encryption.signData(Encryption.hashJson(obj.toString()));
                // The signature covers obj.toString() as it stands here. Any field added to obj
                // after this point would not match the signature.
                JSONObject signedObj = new JSONObject();
                signedObj.put("data", obj);
                signedObj.put("signature", sSignature);
                String sRequest = signedObj.toString();

                // The transaction is written to the database and the in-memory list before the
                // request is sent, so it is recorded even when the request fails. Its status is
                // set to 0 only on a result of 1.
                SyncTransactionDetails syncTransactionDetails = new SyncTransactionDetails(sTransactionKey, outletMappingDetails.getDistributorId(), 0, "", 0, -1, miSyncRequestMode);
                mDbSync.insertSyncTransaction(syncTransactionDetails);
                mainApp.marrSyncTransactionDetails.add(syncTransactionDetails);

                // Persists the key of the download now in progress, so it can be found again
                // outside this call.
                AppConfig.updateSharedPreference(mContext, "XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID", sTransactionKey);

                XnappLog.logWrite("DownloadSync with tenant_id " + outletMappingDetails.getTenantId() + " customerid " + outletMappingDetails.getCustomerId() + " " +
                        "syncmode " + miSyncRequestMode + " lastsynctime " + sLastSyncTime + " TransactionKey:" + sTransactionKey, "SyncMethods", 2, "TRACE", false);

                rsResponse = rsClient.executeRequest(outletMappingDetails.getServiceURL() + "downloadsync", "POST", sRequest, "downloadsync");
                // Only an HTTP 200 with a non-empty body is parsed. Any other response counts as
                // one error and leaves the sync result at 5.
                if ((rsResponse.getStatusCode() == 200) && (!rsResponse.getResponse().isEmpty())) {
                    XnappLog.logWrite("startNewDownloadSync Started with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    iResult = parseDownloadSyncResponse(rsResponse.getResponse());
                    XnappLog.logWrite("startNewDownloadSync End with ResultId  = " + iResult, "SyncMethods", 2, "TRACE", false);
                    // Results 1, 52 and 56 count as accepted. Only then are the device details
                    // marked as synced and the saved app version updated.
                    if (iResult == 1 || iResult == 52 || iResult == 56) {
                        mainApp.getPushSyncDownloadStatus().setSyncResult(iResult);
                        mainApp.setDeviceDetailsSynced(true);
                        if (!mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion()))
                            mainApp.setSavedAppVersion(mainApp.getCurrentAppVersion());

                        // Result 1 means the download finished. The sync result becomes 0 and the
                        // matching transaction is marked with status 0 in both the database and
                        // the in-memory list.
                        if (iResult == 1) {
                            mainApp.getPushSyncDownloadStatus().setSyncResult(0);
                            iIndex = mainApp.marrSyncTransactionDetails.indexOf(new SyncTransactionDetails(outletMappingDetails.getDistributorId(), 0, miSyncRequestMode));
                            mDbSync.updateSyncTransactionStatus(syncTransactionDetails, 0);
                            syncTransactionDetails.setSyncTransactionStatus(0);
                            mainApp.marrSyncTransactionDetails.set(iIndex, syncTransactionDetails);
                        } else {
                            // Result 56 means the server has prepared data to fetch later. Its
                            // path, hash, record count, delta mode and times are stored for
                            // processDownloadData.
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

                        // This runs after the 56 branch, so the stored key is always the device
                        // transaction key, not the sync_key from the response.
                        mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(sTransactionKey);
                    }
                } else {
                    XnappLog.logWrite("startNewDownloadSync with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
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
     * Downloads and unpacks the prepared tenant and customer data, then rebuilds the derived data
     * for the matching outlet. Returns -1 on download failure, otherwise the status of the last
     * download attempted, or 0 if none ran.
     */
    public int processDownloadData(PushSyncDownloadStatus pushSyncDownloadStatus) {
        FirebaseAnalytics firebaseAnalytics;
        int iIndex;
        int iStatus = 0;
        int iProgress;

        // Elapsed milliseconds divided by 1000 gives seconds, for example 4500 ms becomes 4.
        mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);
        mainApp.getSyncTimesLog().setSyncTransferStartTime(System.currentTimeMillis());

        XnappLog.logWrite("processDownloadData: " + pushSyncDownloadStatus.getDataPath() + "," + pushSyncDownloadStatus.getCustomerDataPath() + "," + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");

        // Result 57 marks a part already downloaded, so a retry skips it and downloads only what
        // is still missing.
        if (!pushSyncDownloadStatus.getDataPath().isEmpty() && pushSyncDownloadStatus.getTenantResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getDataPath(), pushSyncDownloadStatus.getDeltaSyncMode(), pushSyncDownloadStatus.getDataHash()
                    , pushSyncDownloadStatus.getRecordCount(), 1, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Tenant Download Status:" + iStatus, "SyncMethods");
            if (iStatus == 1)
                pushSyncDownloadStatus.setTenantResult(57);
        }

        // When both parts run, iStatus holds the customer result, so a tenant failure of -1 can be
        // replaced by a customer status that is not -1.
        if (!pushSyncDownloadStatus.getCustomerDataPath().isEmpty() && pushSyncDownloadStatus.getCustomerResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getCustomerDataPath(), pushSyncDownloadStatus.getCustomerDeltaSyncMode(), pushSyncDownloadStatus.getCustomerDataHash()
                    , pushSyncDownloadStatus.getCustomerRecordCount(), 2, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Customer Download Status:" + iStatus, "SyncMethods");
            if (iStatus == 1)
                pushSyncDownloadStatus.setCustomerResult(57);
        }

        XnappLog.logWrite("iStatus:" + iStatus + ",Mode:0,Result:" + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");

        if (iStatus != -1) {
            XnappLog.logWrite("DB/Json Processing done", "SyncMethods");
            iProgress = 20;
            boolean bIsFullDBDownload;
            for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()) {
                // An outlet is processed only when the distributor id list equals its single id as
                // text. A joined list such as "5;7" matches no outlet.
                if (outletMappingDetails.getDistributorId() != 0 && pushSyncDownloadStatus.getDistributorIdList().equals(String.valueOf(outletMappingDetails.getDistributorId()))) {
                    mainApp.setSyncOutletMappingDetails(outletMappingDetails);

                    bIsFullDBDownload = false;
                    if (pushSyncDownloadStatus.getDeltaSyncMode() == 2)
                        bIsFullDBDownload = true;

                    // Delta cleanup runs before pricing, norms and promotions are rebuilt from the
                    // new tables.
                    cleanUpDataAfterDeltaSync(outletMappingDetails.getDistributorId(), pushSyncDownloadStatus.getDeltaSyncMode());

                    mDbSync.deleteProductHierarchyLevels();

                    checkOrderStatusUpdate();

                    // An RTPRODUCT entry with sync type 0 forces a full rebuild even for a delta
                    // download. When there is no entry, the flag from the delta mode is kept.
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

                    // In-memory data, images and order checks are reloaded only on a delta
                    // download, and only for the distributor currently in use.
                    if (!isFullDownload()) {
                        if (mainApp.getDistributorId() == outletMappingDetails.getDistributorId()) {
                            reloadInMemoryDataObjects(outletMappingDetails.getDistributorId(), outletMappingDetails);
                            updateDisplayImages(outletMappingDetails.getDistributorId());
                            checkForOrderDataChange(outletMappingDetails.getDistributorId());
                        }
                    }

                    iProgress += 85;
                    updateDataProcessingProgress(iProgress);

                    // The read and updated flags are set only after all derived data has been
                    // rebuilt.
                    DbOrderTransaction.updateReadStatus(outletMappingDetails.getDistributorId(), outletMappingDetails.getCustomerId(), 1);
                    DbProduct.setUpdatedStatus(outletMappingDetails.getDistributorId());
                    DbPromotionCalculation.setUpdatedStatus(outletMappingDetails.getDistributorId());

                    XnappLog.logWrite("processDownloadData done", "SyncMethods");

                    setFirebaseProperties(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                    iProgress += 95;
                    updateDataProcessingProgress(iProgress);
                }
            }

            updateCartTransactionId(pushSyncDownloadStatus.getDistributorIdList(), pushSyncDownloadStatus.getDeltaSyncMode());

            mainApp.getSyncTimesLog().setTableCount(marrTableColumnDetails.size() - 2);
            mainApp.getSyncTimesLog().setSyncProcessTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncProcessStartTime()) / 1000);
            mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
            mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000);

            // A sync start time of 0 means timing was never started, so no times log or analytics
            // event is written. The times log is reset in either case.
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
}
