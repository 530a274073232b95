// Stands in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served), under the obfuscated name callers use: a = name, b = granted, c = shouldShowRequestPermissionRationale.
package com.f.a;

public class a {
    public final String a;
    public final boolean b;
    public final boolean c;

    public a(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        a = name;
        b = granted;
        c = shouldShowRequestPermissionRationale;
    }
}
