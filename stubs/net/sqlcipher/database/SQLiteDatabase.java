/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, which ships only as an AAR whose native
 * library needs Android's own system libraries and so loads neither on the JVM nor under
 * Robolectric. It hands every call on to Android's own SQLiteDatabase and does NOT encrypt: the
 * password is taken and ignored.
 */
package net.sqlcipher.database;

import java.io.File;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Unlike SQLCipher, which needs SQLiteDatabase.loadLibs with a context before any open and
     * fails on a wrong password for an existing file, this stub opens at once and never checks the
     * password.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, String password) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void close() {
        db.close();
    }
}
