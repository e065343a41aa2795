package logging;

import android.util.Log;

/**
 * The app's debug log: writes its arguments, joined by spaces, to logcat under the tag "Logger".
 * A Throwable argument is written with its stack trace.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts), findThrowable(parts));
    }

    public static void error(Object... parts) {
        Log.e(TAG, join(parts), findThrowable(parts));
    }

    private static String join(Object... parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(parts[i]));
        }
        return sb.toString();
    }

    private static Throwable findThrowable(Object... parts) {
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }
}
