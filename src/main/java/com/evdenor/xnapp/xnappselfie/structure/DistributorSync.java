/*
 * Keys a sync time by distributor and level. equals and hashCode read only those two fields. So a
 * key made with the short constructor finds the full entry in a list or hash set, and the stored
 * times play no part in matching.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Last download time of one distributor at one sync level (XoDistributorSync). Two entries are
 * equal when distributor and level match, which the list lookups rely on.
 */
public class DistributorSync {
    public int distributorId;
    /**
     * Starts as an empty string, not null, so an entry made by the short constructor never gives
     * back null here.
     */
    public String lastSyncDownloadServerTime = "";
    public int syncLevel;
    public long lastMasterDataDownloadTime;

    /**
     * Builds a lookup key; the times stay at their defaults, the empty string and 0.
     */
    public DistributorSync(int distributorId, int syncLevel) {
        this.distributorId = distributorId;
        this.syncLevel = syncLevel;
    }

    public DistributorSync(int distributorId, String lastSyncDownloadServerTime, int syncLevel, long lastMasterDataDownloadTime) {
        this.distributorId = distributorId;
        this.lastSyncDownloadServerTime = lastSyncDownloadServerTime;
        this.syncLevel = syncLevel;
        this.lastMasterDataDownloadTime = lastMasterDataDownloadTime;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public String getLastSyncDownloadServerTime() {
        return lastSyncDownloadServerTime;
    }

    public void setLastSyncDownloadServerTime(String lastSyncDownloadServerTime) {
        this.lastSyncDownloadServerTime = lastSyncDownloadServerTime;
    }

    public int getSyncLevel() {
        return syncLevel;
    }

    public void setLastMasterDataDownloadTime(long lastMasterDataDownloadTime) {
        this.lastMasterDataDownloadTime = lastMasterDataDownloadTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DistributorSync))
            return false;
        DistributorSync other = (DistributorSync) obj;
        // Two entries with the same distributor and level but different download times still
        // compare equal.
        return distributorId == other.distributorId && syncLevel == other.syncLevel;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal entries share both inputs. For example, distributor 5 at
        // level 2 gives 31*5+2 = 157.
        return 31 * distributorId + syncLevel;
    }
}
