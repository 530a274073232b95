// Stands in for RxPermissions (com.tbruyelle.rxpermissions2, not served), under the obfuscated name callers use: b(perms...) = requestEach, answered with the grant state the system reports.
package com.f.a;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class b {
    private final FragmentActivity activity;

    public b(FragmentActivity activity) {
        this.activity = activity;
    }

    /** requestEach: one Permission per name, granted as ContextCompat.checkSelfPermission says. */
    public Observable<a> b(String... permissions) {
        List<a> results = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            results.add(new a(permission, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
        }
        return Observable.fromIterable(results);
    }
}
