/*
 * Creates the series table with two single-column indexes, and supplies ALTER steps that each add
 * one or two of its columns to a table that lacks them. Existing rows read each new column's
 * declared default, and each new column lands at the end of the table.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {

    public static void createSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series(" + "series_id INTEGER DEFAULT 0," + "series_app_id INTEGER DEFAULT 0," + "series_identifier TEXT DEFAULT ''," + "series_company_id INTEGER DEFAULT 0," + "series_company_identifier TEXT DEFAULT ''," + "series_name TEXT DEFAULT ''," + "series_short_name TEXT DEFAULT ''," + "series_type INTEGER DEFAULT 0," + "series_cover TEXT DEFAULT ''," + "series_book_id TEXT DEFAULT ''," + "series_sell_status INTEGER DEFAULT 0," + "series_current_price REAL DEFAULT 0," + "series_original_price REAL DEFAULT 0," + "series_url TEXT DEFAULT ''," + "series_channel_cover TEXT DEFAULT ''," + "series_thumb TEXT DEFAULT ''," + "update_time INTEGER DEFAULT 0," + "series_valid_period INTEGER DEFAULT 0," + "series_intro TEXT DEFAULT ''," + "series_page_id INTEGER DEFAULT 0," + "secondary_status INTEGER DEFAULT 0," + "cover_show_status INTEGER DEFAULT 0" + ")");
        db.execSQL("CREATE INDEX tbl_series_si ON series(" + "series_id" + ")");
        // The page-id index has its own public method, which can also run after
        // addSeriesIntroAndPageIdColumns adds series_page_id to a table created without it.
        createSeriesPageIdIndex(db);
    }

    /**
     * Needs series_page_id to exist and tbl_series_pi to be absent; otherwise the statement
     * throws.
     */
    public static void createSeriesPageIdIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(" + "series_page_id" + ")");
    }

    public static void addSeriesValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addCoverShowStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    public static void addSeriesIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addSeriesShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addSeriesAppIdColumn(SQLiteDatabase db) {
        // Gives existing rows 1503992177 as series_app_id, while createSeriesTable defaults the
        // column to 0 for rows inserted without it.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1503992177");
    }
}
