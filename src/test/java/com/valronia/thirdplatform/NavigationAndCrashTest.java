/*
 * Checks two integrations under Robolectric: the navigation sheet for a selected place, and crash
 * reporting set up at start. The navigation test keeps one webview screen as host and shows a
 * fresh sheet for each tap. It installs map apps one at a time through the package manager shadow,
 * so each tap sees only the apps installed so far. The crash test starts the host, runs the
 * configurator and reads back what the crash library was given.
 */
package com.valronia.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.bugly.crashreport.CrashReport;
import com.valronia.core.AppContextHolder;
import com.valronia.thirdplatform.amap.AmapPoint;
import com.valronia.thirdplatform.amap.NavigationFragment;
import com.valronia.thirdplatform.crash.CrashConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Navigation to a place in a map app of the device, and crash reporting set up at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHost.App.class)
public class NavigationAndCrashTest {

    /**
     * Registers an activity named pkg + ".Navi" that answers ACTION_VIEW for the given URI scheme,
     * which is what turns the sheet's missing-app toast into a started intent.
     */
    private static void install(String pkg, String scheme) {
        ComponentName app = new ComponentName(pkg, pkg + ".Navi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static NavigationFragment sheet(FragmentActivity host) {
        // A new sheet each time; the selected point has to be set before show.
        NavigationFragment sheet = new NavigationFragment();
        sheet.setSelectedPoint(AmapPoint.Companion.create("Hongqiao Store", 31.2, 121.3));
        sheet.show(host.getSupportFragmentManager(), "navigation");
        // Runs the pending fragment transaction so getDialog() is not null for the caller.
        TestHost.idle();
        return sheet;
    }

    @Test
    public void aPlaceOpensInTheInstalledMapAppOrTellsWhichIsMissing() throws Exception {
        TestHost.start(null);
        TestHost.loginAs("13800000001");
        Bundle extras = new Bundle();
        extras.putString("url", TestHost.server().url() + "order.html");
        FragmentActivity host = TestHost.open("/thirdplatform/webview", extras);

        // Nothing is installed yet, so the tap ends in a toast instead of a started activity.
        TestHost.click(sheet(host).getDialog().getWindow().getDecorView(), "Amap");
        assertEquals("Amap is not installed", TestHost.toast());

        install("com.autonavi.minimap", "androidamap");
        TestHost.click(sheet(host).getDialog().getWindow().getDecorView(), "Amap");
        // nextIntent takes the latest started intent off the list, so a later tap's check does not
        // see this one.
        Intent amap = TestHost.nextIntent();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The URI carries the place's coordinates and name as given, latitude 31.2 and longitude
        // 121.3.
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://navi?sourceApplication=amap&lat=31.2&lon=121.3&keywords=Hongqiao Store"));

        install("com.baidu.BaiduMap", "baidumap");
        TestHost.click(sheet(host).getDialog().getWindow().getDecorView(), "Baidu Maps");
        Uri baidu = TestHost.nextIntent().getData();
        // Takes the destination parameter, keeps what precedes the first "|", strips "latlng:" and
        // splits at the comma, giving latitude then longitude.
        String[] latLng = baidu.getQueryParameter("destination").split("\\|")[0].substring("latlng:".length()).split(",");
        // The expected values differ from the given point: 31.2 becomes about 31.206 and 121.3
        // about 121.3065, each within 0.001.
        assertEquals(31.2 + 0.006, Double.parseDouble(latLng[0]), 0.001);
        assertEquals(121.3 + 0.0065, Double.parseDouble(latLng[1]), 0.001);
    }

    @Test
    public void crashReportingStartsWithTheAppsChannelAndVersion() throws Exception {
        TestHost.start(null);
        CrashConfigurator.INSTANCE.initCrashReport();
        // Bugly keeps its first start in the process: in a test JVM that may be an earlier test's MainApplication
        // (the manifest's), which starts it before a test makes the app debuggable, hence either id.
        assertTrue(CrashReport.getAppID(), CrashReport.getAppID().matches("BUGLY_(DEBUG|RELEASE)_APP_ID"));
        // The channel comes from AppContextHolder, which start() initialises.
        assertEquals(AppContextHolder.INSTANCE.getChannel(), CrashReport.getAppChannel());
        // The reported version is the package's versionCode as a decimal string.
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode), CrashReport.getAppVer());
    }
}
