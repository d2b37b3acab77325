package app.db.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Creates and upgrades each table on Robolectric's SQLite and reads the schema back.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSchemaTest {

    /**
     * Channel table before any upgrade step, with nine columns; both upgrade tests start from it.
     */
    private static final String OLD_CHANNEL_SQL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
            + "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0,"
            + "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
            + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    @Test
    public void channelCreatePlainAndEncryptedGiveTheSameTableAndIndex() {
        SQLiteDatabase plain = created(ChannelTable::createChannelTables);
        // A new create gives 40 columns and the composite index on location, order and id.
        assertEquals(40, columns(plain, "channel").size());
        assertIndex(plain, "tbl_channel_l_o_ci", "channel_location", "channel_order", "channel_id");

        // The encrypted create runs on its own empty in-memory database wrapped as a SQLCipher
        // database, so the next line checks name, type and default of every column, in order.
        SQLiteDatabase encrypted = SQLiteDatabase.create(null);
        ChannelTable.createChannelTablesEncrypted(new net.sqlcipher.database.SQLiteDatabase(encrypted));
        assertEquals(tableInfo(plain, "channel"), tableInfo(encrypted, "channel"));
        assertIndex(encrypted, "tbl_channel_l_o_ci", "channel_location", "channel_order", "channel_id");
    }

    @Test
    public void channelUpgradeReachesTheFreshColumnsAndGivesOldRowsTheCallersValues() {
        SQLiteDatabase sqLiteDatabase = created(db -> db.execSQL(OLD_CHANNEL_SQL));
        sqLiteDatabase.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        // The row goes in before any step so the values the added columns give existing rows can
        // be read afterwards.
        ChannelTable.addPageLineCountColumn(sqLiteDatabase);
        ChannelTable.addPageLayoutColumns(sqLiteDatabase);
        ChannelTable.addPicturePositionColumn(sqLiteDatabase);
        ChannelTable.addOrgAndImageColumns(sqLiteDatabase);
        ChannelTable.addStyleColumns(sqLiteDatabase);
        ChannelTable.addSplitColumns(sqLiteDatabase);
        ChannelTable.addJsonColumn(sqLiteDatabase);
        ChannelTable.addInsideSplitColumns(sqLiteDatabase);
        // Channel takes app identifier, company identifier and company id in that order.
        // 1535684545 reaches channel_app_id though no argument carries it.
        ChannelTable.addCompanyAndAppColumns(sqLiteDatabase, "app.ident", "acme-co", 42);

        // Compared as sorted name sets because ALTER TABLE appends columns at the end, so the
        // order differs from a new create; types and defaults are not compared here.
        assertEquals(columnSet(created(ChannelTable::createChannelTables), "channel"), columnSet(sqLiteDatabase, "channel"));
        assertEquals("42|acme-co|1535684545|app.ident", row(sqLiteDatabase,
                "SELECT channel_company, channel_company_identifier, channel_app_id, channel_app_identifier FROM channel"));
    }

    @Test
    public void channelEncryptedUpgradeStepsMatchTheirPlainTwins() {
        SQLiteDatabase plain = created(db -> db.execSQL(OLD_CHANNEL_SQL));
        ChannelTable.addOrgAndImageColumns(plain);
        ChannelTable.addStyleColumns(plain);

        SQLiteDatabase encrypted = created(db -> db.execSQL(OLD_CHANNEL_SQL));
        net.sqlcipher.database.SQLiteDatabase cipher = new net.sqlcipher.database.SQLiteDatabase(encrypted);
        ChannelTable.addOrgAndImageColumnsEncrypted(cipher);
        ChannelTable.addStyleColumnsEncrypted(cipher);

        // Here order, type and default must match too, since both databases get the same steps in
        // the same order.
        assertEquals(tableInfo(plain, "channel"), tableInfo(encrypted, "channel"));
    }

    @Test
    public void categoryBaseUpgradeReachesTheCompanyShape() {
        SQLiteDatabase company = created(CategoryTable::createTableWithCompanyFields);
        assertIndex(company, "tbl_category_new_id_ci_or", "category_id", "category_channel_id", "category_order");

        SQLiteDatabase base = created(CategoryTable::createTable);
        assertIndex(base, "tbl_category_new_id_ci_or", "category_id", "category_channel_id", "category_order");
        base.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        CategoryTable.addCoverPadAndPhoneColumns(base);
        // Unlike channel, category takes the company id first and the app identifier last.
        CategoryTable.addCompanyAndAppColumns(base, 7, "acme-co", "app.ident");

        assertEquals(columnSet(company, "category_new"), columnSet(base, "category_new"));
        // The trailing empty field is category_cover_pad: the old row reads it as an empty string,
        // since a null would join as the text null.
        assertEquals("7|acme-co|1535684545|app.ident|", row(base, "SELECT category_company_id, "
                + "category_company_identifier, category_app_id, category_app_identifier, category_cover_pad FROM category_new"));
    }

    @Test
    public void categoryChildBaseUpgradeReachesTheExtendedShape() {
        // Index columns in index order, shared by both create paths.
        String[] index = {"category_child_id", "category_channel_id", "category_parent_id", "category_order"};
        SQLiteDatabase extended = created(CategoryChildTable::createTableWithCompanyFields);
        assertIndex(extended, "tbl_category_child_new_id_ci_pi_or", index);

        SQLiteDatabase base = created(CategoryChildTable::createTable);
        assertIndex(base, "tbl_category_child_new_id_ci_pi_or", index);
        base.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (1)");
        CategoryChildTable.addCompanyAndAppColumns(base, 7, "acme-co", "app.ident");

        assertEquals(columnSet(extended, "category_child_new"), columnSet(base, "category_child_new"));
        assertEquals("7|acme-co|1535684545|app.ident", row(base, "SELECT category_child_company_id, "
                + "category_child_company_identifier, category_child_app_id, category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void seriesUpgradeReachesTheFreshColumnsThenTakesThePageIdIndex() {
        SQLiteDatabase fresh = created(SeriesTable::createTable);
        assertIndex(fresh, "tbl_series_si", "series_id");
        assertIndex(fresh, "tbl_series_pi", "series_page_id");

        SQLiteDatabase old = created(db -> db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,"
                + "series_identifier TEXT DEFAULT '',series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,series_current_price REAL DEFAULT 0,"
                + "series_original_price REAL DEFAULT 0,series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)"));
        old.execSQL("INSERT INTO series(series_id) VALUES (1)");
        SeriesTable.addValidPeriodColumn(old);
        SeriesTable.addSecondaryStatusColumn(old);
        SeriesTable.addCoverShowStatusColumn(old);
        SeriesTable.addIntroAndPageIdColumns(old);
        SeriesTable.addShortNameColumn(old);
        SeriesTable.addAppIdColumn(old);
        // The page-id index comes last because it needs series_page_id, which
        // addIntroAndPageIdColumns adds.
        SeriesTable.createPageIdIndex(old);

        assertEquals(columnSet(fresh, "series"), columnSet(old, "series"));
        assertIndex(old, "tbl_series_pi", "series_page_id");
        // The old row gets app id 1535684545, page id 0 and an empty intro.
        assertEquals("1535684545|0|", row(old, "SELECT series_app_id, series_page_id, series_intro FROM series"));
    }

    @Test
    public void webUrlSeriesBaseUpgradeReachesTheFullShape() {
        SQLiteDatabase full = created(WebUrlSeriesTable::createTableWithAppFields);
        SQLiteDatabase base = created(WebUrlSeriesTable::createTable);
        String[] index = {"web_url_id", "series_id", "service_id", "service_type"};
        assertIndex(full, "tbl_rel_web_url_series_id_ty_or_st_si", index);
        assertIndex(base, "tbl_rel_web_url_series_id_ty_or_st_si", index);

        WebUrlSeriesTable.addAppAndStatusColumns(base);
        assertEquals(columnSet(full, "rel_web_url_series"), columnSet(base, "rel_web_url_series"));
        // An insert that names only web_url_id still gets 1535684545 for app_id.
        full.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        assertEquals("1535684545", row(full, "SELECT app_id FROM rel_web_url_series"));
    }

    @Test
    public void seriesChannelNameCreateGivesItsColumnsAndIndex() {
        SQLiteDatabase sqLiteDatabase = created(SeriesChannelNameTable::createTable);
        assertEquals(Arrays.asList("page_id", "target_app_id", "name_text"), columns(sqLiteDatabase, "series_channel_name"));
        assertIndex(sqLiteDatabase, "tbl_series_channel_name_pi_tai", "page_id", "target_app_id");
    }

    @Test
    public void createOnAnExistingTableAndAddOfAnExistingColumnThrow() {
        SQLiteDatabase sqLiteDatabase = created(SeriesTable::createTable);
        // A second create and adding a column that is already there both throw SQLiteException.
        assertThrows(SQLiteException.class, () -> SeriesTable.createTable(sqLiteDatabase));
        assertThrows(SQLiteException.class, () -> SeriesTable.addAppIdColumn(sqLiteDatabase));
    }

    private static SQLiteDatabase created(Consumer<SQLiteDatabase> create) {
        // create(null) opens an in-memory database, so each call starts empty.
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.create(null);
        create.accept(sqLiteDatabase);
        return sqLiteDatabase;
    }

    /** Each column as name, type, default, in table order. */
    private static List<String> tableInfo(SQLiteDatabase sqLiteDatabase, String table) {
        // dflt_value comes back as the default's SQL text, so an empty-string default reads as two
        // quote marks.
        return rows(sqLiteDatabase, "PRAGMA table_info(" + table + ")", "name", "type", "dflt_value");
    }

    private static List<String> columns(SQLiteDatabase sqLiteDatabase, String table) {
        return rows(sqLiteDatabase, "PRAGMA table_info(" + table + ")", "name");
    }

    /**
     * The sorted set is equal whenever the names match, whatever their order.
     */
    private static Set<String> columnSet(SQLiteDatabase sqLiteDatabase, String table) {
        return new TreeSet<>(columns(sqLiteDatabase, table));
    }

    private static void assertIndex(SQLiteDatabase sqLiteDatabase, String index, String... indexColumns) {
        // index_info lists the index columns by position, so order matters. An index that does not
        // exist returns no rows and fails the check.
        assertEquals(Arrays.asList(indexColumns), rows(sqLiteDatabase, "PRAGMA index_info(" + index + ")", "name"));
    }

    private static String row(SQLiteDatabase sqLiteDatabase, String sql) {
        try (Cursor cursor = sqLiteDatabase.rawQuery(sql, null)) {
            // Exactly one row is required; every caller's table holds the single row it inserted.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            String[] values = new String[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // getString turns integers into their decimal text, so 42 reads as "42".
                values[i] = cursor.getString(i);
            }
            return String.join("|", values);
        }
    }

    private static List<String> rows(SQLiteDatabase sqLiteDatabase, String sql, String... names) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = sqLiteDatabase.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> values = new ArrayList<>();
                for (String name : names) {
                    values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
                }
                rows.add(String.join("|", values));
            }
        }
        return rows;
    }
}
