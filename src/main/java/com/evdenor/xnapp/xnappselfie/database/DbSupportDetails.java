package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Support and help desk details for the Contact us screen.
 */
public class DbSupportDetails {

    public DbSupportDetails(Context context) {
    }

    /**
     * The help desk number of the distributor's outlet mapping, else principle parameter 14; "" if
     * neither is set.
     */
    public String getHelpDeskContactNo(int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        String strContactNo = DbCommon.getScalarString(DbCoreSQL.dbSupport_getHelpDeskContactNo, params);
        // The fallback reuses the same params, so both lookups are for the same distributor; the
        // principle parameter is read only when the mapping query returns "".
        return strContactNo.isEmpty() ? DbCommon.getScalarString(DbCoreSQL.dbSupport_getHelpDeskContactNoFrmPrincipleParam, params) : strContactNo;
    }
}
