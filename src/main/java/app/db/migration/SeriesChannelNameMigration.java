/*
 * Creates the series_channel_name table with its page/target-app index, and starts
 * DataImporter.importData on the shared database in the background. runMigrationAsync returns at
 * once, and failures reach only the error log.
 */
package app.db.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import data.DataImporter;
import database.DatabaseManager;
import database.DatabaseSession;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.ErrorLogger;

public class SeriesChannelNameMigration {

    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(" + "page_id INTEGER DEFAULT 0," + "target_app_id INTEGER DEFAULT 0," + "name_text TEXT DEFAULT ''" + ")");
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(" + "page_id," + "target_app_id" + ")");
    }

    @SuppressLint("CheckResult")
    public static void runMigrationAsync() {
        Completable.create(emitter -> {
            // openDatabase sits outside the try, so if it throws, closeDatabase is skipped and
            // Completable.create passes the exception to the error handler of subscribe.
            DatabaseSession databaseSession = DatabaseManager.getInstance().openDatabase();
            try {
                DataImporter.importData(databaseSession, 1503992177);
            } catch (Exception e) {
                // Import failures stop here, so the Completable still completes and the outer
                // handler never sees them.
                ErrorLogger.log(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, ErrorLogger::log);
    }
}
