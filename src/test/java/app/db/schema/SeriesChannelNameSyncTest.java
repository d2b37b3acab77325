/*
 * Checks SeriesChannelNameTable.syncSeriesChannelNames from start to finish. Each test installs a
 * new DatabaseManager over an open helper whose onCreate builds the tables, then triggers the
 * sync. Each test then polls with waitUntil, because the job finishes on another thread. The first
 * test holds its own opening, so it reads the same shared database the job writes. The second test
 * leaves out the series table so the job fails, then checks that ErrorLogger gets the failure and
 * that the job still releases its opening.
 */
package app.db.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import storage.DatabaseHandle;
import storage.DatabaseManager;

/**
 * Runs the background refresh of series_channel_name through DatabaseManager on a file-backed
 * database, as the app's open helper sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameSyncTest {

    @Test
    public void syncRebuildsTheAppsRowsFromItsChannelsAndSeries() {
        DatabaseManager.initializeInstance(helper(true));
        DatabaseHandle handle = DatabaseManager.getInstance().openDatabase();
        try {
            SQLiteDatabase sqLiteDatabase = handle.getDatabase();
            // Series 15 tests the comma matching: channel '5,6' must not pick it up, and only app
            // 99's channel lists it.
            sqLiteDatabase.execSQL("INSERT INTO series(series_id, series_page_id) VALUES (5, 50), (6, 60), (7, 70), (15, 150)");
            sqLiteDatabase.execSQL("INSERT INTO channel(channel_app_id, channel_name, channel_series_id) VALUES "
                    + "(1535684545, 'Pair', '5,6'), (1535684545, 'Single', '7'), (99, 'Other app', '15')");
            // A stale row for the same app, which the refresh must delete, so page 1 is absent
            // from the expected rows.
            sqLiteDatabase.execSQL("INSERT INTO series_channel_name VALUES (1, 1535684545, 'Stale')");

            SeriesChannelNameTable.syncSeriesChannelNames();

            List<String> expected = Arrays.asList("50|Pair", "60|Pair", "70|Single");
            // Rows read as page_id|name in page order. 150 stays out because app 99 is not
            // refreshed, and names also asserts that every row carries app 1535684545.
            waitUntil(() -> expected.equals(names(sqLiteDatabase)), () -> "rows " + names(sqLiteDatabase));
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Test
    public void failedSyncIsLoggedAndReleasesItsOpening() {
        ShadowLog.clear();
        DatabaseManager.initializeInstance(helper(false));

        // With no series table the refresh's INSERT fails, and the logged message, built from the
        // throwable, carries SQLite's error text.
        SeriesChannelNameTable.syncSeriesChannelNames();
        waitUntil(() -> !ShadowLog.getLogsForTag("ErrorLogger").isEmpty(), () -> "no error logged");
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).msg.contains("no such table: series"));

        DatabaseHandle handle = DatabaseManager.getInstance().openDatabase();
        assertTrue(handle.getDatabase().isOpen());
        // If the job has already released, this opening reopened the database and this close shuts
        // it. Otherwise the count stays above zero until the job releases.
        DatabaseManager.getInstance().closeDatabase();
        // Closed only once the background job has released its opening too.
        waitUntil(() -> !handle.getDatabase().isOpen(), () -> "database left open");
    }

    private static SQLiteOpenHelper helper(boolean withSeries) {
        return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                ChannelTable.createChannelTables(sqLiteDatabase);
                // Leaving series out is what makes the refresh's join fail.
                if (withSeries) {
                    SeriesTable.createTable(sqLiteDatabase);
                }
                SeriesChannelNameTable.createTable(sqLiteDatabase);
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            }
        };
    }

    private static List<String> names(SQLiteDatabase sqLiteDatabase) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = sqLiteDatabase.rawQuery("SELECT page_id, target_app_id, name_text FROM series_channel_name ORDER BY page_id", null)) {
            while (cursor.moveToNext()) {
                assertEquals(1535684545, cursor.getInt(1));
                rows.add(cursor.getLong(0) + "|" + cursor.getString(2));
            }
        }
        return rows;
    }

    private static void waitUntil(BooleanSupplier condition, Supplier<String> failure) {
        // Polls every 20 ms for up to ten seconds. The failure text is built lazily, so the table
        // is read for it only once the wait has timed out.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail(failure.get());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
