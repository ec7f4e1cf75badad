package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Location, tenant and currency of the selected outlet (XnappSelfieMain.getLocationDetails()).
 * Strings start as "" so screens can show them before the first sync.
 */
public class LocationDetails {
    /**
     * Getters return "" rather than null until a field is assigned.
     */
    public String currencyCode = "";
    public String currencySymbol = "";
    public String locationCode = "";
    public String locationName = "";
    /**
     * principleID has no initial value and stays 0 until filled, unlike the strings.
     */
    public int principleID;
    public String tenantCode = "";

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public int getPrincipleID() {
        return principleID;
    }

    public String getTenantCode() {
        return tenantCode;
    }
}
