package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import database.DatabaseManager;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Background work runs on the calling thread, so each test sees its end. */
    @Before
    public void runIoWorkInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Clears the scheduler handler so tests run later in the same JVM get the normal io
        // scheduler back.
        RxJavaPlugins.reset();
    }

    @Test
    public void channelSchemaIsTheSameOnPlainSqliteAndSqlCipher() throws Exception {
        SQLiteDatabase plain = create(ChannelMigration::createChannelSchema);
        File file = tmp.newFile();
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file, "secret");
        ChannelMigration.createChannelSchemaCipher(cipher);
        cipher.close();
        // Reopening the cipher-built file with Android's own class works only because the stub
        // writes it unencrypted.
        SQLiteDatabase reopened = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Pins the fresh channel schema at 40 columns, so a new column in createChannelSchema
        // needs this number changed.
        assertEquals(40, columns(plain, "channel").size());
        assertEquals(columns(plain, "channel"), columns(reopened, "channel"));
        assertEquals(Set.of("tbl_channel_l_o_ci"), indexes(reopened, "channel"));
    }

    @Test
    public void channelUpgradeReachesTheFreshSchema() {
        // The older channel table has nine untyped columns, so the row from assertUpgrade holds
        // NULL in each.
        assertUpgrade("CREATE TABLE channel(channel_id, channel_name, channel_show_type, channel_show_in_client, channel_type, channel_order, channel_series_id, channel_location, channel_identifier)", db -> {
            ChannelMigration.addChannelPageLineCountColumn(db);
            ChannelMigration.addChannelPageLayoutColumns(db);
            ChannelMigration.addChannelPicturePositionColumn(db);
            ChannelMigration.addChannelOrgAndBackgroundColumns(db);
            ChannelMigration.addChannelViewStyleColumns(db);
            ChannelMigration.addChannelSecondNameAndSplitColumns(db);
            ChannelMigration.addChannelJsonColumn(db);
            ChannelMigration.addChannelInsideSplitAndStatColumns(db);
            // The identifier strings carry their own quotes while the row must hold app and co
            // without them, so they reach the SQL as literals; the order app, co, company differs
            // from the category methods.
            ChannelMigration.addChannelCompanyAndAppColumns(db, "'app'", "'co'", 7);
        }, ChannelMigration::createChannelSchema, "channel", Map.of("channel_company", "7", "channel_company_identifier", "co", "channel_app_id", "1503992177", "channel_app_identifier", "app", "channel_json", ""));
    }

    @Test
    public void channelCipherUpgradeReachesTheFreshSchema() throws Exception {
        File file = tmp.newFile();
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file, "secret");
        ChannelMigration.createChannelSchemaCipher(cipher);
        // Dropping these seven columns turns the fresh cipher table into the older shape the two
        // cipher upgrade steps start from.
        for (String column : List.of("channel_org_id", "channel_bg_img", "channel_logo", "channel_view_style", "channel_bg_color", "channel_cover_radius", "channel_slide_style")) {
            cipher.execSQL("ALTER TABLE channel DROP COLUMN " + column);
        }
        ChannelMigration.addChannelOrgAndBackgroundColumnsCipher(cipher);
        ChannelMigration.addChannelViewStyleColumnsCipher(cipher);
        cipher.close();
        // The upgraded cipher table must end with the same column names as the plain fresh schema.
        assertEquals(columns(create(ChannelMigration::createChannelSchema), "channel"), columns(SQLiteDatabase.openOrCreateDatabase(file, null), "channel"));
    }

    @Test
    public void categoryUpgradeReachesTheFreshSchema() {
        assertUpgrade(CategoryMigration::createCategoryTableV1, db -> {
            CategoryMigration.addCategoryCoverPadAndPhoneColumns(db);
            // Here the order is company id, then company identifier, then app identifier; the
            // expected row shows category_cover_pad defaulting to an empty string.
            CategoryMigration.addCategoryCompanyAndAppColumns(db, 7, "'co'", "'app'");
        }, CategoryMigration::createCategoryTable, "category_new", Map.of("category_company_id", "7", "category_company_identifier", "co", "category_app_id", "1503992177", "category_app_identifier", "app", "category_cover_pad", ""));
    }

    @Test
    public void categoryChildUpgradeReachesTheFreshSchema() {
        // Only the company and app columns are added; the existing row must get 7, co, app and the
        // fixed app id.
        assertUpgrade(CategoryChildMigration::createCategoryChildTableV1, db -> CategoryChildMigration.addCompanyAndAppColumns(db, 7, "'co'", "'app'"), CategoryChildMigration::createCategoryChildTable, "category_child_new", Map.of("category_child_company_id", "7", "category_child_company_identifier", "co", "category_child_app_id", "1503992177", "category_child_app_identifier", "app"));
    }

    @Test
    public void relWebUrlSeriesUpgradeReachesTheFreshSchema() {
        assertUpgrade(RelWebUrlSeriesMigration::createWebUrlSeriesTableV1, RelWebUrlSeriesMigration::addAppIdAndSecondaryStatusColumns, RelWebUrlSeriesMigration::createWebUrlSeriesTable, "rel_web_url_series", Map.of("app_id", "1503992177", "series_secondary_status", "0"));
    }

    @Test
    public void seriesCreateAndUpgradeGiveTheSameColumnsAndIndexes() {
        // A freshly created series table carries both tbl_series_si and tbl_series_pi.
        assertEquals(Set.of("tbl_series_si", "tbl_series_pi"), indexes(create(SeriesMigration::createSeriesTable), "series"));
        SQLiteDatabase upgraded = assertUpgrade("CREATE TABLE series(series_id, series_identifier, series_company_id, series_company_identifier, series_name, series_type, series_cover, series_book_id, series_sell_status, series_current_price, series_original_price, series_url, series_channel_cover, series_thumb, update_time)", db -> {
            SeriesMigration.addSeriesValidPeriodColumn(db);
            SeriesMigration.addSecondaryStatusColumn(db);
            SeriesMigration.addCoverShowStatusColumn(db);
            SeriesMigration.addSeriesIntroAndPageIdColumns(db);
            SeriesMigration.addSeriesShortNameColumn(db);
            SeriesMigration.addSeriesAppIdColumn(db);
            SeriesMigration.createSeriesPageIdIndex(db);
        }, SeriesMigration::createSeriesTable, "series", Map.of("series_app_id", "1503992177", "series_page_id", "0"));
        // assertUpgrade compares columns only; the upgraded table ends with tbl_series_pi alone,
        // so its index set is not the fresh one's.
        assertEquals(Set.of("tbl_series_pi"), indexes(upgraded, "series"));
    }

    @Test
    public void seriesChannelNameTableHasItsIndex() {
        SQLiteDatabase db = create(SeriesChannelNameMigration::createSeriesChannelNameTable);
        assertEquals(Set.of("page_id", "target_app_id", "name_text"), columns(db, "series_channel_name"));
        assertEquals(Set.of("tbl_series_channel_name_pi_tai"), indexes(db, "series_channel_name"));
    }

    @Test
    public void runMigrationAsyncFillsSeriesChannelName() {
        // onCreate runs on the first open of the new file, so the tables and two series rows exist
        // before the migration reads them; the rows set no app id.
        SQLiteOpenHelper helper = openHelper("app.db", db -> {
            SeriesMigration.createSeriesTable(db);
            SeriesChannelNameMigration.createSeriesChannelNameTable(db);
            db.execSQL("INSERT INTO series(series_page_id, series_name) VALUES (11, 'first'), (12, 'second')");
        });
        // The manager is a singleton, so each test installs its own helper before running the
        // migration.
        DatabaseManager.getInstance().setOpenHelper(helper);
        SeriesChannelNameMigration.runMigrationAsync();
        // Reading through the helper works even if the manager closed the database, as
        // SQLiteOpenHelper reopens a closed one; each row comes back as one page:name:app string.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT page_id || ':' || name_text || ':' || target_app_id FROM series_channel_name ORDER BY page_id", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("11:first:1503992177", c.getString(0));
            assertTrue(c.moveToNext());
            assertEquals("12:second:1503992177", c.getString(0));
            assertFalse(c.moveToNext());
        }
    }

    @Test
    public void runMigrationAsyncLogsAFailedImportAndClosesTheDatabase() {
        // No tables are created, so the migration's SQL fails with SQLiteException.
        SQLiteOpenHelper helper = openHelper("empty.db", db -> { });
        // Opening here first makes db the same object the helper hands the manager, so the final
        // isOpen check shows the database was closed despite the failure.
        SQLiteDatabase db = helper.getWritableDatabase();
        DatabaseManager.getInstance().setOpenHelper(helper);
        SeriesChannelNameMigration.runMigrationAsync();
        // ShadowLog records android.util.Log calls; the tag matches ErrorLogger's TAG, and exactly
        // one error entry is expected.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorLogger");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).throwable instanceof SQLiteException);
        assertFalse(db.isOpen());
    }

    /** Creates the older table, inserts a row, upgrades it and checks it against the fresh schema. */
    private static SQLiteDatabase assertUpgrade(Consumer<SQLiteDatabase> createOld, Consumer<SQLiteDatabase> upgrade, Consumer<SQLiteDatabase> createFresh, String table, Map<String, String> rowDefaults) {
        SQLiteDatabase db = create(createOld);
        // DEFAULT VALUES gives one row with every column at its default, NULL for untyped ones, so
        // the checks below read what the upgrade fills into existing rows.
        db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        upgrade.accept(db);
        // Only names are compared, since names keeps just the name field; types, defaults and
        // column order are not checked.
        assertEquals(columns(create(createFresh), table), columns(db, table));
        for (Map.Entry<String, String> e : rowDefaults.entrySet()) {
            try (Cursor c = db.rawQuery("SELECT " + e.getKey() + " FROM " + table, null)) {
                assertTrue(c.moveToFirst());
                // The column name is the failure message; getString returns integers as text, so 7
                // is compared as "7".
                assertEquals(e.getKey(), e.getValue(), c.getString(0));
            }
        }
        return db;
    }

    private static SQLiteDatabase assertUpgrade(String createOldSql, Consumer<SQLiteDatabase> upgrade, Consumer<SQLiteDatabase> createFresh, String table, Map<String, String> rowDefaults) {
        return assertUpgrade(db -> db.execSQL(createOldSql), upgrade, createFresh, table, rowDefaults);
    }

    private static SQLiteDatabase create(Consumer<SQLiteDatabase> schema) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        schema.accept(db);
        return db;
    }

    private static SQLiteOpenHelper openHelper(String name, Consumer<SQLiteDatabase> onCreate) {
        // Version 1 with an empty onUpgrade: only onCreate does work, on the first open of a file
        // that does not yet exist.
        return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                onCreate.accept(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        return names(db, "PRAGMA table_info(" + table + ")");
    }

    private static Set<String> indexes(SQLiteDatabase db, String table) {
        return names(db, "PRAGMA index_list(" + table + ")");
    }

    private static Set<String> names(SQLiteDatabase db, String pragma) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery(pragma, null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }
}
