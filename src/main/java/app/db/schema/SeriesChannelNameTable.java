/*
 * Creates the series_channel_name table and refreshes its contents in the background through
 * SeriesChannelNameRepository. The refresh uses a database handle borrowed from DatabaseManager
 * for just its duration.
 */
package app.db.schema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.ErrorLogger;
import repository.SeriesChannelNameRepository;
import storage.DatabaseHandle;
import storage.DatabaseManager;

/**
 * 作品频道名称表建表及名称刷新逻辑。
 */
public class SeriesChannelNameTable {

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE series_channel_name("
                + "page_id INTEGER DEFAULT 0,"
                + "target_app_id INTEGER DEFAULT 0,"
                + "name_text TEXT DEFAULT ''"
                + ")");
        // Index leads with page_id, so lookups by page, or by page and target app, can use it.
        sqLiteDatabase.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    private static void refreshChannelNames(CompletableEmitter emitter) {
        // openDatabase is always paired with closeDatabase in the finally block, so the handle is
        // released whether refresh succeeds or throws; refresh exceptions are logged and not
        // rethrown.
        DatabaseHandle dbInfo = DatabaseManager.getInstance().openDatabase();
        try {
            SeriesChannelNameRepository.refresh(dbInfo, 1535684545);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        emitter.onComplete();
    }

    private static void onSyncFinished() {}

    /**
     * 在后台线程刷新频道名称，出错时只记录日志。
     */
    @SuppressLint("CheckResult")
    public static void syncSeriesChannelNames() {
        // Work is subscribed on Schedulers.io(). refreshChannelNames catches its own
        // exceptions, so ErrorLogger::log here only sees failures outside that try block.
        Completable.create(emitter -> refreshChannelNames(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> onSyncFinished(), ErrorLogger::log);
    }
}
