package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: it writes each event to the log.
 */
public class EventTracker {

    public static void track(Activity activity, String category, String action) {
        Log.i("EventTracker", category + ": " + action);
    }
}
