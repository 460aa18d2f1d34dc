/*
 * Passes SQL with bind arguments straight to the shared database; the package-private constructor
 * leaves creation to code in package database.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One open of the shared database, handed out by DatabaseManager.openDatabase().
 */
public class DatabaseSession {

    private final SQLiteDatabase db;

    DatabaseSession(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }
}
