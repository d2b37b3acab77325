/*
 * Defines the series table for fresh installs, plus the column steps that bring an older series
 * table up to the same shape. createTable already includes every column the add methods introduce,
 * so those methods apply only to tables created before the column existed; SQLite rejects ADD for
 * an existing column. The page-id index needs series_page_id, so on an upgraded table it can only
 * be built after addIntroAndPageIdColumns.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 作品主表建表与历史版本补列。
 */
public class SeriesTable {

    /**
     * Builds the full column set and both indexes at once. Here series_app_id defaults to 0 for
     * new rows, while addAppIdColumn gives upgraded rows the fixed literal.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE series("
                + "series_id INTEGER DEFAULT 0,"
                + "series_app_id INTEGER DEFAULT 0,"
                + "series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,"
                + "series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',"
                + "series_short_name TEXT DEFAULT '',"
                + "series_type INTEGER DEFAULT 0,"
                + "series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',"
                + "series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,"
                + "series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',"
                + "series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',"
                + "update_time INTEGER DEFAULT 0,"
                + "series_valid_period INTEGER DEFAULT 0,"
                + "series_intro TEXT DEFAULT '',"
                + "series_page_id INTEGER DEFAULT 0,"
                + "secondary_status INTEGER DEFAULT 0,"
                + "cover_show_status INTEGER DEFAULT 0"
                + ")");
        // Neither index uses IF NOT EXISTS, so createTable throws against a database that already
        // has series or its indexes.
        sqLiteDatabase.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createPageIdIndex(sqLiteDatabase);
    }

    /**
     * Shared by createTable and upgrade paths. It throws where tbl_series_pi already exists, and
     * it needs the series_page_id column to be present first.
     */
    public static void createPageIdIndex(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addValidPeriodColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addCoverShowStatusColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    /**
     * Adds intro as empty text and page id as 0, so pre-existing rows read those values until
     * rewritten.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addShortNameColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    /**
     * Unlike the other add steps, existing rows take the fixed literal rather than 0.
     */
    public static void addAppIdColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1535684545");
    }
}
