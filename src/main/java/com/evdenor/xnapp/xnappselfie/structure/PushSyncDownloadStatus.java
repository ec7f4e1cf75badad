/*
 * Gathers the figures of one download sync in public fields that start at "" or 0, so a
 * half-filled status never holds a null String unless a setter is given one. Most
 * customer-prefixed fields mirror an unprefixed one of the same type, such as customerDataHash and
 * dataHash or customerRecordCount and recordCount. This lets the two parts be filled and checked
 * apart. Nothing is derived or validated; each getter returns what was last stored.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * State of the running download sync: result, transaction key and the prepared files of the
 * tenant and customer parts. Strings start as "" since callers test them with isEmpty().
 */
public class PushSyncDownloadStatus {
    public String customerDataHash = "";
    public String customerDataPath = "";
    /**
     * These ints start at 0, so a mode, count or result of 0 cannot be told apart from one that
     * was never set.
     */
    public int customerDeltaSyncMode;
    public int customerRecordCount;
    /**
     * customerResult and tenantResult are kept apart from syncResult; no method here combines
     * them, so syncResult changes only when it is set itself.
     */
    public int customerResult;
    public String dataHash = "";
    public String dataPath = "";
    public int deltaSyncMode;
    /**
     * Held as a single string; no splitting into separate ids happens here.
     */
    public String distributorIdList = "";
    public int recordCount;
    /**
     * The time fields are strings passed through unchanged; nothing parses or compares them here.
     */
    public String serverBlankDBUpdateTime = "";
    public String serverDBDownloadTime = "";
    public int syncLevel;
    public int syncResult;
    public String syncTransactionKey = "";
    public int tenantResult;
    /**
     * customerServerDBDownloadTime, lastSyncTime and syncRequestMode have setters but no getters,
     * so they are read through the public fields.
     */
    public String customerServerDBDownloadTime = "";
    public String lastSyncTime = "";
    public int syncRequestMode;

    public String getCustomerDataHash() {
        return customerDataHash;
    }

    /**
     * Passing null replaces the "" default, and an isEmpty() call on that field would then throw
     * NullPointerException; the same holds for every String setter in this class.
     */
    public void setCustomerDataHash(String customerDataHash) {
        this.customerDataHash = customerDataHash;
    }

    public String getCustomerDataPath() {
        return customerDataPath;
    }

    public void setCustomerDataPath(String customerDataPath) {
        this.customerDataPath = customerDataPath;
    }

    public int getCustomerDeltaSyncMode() {
        return customerDeltaSyncMode;
    }

    public void setCustomerDeltaSyncMode(int customerDeltaSyncMode) {
        this.customerDeltaSyncMode = customerDeltaSyncMode;
    }

    public int getCustomerRecordCount() {
        return customerRecordCount;
    }

    public void setCustomerRecordCount(int customerRecordCount) {
        this.customerRecordCount = customerRecordCount;
    }

    public int getCustomerResult() {
        return customerResult;
    }

    public void setCustomerResult(int customerResult) {
        this.customerResult = customerResult;
    }

    public String getDataHash() {
        return dataHash;
    }

    public void setDataHash(String dataHash) {
        this.dataHash = dataHash;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getDeltaSyncMode() {
        return deltaSyncMode;
    }

    public void setDeltaSyncMode(int deltaSyncMode) {
        this.deltaSyncMode = deltaSyncMode;
    }

    public String getDistributorIdList() {
        return distributorIdList;
    }

    public void setDistributorIdList(String distributorIdList) {
        this.distributorIdList = distributorIdList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getServerBlankDBUpdateTime() {
        return serverBlankDBUpdateTime;
    }

    public void setServerBlankDBUpdateTime(String serverBlankDBUpdateTime) {
        this.serverBlankDBUpdateTime = serverBlankDBUpdateTime;
    }

    public String getServerDBDownloadTime() {
        return serverDBDownloadTime;
    }

    public void setServerDBDownloadTime(String serverDBDownloadTime) {
        this.serverDBDownloadTime = serverDBDownloadTime;
    }

    public int getSyncLevel() {
        return syncLevel;
    }

    public void setSyncLevel(int syncLevel) {
        this.syncLevel = syncLevel;
    }

    public int getSyncResult() {
        return syncResult;
    }

    public void setSyncResult(int syncResult) {
        this.syncResult = syncResult;
    }

    public String getSyncTransactionKey() {
        return syncTransactionKey;
    }

    public void setSyncTransactionKey(String syncTransactionKey) {
        this.syncTransactionKey = syncTransactionKey;
    }

    public int getTenantResult() {
        return tenantResult;
    }

    public void setTenantResult(int tenantResult) {
        this.tenantResult = tenantResult;
    }

    public void setCustomerServerDBDownloadTime(String customerServerDBDownloadTime) {
        this.customerServerDBDownloadTime = customerServerDBDownloadTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setSyncRequestMode(int syncRequestMode) {
        this.syncRequestMode = syncRequestMode;
    }
}
