package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;

import java.util.LinkedHashMap;

/**
 * Small lookups shared by the other database classes: table and column checks, cursor reads and
 * the route of the current distributor.
 */
public class DbCommon {

    /**
     * True if the table has the column, whatever the case of its name.
     */
    public static boolean checkColumnExistsInTable(String strTableName, String strColumnName) {
        Cursor cursor = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.put("\\?TableName", strTableName);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbCommon_chkColumnExistInTable, params);
            // The answer comes from the result's column names, not its rows.
            for (String strName : cursor.getColumnNames()) {
                if (strName.equalsIgnoreCase(strColumnName)) return true;
            }
            return false;
        } catch (Exception e) {
            XnappLog.logException("checkColumnExistsInTable", e, "DbCommon");
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * True if the table exists, whatever the case of its name.
     */
    public static boolean doesTableExist(String strTableName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Quotes are doubled because the name is pasted into the SQL text.
        params.put("\\?tbl_name", strTableName.replace("'", "''"));
        return !getScalarString(DbCoreSQL.dbCommon_doesTableExist, params).isEmpty();
    }

    public static String getAuthorizedItemListKeys(int iDistributorId) {
        return getScalarString(DbCoreSQL.clsRouteDetails_AuthorizedItemListKeys, distributorParams(iDistributorId));
    }

    public static String getRetailerAuthorizedItemListKeys(int iCustomerId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?CustomerID", String.valueOf(iCustomerId));
        return getScalarString(DbCoreSQL.getRetailerAuthorizedItemListKeys, params);
    }

    /**
     * The default delivery date of the current distributor's route in strFormat, "" if none.
     */
    public static String getDefaultDeliveryDate(String strFormat) {
        Cursor cursor = null;
        try {
            cursor = getRouteDetails();
            // The null check comes first, so a missing date gives "" rather than a conversion of
            // null.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("DefaultDeliveryDate"))) {
                // The stored value is read as yyyy-MM-dd HH:mm:ss and rewritten in strFormat.
                return CommonMethods.convertDateFormat(cursor.getString(cursor.getColumnIndex("DefaultDeliveryDate")), "yyyy-MM-dd HH:mm:ss", strFormat);
            }
        } catch (Exception e) {
            XnappLog.logException("getDefaultDeliveryDate", e, "DbCommon");
        } finally {
            if (cursor != null) cursor.close();
        }
        return "";
    }

    /**
     * Route number of the current distributor's route, 0 if none.
     */
    public static int getRouteNumber() {
        Cursor cursor = null;
        try {
            cursor = getRouteDetails();
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first route row counts.
                return cursor.getInt(cursor.getColumnIndex("RouteNumber"));
            }
        } catch (Exception e) {
            XnappLog.logException("getRouteNumber", e, "DbCommon");
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * All route numbers of the distributor, as a JSON array.
     */
    public static Object getRouteList(int iDistributorId) {
        JSONArray arrRoutes = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsRouteDetails_RouteNumber, distributorParams(iDistributorId));
            while (cursor != null && cursor.moveToNext()) {
                // Only the first column is read, as an int.
                arrRoutes.put(cursor.getInt(0));
            }
        } catch (Exception e) {
            XnappLog.logException("getRouteList", e, "DbCommon");
        } finally {
            if (cursor != null) cursor.close();
        }
        return arrRoutes;
    }

    /**
     * bVRRoute true: the current distributor has a VR route (type 9); false: it has another route.
     */
    public static boolean isVRRoute(boolean bVRRoute) {
        LinkedHashMap<String, String> params = distributorParams(XnappSelfieMain.getInstance().getDistributorId());
        // The operator itself is pasted into the query: "=" counts VR routes, "!=" counts the
        // others. Any count above 0 gives true.
        params.put("\\?Condition", bVRRoute ? "=" : "!=");
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(DbCoreSQL.getVRRoute, params) > 0;
    }

    /**
     * The column's text, "" when it is null or missing.
     */
    public static String getStringFromCursor(Cursor cursor, String strColumnName) {
        try {
            // getColumnIndexOrThrow turns a missing column into an exception, which is logged and
            // gives "".
            return CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndexOrThrow(strColumnName)));
        } catch (Exception e) {
            XnappLog.logException("getStringFromCursor " + strColumnName, e, "DbCommon");
            return "";
        }
    }

    /**
     * The column's value, 0 when it is null or missing.
     */
    public static int getIntFromCursor(Cursor cursor, String strColumnName) {
        try {
            return cursor.getInt(cursor.getColumnIndexOrThrow(strColumnName));
        } catch (Exception e) {
            XnappLog.logException("getIntFromCursor " + strColumnName, e, "DbCommon");
            return 0;
        }
    }

    /**
     * First column of the first row of the filled query, "" when there is none.
     */
    static String getScalarString(String strSQL, LinkedHashMap<String, String> params) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        return mainApp.getXSDBAdapter().executeScalarString(mainApp.getXSDBAdapter().getSQLQuery(strSQL, params));
    }

    /**
     * Runs a statement with ? parameters bound in order: null, whole numbers, decimals or text.
     */
    static void executeStatement(String strSQL, Object... arrValues) {
        SQLiteStatement statement = null;
        try {
            statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strSQL);
            // Binding positions are 1-based: arrValues[0] goes to the first ?.
            for (int i = 0; i < arrValues.length; i++) {
                if (arrValues[i] == null) {
                    statement.bindNull(i + 1);
                } else if (arrValues[i] instanceof Integer || arrValues[i] instanceof Long) {
                    statement.bindLong(i + 1, ((Number) arrValues[i]).longValue());
                } else if (arrValues[i] instanceof Double) {
                    statement.bindDouble(i + 1, (Double) arrValues[i]);
                } else {
                    statement.bindString(i + 1, arrValues[i].toString());
                }
            }
            // Failures are logged and swallowed, so the caller is not told when the statement did
            // not run.
            statement.execute();
        } catch (Exception e) {
            XnappLog.logException("executeStatement", e, "DbCommon");
        } finally {
            if (statement != null) statement.close();
        }
    }

    /**
     * Clears IsUpdated on the distributor's rows of each table.
     */
    static void resetUpdatedStatus(int iDistributorId, String... arrTables) {
        LinkedHashMap<String, String> params = distributorParams(iDistributorId);
        for (String strTable : arrTables) {
            // The same map is reused: each table overwrites ?TableName while ?DistributorID stays.
            // An empty table list runs nothing.
            params.put("\\?TableName", strTable);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.sync_resetUpdatedStatus, params);
        }
    }

    /**
     * A parameter map holding ?DistributorID.
     */
    static LinkedHashMap<String, String> distributorParams(int iDistributorId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Keys are written as \\?Name, the ? escaped as in a regular expression. Other keys follow
        // the same form and must be spelled as in the SQL.
        params.put("\\?DistributorID", String.valueOf(iDistributorId));
        return params;
    }

    /**
     * RouteNumber, DefaultDeliveryDate and RouteCode of the current distributor's first route.
     */
    private static Cursor getRouteDetails() {
        // The distributor id is read at each call, so a change of distributor is seen at once.
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsRouteDetails, distributorParams(XnappSelfieMain.getInstance().getDistributorId()));
    }
}
