/*
 * Singleton SubCompanyInfoStore that stores its SubCompanyInfo under its own prefs key and
 * synchronises on its own lock object.
 */
package com.valronia.core;

public class OrganizationInfoStore extends SubCompanyInfoStore {

    private static final Object LOCK = new Object();

    private OrganizationInfoStore() {

    }

    public static OrganizationInfoStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Object getLock() {
        return LOCK;
    }

    @Override
    protected String getKey() {
        return "key_organization_info";
    }

    private static class InstanceHolder {
        private static final OrganizationInfoStore INSTANCE = new OrganizationInfoStore();
    }
}
