/*
 * Picks one launcher-badge strategy per process from Build.MANUFACTURER and forwards badge counts
 * to it. The static initializer runs when the class loads. It matches the maker name
 * case-insensitively and falls back to a strategy that does nothing. create() returns a new
 * instance each time, but every instance shares the single static strategy.
 */
package com.valronia.push.badge;

import android.os.Build;

/**
 * 角标管理
 */
public class BadgeManager {

    /**
     * Assigned only in the static block, where every branch sets it, so it is non-null before any
     * instance exists.
     */
    private static BadgeStrategy strategy;

    private BadgeManager() {
    }

    public static BadgeManager create() {
        return new BadgeManager();
    }

    /**
     * Passes the count through unchanged; only the Huawei sender clamps negatives.
     */
    public void updateBadge(int num) {
        strategy.apply(num);
    }

    interface BadgeStrategy {
        void apply(int count);
    }

    static class NoOpBadge implements BadgeStrategy {
        @Override
        public void apply(int count) {
        }
    }

    static class HuaweiBadge implements BadgeStrategy {
        @Override
        public void apply(int count) {
            HuaweiBadgeSender.setBadge(count);
        }

    }

    static class XiaomiBadge implements BadgeStrategy {

        @Override
        public void apply(int count) {
        }
    }

    static class VivoBadge implements BadgeStrategy {
        @Override
        public void apply(int count) {
            BroadcastBadgeSender.sendBadge(count);
        }
    }

    static class OppoBadge implements BadgeStrategy {
        @Override
        public void apply(int count) {
            OppoBadgeSender.setBadge(count);
        }
    }

    static {
        String manufacturer = Build.MANUFACTURER;
        // Because of equalsIgnoreCase, "HUAWEI" and "huawei" both match. Any maker name not listed
        // here gets NoOpBadge.
        if (manufacturer.equalsIgnoreCase("Huawei")) {
            strategy = new HuaweiBadge();
        } else if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            strategy = new XiaomiBadge();
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            strategy = new VivoBadge();
        } else if (manufacturer.equalsIgnoreCase("OPPO")) {
            strategy = new OppoBadge();
        } else {
            strategy = new NoOpBadge();
        }
    }
}
