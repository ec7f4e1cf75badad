/*
 * Holds the state of one distributor sync transaction and defines identity over distributor,
 * transaction type and request mode only. This lets status, retry count and keys change while the
 * entry still matches the same slot in a hash set or map.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One download or upload transaction of a distributor (XoSyncTransaction). Two entries are equal
 * when distributor, transaction type and request mode match.
 */
public class SyncTransactionDetails {
    public int syncTransactionStatus;
    public String syncTransactionKey;
    public int distributorId;
    public int syncTransactionType;
    public String uploadKey;
    public int retryCount;
    public int syncRequestMode;

    /**
     * Builds a probe that carries only the three identity fields. Because equals and hashCode read
     * nothing else, it matches a fully filled entry with the same distributor, type and mode.
     */
    public SyncTransactionDetails(int distributorId, int syncTransactionType, int syncRequestMode) {
        this.distributorId = distributorId;
        this.syncTransactionType = syncTransactionType;
        this.syncRequestMode = syncRequestMode;
    }

    public SyncTransactionDetails(String syncTransactionKey, int distributorId, int syncTransactionType, String uploadKey,
                                  int retryCount, int syncTransactionStatus, int syncRequestMode) {
        this.syncTransactionKey = syncTransactionKey;
        this.distributorId = distributorId;
        this.syncTransactionType = syncTransactionType;
        this.uploadKey = uploadKey;
        this.retryCount = retryCount;
        this.syncTransactionStatus = syncTransactionStatus;
        this.syncRequestMode = syncRequestMode;
    }

    /**
     * Status is the only field with a setter and is not part of equality, so changing it on an
     * entry held in a hash set leaves the entry in the right bucket.
     */
    public void setSyncTransactionStatus(int syncTransactionStatus) {
        this.syncTransactionStatus = syncTransactionStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SyncTransactionDetails))
            return false;
        SyncTransactionDetails other = (SyncTransactionDetails) obj;
        return distributorId == other.distributorId && syncTransactionType == other.syncTransactionType
                && syncRequestMode == other.syncRequestMode;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal entries hash alike;
        // distributor 5, type 1, mode 2 gives (31*5+1)*31+2 = 4838.
        return (31 * distributorId + syncTransactionType) * 31 + syncRequestMode;
    }
}
