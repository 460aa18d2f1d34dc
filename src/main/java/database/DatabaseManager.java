/*
 * Keeps one writable SQLiteDatabase for the process behind an eager singleton and counts its users
 * in openCount; every method is synchronized, so the count and the database reference change
 * together across threads.
 */
package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one database among its users: the first open opens it, the last close closes it.
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private int openCount;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Called once by the app, before any open. */
    public synchronized void setOpenHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public synchronized DatabaseSession openDatabase() {
        if (openCount == 0) {
            // Only the first open asks the helper, so setOpenHelper must come before it or this
            // throws NullPointerException.
            database = openHelper.getWritableDatabase();
        }
        openCount++;
        return new DatabaseSession(database);
    }

    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            database.close();
        }
    }
}
