/*
 * Groups static helpers into nested classes, each reading a platform service or a value through
 * the Context it is given. The exception is ScreenUtils' size methods, which take the context from
 * AppContextHolder and cache width and height in static fields. Every IntentUtil method that
 * starts an activity ends in start. That method adds the new-task flag for a non-Activity context
 * and turns a missing handler into false. AppInfoUtil's version getters share packageInfo, so an
 * unknown package yields "" or 0. Several methods only forward to another one under a second name.
 */
package com.valronia.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valronia.core.AppContextHolder;

import java.util.List;
import java.util.Locale;

/**
 * App, screen, device and intent helpers on the Android APIs.
 */
public class AppUtils {

    /**
     * True when a process of this app is in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both end in false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process whose name equals the package name counts, so a foreground process
            // named "pkg:remote" does not make this true.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the activity's window has the full-screen flag.
     */
    public static boolean isFullScreen(Activity activity) {
        // A null activity or a window not yet created gives false instead of throwing.
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static class ActivityUtils {

        public static boolean isFinishing(Activity activity) {
            // A null activity counts as finishing, and so does one already destroyed even if
            // isFinishing is false.
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        }
    }

    public static class ScreenUtils {

        /**
         * Zero means the size has not been read yet; the getters fill both fields on first use.
         */
        private static int screenWidth;
        private static int screenHeight;

        /**
         * Reads the screen size from the window manager again (after a rotation, for example).
         */
        public static void initScreenSize() {
            // Uses the holder's context, not a caller's, so it needs no Activity but does need the
            // holder to have its context.
            WindowManager wm = (WindowManager) AppContextHolder.INSTANCE.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        public static int getScreenWidth() {
            // After the first read the cached value is returned until initScreenSize runs again,
            // so a rotation is not seen on its own.
            if (screenWidth == 0) {
                initScreenSize();
            }
            return screenWidth;
        }

        public static int getScreenHeight() {
            if (screenHeight == 0) {
                initScreenSize();
            }
            return screenHeight;
        }

        /**
         * The screen height less the status bar.
         */
        public static int getUsableHeight(Context context) {
            // Example: a 2400 px screen with a 96 px status bar gives 2304.
            return getScreenHeight() - StatusBarUtil.INSTANCE.getStatusBarHeight();
        }

        /**
         * The measured height of the view, measuring it first when it has not been laid out.
         */
        public static int getViewHeight(View view) {
            // A view already laid out reports its real height.
            if (view.getHeight() > 0) {
                return view.getHeight();
            }
            // Width is capped at the screen width and height is left unbounded, so a wrapping view
            // reports its full content height before layout.
            view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredHeight();
        }

        public static String brand() {
            return Build.BRAND;
        }

        public static String model() {
            return Build.MODEL;
        }

        public static String osVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String deviceId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /**
         * What the platform gives: null without the phone-state permission or a telephony service.
         */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        public static String imei(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // API 26 and later ask getImei, older releases getDeviceId.
                return tm == null ? null : Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            } catch (SecurityException e) {
                return null;
            }
        }

        public static String language(Context context) {
            return locale(context).getLanguage();
        }

        public static String internationalCode(Context context) {
            return locale(context).getCountry();
        }

        private static Locale locale(Context context) {
            // The primary locale of the context's resource configuration; language and
            // internationalCode read its language and country codes.
            return context.getResources().getConfiguration().locale;
        }
    }

    public static class IntentUtil {

        public static boolean isIntentResolvable(Context context, Intent intent) {
            // Flags 0 list every matching activity; true when at least one can take the intent.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            return list != null && !list.isEmpty();
        }

        public static void callPhone(Context context, String phone) {
            // Null or empty input starts nothing, and the caller is not told.
            if (phone == null || phone.isEmpty()) {
                return;
            }
            // "tel:" is added only when missing: "555" becomes "tel:555", and "tel:555" is kept as
            // is.
            Uri uri = Uri.parse(phone.startsWith("tel:") ? phone : "tel:" + phone);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            start(context, new Intent(Intent.ACTION_DIAL, uri));
        }

        public static void dial(Context context, String phone) {
            callPhone(context, phone);
        }

        public static void openAppSettings(Context context) {
            // The "package" scheme URI points the settings screen at this app's own details page.
            start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)));
        }

        public static void openLocationSettings(Context context) {
            start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

        public static boolean openUrl(Context context, String url) {
            if (url == null || url.isEmpty()) {
                return false;
            }
            // False both for empty input and when no activity handles the URI.
            return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        public static boolean openMarket(Context context, String url) {
            return openUrl(context, url);
        }

        /**
         * The caller's intent is used as given, and start may add the new-task flag to that same
         * object.
         */
        public static boolean openMarket(Context context, Intent intent) {
            return start(context, intent);
        }

        private static boolean start(Context context, Intent intent) {
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
            // platform throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }

    public static class AppInfoUtil {

        /**
         * getPackageName, packageName and getAppPackageName all return context.getPackageName().
         */
        public static String getPackageName(Context context) {
            return context.getPackageName();
        }

        public static String packageName(Context context) {
            return context.getPackageName();
        }

        public static String getAppPackageName(Context context) {
            return context.getPackageName();
        }

        public static ApplicationInfo getApplicationInfo(Context context) {
            return context.getApplicationInfo();
        }

        public static String getVersionName(Context context) {
            PackageInfo info = packageInfo(context);
            // "" when packageInfo could not find the package.
            return info == null ? "" : info.versionName;
        }

        public static String versionName(Context context) {
            return getVersionName(context);
        }

        public static int getVersionCode(Context context) {
            PackageInfo info = packageInfo(context);
            // Reads the int versionCode field; 0 when the package was not found.
            return info == null ? 0 : info.versionCode;
        }

        public static int versionCode(Context context) {
            return getVersionCode(context);
        }

        /**
         * The name of the process this code runs in.
         */
        public static String processName(Context context) {
            // Matches the running processes by this pid; null when there is no ActivityManager, no
            // list or no match.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
            return null;
        }

        /**
         * The package of this app's launcher entry (what the badge senders put on the icon), or "" when it has none.
         */
        public static String getLauncherPackageName(Context context) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // "" when the package has no launch intent or the intent names no component.
            return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getPackageName();
        }

        /**
         * Opens this app's page in the app market.
         */
        public static Intent getMarketIntent(Context context) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        }

        private static PackageInfo packageInfo(Context context) {
            try {
                // Flags 0 ask for the basic package info only; a NameNotFoundException becomes
                // null.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
