/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement. SQLCipher's native library cannot load on the
 * JVM under Robolectric, so this holds only the members the project calls and hands them on to
 * android.database.sqlite.SQLiteStatement.
 */
package net.sqlcipher.database;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement mStatement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        mStatement = statement;
    }

    public void bindNull(int index) {
        mStatement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mStatement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    public void clearBindings() {
        mStatement.clearBindings();
    }

    public void execute() {
        mStatement.execute();
    }

    public int executeUpdateDelete() {
        return mStatement.executeUpdateDelete();
    }

    public long executeInsert() {
        return mStatement.executeInsert();
    }

    public void close() {
        mStatement.close();
    }
}
