/*
 * Static helpers that show or dismiss a dialog only when both arguments are non-null and the
 * activity is neither finishing nor destroyed. In any other case the call does nothing.
 * Activity.isDestroyed requires API level 17 or higher.
 */
package com.valronia.core.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dialog Utility class.
 */
public class DialogUtils {

    public static void showDialog(Activity activity, Dialog dialog) {
        if (activity == null || dialog == null) {
            return;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (activity == null || dialog == null) {
            return;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
