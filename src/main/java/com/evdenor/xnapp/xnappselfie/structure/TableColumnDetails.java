package com.evdenor.xnapp.xnappselfie.structure;

import java.util.Locale;

/**
 * One table of a download: its column names and types as the download lists them, and its sync
 * type (0 = full table, else delta rows). Two entries are equal when distributor and table name
 * match, the name in any case.
 */
public class TableColumnDetails {
    public String columnName;
    public String columnType;
    public int syncType;
    public int distributorId;
    public String tableName;

    public TableColumnDetails(int distributorId, String tableName) {
        this.distributorId = distributorId;
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TableColumnDetails))
            return false;
        TableColumnDetails other = (TableColumnDetails) obj;
        // A null table name never matches. Column name, column type and sync type are not
        // compared.
        return distributorId == other.distributorId && tableName != null && tableName.equalsIgnoreCase(other.tableName);
    }

    @Override
    public int hashCode() {
        // Upper-casing with Locale.ROOT matches equalsIgnoreCase whatever the device locale. For
        // distributor 3, "orders" and "Orders" both hash to 93 + "ORDERS".hashCode().
        return 31 * distributorId + (tableName == null ? 0 : tableName.toUpperCase(Locale.ROOT).hashCode());
    }
}
