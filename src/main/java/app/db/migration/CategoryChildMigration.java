/*
 * Builds the category_child_new table and its four-column lookup index, either in full or in a
 * reduced form without the company and app columns. addCompanyAndAppColumns appends those four
 * columns to a reduced table so it ends with the same column set as the full one. ALTER puts the
 * new columns last, so their positions differ from a table created in full.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {

    /**
     * Throws if category_child_new or its index already exists, so only one of the two create
     * methods can run on a database.
     */
    public static void createCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" + "category_child_id INTEGER DEFAULT 0," + "category_child_app_id INTEGER DEFAULT 0," + "category_child_app_identifier TEXT DEFAULT ''," + "category_child_company_id INTEGER DEFAULT 0," + "category_child_company_identifier TEXT DEFAULT ''," + "category_channel_id INTEGER DEFAULT 0," + "category_parent_id INTEGER DEFAULT 0," + "category_name TEXT DEFAULT ''," + "category_book_count INTEGER DEFAULT 0," + "category_open_book_count INTEGER DEFAULT 0," + "category_order INTEGER DEFAULT 0," + "category_cover_url TEXT DEFAULT ''" + ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" + "category_child_id," + "category_channel_id," + "category_parent_id," + "category_order" + ")");
    }

    public static void createCategoryChildTableV1(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" + "category_child_id INTEGER DEFAULT 0," + "category_channel_id INTEGER DEFAULT 0," + "category_parent_id INTEGER DEFAULT 0," + "category_name TEXT DEFAULT ''," + "category_book_count INTEGER DEFAULT 0," + "category_open_book_count INTEGER DEFAULT 0," + "category_order INTEGER DEFAULT 0," + "category_cover_url TEXT DEFAULT ''" + ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" + "category_child_id," + "category_channel_id," + "category_parent_id," + "category_order" + ")");
    }

    /**
     * Each argument becomes a column default, so rows already present take it: with companyId 7,
     * every prior row reads category_child_company_id 7. The app id default is the fixed
     * 1503992177, while the full schema uses 0.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1503992177");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
