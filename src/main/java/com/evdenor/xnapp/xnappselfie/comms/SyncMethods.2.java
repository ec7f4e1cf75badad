package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives one push-sync download per distributor and tallies outcomes in miSuccessCount and
 * miErrorCount; the counters are never reset here, so they accumulate across calls on the same
 * instance.
 */
public class SyncMethods {
    public XnappSelfieMain mainApp;
    public Context mContext;

    public DbSync mDbSync;

    public int miErrorCount = 0, miSuccessCount = 0;
    public int iSyncResultId = -1;
    /**
     * Process download push sync for each distributor.
     *
     * @param outletMappingDetails
     *            - Outlet Mapping Details.
     * @param iSyncLevelId
     *            - Sync Level Id - (Part or Full).
     */
    public void processDownloadPushSyncForDistributor(OutletMappingDetails outletMappingDetails, int iSyncLevelId) {
        try {
            // Set the Current outlet mapping details.
            mainApp.setSyncOutletMappingDetails(outletMappingDetails);

            String str= CommonMethods.getDeviceRAMDetails(mContext);
            XnappLog.logWrite(str+" -processDownloadPushSyncForDistributor","SyncMethods", 1, "NAV", false);

            XnappLog.logWrite("processDownloadPushSyncForDistributor for distributor:" + outletMappingDetails.getDistributorId() + ", syncLevel:" + iSyncLevelId,
                    "SyncMethods", 2, "TRACE", false);

            // Levels other than 2 start a fresh download with a new status object, whose result is
            // forced to 0 so the loop below treats it as pending.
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

            // Level 2 always waits. Other levels wait only when the sync start did not already
            // report 52 or 56, since those results need no polling.
            if (iSyncLevelId == 2
                    || (mainApp.getPushSyncDownloadStatus().getSyncResult() != 52
                    && mainApp.getPushSyncDownloadStatus().getSyncResult() != 56)) {
                // Polls at most 7 times with a 5000 ms wait each, so a download that never
                // resolves gives up after about 35 seconds with the result still 0.
                for (int iAttemptCount = 0; iAttemptCount < 7; iAttemptCount++) {
                    XnappLog.logWrite("Waiting for getPushSyncTaskResetEvent with attempt:" + iAttemptCount+","+mainApp.getPushSyncDownloadStatus().getCustomerDataPath()+","+mainApp.getPushSyncDownloadStatus().getDataPath(),
                            "SyncMethods", 2, "TRACE", false);

                    // Stop waiting once the data path for this sync level is known.
                    if ((iSyncLevelId == 2 && !mainApp.getPushSyncDownloadStatus().getCustomerDataPath().isEmpty())
                            || (iSyncLevelId == 1 && !mainApp.getPushSyncDownloadStatus().getDataPath().isEmpty())) {
                        break;
                    }

                    // The wait happens before the status check, so every polling pass costs up to
                    // 5 seconds even when the event is already set.
                    mainApp.getPushSyncTaskResetEvent().waitForEvent(5000L);
                    XnappLog.logWrite("getPushSyncTaskResetEvent returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");

                    getSyncTransactionKeyStatus(mainApp.getPushSyncDownloadStatus().getSyncTransactionKey(),
                            outletMappingDetails.getSQLConnection(),
                            outletMappingDetails.getServiceURL());

                    XnappLog.logWrite("getSyncTransactionKeyStatus returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");

                    // Any non-zero result ends the polling; 0 means the server has not answered
                    // yet.
                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() != 0) {
                        break;
                    }
                }
            }

            XnappLog.logWrite("pushSyncDownloadStatus Result:" + mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");


            switch (mainApp.getPushSyncDownloadStatus().getSyncResult()) {
                case 1:
                case 56:
                    // Counts as success only if processing returned more than zero; a zero count
                    // is tallied as an error even though the server reported data.
                    if (processDownloadData(mainApp.getPushSyncDownloadStatus()) > 0) {
                        XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData with non-zero count ", "SyncMethods", 2, "TRACE", false);

                        updateLastSyncTime(outletMappingDetails.getDistributorId(), mainApp.getPushSyncDownloadStatus());
                        // The blank-DB update time is stored both on mainApp and in shared
                        // preferences only when the server sent one; an empty value leaves the
                        // previous one in place.
                        if (!mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime().isEmpty()) {
                            mainApp.setServerBlankDBUpdateTime(mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime());
                            AppConfig.updateSharedPreference(mContext, "XS_KEY_SERVER_BLANKDB_UPDATETIME",
                                    mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime());
                        }

                        miSuccessCount++;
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

                    // Times are kept in milliseconds and divided by 1000, e.g. a start at 10000 ms
                    // and an end at 13500 ms give a total of 3 seconds.
                    mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);

                    mainApp.getSyncTimesLog().setSyncProcessTime(0);
                    mainApp.getSyncTimesLog().setSyncTransferTime(0);

                    mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                    mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000);

                    // A start time of 0 means timing never began, so no times row or analytics
                    // event is written, but the log is still reset below.
                    if(mainApp.getSyncTimesLog().getSyncStartTime() != 0){
                        mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());

                        Map<String, Object> eventAttributes = new HashMap<String, Object>();
                        eventAttributes.put("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                        CommonMethods.logAnalyticsEvent(eventAttributes, "app_sync_end");
                    }
                    mainApp.getSyncTimesLog().resetData();
                    break;
                // Unlike 52, this result also updates the last sync time, even though nothing was
                // downloaded.
                case 23:
                    outletMappingDetails.setInitialSyncCompletedStatus(2);
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData  - No data to download", "SyncMethods", 2, "TRACE", false);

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
                    // Only result 6 is kept in iSyncResultId for callers; every other unmatched
                    // result is just counted as an error.
                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 6) {
                        iSyncResultId = mainApp.getPushSyncDownloadStatus().getSyncResult();
                    }
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData - Error", "SyncMethods", 2, "TRACE", false);
                    miErrorCount++;
                    break;
            }
        } catch (Exception exception) {
            // Exceptions are logged and swallowed, so a failure here changes neither counter.
            XnappLog.logException("processDownloadSyncForDistributor", exception,
                    "SyncMethods");
        } finally {
            // Set the application state as Online.
            XnappSelfieMain.getInstance().setSyncSessionState(0);
        }
    }

}
