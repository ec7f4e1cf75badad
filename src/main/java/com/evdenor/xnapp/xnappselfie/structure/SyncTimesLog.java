/*
 * Collects the device details, stage timings and counts of one sync run in public fields with
 * plain accessors. resetData clears them so the same object can serve another run. Timings are set
 * one by one; no method here reads a clock, works out a duration or adds stages together.
 * resetData must run between two runs that share one object, or values from the first stay in the
 * second.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Timings of one sync run, kept in xoXnappSyncTimesLog and uploaded to the server.
 */
public class SyncTimesLog {
    /**
     * Strings start as "" and the int and long fields at 0; resetData restores exactly these
     * values.
     */
    public String appVersion = "";
    public int customerId;
    public String deviceBrand = "";
    public String deviceModel = "";
    public int deviceOSType;
    public int locationId;
    /**
     * Time fields are longs holding whatever the caller passes; no unit or clock is fixed here.
     */
    public long loginTime;
    public String OSVersion = "";
    public long selfieSyncTime;
    public long syncEndTime;
    public long syncProcessStartTime;
    public long syncProcessTime;
    /**
     * Each stage has a start field and a separate time field, for example syncRequestStartTime and
     * syncRequestTime; setting one never changes the other.
     */
    public long syncRequestStartTime;
    public long syncRequestTime;
    public long syncStartTime;
    /**
     * syncStatus, syncType and syncUIMode are ints with no values defined here, so 0 also stands
     * for a status or type that was never set.
     */
    public int syncStatus;
    public long syncTransferStartTime;
    public long syncTransferTime;
    public int syncType;
    public int syncUIMode;
    /**
     * tableCount is stored as passed and is not counted from any data here.
     */
    public int tableCount;
    /**
     * Not summed from the stage times: with syncStartTime 1000 and syncEndTime 4000 set,
     * totalSyncTime still reads 0 until setTotalSyncTime is called.
     */
    public long totalSyncTime;
    public String transactionId = "";

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Accepts null, which replaces the "" default; the same holds for the other String setters.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceOSType() {
        return deviceOSType;
    }

    public void setDeviceOSType(int deviceOSType) {
        this.deviceOSType = deviceOSType;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public long getSelfieSyncTime() {
        return selfieSyncTime;
    }

    public void setSelfieSyncTime(long selfieSyncTime) {
        this.selfieSyncTime = selfieSyncTime;
    }

    public long getSyncEndTime() {
        return syncEndTime;
    }

    public void setSyncEndTime(long syncEndTime) {
        this.syncEndTime = syncEndTime;
    }

    public long getSyncProcessStartTime() {
        return syncProcessStartTime;
    }

    public void setSyncProcessStartTime(long syncProcessStartTime) {
        this.syncProcessStartTime = syncProcessStartTime;
    }

    public long getSyncProcessTime() {
        return syncProcessTime;
    }

    public void setSyncProcessTime(long syncProcessTime) {
        this.syncProcessTime = syncProcessTime;
    }

    public long getSyncRequestStartTime() {
        return syncRequestStartTime;
    }

    public void setSyncRequestStartTime(long syncRequestStartTime) {
        this.syncRequestStartTime = syncRequestStartTime;
    }

    public long getSyncRequestTime() {
        return syncRequestTime;
    }

    public void setSyncRequestTime(long syncRequestTime) {
        this.syncRequestTime = syncRequestTime;
    }

    public long getSyncStartTime() {
        return syncStartTime;
    }

    public void setSyncStartTime(long syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public long getSyncTransferStartTime() {
        return syncTransferStartTime;
    }

    public void setSyncTransferStartTime(long syncTransferStartTime) {
        this.syncTransferStartTime = syncTransferStartTime;
    }

    public long getSyncTransferTime() {
        return syncTransferTime;
    }

    public void setSyncTransferTime(long syncTransferTime) {
        this.syncTransferTime = syncTransferTime;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public int getSyncUIMode() {
        return syncUIMode;
    }

    public void setSyncUIMode(int syncUIMode) {
        this.syncUIMode = syncUIMode;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    public long getTotalSyncTime() {
        return totalSyncTime;
    }

    public void setTotalSyncTime(long totalSyncTime) {
        this.totalSyncTime = totalSyncTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    // Back to the values of a new log before the next sync run.
    public void resetData() {
        // Covers all twenty-three fields; a field added to the class must be added here too, or
        // its value from one run would carry into the next.
        appVersion = "";
        customerId = 0;
        deviceBrand = "";
        deviceModel = "";
        deviceOSType = 0;
        locationId = 0;
        loginTime = 0;
        OSVersion = "";
        selfieSyncTime = 0;
        syncEndTime = 0;
        syncProcessStartTime = 0;
        syncProcessTime = 0;
        syncRequestStartTime = 0;
        syncRequestTime = 0;
        syncStartTime = 0;
        syncStatus = 0;
        syncTransferStartTime = 0;
        syncTransferTime = 0;
        syncType = 0;
        syncUIMode = 0;
        tableCount = 0;
        totalSyncTime = 0;
        transactionId = "";
    }
}
