/*
 * Template for stores that persist one SubCompanyInfo as JSON in AppPrefs. Subclasses supply the
 * key and the lock, and the shared save, load, clear and getStructCode methods use both. load
 * returns a new empty SubCompanyInfo when nothing is stored, so getStructCode only has to guard
 * the field.
 */
package com.valronia.core;

import com.google.gson.Gson;
import com.valronia.core.bean.SubCompanyInfo;
import com.valronia.core.prefs.AppPrefs;

public abstract class SubCompanyInfoStore {

    /**
     * Must return the same key on every call, because save, load and clear each ask for it
     * separately.
     */
    protected abstract String getKey();

    protected abstract Object getLock();

    public void save(SubCompanyInfo info) {
        synchronized (getLock()) {
            if (info == null) {
                AppPrefs.getInstance().remove(getKey());
            } else {
                String infoJson = new Gson().toJson(info);
                AppPrefs.getInstance().putString(getKey(), infoJson);
            }
        }
    }

    public SubCompanyInfo load() {
        SubCompanyInfo info = null;
        String infoJson = AppPrefs.getInstance().getString(getKey(), null);
        if (infoJson != null) {
            synchronized (getLock()) {
                info = new Gson().fromJson(infoJson, SubCompanyInfo.class);
            }
        }
        if (info == null) {
            synchronized (getLock()) {
                info = new SubCompanyInfo();
            }
        }
        return info;
    }

    public void clear() {
        AppPrefs.getInstance().remove(getKey());
    }

    public String getStructCode() {
        String structCode = load().getStructCode();
        return structCode == null ? "" : structCode;
    }
}
