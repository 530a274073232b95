/*
 * Static wrapper over android.util.Log that writes only when AppContextHolder reports the app as
 * debuggable or enabled. Every method checks isLoggable first, and that check also drops null
 * messages. The one-argument forms use the fixed tag "Logger".
 */
package com.valronia.core.log;

import android.util.Log;

import com.valronia.core.AppContextHolder;

public class Logger {

    private static final boolean enabled;

    static {
        // Evaluated once, when the class loads. Later changes to AppContextHolder's flags have no
        // effect on logging.
        enabled = AppContextHolder.INSTANCE.isDebuggable() || AppContextHolder.INSTANCE.isEnabled();
    }

    private static final String DEF_TAG = "Logger";

    public static void info(String msg) {
        if (isLoggable(msg)) {
            Log.i(DEF_TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (isLoggable(msg)) {
            Log.d(DEF_TAG, msg);
        }
    }

    public static void error(String msg) {
        if (isLoggable(msg)) {
            Log.e(DEF_TAG, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(msg)) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs in pieces of at most 3 × 1024 = 3072 characters; for example, 7000 characters go out as
     * 3072, 3072 and 856. Nothing is logged for a null or empty tag or message.
     */
    public static void debugLong(String tag, String longString) {
        if (!isLoggable(longString) || tag == null || tag.length() == 0 || longString == null || longString.length() == 0) {
            return;
        }
        if (longString.length() > 3 * 1024) {
            while (longString.length() > 3 * 1024) {//循环截取，但不会改变原字符串
                String subString = longString.substring(0, 3 * 1024);
                longString = longString.replace(subString, "");//截取之后移除已打印部分，否则死循环
                Log.d(tag, subString);
            }
            Log.d(tag, longString);//打印剩余部分字符串
        } else {
            Log.d(tag, longString);
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        // The message is concatenated before the check, so it is never null and only the enabled
        // flag decides. A null cause prints as "null".
        if (isLoggable(msg + ":" + cause)) {
            Log.e(tag, msg + ":" + cause);
        }
    }

    private static boolean isLoggable(String message) {
        return enabled && message != null;
    }
}
