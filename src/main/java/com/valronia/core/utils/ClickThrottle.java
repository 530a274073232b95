/*
 * Throttles taps with process-wide static state. allowClick and isBlocked share one timestamp for
 * a 500 ms gap, while isRapidClick keeps its own counter to detect five quick taps. All three are
 * synchronized on the class.
 */
package com.valronia.core.utils;

/**
 * 避免多次接触导致重复执行操作
 */
public class ClickThrottle {
    private static long lastClickTime = 0;
    private static volatile long lastBurstTime = 0;
    private static volatile long burstCount = 0;

    public static synchronized boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so the gap counts from the last accepted click.
        // With one at 1000, a click at 1500 is refused (not over 500) and one at 1501 passes.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Calls allowClick, so a call that returns false here also records the click.
     */
    public static synchronized boolean isBlocked() {
        return !allowClick();
    }

    //是否连续点击5次
    public static synchronized boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        //距离上次点击超过1秒，重置为1
        if (currentTime - lastBurstTime > 1000) {
            burstCount = 1;
            lastBurstTime = currentTime;
        } else {
            // Every call updates lastBurstTime, so the 1000 ms limit applies between consecutive
            // clicks. Clicks at 0, 200, 400, 600 and 800 count 1 to 5, and the fifth returns true.
            burstCount++;
            lastBurstTime = currentTime;
            //连续5次快速点击
            if (burstCount == 5) {
                //恢复，以备继续判定
                burstCount = 0;
                return true;
            }
        }
        return false;
    }
}
