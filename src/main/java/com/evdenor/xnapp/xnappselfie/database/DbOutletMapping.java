/*
 * Static helpers that fill DbCoreSQL query templates from parameter maps and run them through the
 * application's database adapter. Results are read back as single values, text lists, or into the
 * structure objects the caller passes in. Map keys are placeholder patterns such as
 * \\?DistributorID, and several text values have their single quotes doubled before substitution.
 * The readers catch and log their own exceptions and fall back to 0, an empty list or the object
 * as it was; the insert and update helpers catch nothing here. Some fill methods run a second
 * query keyed by a value read from the first.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerInfo;
import com.evdenor.xnapp.xnappselfie.structure.LocationDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The outlet mappings (xoOutletMapping) with their cart and sync state, and the customer,
 * location and division data of a mapped outlet.
 */
public class DbOutletMapping {

    /**
     * strServerTime must not be null, because replace is called on it and nothing here catches the
     * exception. Doubling each ' keeps the text inside its quoted SQL literal. The key is spelled
     * \\?DistributorId, which differs from DbCommon.distributorParams, so the two maps are not
     * interchangeable.
     */
    public static void Update_LastSyncPrincipleServerTime(String strServerTime, long lSyncTime, int iDistributorId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?LastSyncPrincipleServerTime", strServerTime.replace("'", "''"));
        params.put("\\?LastPrincipleSyncTime", String.valueOf(lSyncTime));
        params.put("\\?DistributorId", String.valueOf(iDistributorId));
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.Update_LastSyncPrincipleServerTime, params);
    }

    /**
     * Removes the unenrolled principles that now have an outlet mapping.
     */
    public static void deleteUnEnrolledPrinciple() {
        // Runs with no parameter map, so which rows it removes is set by the query text alone.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.delete_UnEnrolledPrinciple);
    }

    public static Cursor getOutletMappingDetails() {
        // The caller receives an open cursor and is responsible for closing it.
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.GetOutletMapping);
    }

    /**
     * The newest home screen template of the distributor mapped to the outlet's category (or to
     * every category); 0 when there is none.
     */
    public static int getHomeScreenTemplateId(int iDistributorId, String strCategoryCode) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        // Both placeholders are replaced by empty text, so whatever they would add to the query is
        // left out.
        params.put("\\?RtCustomerJoin", "");
        params.put("\\?Condition", "");
        // strCategoryCode must not be null, since replace is called on it before the try.
        params.put("\\?DistributorCategoryCode", strCategoryCode.replace("'", "''"));
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.getHomeScreenTemplateId, params);
            // Only the first row is read. With no row or on any exception the result is 0, and a
            // missing HomeScreenTemplateID column is logged by getIntFromCursor and read as 0.
            return cursor != null && cursor.moveToFirst() ? DbCommon.getIntFromCursor(cursor, "HomeScreenTemplateID") : 0;
        } catch (Exception e) {
            XnappLog.logException("getHomeScreenTemplateId", e, "DbOutletMapping");
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static Cursor getAllCustomerDetails(int iDistributorId) {
        // Returns an open cursor that the caller must close.
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsCustomer_getAllCustomerDetails, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * Category codes of the customer's categories.
     */
    public static ArrayList<String> getAllCustomerCategoryDetails(int iDistributorId, int iCustomerId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?CustomerID", String.valueOf(iCustomerId));
        // Returns an empty list, never null, when nothing matches or the query fails.
        return getColumnValues(DbCoreSQL.clsCustomer_getAllCustomerCategoryCodes, params);
    }

    /**
     * Parent hierarchy codes that strHierarchyCode starts with, from the top level down.
     */
    public static ArrayList<String> getAllCustomerHierarchyDetails(String strHierarchyCode, int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?HierarchyCode", CommonMethods.checkForNullStrings(strHierarchyCode));
        return getColumnValues(DbCoreSQL.clsCustomer_getAllCustomerParentHierarchyCodes, params);
    }

    public static String getCartTransactionId(int iDistributorId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Uses the \\?DistributorId spelling, like the other cart queries here. getScalarString
        // returns "" when the distributor has no row.
        params.put("\\?DistributorId", String.valueOf(iDistributorId));
        return DbCommon.getScalarString(DbCoreSQL.getCartTransactionId, params);
    }

    public static void updateCartTransactionId(String strCartTransactionId, int iDistributorId, int iSalesmanId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // strCartTransactionId must not be null. Its quotes are doubled before substitution, and
        // the salesman id is written together with it in the same statement.
        params.put("\\?CartTransactionID", strCartTransactionId.replace("'", "''"));
        params.put("\\?CartUpdateSalesmanId", String.valueOf(iSalesmanId));
        params.put("\\?DistributorId", String.valueOf(iDistributorId));
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.UpdateCartTransactionId, params);
    }

    public static void updateCartTransactionUpdatedStatus(int iDistributorId, int iIsCartUpdated) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The value is written exactly as given; nothing here limits it to 0 or 1.
        params.put("\\?IsCartUpdated", String.valueOf(iIsCartUpdated));
        params.put("\\?DistributorId", String.valueOf(iDistributorId));
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.UpdateCartTransactionUpdatedStatus, params);
    }

    public static String getCustomerPricingKey(int iDistributorId, int iCustomerId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?CustomerID", String.valueOf(iCustomerId));
        // The key comes back as text, and "" means no row was found.
        return DbCommon.getScalarString(DbCoreSQL.clsCustomer_getPricingKey, params);
    }

    public static String getMocID(int iDistributorId) {
        // Returns the first column of the first row, or "" when the distributor has no row.
        return DbCommon.getScalarString(DbCoreSQL.dbOutletMapping_getMOCID, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * Fills customerDetails from the RtCustomer row and returns it.
     */
    public static CustomerDetails getCustomerDetails(int iCustomerId, int iDistributorId, CustomerDetails customerDetails) {
        Cursor cursor = null;
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        try {
            params.put("\\?CustomerID", String.valueOf(iCustomerId));
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsCustomer_getCustomerDetails, params);
            // With no row, or after an exception, the fields keep whatever values they had, and
            // the same object is still returned.
            if (cursor != null && cursor.moveToFirst()) {
                customerDetails.customerCode = DbCommon.getStringFromCursor(cursor, "CustomerCode");
                // The value is narrowed to a byte, so anything above 127 wraps; for example, 200
                // becomes -56.
                customerDetails.customerPriceLevel = (byte) DbCommon.getIntFromCursor(cursor, "CustomerPriceLevel");
                customerDetails.customerPricingKey = DbCommon.getIntFromCursor(cursor, "CustomerPricingKey");
                customerDetails.customerStatus = DbCommon.getIntFromCursor(cursor, "CustomerStatus");
                customerDetails.isTaxable = DbCommon.getIntFromCursor(cursor, "IsTaxable");
                customerDetails.taxId = DbCommon.getIntFromCursor(cursor, "TaxID");
                customerDetails.categoryCode1 = DbCommon.getIntFromCursor(cursor, "CategoryCode1");
                customerDetails.categoryCode2 = DbCommon.getIntFromCursor(cursor, "CategoryCode2");
                customerDetails.categoryCode3 = DbCommon.getIntFromCursor(cursor, "CategoryCode3");
                customerDetails.categoryCode4 = DbCommon.getIntFromCursor(cursor, "CategoryCode4");
                customerDetails.categoryCode5 = DbCommon.getIntFromCursor(cursor, "CategoryCode5");
                customerDetails.categoryCode6 = DbCommon.getIntFromCursor(cursor, "CategoryCode6");
                customerDetails.categoryCode7 = DbCommon.getIntFromCursor(cursor, "CategoryCode7");
                customerDetails.categoryCode8 = DbCommon.getIntFromCursor(cursor, "CategoryCode8");
                customerDetails.categoryCode9 = DbCommon.getIntFromCursor(cursor, "CategoryCode9");
            }
        } catch (Exception e) {
            XnappLog.logException("getCustomerDetails", e, "DbOutletMapping");
        } finally {
            if (cursor != null) cursor.close();
        }
        return customerDetails;
    }

    /**
     * Fills locationDetails from the location and tenant rows and the currency of the location's
     * base currency.
     */
    public static void getLocationDetails(int iDistributorId, int iLocationId, LocationDetails locationDetails) {
        Cursor cursor = null;
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        try {
            params.put("\\?LocationID", String.valueOf(iLocationId));
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsOutletMapping_getLocationDetails, params);
            if (cursor != null && cursor.moveToFirst()) {
                locationDetails.principleID = DbCommon.getIntFromCursor(cursor, "PrincipleID");
                locationDetails.tenantCode = DbCommon.getStringFromCursor(cursor, "TenantCode");
                locationDetails.locationCode = DbCommon.getStringFromCursor(cursor, "LocationCode");
                locationDetails.locationName = DbCommon.getStringFromCursor(cursor, "LocationName");
                // The base currency id must be read before the cursor is closed on the next line,
                // because closing drops the row. The id then keys the currency query.
                params.put("\\?CurrencyID", String.valueOf(DbCommon.getIntFromCursor(cursor, "BaseCurrencyID")));
                // The first cursor is closed here before the variable is reused. The finally block
                // therefore only has to close the second one.
                cursor.close();
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbOutletMapping_getCurrencyDetails, params);
                // If no currency row exists, the location fields stay set and the two currency
                // fields keep their previous values.
                if (cursor != null && cursor.moveToFirst()) {
                    locationDetails.currencyCode = DbCommon.getStringFromCursor(cursor, "CurrencyCode");
                    locationDetails.currencySymbol = DbCommon.getStringFromCursor(cursor, "CurrencySymbol");
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getLocationDetails", e, "DbOutletMapping");
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * DivisionIDs of the tenant's divisions.
     */
    public static ArrayList getDivisionDetails(int iDistributorId, int iTenantId) {
        ArrayList<Integer> arrDivisionIds = new ArrayList<>();
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?TenantID", String.valueOf(iTenantId));
        // getColumnValues returns each DivisionID as text, and convertStringToInteger turns it
        // back into a number. The list is declared raw but holds only Integers.
        for (String strDivisionId : getColumnValues(DbCoreSQL.clsOutletMapping_getDivisionDetails, params)) {
            arrDivisionIds.add(CommonMethods.convertStringToInteger(strDivisionId));
        }
        return arrDivisionIds;
    }

    /**
     * Fills customerInfo from RtCustomerInfo; the default UOM is shown by its friendly names.
     */
    public static void loadCustomerInfo(int iCustomerId, int iDistributorId, CustomerInfo customerInfo) {
        Cursor cursor = null;
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        try {
            params.put("\\?CustomerID", String.valueOf(iCustomerId));
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsCustomerInfo_getCustomerInfoDetails, params);
            if (cursor != null && cursor.moveToFirst()) {
                customerInfo.setBusinessType(DbCommon.getIntFromCursor(cursor, "BusinessType"));
                customerInfo.setOwnerType(DbCommon.getIntFromCursor(cursor, "OutletOwnerType"));
                customerInfo.setTinNumber(DbCommon.getStringFromCursor(cursor, "TINNumber"));
                customerInfo.setAccoutNumber(DbCommon.getStringFromCursor(cursor, "AccountNumber"));
                customerInfo.setPrintformat(DbCommon.getIntFromCursor(cursor, "PrintFormat"));
                customerInfo.setAddress1(DbCommon.getStringFromCursor(cursor, "Address1"));
                customerInfo.setAddress2(DbCommon.getStringFromCursor(cursor, "Address2"));
                customerInfo.setAddress3(DbCommon.getStringFromCursor(cursor, "Address3"));
                // Unlike its neighbours, this reads the column directly, not through DbCommon. A
                // missing MinimumXOOrderValue column throws and ends the fill with only the fields
                // set so far.
                customerInfo.setdMinimumXOOrderValue(cursor.getDouble(cursor.getColumnIndex("MinimumXOOrderValue")));
                customerInfo.setMinXOOrderFactorUOM(DbCommon.getStringFromCursor(cursor, "MinimumXOOrderFactorUOM"));
                customerInfo.setDefaultUom(DbCommon.getStringFromCursor(cursor, "DefaultUOM"));
                // Both UOM fields start as the raw code, so they keep it when the lookup below
                // finds no friendly names.
                customerInfo.setDefaultUomA(customerInfo.getDefaultUom());
                // The raw code, with its quotes doubled, keys the lookup of the friendly names.
                params.put("\\?DefaultUOM", customerInfo.getDefaultUom().replace("'", "''"));
                cursor.close();
                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.getDefaultUOM, params);
                if (cursor != null && cursor.moveToFirst()) {
                    customerInfo.setDefaultUom(DbCommon.getStringFromCursor(cursor, "FriendlyUOM"));
                    customerInfo.setDefaultUomA(DbCommon.getStringFromCursor(cursor, "FriendlyUOMA"));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadCustomerInfo", e, "DbOutletMapping");
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public static void insertDistributorSync(int iDistributorId, int iSyncLevel, String strLastSyncTime, long lDownloadTime) {
        // insertDistributorSync and updateLastSyncTime share one parameter map and differ only in
        // the query they run.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.dbOutletMapping_insertDistributorSync,
                distributorSyncParams(iDistributorId, iSyncLevel, strLastSyncTime, lDownloadTime));
    }

    public static void updateLastSyncTime(int iDistributorId, int iSyncLevel, String strLastSyncTime, long lDownloadTime) {
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.dbOutletMapping_updateLastSyncTime,
                distributorSyncParams(iDistributorId, iSyncLevel, strLastSyncTime, lDownloadTime));
    }

    /**
     * Keeps a Contact us message sent to the server, numbered after the last one.
     */
    public static void insertServiceRequest(String strMessage, String strPostingDateTime) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The new id is the current maximum plus one; if the highest id is 7, the new message gets
        // 8.
        params.put("\\?ServiceRequestID", String.valueOf(mainApp.getXSDBAdapter().executeScalarLong(DbCoreSQL.dbOutletMapping_getMaxServiceRequestID) + 1));
        // Messages stored through this method always have request type 0.
        params.put("\\?RequestType", "0");
        params.put("\\?MessageText", CommonMethods.checkForNullStrings(strMessage));
        params.put("\\?PostingDateTime", CommonMethods.checkForNullStrings(strPostingDateTime));
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.clsInsertServiceRequest, params);
    }

    private static LinkedHashMap<String, String> distributorSyncParams(int iDistributorId, int iSyncLevel, String strLastSyncTime, long lDownloadTime) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?DistributorId", String.valueOf(iDistributorId));
        // strLastSyncTime must not be null, because replace is called on it, and both sync writers
        // rely on this map. Doubling its quotes keeps it inside the quoted SQL literal.
        params.put("\\?LastSyncTime", strLastSyncTime.replace("'", "''"));
        params.put("\\?SyncLevel", String.valueOf(iSyncLevel));
        params.put("\\?DownloadSuccessTime", String.valueOf(lDownloadTime));
        return params;
    }

    /**
     * The first column of every row, as text.
     */
    private static ArrayList<String> getColumnValues(String strSQL, LinkedHashMap<String, String> params) {
        ArrayList<String> arrValues = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
            // moveToNext starts before the first row, so every row is visited. If an exception
            // occurs, the values read so far are still returned.
            while (cursor != null && cursor.moveToNext()) {
                arrValues.add(CommonMethods.checkNullStrings(cursor.getString(0)));
            }
        } catch (Exception e) {
            XnappLog.logException("getColumnValues", e, "DbOutletMapping");
        } finally {
            if (cursor != null) cursor.close();
        }
        return arrValues;
    }
}
