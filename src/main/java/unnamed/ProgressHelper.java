package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the one progress dialog that is shown while a long job runs.
 */
public class ProgressHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        dismiss(context);
        dialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void dismiss(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
