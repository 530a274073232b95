/*
 * Keeps the current employee's info as one JSON string in AppPrefs, behind a lazily created
 * singleton. save serialises the info with Gson, or removes the key when given null. load parses
 * the string back and falls back to a new EmployeeInfo, so load never returns null.
 */
package com.valronia.core;

import com.google.gson.Gson;
import com.valronia.core.bean.EmployeeInfo;
import com.valronia.core.prefs.AppPrefs;

public class EmployeeInfoStore {

    private static final Object LOCK = new Object();

    private EmployeeInfoStore() {

    }

    public static EmployeeInfoStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void save(EmployeeInfo info) {
        synchronized (LOCK) {
            if (info == null) {
                AppPrefs.getInstance().remove("key_employee_Info");
            } else {
                String infoJson = new Gson().toJson(info);
                AppPrefs.getInstance().putString("key_employee_Info", infoJson);
            }
        }
    }

    /**
     * Each call parses prefs again and returns a new object, so editing it changes nothing stored
     * until save is called.
     */
    public EmployeeInfo load() {
        EmployeeInfo info = null;
        String infoJson = AppPrefs.getInstance().getString("key_employee_Info", null);
        if (infoJson != null) {
            synchronized (LOCK) {
                info = new Gson().fromJson(infoJson, EmployeeInfo.class);
            }
        }
        if (info == null) {
            synchronized (LOCK) {
                info = new EmployeeInfo();
            }
        }
        return info;
    }

    public void clear() {
        AppPrefs.getInstance().remove("key_employee_Info");
    }

    /**
     * Turns a null id into an empty string, so callers can use the result without a null check.
     */
    public String getBussStructId2() {
        String bussStructId = load().getBussStructId();
        return bussStructId == null ? "" : bussStructId;
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialisation runs that only once.
     */
    private static class InstanceHolder {
        private static final EmployeeInfoStore INSTANCE = new EmployeeInfoStore();
    }
}
