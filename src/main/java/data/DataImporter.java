/*
 * Fills series_channel_name from series in one INSERT ... SELECT on the caller's session; appId
 * binds the single ? so every copied row gets it.
 */
package data;

import database.DatabaseSession;

public class DataImporter {

    /**
     * Copies each series row's page id and name into series_channel_name under the given app id.
     */
    public static void importData(DatabaseSession session, int appId) {
        session.execSQL("INSERT INTO series_channel_name(page_id, target_app_id, name_text) "
                + "SELECT series_page_id, ?, series_name FROM series", new Object[]{appId});
    }
}
