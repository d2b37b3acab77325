/*
 * Stand-in for SQLCipher for Android's database class, not the real library: the real package is
 * served only as an AAR whose native library is built for Android devices and does not load on a
 * desktop JVM. It wraps a plain Android SQLiteDatabase and runs statements on it unencrypted, so
 * the library's SQLCipher variants run under Robolectric. Only the members the code calls are here.
 */
package net.sqlcipher.database;

/**
 * SQLCipher 数据库替身：在普通 Android 数据库上执行语句，不加密。
 */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase sqLiteDatabase;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * Runs one SQL statement that returns no rows; a failing statement throws the wrapped
     * database's android.database.sqlite.SQLiteException.
     */
    public void execSQL(String sql) {
        sqLiteDatabase.execSQL(sql);
    }
}
