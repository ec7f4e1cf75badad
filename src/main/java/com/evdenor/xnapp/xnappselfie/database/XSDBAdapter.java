package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;

/**
 * The app's SQLCipher database. A new file gets the tables of assets/schema.sql and the session
 * row. SQL text carries ?Name placeholders that getSQLQuery fills from a map of regular
 * expressions ("\\?Name") to values, in the map's order.
 */
public class XSDBAdapter {

    public static final String DB_NAME = "XnappSelfie.s3db";

    public Context mContext;
    public SQLiteDatabase mDb;

    public XSDBAdapter(Context context) {
        mContext = context;
    }

    /**
     * Opens the database, creating the schema and the session row on first use (user version 0).
     */
    public final void open() {
        try {
            // The native libraries must be loaded before any database call.
            SQLiteDatabase.loadLibs(mContext);
            File dbFile = mContext.getDatabasePath(DB_NAME);
            // The databases folder may not exist on a fresh install, and opening would fail
            // without it.
            dbFile.getParentFile().mkdirs();
            mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, "", null);
            // Schema, session row and version 1 commit together, so a failed build leaves version
            // 0 and is tried again on the next open.
            if (mDb.getVersion() == 0) {
                mDb.beginTransaction();
                try (Scanner scanner = new Scanner(mContext.getAssets().open("schema.sql"), "UTF-8")) {
                    // One statement per ";" in the asset
                    scanner.useDelimiter(";\\s*");
                    // A ";" inside a literal or a trigger body would also end a statement here.
                    while (scanner.hasNext()) {
                        mDb.execSQL(scanner.next());
                    }
                    mDb.execSQL(DbCoreSQL.DB_INSERT_SESSION_DETAILS);
                    mDb.setVersion(1);
                    mDb.setTransactionSuccessful();
                } finally {
                    mDb.endTransaction();
                }
            }
        } catch (Exception e) {
            // Failures are only logged; mDb is then left unset.
            XnappLog.logException("open", e, "XSDBAdapter");
        }
    }

    /**
     * Replaces each key (a regular expression such as "\\?DistributorID") by its value, as text.
     */
    public final String getSQLQuery(String strSQL, LinkedHashMap<String, String> mapParams) {
        try {
            // Keys apply in insertion order, and each replaces every match. A key that is a prefix
            // of another, like ?Table and ?TableName, must come after it. quoteReplacement keeps
            // "$" and "\" in values literal, and a null value becomes "null".
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                strSQL = strSQL.replaceAll(entry.getKey(), Matcher.quoteReplacement(String.valueOf(entry.getValue())));
            }
        } catch (Exception e) {
            // On failure, the SQL is returned with only the earlier keys filled.
            XnappLog.logException("getSQLQuery", e, "XSDBAdapter");
        }
        return strSQL;
    }

    public final Cursor getRecordsWithRawQuery(String strSQL) {
        try {
            return mDb.rawQuery(strSQL, null);
        } catch (Exception e) {
            XnappLog.logException("getRecordsWithRawQuery", e, "XSDBAdapter");
            // Callers get null instead of an exception and check the cursor before use.
            return null;
        }
    }

    public final Cursor getRecordsWithRawQuery(String strSQL, LinkedHashMap<String, String> mapParams) {
        return getRecordsWithRawQuery(getSQLQuery(strSQL, mapParams));
    }

    public final void executeNonQuery(String strSQL) {
        try {
            mDb.execSQL(strSQL);
        } catch (Exception e) {
            XnappLog.logException("executeNonQuery", e, "XSDBAdapter");
        }
    }

    public final void executeNonQuery(String strSQL, LinkedHashMap<String, String> mapParams) {
        executeNonQuery(getSQLQuery(strSQL, mapParams));
    }

    /**
     * Returns false when the statement fails.
     */
    public final boolean executeInsertOrUpdate(String strSQL, LinkedHashMap<String, String> mapParams) {
        try {
            mDb.execSQL(getSQLQuery(strSQL, mapParams));
            return true;
        } catch (Exception e) {
            XnappLog.logException("executeInsertOrUpdate", e, "XSDBAdapter");
            return false;
        }
    }

    /**
     * The first column of the first row; 0 when there is no row or the query fails.
     */
    public final long executeScalarLong(String strSQL) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(strSQL, null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            XnappLog.logException("executeScalarLong", e, "XSDBAdapter");
            return 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public final long executeScalarLong(String strSQL, LinkedHashMap<String, String> mapParams) {
        return executeScalarLong(getSQLQuery(strSQL, mapParams));
    }

    /**
     * The first column of the first row; "" when there is no row, the value is null or the query
     * fails.
     */
    public final String executeScalarString(String strSQL) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(strSQL, null);
            // A null value gives "" like a missing row, so callers cannot tell them apart.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } catch (Exception e) {
            XnappLog.logException("executeScalarString", e, "XSDBAdapter");
            return "";
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Deletes the rows of strTableName matching strWhereClause; a null clause deletes every row.
     */
    public final void deleteRecords(String strWhereClause, String strTableName) {
        try {
            mDb.delete(strTableName, strWhereClause, null);
        } catch (Exception e) {
            XnappLog.logException("deleteRecords", e, "XSDBAdapter");
        }
    }

    /**
     * COUNT(strColumnName) over strTableName, filtered by strWhereClause unless it is empty.
     */
    public final int getRecordCount(String strColumnName, String strWhereClause, String strTableName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?ColumnName", strColumnName);
        params.put("\\?TableName", strTableName);
        // An empty clause drops the WHERE; strWhereClause must not be null.
        params.put("\\?WhereClause", strWhereClause.isEmpty() ? "" : "WHERE " + strWhereClause);
        return (int) executeScalarLong(DbCoreSQL.XSDBAdapter_getRecordCount, params);
    }

    public final void beginTransaction() {
        try {
            mDb.beginTransaction();
        } catch (Exception e) {
            XnappLog.logException("beginTransaction", e, "XSDBAdapter");
        }
    }

    public final void setTransactionSuccess() {
        try {
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            XnappLog.logException("setTransactionSuccess", e, "XSDBAdapter");
        }
    }

    /**
     * Callers end in finally even when no transaction was begun, so this does nothing then.
     */
    public final void endTransaction() {
        try {
            if (mDb.inTransaction()) mDb.endTransaction();
        } catch (Exception e) {
            XnappLog.logException("endTransaction", e, "XSDBAdapter");
        }
    }

    public final SQLiteStatement getSQLiteStatement(String strSQL) {
        try {
            return mDb.compileStatement(strSQL);
        } catch (Exception e) {
            XnappLog.logException("getSQLiteStatement", e, "XSDBAdapter");
            return null;
        }
    }

    /**
     * Deletes the rows a full (SyncType 0) table download replaces: the distributor's rows, or all
     * rows when no distributor is given or the table has no DistributorID. Failures are thrown, so
     * the caller's transaction is not committed.
     */
    public final void deleteTableRows(String strTableName, int iDistributorId) {
        // The column check keeps the delete from naming a DistributorID the table does not have.
        // Nothing is caught here.
        if (iDistributorId != 0 && DbCommon.checkColumnExistsInTable(strTableName, "DistributorID")) {
            mDb.delete(strTableName, "DistributorID = ?", new String[]{String.valueOf(iDistributorId)});
        } else {
            mDb.delete(strTableName, null, null);
        }
    }

    /**
     * Full database download: every table the downloaded file lists is emptied and refilled from
     * it. Tables the file does not carry (the app's own) keep their rows. Returns 1 on success.
     */
    public final int copyAndUpdateSqliteDB(DownloadSyncTask downloadSyncTask) {
        // Every listed table is emptied for all distributors, whatever its SyncType.
        return copyDownloadedTables(downloadSyncTask, new ArrayList<TableColumnDetails>(), true);
    }

    /**
     * Partial database download: the tables listed in the file's TableColumnDetails are merged by
     * their SyncType and the list entries added to arrTableColumnDetails. Returns 1 on success.
     */
    public final int copyAndUpdateSqliteDBFromPartialDB(DownloadSyncTask downloadSyncTask, ArrayList<TableColumnDetails> arrTableColumnDetails, int iCopyMode) {
        // The copy mode is only logged; it does not change the copy.
        XnappLog.logWrite("copyAndUpdateSqliteDBFromPartialDB with copy mode " + iCopyMode, "XSDBAdapter");
        return copyDownloadedTables(downloadSyncTask, arrTableColumnDetails, false);
    }

    /**
     * Attaches DownloadData.s3db and copies its listed tables in one transaction: SyncType 0 (or a
     * full replace) deletes the old rows and inserts, any other SyncType inserts or replaces.
     */
    private int copyDownloadedTables(DownloadSyncTask downloadSyncTask, ArrayList<TableColumnDetails> arrTableColumnDetails, boolean bReplaceAll) {
        int iResult = 0;
        Cursor cursor = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.put("\\?FilePath", CommonMethods.checkForNullStrings(XnappSelfieMain.getInstance().getApplicationFilesPath() + "/DownloadData.s3db"));
            // The attach runs before beginTransaction because SQLite does not allow ATTACH inside
            // a transaction.
            mDb.execSQL(getSQLQuery(DbCoreSQL.XSDBAdapter_attachDownloadDB, params));
            cursor = mDb.rawQuery(DbCoreSQL.XSDBAdapter_getDownloadTableColumnDetails, null);
            mDb.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    TableColumnDetails details = new TableColumnDetails(cursor.getInt(0), cursor.getString(1));
                    details.setColumnName(cursor.getString(2));
                    details.setColumnType(cursor.getString(3));
                    details.setSyncType(cursor.getInt(4));
                    arrTableColumnDetails.add(details);
                    if (DbCommon.doesTableExist(details.tableName)) {
                        boolean bFullTable = bReplaceAll || details.syncType == 0;
                        if (bFullTable) {
                            // A full replace passes 0, so all rows go, not just the distributor's.
                            deleteTableRows(details.tableName, bReplaceAll ? 0 : details.distributorId);
                        }
                        // The same map is reused for each table; each put replaces the previous
                        // table's value.
                        params.put("\\?InsertMode", bFullTable ? "INSERT" : "INSERT OR REPLACE");
                        params.put("\\?TableName", details.tableName);
                        params.put("\\?Columns", details.columnName);
                        // Tables missing here are still added to arrTableColumnDetails but not
                        // copied.
                        mDb.execSQL(getSQLQuery(DbCoreSQL.XSDBAdapter_copyDownloadedTable, params));
                    }
                    if (downloadSyncTask != null) {
                        // Progress counts tables, not rows: the 3rd of 12 tables gives 25.
                        downloadSyncTask.doProgress(new Integer[]{2, 3, (cursor.getPosition() + 1) * 100 / cursor.getCount()});
                    }
                }
                // Commits only after every table is copied; a failure rolls all of them back in
                // the endTransaction below.
                mDb.setTransactionSuccessful();
                iResult = 1;
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            XnappLog.logException("copyDownloadedTables", e, "XSDBAdapter");
        } finally {
            if (cursor != null) cursor.close();
            // DETACH also runs after a failed ATTACH; its error is only logged
            executeNonQuery(DbCoreSQL.XSDBAdapter_detachDownloadDB);
        }
        return iResult;
    }
}
