/*
 * Rebuilds one app's rows of series_channel_name from the channel and series tables. A channel
 * lists its series in channel_series_id, as a comma-separated list of series ids or a single id;
 * each listed series gives a row with its page id and the channel's name.
 */
package repository;

import android.database.sqlite.SQLiteDatabase;

import storage.DatabaseHandle;

/**
 * 作品频道名称数据的重建。
 */
public class SeriesChannelNameRepository {

    /**
     * Deletes appId's rows and inserts them anew in one transaction, so a failure leaves the old
     * rows in place.
     */
    public static void refresh(DatabaseHandle dbInfo, int appId) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            // Both sides are wrapped in commas, so series 5 matches "5" and "4,5,6" but not "15".
            sqLiteDatabase.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text) "
                    + "SELECT series.series_page_id, ?, channel.channel_name FROM channel JOIN series "
                    + "ON instr(',' || channel.channel_series_id || ',', ',' || series.series_id || ',') > 0 "
                    + "WHERE channel.channel_app_id = ?", new Object[]{appId, appId});
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
