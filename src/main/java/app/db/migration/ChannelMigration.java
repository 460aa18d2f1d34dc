/*
 * Defines the channel table and the ALTER steps that add groups of its columns to an existing
 * table. Two private builders supply the full CREATE and index text, and both the Android and the
 * SQLCipher entry points use them, so both kinds of database get an identical schema. Each add
 * method appends its columns with ALTER TABLE, so existing rows read the declared defaults and the
 * new columns land after the old ones. Three methods have Cipher twins that run the same
 * statements on an SQLCipher database.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {

    /**
     * The table is created first and the index second, because the index names channel_location,
     * channel_order and channel_id, which must already exist. Throws if channel already exists.
     */
    public static void createChannelSchema(SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Runs the same two statements as createChannelSchema through the SQLCipher database class.
     * That class is a distinct type from the Android one, so it needs its own method.
     */
    public static void createChannelSchemaCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    private static String channelTableSql() {
        // Holds every column the add methods below append, plus the base columns, so a table made
        // from it needs none of those steps, and running one on it fails on a duplicate column.
        // channel_app_id defaults to 0 here, while addChannelCompanyAndAppColumns gives
        // 1503992177.
        return "CREATE TABLE channel(" + "channel_id INTEGER DEFAULT 0," + "channel_company INTEGER DEFAULT 0," + "channel_app_id INTEGER DEFAULT 0," + "channel_app_identifier TEXT DEFAULT ''," + "channel_company_identifier TEXT DEFAULT ''," + "channel_name TEXT DEFAULT ''," + "channel_show_type INTEGER DEFAULT 0," + "channel_show_in_client INTEGER DEFAULT 0," + "channel_type INTEGER DEFAULT 0," + "channel_order INTEGER DEFAULT 0," + "channel_series_id TEXT DEFAULT ''," + "channel_location INTEGER DEFAULT 0," + "channel_identifier TEXT DEFAULT ''," + "channel_page_line_count INTEGER DEFAULT 0," + "channel_second_name TEXT DEFAULT ''," + "channel_inside_split INTEGER DEFAULT 0," + "channel_top_split_phone INTEGER DEFAULT 0," + "channel_top_split_pad INTEGER DEFAULT 0," + "channel_top_split_pad_land INTEGER DEFAULT 0," + "channel_inside_split_phone INTEGER DEFAULT 0," + "channel_inside_split_pad INTEGER DEFAULT 0," + "channel_inside_split_pad_land INTEGER DEFAULT 0," + "view_count INTEGER DEFAULT 0," + "view_count_status INTEGER DEFAULT 0," + "channel_show_style INTEGER DEFAULT 0," + "in_page INTEGER DEFAULT 0," + "top_split INTEGER DEFAULT 0," + "model_pc INTEGER DEFAULT 0," + "model_phone INTEGER DEFAULT 0," + "color_phone INTEGER DEFAULT 0," + "picture_position INTEGER DEFAULT 0," + "logo_phone TEXT DEFAULT ''," + "channel_org_id INTEGER DEFAULT 0," + "channel_bg_img TEXT DEFAULT ''," + "channel_logo TEXT DEFAULT ''," + "channel_bg_color INTEGER DEFAULT 0," + "channel_view_style INTEGER DEFAULT 0," + "channel_cover_radius INTEGER DEFAULT 0," + "channel_slide_style INTEGER DEFAULT 0," + "channel_json TEXT DEFAULT ''" + ")";
    }

    private static String channelIndexSql() {
        // Leads with channel_location and then channel_order, so lookups filtering on location and
        // ordering by order can use this index; channel_id comes last.
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(" + "channel_location," + "channel_order," + "channel_id" + ")";
    }

    public static void addChannelPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Six separate statements: if a later one fails, the earlier ones stay applied unless the
     * caller wraps the call in a transaction.
     */
    public static void addChannelPageLayoutColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    public static void addChannelPicturePositionColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    public static void addChannelOrgAndBackgroundColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    public static void addChannelViewStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    public static void addChannelSecondNameAndSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    public static void addChannelJsonColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");
    }

    /**
     * Touches columns disjoint from addChannelSecondNameAndSplitColumns, so either can run first,
     * though the order decides the final column positions.
     */
    public static void addChannelInsideSplitAndStatColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * Same statements as addChannelOrgAndBackgroundColumns, for the SQLCipher database that holds
     * the table.
     */
    public static void addChannelOrgAndBackgroundColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Unlike the category methods, this takes the app identifier first and the company id last.
     * Each value becomes a default for existing rows: with companyId 12, every prior row reads
     * channel_company 12.
     */
    public static void addChannelCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1503992177");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Mirrors addChannelViewStyleColumns, so SQLCipher and Android tables end with the same
     * columns.
     */
    public static void addChannelViewStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
