package com.valronia.push.badge;

import android.net.Uri;
import android.os.Bundle;

import com.valronia.core.AppContextHolder;

/**
 * 通过 OPPO 桌面的 ContentProvider 设置图标角标
 */
public class OppoBadgeSender {
    /**
     * Failures are caught and printed, as for the other launchers; negative counts are sent as 0.
     */
    public static void setBadge(int number) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", Math.max(number, 0));
            AppContextHolder.getContext().getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
