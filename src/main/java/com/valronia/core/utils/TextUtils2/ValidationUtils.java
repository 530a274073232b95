/*
 * Static text helpers: a blank check, a digit-only check, an email format check by regular
 * expression, and copying text to the system clipboard through the application context held by
 * AppContextHolder.
 */
package com.valronia.core.utils.TextUtils2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valronia.core.AppContextHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * 是否为空
     *
     * @return 为空返回true, 不为空返回false
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        // Blank means null or empty after String.trim, so "  " and "\t\n" both return true.
        if (text.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否是纯数字
     */
    public static boolean isNumeric(String text) {
        // The * quantifier also matches the empty string, so "" returns true, while a sign or
        // decimal point such as "-1" or "1.5" returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(text);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


    /**
     * 复制到剪切板
     */
    public static boolean copyToClipboard(String text) {
        try {
            // Any exception on the way, such as a missing context or service, is printed and
            // turned into a false result.
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder.INSTANCE.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // String.valueOf turns a null argument into the text "null", and the clip carries no
            // label.
            ClipData clip = ClipData.newPlainText(null, String.valueOf(text));
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Boolean isEmail(String strEmail) {
        // Null or empty input returns true, so this check alone does not make an address required.
        if (strEmail == null || strEmail.isEmpty()) {
            return true;
        }

        String strPattern = "^[A-Za-z0-9]+([-_\\.][A-Za-z0-9]+)*@([-A-Za-z0-9]+[\\.])+[A-Za-z0-9]+$";
        Pattern ptr = Pattern.compile(strPattern);
        Matcher m = ptr.matcher(strEmail);
        return m.matches();
    }
}
