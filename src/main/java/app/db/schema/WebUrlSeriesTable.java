/*
 * Builds the rel_web_url_series table, which links web URLs to series, in either a full shape or a
 * base shape, and adds the two later columns to a base-shape table; every method runs raw DDL on
 * the caller's database.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 作品与 Web URL 关联表建表、索引与补列。
 */
public class WebUrlSeriesTable {

    /**
     * Builds the full shape directly. Here new rows get app_id set to the fixed literal, while
     * addAppAndStatusColumns gives rows in an upgraded base table 0.
     */
    public static void createTableWithAppFields(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE rel_web_url_series("
                + "web_url_id INTEGER DEFAULT 0,"
                + "series_id INTEGER DEFAULT 0,"
                + "web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,"
                + "service_id INTEGER DEFAULT 0,"
                + "series_secondary_status INTEGER DEFAULT 0,"
                + "app_id INTEGER  DEFAULT 1535684545"
                + ")");
        // The composite index is led by web_url_id, then series_id. There is no IF NOT EXISTS, so
        // either create method throws on a database that already has this table or index.
        sqLiteDatabase.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE rel_web_url_series("
                + "web_url_id INTEGER DEFAULT 0,"
                + "series_id INTEGER DEFAULT 0,"
                + "web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,"
                + "service_id INTEGER DEFAULT 0"
                + ")");
        sqLiteDatabase.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Only valid on a table built by createTable: SQLite rejects ADD for an existing column, so on
     * the full shape the first statement throws.
     */
    public static void addAppAndStatusColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
