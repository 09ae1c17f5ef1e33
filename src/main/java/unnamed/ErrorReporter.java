package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report service, which is not rebuilt: it writes each error to the log.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Context context, Exception e) {
        Log.e("ErrorReporter", "Reported error", e);
    }
}
