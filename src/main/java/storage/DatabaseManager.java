/*
 * The app's one manager of its database. The app hands its SQLiteOpenHelper in once at start-up;
 * callers then borrow the writable database with openDatabase and give it back with closeDatabase.
 * Openings are counted, and the database is closed only when the last one is released.
 */
package storage;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库单例管理：按打开次数计数，最后一次释放时关闭数据库。
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCounter;
    private DatabaseHandle handle;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Sets the helper that every later openDatabase goes through.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized; call initializeInstance first");
        }
        return instance;
    }

    /**
     * Counts one opening; the first opens the helper's writable database, the others share it.
     * Each call must be paired with one closeDatabase.
     */
    public synchronized DatabaseHandle openDatabase() {
        openCounter++;
        if (openCounter == 1) {
            handle = new DatabaseHandle(helper.getWritableDatabase());
        }
        return handle;
    }

    /**
     * Releases one opening and closes the database when the last is released.
     */
    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter == 0) {
            handle.getDatabase().close();
            handle = null;
        }
    }
}
