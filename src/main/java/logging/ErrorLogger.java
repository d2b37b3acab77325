/*
 * Writes errors that the app catches and does not rethrow to Android's log.
 */
package logging;

import android.util.Log;

/**
 * 错误日志记录。
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    /**
     * Logs the error and its stack trace at error level.
     */
    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
