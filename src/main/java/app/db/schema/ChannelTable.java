/*
 * Creates the channel table and index on either a plain Android SQLite database or an SQLCipher
 * database, using the same SQL strings so both stores get identical schemas. The remaining methods
 * are upgrade steps that add columns to an older channel table; only two of them have SQLCipher
 * variants. Each ALTER fails if its column already exists, and the full create SQL already
 * contains every added column. The add steps are therefore only for tables that predate those
 * columns, and each must run at most once.
 */
package app.db.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 频道主表建表、索引与历史版本补列。
 */
public class ChannelTable {

    /**
     * Table first, then index, because the index references channel's columns. If the table
     * already exists, the first execSQL throws and the index is never attempted.
     */
    public static void createChannelTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(channelTableSql());
        sqLiteDatabase.execSQL(channelIndexSql());
    }

    /**
     * Same statements through net.sqlcipher's SQLiteDatabase; the two database classes are
     * distinct types, hence the separate method.
     */
    public static void createChannelTablesEncrypted(net.sqlcipher.database.SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(channelTableSql());
        sqLiteDatabase.execSQL(channelIndexSql());
    }

    /**
     * Index order channel_location, channel_order, channel_id suits listing one location's
     * channels sorted by order, with id as the last key.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    /**
     * Single source of the column list for both database types. A column added here reaches only
     * newly created tables, so existing installs also need a matching ALTER step below.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel("
                + "channel_id INTEGER DEFAULT 0,"
                + "channel_company INTEGER DEFAULT 0,"
                + "channel_app_id INTEGER DEFAULT 0,"
                + "channel_app_identifier TEXT DEFAULT '',"
                + "channel_company_identifier TEXT DEFAULT '',"
                + "channel_name TEXT DEFAULT '',"
                + "channel_show_type INTEGER DEFAULT 0,"
                + "channel_show_in_client INTEGER DEFAULT 0,"
                + "channel_type INTEGER DEFAULT 0,"
                + "channel_order INTEGER DEFAULT 0,"
                + "channel_series_id TEXT DEFAULT '',"
                + "channel_location INTEGER DEFAULT 0,"
                + "channel_identifier TEXT DEFAULT '',"
                + "channel_page_line_count INTEGER DEFAULT 0,"
                + "channel_second_name TEXT DEFAULT '',"
                + "channel_inside_split INTEGER DEFAULT 0,"
                + "channel_top_split_phone INTEGER DEFAULT 0,"
                + "channel_top_split_pad INTEGER DEFAULT 0,"
                + "channel_top_split_pad_land INTEGER DEFAULT 0,"
                + "channel_inside_split_phone INTEGER DEFAULT 0,"
                + "channel_inside_split_pad INTEGER DEFAULT 0,"
                + "channel_inside_split_pad_land INTEGER DEFAULT 0,"
                + "view_count INTEGER DEFAULT 0,"
                + "view_count_status INTEGER DEFAULT 0,"
                + "channel_show_style INTEGER DEFAULT 0,"
                + "in_page INTEGER DEFAULT 0,"
                + "top_split INTEGER DEFAULT 0,"
                + "model_pc INTEGER DEFAULT 0,"
                + "model_phone INTEGER DEFAULT 0,"
                + "color_phone INTEGER DEFAULT 0,"
                + "picture_position INTEGER DEFAULT 0,"
                + "logo_phone TEXT DEFAULT '',"
                + "channel_org_id INTEGER DEFAULT 0,"
                + "channel_bg_img TEXT DEFAULT '',"
                + "channel_logo TEXT DEFAULT '',"
                + "channel_bg_color INTEGER DEFAULT 0,"
                + "channel_view_style INTEGER DEFAULT 0,"
                + "channel_cover_radius INTEGER DEFAULT 0,"
                + "channel_slide_style INTEGER DEFAULT 0,"
                + "channel_json TEXT DEFAULT ''"
                + ")";
    }

    public static void addPageLineCountColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Six separate statements. If one fails, the earlier ones stay added unless the caller wraps
     * the call in a transaction, and a rerun then throws on the first duplicate column.
     */
    public static void addPageLayoutColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    public static void addPicturePositionColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * Same three statements as addOrgAndImageColumnsEncrypted; a change to one must be mirrored in
     * the other to keep both stores alike.
     */
    public static void addOrgAndImageColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * ALTER appends columns at the end of the table, so an upgraded table's column positions
     * differ from a fresh one built by channelTableSql. Code that reads columns by position rather
     * than by name would see different fields.
     */
    public static void addStyleColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    /**
     * Adds channel_second_name and the first split flags; the per-device inside-split columns only
     * arrive later through addInsideSplitColumns.
     */
    public static void addSplitColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * channel_json defaults to empty text rather than NULL for rows that existed before this step.
     */
    public static void addJsonColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");
    }

    /**
     * Besides the inside-split flags, this also adds view_count, view_count_status and
     * channel_show_style, so on an upgraded table those three exist only after this step.
     */
    public static void addInsideSplitColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * SQLCipher counterpart of addOrgAndImageColumns, with identical statements.
     */
    public static void addOrgAndImageColumnsEncrypted(net.sqlcipher.database.SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Parameter order is appIdentifier, companyIdentifier, companyId, the reverse of the category
     * tables' methods, so the two String arguments are easy to swap unnoticed. The identifiers go
     * into DEFAULT as quoted SQL text, and channel_app_id always gets the fixed literal
     * whatever the arguments.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase sqLiteDatabase, String appIdentifier, String companyIdentifier, int companyId) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1535684545");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    /**
     * SQLCipher counterpart of addStyleColumns; the two must change together to keep both stores'
     * schemas identical.
     */
    public static void addStyleColumnsEncrypted(net.sqlcipher.database.SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
