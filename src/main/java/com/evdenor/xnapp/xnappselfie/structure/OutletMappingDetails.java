/*
 * Describes one outlet mapping: the customer, distributor, location and principle it belongs to,
 * the service URL and connection string it syncs through, and its last principle sync. principleId
 * has only a getter; initialSyncCompletedStatus, locationCode and tenantCode have only setters. So
 * those four are read or written through the public fields. The last sync is kept twice, as a long
 * and as a string, and the two are set through separate setters with nothing here keeping them
 * consistent.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One outlet (distributor) the user is mapped to, with the server it syncs with and its last
 * principle sync times.
 */
public class OutletMappingDetails {
    public String categoryCode;
    public int customerId;
    public int distributorId;
    /**
     * Set and read with no conversion to or from lastSyncPrincipleServerTime.
     */
    public long lastPrincipleSyncTime;
    public String lastSyncPrincipleServerTime;
    public int locationId;
    public String principleCode;
    public int principleId;
    public int principleNumber;
    /**
     * The field name starts in upper case, so its accessors are getSQLConnection and
     * setSQLConnection.
     */
    public String SQLConnection;
    public String serviceURL;
    /**
     * A long, while every other id here is an int.
     */
    public long tenantId;
    /**
     * Has a setter but no getter, so readers use the public field.
     */
    public int initialSyncCompletedStatus;
    public String locationCode;
    public String locationName;
    public String principleName;
    /**
     * Only settable; unlike locationName and principleName there is no getter.
     */
    public String tenantCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public long getLastPrincipleSyncTime() {
        return lastPrincipleSyncTime;
    }

    public void setLastPrincipleSyncTime(long lastPrincipleSyncTime) {
        this.lastPrincipleSyncTime = lastPrincipleSyncTime;
    }

    public String getLastSyncPrincipleServerTime() {
        return lastSyncPrincipleServerTime;
    }

    public void setLastSyncPrincipleServerTime(String lastSyncPrincipleServerTime) {
        this.lastSyncPrincipleServerTime = lastSyncPrincipleServerTime;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getPrincipleCode() {
        return principleCode;
    }

    public void setPrincipleCode(String principleCode) {
        this.principleCode = principleCode;
    }

    public int getPrincipleId() {
        return principleId;
    }

    public int getPrincipleNumber() {
        return principleNumber;
    }

    public void setPrincipleNumber(int principleNumber) {
        this.principleNumber = principleNumber;
    }

    public String getSQLConnection() {
        return SQLConnection;
    }

    public void setSQLConnection(String SQLConnection) {
        this.SQLConnection = SQLConnection;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setInitialSyncCompletedStatus(int initialSyncCompletedStatus) {
        this.initialSyncCompletedStatus = initialSyncCompletedStatus;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getPrincipleName() {
        return principleName;
    }

    public void setPrincipleName(String principleName) {
        this.principleName = principleName;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
