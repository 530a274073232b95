/*
 * Hides the soft keyboard, either directly for a given view or in response to a touch on an
 * activity. For a touch, the press must land outside the currently focused EditText, and the
 * keyboard is then hidden for that view's window through the input method manager obtained from
 * the application context.
 */
package com.valronia.core.utils.common;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valronia.core.AppContextHolder;

public class KeyboardUtils {


    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // 从系统服务中获取输入法管理器
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInputOnTouch(Activity activity, MotionEvent ev) {
        if (activity == null || ev == null) {
            return;
        }
        // Only the initial press is checked, so moves and releases never hide the keyboard.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        //1.如果焦点为null，不需要经行焦点处理
        View v = activity.getCurrentFocus();
        if (v == null) {
            return;
        }

        //2.判断触摸区域不是输入框时，经行隐藏
        if (isTouchOutsideEditText(v, ev)) {
            hideSoftInputFromBinder(v.getWindowToken());
        }
    }


    // --------------------------- Private 键盘工具包 --------------------------

    /**
     * 判断触摸区域不是输入框
     */
    private static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // A focused view that is not an EditText yields false, so the keyboard stays up when focus
        // sits on any other view.
        if (v != null && event != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // getLocationInWindow gives window coordinates, so the event's getX and getY must be
            // in the same window space for the comparison to hold.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict: for an EditText at (100,200) sized 300x50, only 100<x<400 and
            // 200<y<250 count as inside, and a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }

        return false;
    }


    /**
     * 隐藏键盘
     */
    private static void hideSoftInputFromBinder(IBinder token) {
        if (token != null) {
            // Unlike hideSoftInput, this uses the application context and the HIDE_NOT_ALWAYS flag
            // instead of the caller's context and 0.
            InputMethodManager im = (InputMethodManager) AppContextHolder.INSTANCE.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
