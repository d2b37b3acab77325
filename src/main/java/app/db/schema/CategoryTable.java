/*
 * Creates category_new with its index in a base or company-aware shape, and upgrades a base table
 * with cover-variant and company/app columns. The company-aware shape already holds all six added
 * columns, so the add steps apply only to base-shape tables. SQLite rejects ADD of an existing
 * column, so each step runs at most once.
 */
package app.db.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 分类主表建表、索引与历史版本补列。
 */
public class CategoryTable {

    /**
     * Company-aware shape: company and app ids default to 0 here, whereas addCompanyAndAppColumns
     * gives upgraded rows the caller's values and the fixed literal.
     */
    public static void createTableWithCompanyFields(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,"
                + "category_company_id INTEGER DEFAULT 0,"
                + "category_company_identifier TEXT DEFAULT '',"
                + "category_app_id INTEGER DEFAULT 0,"
                + "category_app_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '',"
                + "category_cover_pad TEXT DEFAULT '',"
                + "category_cover_phone TEXT DEFAULT ''"
                + ")");
        // Index is led by category_id, then channel and order; without IF NOT EXISTS, creating it
        // twice throws.
        sqLiteDatabase.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE category_new("
                + "category_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT ''"
                + ")");
        sqLiteDatabase.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Both pad and phone cover columns default to empty text, so pre-existing rows read '' until
     * rewritten.
     */
    public static void addCoverPadAndPhoneColumns(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * Argument order is companyId, companyIdentifier, appIdentifier. The values go into the
     * DEFAULT clause, the identifiers as quoted SQL text, so every existing row takes them, and
     * category_app_id always gets the fixed literal.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase sqLiteDatabase, int companyId, String companyIdentifier, String appIdentifier) {
        sqLiteDatabase.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        sqLiteDatabase.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
        sqLiteDatabase.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1535684545");
        sqLiteDatabase.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }
}
