package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import net.sqlcipher.database.SQLiteStatement;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads downloaded data into the tables. The JSON is one object: first "TableColumnDetails", an
 * array of {"DistributorID", "TableName", "SyncType", "ColumnName": [names], "ColumnType": [types]}, then one member per
 * table holding its rows as arrays in ColumnName order, e.g. "RTPRODUCT": [[5, 1001, "A-1"], ...].
 * SyncType 0 replaces the table's rows of that distributor, any other SyncType inserts or replaces.
 */
public class DbSyncDownloadParser {

    public DownloadSyncTask mDownloadSyncTask;
    public int miTotalRecordCount, miInsertedRecordCount;
    /**
     * Distributor of each table of the current file, by upper-case table name.
     */
    public HashMap<String, Integer> mapTableDistributor = new HashMap<>();

    public void setDownloadSyncTask(DownloadSyncTask downloadSyncTask) {
        mDownloadSyncTask = downloadSyncTask;
    }

    /**
     * Sets the record count progress is reported against and restarts the count.
     */
    public void setTotalRecordCount(int iTotalRecordCount) {
        miTotalRecordCount = iTotalRecordCount;
        miInsertedRecordCount = 0;
    }

    /**
     * Reads the TableColumnDetails array (other members than the five named are skipped), adds
     * each entry to arrTableColumnDetails and returns them by table name as written.
     */
    public Map<String, TableColumnDetails> parseColumnDetails(JsonReader reader, ArrayList<TableColumnDetails> arrTableColumnDetails) throws IOException {
        Map<String, TableColumnDetails> mapDetails = new HashMap<>();
        reader.beginArray();
        while (reader.hasNext()) {
            // Distributor 0 and an empty name stay on an entry that lacks those members.
            TableColumnDetails details = new TableColumnDetails(0, "");
            reader.beginObject();
            while (reader.hasNext()) {
                String strName = reader.nextName();
                if (strName.equals("DistributorID")) {
                    details.distributorId = reader.nextInt();
                } else if (strName.equals("TableName")) {
                    details.tableName = reader.nextString();
                } else if (strName.equals("SyncType")) {
                    details.setSyncType(reader.nextInt());
                } else if (strName.equals("ColumnName")) {
                    details.setColumnName(readList(reader));
                } else if (strName.equals("ColumnType")) {
                    details.setColumnType(readList(reader));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            arrTableColumnDetails.add(details);
            // mapDetails is keyed by the name as written. mapTableDistributor is upper-cased with
            // Locale.ROOT so lookups match whatever the case in the JSON and the device locale.
            mapDetails.put(details.tableName, details);
            mapTableDistributor.put(details.tableName.toUpperCase(Locale.ROOT), details.distributorId);
        }
        reader.endArray();
        return mapDetails;
    }

    /**
     * Reads one table's rows into the listed columns of strTableName. Values go in as text (null as
     * null, booleans as 0/1) and the columns' affinity stores numbers as numbers, so the listed types
     * are not needed. Any failure is thrown so the caller's transaction is not committed.
     */
    public void parseAndInsertInTableV2(JsonReader reader, String strTableName, String strColumnNames, String strColumnTypes, int iSyncType, Context context) throws IOException {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        // This is null when the table was not in the details list; 0 is then passed, and that
        // deletes all of the table's rows.
        Integer iDistributorId = mapTableDistributor.get(strTableName.toUpperCase(Locale.ROOT));
        if (iSyncType == 0) {
            // The delete runs in the caller's transaction, so a failed insert later also brings
            // the old rows back.
            mainApp.getXSDBAdapter().deleteTableRows(strTableName, iDistributorId == null ? 0 : iDistributorId);
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // ?TableName becomes e.g. "RTPRODUCT (A,B,C)". Each run of non-commas in the column list
        // turns into "?", giving "?,?,?", one parameter per column.
        params.put("\\?TableName", strTableName + " (" + strColumnNames + ")");
        params.put("\\?TableValues", strColumnNames.replaceAll("[^,]+", "?"));
        SQLiteStatement statement = mainApp.getXSDBAdapter().getSQLiteStatement(mainApp.getXSDBAdapter().getSQLQuery(
                iSyncType == 0 ? DbCoreSQL.dbSyncDownloadParser_InsertForParseInsert : DbCoreSQL.dbSyncDownloadParser_InsertReplaceForParseInsert, params));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                // Clearing sets every parameter to null, so a row shorter than the column list
                // gets nulls, not the previous row's values.
                statement.clearBindings();
                reader.beginArray();
                for (int i = 1; reader.hasNext(); i++) {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        statement.bindNull(i);
                    } else if (reader.peek() == JsonToken.BOOLEAN) {
                        statement.bindLong(i, reader.nextBoolean() ? 1 : 0);
                    } else {
                        // JsonReader.nextString also reads numbers, as their text.
                        statement.bindString(i, reader.nextString());
                    }
                }
                reader.endArray();
                statement.executeInsert();
                miInsertedRecordCount++;
                // Progress is sent only when the whole percentage changes. With 200 records,
                // record 2 sends 1 and record 3 sends nothing. Min caps it at 100 when more rows
                // arrive than were counted.
                if (mDownloadSyncTask != null && miTotalRecordCount > 0 && miInsertedRecordCount * 100 / miTotalRecordCount != (miInsertedRecordCount - 1) * 100 / miTotalRecordCount) {
                    mDownloadSyncTask.doProgress(new Integer[]{2, 3, Math.min(100, miInsertedRecordCount * 100 / miTotalRecordCount)});
                }
            }
            reader.endArray();
        } finally {
            // Closed in finally so a failed row does not leave the statement open.
            statement.close();
        }
    }

    /**
     * Reads past the rows of a table this database does not have.
     */
    public void parseAndSkipInTableV2(JsonReader reader, String strColumnNames, String strColumnTypes) throws IOException {
        // skipValue consumes the whole rows array, whatever its size.
        reader.skipValue();
    }

    /**
     * Parses a JSON text of the same form (the response_data of the outlet mapping and principle
     * downloads) in its own transaction, adding each table read, upper-cased, to arrTableNames.
     * Returns 1 on success and 0 on any failure (nothing is then kept).
     */
    public int parseAndInsertInTableWithJSonString(String strJson, ArrayList<String> arrTableNames) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        int iResult = 0;
        try {
            JsonReader reader = new JsonReader(new StringReader(strJson));
            // The transaction begins before parsing, so any failure leaves none of the tables
            // changed.
            mainApp.getXSDBAdapter().beginTransaction();
            reader.beginObject();
            Map<String, TableColumnDetails> mapDetails = null;
            while (reader.hasNext()) {
                String strTableName = reader.nextName();
                TableColumnDetails details = mapDetails == null ? null : mapDetails.get(strTableName);
                // Only the first TableColumnDetails member is parsed. Tables that come before it
                // are skipped because their columns are not yet known.
                if (mapDetails == null && strTableName.equalsIgnoreCase("TableColumnDetails")) {
                    mapDetails = parseColumnDetails(reader, new ArrayList<TableColumnDetails>());
                } else if (details != null && DbCommon.doesTableExist(strTableName)) {
                    parseAndInsertInTableV2(reader, strTableName, details.getColumnName(), details.getColumnType(), details.getSyncType(), null);
                    arrTableNames.add(strTableName.toUpperCase(Locale.ROOT));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            mainApp.getXSDBAdapter().setTransactionSuccess();
            iResult = 1;
        } catch (Exception e) {
            XnappLog.logException("parseAndInsertInTableWithJSonString", e, "DbSyncDownloadParser");
        } finally {
            // Without setTransactionSuccess, ending the transaction rolls back every table of this
            // text.
            mainApp.getXSDBAdapter().endTransaction();
        }
        return iResult;
    }

    /**
     * A JSON array of strings as one comma-separated string.
     */
    private static String readList(JsonReader reader) throws IOException {
        StringBuilder sbList = new StringBuilder();
        reader.beginArray();
        while (reader.hasNext()) {
            // ["A","B"] gives "A,B", and an empty array gives "".
            sbList.append(sbList.length() > 0 ? "," : "").append(reader.nextString());
        }
        reader.endArray();
        return sbList.toString();
    }
}
