/*
 * Reads the session row into public fields of the XnappSelfieMain singleton, reads the country row
 * as a column map, and updates single session columns. update() writes only to the database. The
 * in-memory fields change only when loadSessionDetails runs again. The three named updaters each
 * pass one placeholder and value pair to update().
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The single xoSessionDetails row (keys, token, user, country) and the XoCountry details.
 */
public class DbSessionDetails {

    /**
     * Copies the session row into the application object.
     */
    public static void loadSessionDetails() {
        // The cursor is declared outside the try so that finally can close it on every path.
        Cursor cursor = null;
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        try {
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsSession_getSessionDetailsV1);
            // Only the first row is read. If the table is empty, the application fields keep their
            // previous values rather than being cleared.
            if (cursor != null && cursor.moveToFirst()) {
                mainApp.mstrPrivateKey = DbCommon.getStringFromCursor(cursor, "PrivateKey");
                mainApp.mstrPublicKey = DbCommon.getStringFromCursor(cursor, "PublicKey");
                mainApp.mstrTokenId = DbCommon.getStringFromCursor(cursor, "TokenId");
                mainApp.mstrRegistrationkey = DbCommon.getStringFromCursor(cursor, "RegistrationKey");
                mainApp.mstrLoggedInUser = DbCommon.getStringFromCursor(cursor, "LoggedInUser");
                mainApp.mstrCountryCode = DbCommon.getStringFromCursor(cursor, "CountryCode");
                mainApp.miSupportUserId = DbCommon.getIntFromCursor(cursor, "SupportUserId");
                mainApp.mstrLoggedInSupportSalesmanCode = DbCommon.getStringFromCursor(cursor, "SupportSalesmanCode");
                mainApp.mstrLoggedInSupportSalesmanTenantCode = DbCommon.getStringFromCursor(cursor, "SupportTenantCode");
                mainApp.mstrLoggedInSupportSalesmanPrincipleCode = DbCommon.getStringFromCursor(cursor, "SupportPrincipleCode");
                mainApp.miRegistrationId = DbCommon.getIntFromCursor(cursor, "RegistrationID");
            }
        } catch (Exception e) {
            XnappLog.logException("loadSessionDetails", e, "DbSessionDetails");
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The app version details of XoCountry (CurrentAppVersionCode, CurrentAppVersionName,
     * AppUpdateMode) by column name; empty when the table has no row.
     */
    public static Object getXoCountry() {
        // The map is created before the try, so callers get an empty map, not null, on failure or
        // when there are no rows. The declared return type is Object, so callers must cast it back
        // to a map.
        HashMap<String, String> mapCountry = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsXoCountry);
            if (cursor != null && cursor.moveToFirst()) {
                // Every selected column is copied as text under its own name. The keys therefore
                // follow the query's select list.
                for (String strColumn : cursor.getColumnNames()) {
                    mapCountry.put(strColumn, DbCommon.getStringFromCursor(cursor, strColumn));
                }
            }
        } catch (Exception e) {
            // Columns copied before an exception stay in the returned map.
            XnappLog.logException("getXoCountry", e, "DbSessionDetails");
        } finally {
            if (cursor != null) cursor.close();
        }
        return mapCountry;
    }

    /**
     * The key's case, "countryCode", has to match the placeholder in the statement.
     */
    public static void updateCountryCode(String strCountryCode) {
        update(DbCoreSQL.dbSessionDetails_updateCountryCode, "\\?countryCode", strCountryCode);
    }

    public static void updateLoggedInUser(String strUser) {
        update(DbCoreSQL.dbSessionDetails_updateLoggedInUser, "\\?LoggedInUser", strUser);
    }

    public static void updateRegistrationKey(String strRegistrationKey) {
        update(DbCoreSQL.dbSessionDetails_updateRegistrationKey, "\\?RegistrationKey", strRegistrationKey);
    }

    /**
     * Runs a dbSessionDetails_update* statement with placeholder / value pairs; values go inside
     * quotes, so quotes in them are doubled.
     */
    public static void update(String strSQL, String... placeholderValues) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Arguments must come in placeholder and value pairs. With an odd count, reading i + 1 for
        // the last key throws ArrayIndexOutOfBoundsException. Each quote in a value is doubled, so
        // "it's" becomes "it''s". String.valueOf turns a null value into the text "null".
        for (int i = 0; i < placeholderValues.length; i += 2)
            params.put(placeholderValues[i], String.valueOf(placeholderValues[i + 1]).replace("'", "''"));
        // This changes only the database row. The matching XnappSelfieMain field is not updated
        // here.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strSQL, params);
    }
}
