/*
 * Creates the category_child_new table and its index in a base or an extended shape, and upgrades
 * the base shape by adding the four company/app columns. The create methods must run once, on a
 * database without the table. The add step applies only to a base-shape table, since CREATE and
 * ALTER both fail when their object already exists.
 */
package app.db.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 分类子数据表建表、索引与扩展字段补列。
 */
public class CategoryChildTable {

    /**
     * Extended shape: the base columns plus company and app id/identifier columns, defaulting to 0
     * or empty text for newly inserted rows.
     */
    public static void createTableWithCompanyFields(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,"
                + "category_child_app_id INTEGER DEFAULT 0,"
                + "category_child_app_identifier TEXT DEFAULT '',"
                + "category_child_company_id INTEGER DEFAULT 0,"
                + "category_child_company_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");
        // Index leads with category_child_id, followed by channel, parent and order, so filters
        // starting from the child id can use it; without IF NOT EXISTS a second run throws.
        sqLiteDatabase.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE category_child_new("
                + "category_child_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");
        sqLiteDatabase.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * Each caller value goes into the statement as the column DEFAULT, the identifiers as quoted
     * SQL text, so every existing row takes companyId and the two identifiers exactly as given.
     * category_child_app_id instead always gets the fixed literal, whatever the arguments.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase sqLiteDatabase, int companyId, String companyIdentifier, String appIdentifier) {
        sqLiteDatabase.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        sqLiteDatabase.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        sqLiteDatabase.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1535684545");
        sqLiteDatabase.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }
}
