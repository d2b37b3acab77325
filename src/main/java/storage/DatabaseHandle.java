/*
 * What DatabaseManager.openDatabase hands out: the open database for the caller to work on until it
 * calls closeDatabase.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * 借出的数据库句柄。
 */
public class DatabaseHandle {

    private final SQLiteDatabase sqLiteDatabase;

    public DatabaseHandle(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public SQLiteDatabase getDatabase() {
        return sqLiteDatabase;
    }
}
