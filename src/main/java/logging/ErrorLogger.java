/*
 * Logs throwables at error level; a null message logs as "null".
 */
package logging;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
