/*
 * Creates category_new with its id/channel/order index in one of two shapes, and supplies the
 * ALTER steps that turn the reduced shape into the full one. createCategoryTableV1 leaves out
 * cover_pad, cover_phone and the four company/app columns, and the two add methods append exactly
 * those six at the end of the column list. Running an add method on a table that already has its
 * columns fails on a duplicate column.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {

    public static void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" + "category_id INTEGER DEFAULT 0," + "category_company_id INTEGER DEFAULT 0," + "category_company_identifier TEXT DEFAULT ''," + "category_app_id INTEGER DEFAULT 0," + "category_app_identifier TEXT DEFAULT ''," + "category_channel_id INTEGER DEFAULT 0," + "category_name TEXT DEFAULT ''," + "category_book_count INTEGER DEFAULT 0," + "category_open_book_count INTEGER DEFAULT 0," + "category_order INTEGER DEFAULT 0," + "category_cover_url TEXT DEFAULT ''," + "category_cover_pad TEXT DEFAULT ''," + "category_cover_phone TEXT DEFAULT ''" + ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" + "category_id," + "category_channel_id," + "category_order" + ")");
    }

    /**
     * Shares its table and index names with createCategoryTable, so only one of them can run on a
     * database.
     */
    public static void createCategoryTableV1(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" + "category_id INTEGER DEFAULT 0," + "category_channel_id INTEGER DEFAULT 0," + "category_name TEXT DEFAULT ''," + "category_book_count INTEGER DEFAULT 0," + "category_open_book_count INTEGER DEFAULT 0," + "category_order INTEGER DEFAULT 0," + "category_cover_url TEXT DEFAULT ''" + ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" + "category_id," + "category_channel_id," + "category_order" + ")");
    }

    public static void addCategoryCoverPadAndPhoneColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * Rows already present take the passed company values as defaults and 1503992177 as
     * category_app_id. A table built by createCategoryTable defaults that column to 0 instead.
     */
    public static void addCategoryCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1503992177");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
