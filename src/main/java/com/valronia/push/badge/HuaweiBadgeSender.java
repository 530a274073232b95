/*
 * Sets the badge count by calling the change_badge method of a launcher ContentProvider with a
 * Bundle of package, launch class and number. It does the same lookups as the broadcast sender and
 * returns quietly on an empty name or a null intent or component. Any exception is printed and
 * swallowed.
 */
package com.valronia.push.badge;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valronia.core.AppContextHolder;
import com.valronia.core.utils.AppUtils;

/**
 * 通过华为桌面的 ContentProvider 设置图标角标
 */
public class HuaweiBadgeSender {
    public static void setBadge(int number) {
        try {
            String launchClassName = "";
            String launcherPackageName = AppUtils.AppInfoUtil.getLauncherPackageName(AppContextHolder.getContext());
            if (launcherPackageName.isEmpty()) return;

            Intent launchIntent = AppContextHolder.getContext().getPackageManager().getLaunchIntentForPackage(launcherPackageName);
            if (null == launchIntent)
                return;
            ComponentName componentName = launchIntent.getComponent();
            if (null == componentName)
                return;
            launchClassName = componentName.getClassName();

            // Negative counts become zero: for example, -3 is sent as badgenumber 0. Zero and
            // positive values pass unchanged.
            if (number < 0)
                number = 0;

            Bundle localBundle = new Bundle();
            localBundle.putString("package", launcherPackageName);
            localBundle.putString("class", launchClassName);
            localBundle.putInt("badgenumber", number);
            // All data travels in the extras Bundle; the string argument is null.
            AppContextHolder.getContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
