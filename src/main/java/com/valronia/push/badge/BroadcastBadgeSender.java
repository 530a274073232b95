/*
 * Sets the launcher badge count by broadcasting an intent that carries the package name, the
 * launch activity class and the number. The method returns silently if the package name is empty
 * or if the launch intent or its component is null. Any exception is printed rather than thrown.
 */
package com.valronia.push.badge;

import android.content.ComponentName;
import android.content.Intent;

import com.valronia.core.AppContextHolder;
import com.valronia.core.utils.AppUtils;

/**
 * <pre>
 *     desc   :vivo图标角标提示实现工具类
 * </pre>
 */
public class BroadcastBadgeSender {
    public static void sendBadge(int number) {
        try {
            String launchClassName = "";
            // This one package name is both the key for the launch-intent lookup and the
            // packageName extra in the broadcast.
            String launcherPackageName = AppUtils.AppInfoUtil.getLauncherPackageName(AppContextHolder.getContext());
            if (launcherPackageName.isEmpty())
                return;

            Intent launchIntent = AppContextHolder.getContext().getPackageManager().getLaunchIntentForPackage(launcherPackageName);
            if (null == launchIntent)
                return;

            ComponentName componentName = launchIntent.getComponent();
            if (null == componentName)
                return;

            launchClassName = componentName.getClassName();
            // The number goes out exactly as given, with no clamping to zero, unlike the Huawei
            // sender.
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", launcherPackageName);
            intent.putExtra("className", launchClassName);
            intent.putExtra("notificationNum", number);
            AppContextHolder.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
