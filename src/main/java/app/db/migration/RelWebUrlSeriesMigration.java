/*
 * Creates the rel_web_url_series link table and its four-column index, in full or reduced form,
 * and adds the two columns the reduced form lacks. The full form declares app_id with default
 * 1503992177, the same value the add step gives existing rows.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesMigration {

    public static void createWebUrlSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" + "web_url_id INTEGER DEFAULT 0," + "series_id INTEGER DEFAULT 0," + "web_order INTEGER DEFAULT 0," + "service_type INTEGER DEFAULT 0," + "service_id INTEGER DEFAULT 0," + "series_secondary_status INTEGER DEFAULT 0," + "app_id INTEGER  DEFAULT 1503992177" + ")");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si " + "ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Shares its table and index names with createWebUrlSeriesTable and lacks app_id and
     * series_secondary_status, so only one create method can run per database.
     */
    public static void createWebUrlSeriesTableV1(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" + "web_url_id INTEGER DEFAULT 0," + "series_id INTEGER DEFAULT 0," + "web_order INTEGER DEFAULT 0," + "service_type INTEGER DEFAULT 0," + "service_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si " + "ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void addAppIdAndSecondaryStatusColumns(SQLiteDatabase db) {
        // Existing rows take 1503992177 as their app id, the default of fresh tables.
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1503992177");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
