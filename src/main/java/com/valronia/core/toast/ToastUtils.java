/*
 * Shows centred custom toasts, built in code as white text on the toast_bg drawable. Calls that
 * take a resource id resolve the string through AppContextHolder and then follow the same path as
 * text calls. Blank text is skipped. Any failure while building or showing the toast is logged
 * rather than thrown.
 */
package com.valronia.core.toast;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valronia.core.AppContextHolder;
import com.valronia.core.R;
import com.valronia.core.log.Logger;
import com.valronia.core.utils.display.DensityUtils;
import com.valronia.core.utils.TextUtils2.ValidationUtils;

public class ToastUtils {

    /**
     * getString runs outside showToast's try block, so an invalid string id throws to the caller
     * instead of being logged.
     */
    private static void showToastById(int strId, int duration) {
        String text = AppContextHolder.INSTANCE.getString(strId);
        showToast(text, duration);
    }

    private static void showToast(String strId, int duration) {
        if (ValidationUtils.isBlank(strId)) {
            return;
        }
        try {
            int toastTime;
            // Any duration other than LENGTH_LONG, including arbitrary ints, falls back to
            // LENGTH_SHORT.
            if (duration == Toast.LENGTH_LONG) {
                toastTime = Toast.LENGTH_LONG;
            } else {
                toastTime = Toast.LENGTH_SHORT;
            }
            Toast toast = new Toast(AppContextHolder.INSTANCE.getContext());
            toast.setView(createToastView(strId));
            toast.setDuration(toastTime);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Throwable e) {
            Logger.info("ToastUtils", "ToastUtils#toast() error:" + e);
        }
    }


    /**
     * The outer vertical layout adds 16 dp side padding so the text keeps clear of the screen
     * edges. The text view is padded 20 dp horizontally and 10 dp vertically, is at least 40 dp
     * tall, and uses 15 sp text wrapped to its content.
     */
    private static LinearLayout createToastView(String content) {
        int dp16 = DensityUtils.dpToPx(16f);
        LinearLayout rootLayout = new LinearLayout(AppContextHolder.INSTANCE.getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(dp16, 0, dp16, 0);

        int dp20 = DensityUtils.dpToPx(20f);
        int dp10 = DensityUtils.dpToPx(10f);
        TextView textView = new TextView(AppContextHolder.INSTANCE.getContext());
        textView.setBackgroundResource(R.drawable.toast_bg);
        textView.setPadding(dp20, dp10, dp20, dp10);
        textView.setText(content);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15f);
        textView.setGravity(Gravity.CENTER);
        textView.setMinHeight(DensityUtils.dpToPx(40f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.removeAllViews();
        rootLayout.addView(textView, layoutParams);
        return rootLayout;
    }


    /**
     * The showShort and showLong overloads below are the public entry points; each fixes the
     * duration and delegates to the private helpers above.
     */
    public static void showShort(int strId) {
        showToastById(strId, Toast.LENGTH_SHORT);
    }

    public static void showLong(int strId) {
        showToastById(strId, Toast.LENGTH_LONG);

    }

    public static void showShort(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    public static void showLong(String content) {
        showToast(content, Toast.LENGTH_LONG);
    }
}
