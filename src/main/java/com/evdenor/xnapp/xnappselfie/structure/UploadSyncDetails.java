/*
 * Carries one pending upload as a plain value object. The constructor copies its twelve arguments
 * into the public fields, and each getter returns its field unchanged. No validation or defaulting
 * happens, so null strings and zero ids pass through exactly as given.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One order upload waiting to be sent (XoUploadDetail) with the outlet it goes to.
 */
public class UploadSyncDetails {
    /**
     * The fields are public and non-final. A caller may overwrite one after construction, and the
     * matching getter then returns the new value, since the getters read the fields directly.
     */
    public String compressedUploadData;
    public int customerId;
    public int distributorId;
    public int documentNumber;
    public String documentPrefix;
    public int locationId;
    public String SQLConnection;
    public String serviceURL;
    public String syncTransactionKey;
    public long tenantId;
    public String uploadKey;
    public int uploadSyncStatus;

    /**
     * The parameter order differs from the field declaration order: key and compressed data first,
     * then distributor, customer and location ids, then tenant, URL, connection, status,
     * transaction key, prefix and number. Several neighbouring parameters share a type (int ids,
     * String settings), so a swapped argument still compiles and is only caught by wrong data.
     */
    public UploadSyncDetails(String uploadKey, String compressedUploadData, int distributorId, int customerId, int locationId,
                             long tenantId, String serviceURL, String SQLConnection, int uploadSyncStatus, String syncTransactionKey,
                             String documentPrefix, int documentNumber) {
        this.uploadKey = uploadKey;
        this.compressedUploadData = compressedUploadData;
        this.distributorId = distributorId;
        this.customerId = customerId;
        this.locationId = locationId;
        this.tenantId = tenantId;
        this.serviceURL = serviceURL;
        this.SQLConnection = SQLConnection;
        this.uploadSyncStatus = uploadSyncStatus;
        this.syncTransactionKey = syncTransactionKey;
        this.documentPrefix = documentPrefix;
        this.documentNumber = documentNumber;
    }

    public String getCompressedUploadData() {
        return compressedUploadData;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public int getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentPrefix() {
        return documentPrefix;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getSQLConnection() {
        return SQLConnection;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public String getSyncTransactionKey() {
        return syncTransactionKey;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public int getUploadSyncStatus() {
        return uploadSyncStatus;
    }
}
