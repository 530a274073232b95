package com.valronia.thirdplatform;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.backend.BackendServer;
import com.valronia.common.mainlive.MainLiveManager;
import com.valronia.core.AppContextHolder;
import com.valronia.core.BaseApplication;
import com.valronia.core.EmployeeInfoStore;
import com.valronia.core.OrganizationInfoStore;
import com.valronia.core.UserPermissionManager;
import com.valronia.core.UserStore;
import com.valronia.core.bean.EmployeeInfo;
import com.valronia.core.bean.SubCompanyInfo;
import com.valronia.core.bean.User;
import com.valronia.core.file.FileManager;
import com.valronia.customer.api.ApiConfig;
import com.valronia.staff.ARouterJvm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part for these tests while the app's start (MainApplication, MainActivity) is not in the build: the
 * application set up as MainApplication sets it up, the backend replacement in-process with the app pointed at it
 * through its own settings, the route tables registered, and the screens the app starts created as the OS would.
 */
public final class TestHost {
    private static BackendServer server;

    private TestHost() {}

    /** BaseApplication, with the main screen watched as MainApplication has MainLiveManager watch MainActivity. */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            MainLiveManager.INSTANCE.registerLifecycle(this, MainScreen.class);
            MainLiveManager.INSTANCE.clearMainLive();
        }
    }

    /** Stands in for the main screen. */
    public static class MainScreen extends FragmentActivity {}

    /** Starts the backend replacement with the sample data plus json (may be null) and points the app at it. */
    public static BackendServer start(String json) throws Exception {
        if (server != null) server.stop();
        server = BackendServer.start(0, json == null ? null : JsonParser.parseString(json).getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        setStatic("com.valronia.customer.api.retrofit.ServiceCache", "cachedBaseUrl", null);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", app);
        Field storage = FileManager.class.getDeclaredField("storageDir");
        storage.setAccessible(true);
        storage.set(FileManager.getInstance(), null);
        // FileProvider's roots, resolved under an earlier test's sandbox folders.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppContextHolder.INSTANCE.init(app, true);
        AppContextHolder.INSTANCE.logout();
        ApiConfig.setDebugUrl(server.url());
        ARouterJvm.registerApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        return server;
    }

    public static BackendServer server() {
        return server;
    }

    /** Logs in as the stored user with this phone, writing the stores as the login screen does. */
    public static User loginAs(String phone) {
        JsonObject rec = server.store().find("users", "empPhone", phone).deepCopy();
        rec.addProperty("token", server.store().login(phone));
        Gson gson = new Gson();
        UserStore.getInstance().save(gson.fromJson(rec, User.class));
        ArrayList<Integer> tabs = new ArrayList<>();
        if (rec.has("upgradeConsoleList")) {
            for (JsonElement c : rec.getAsJsonArray("upgradeConsoleList")) {
                JsonObject cat = c.getAsJsonObject();
                if (cat.has("staffOperationChild")) {
                    for (JsonElement t : cat.getAsJsonArray("staffOperationChild")) tabs.add(t.getAsJsonObject().get("tabNum").getAsInt());
                }
            }
        }
        UserPermissionManager.Companion.getInstance().savePermissions(tabs);
        if (rec.has("structCodes") && rec.getAsJsonArray("structCodes").size() > 0) {
            JsonObject org = server.store().find("orgs", "structCode", rec.getAsJsonArray("structCodes").get(0).getAsString());
            if (org != null) OrganizationInfoStore.getInstance().save(gson.fromJson(org, SubCompanyInfo.class));
        }
        if (rec.has("employeeDepartments") && rec.getAsJsonArray("employeeDepartments").size() > 0) {
            EmployeeInfoStore.getInstance().save(gson.fromJson(rec.getAsJsonArray("employeeDepartments").get(0), EmployeeInfo.class));
        }
        return UserStore.getInstance().getUser();
    }

    /** The main screen, shown. */
    public static MainScreen main() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        idle();
        return main;
    }

    /** Opens an ARouter path as the app's callers do and returns the started screen. */
    public static <T extends Activity> T open(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation();
        return next();
    }

    /** The screen the app started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        if (intent == null) throw new AssertionError("no activity was started");
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            T a = (T) Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the screen the app started last (taken off the list), or null. */
    public static Intent nextIntent() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until cond holds (replies come on other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The visible texts of a view tree, joined by '|'. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (sb.length() > 0) sb.append('|');
            sb.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text, after a user's pause (the app drops taps closer than 500 ms). */
    public static void click(View root, String text) throws Exception {
        View v = byText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        pauseBetweenTaps();
        v.performClick();
        idle();
    }

    public static void click(Activity a, String text) throws Exception {
        click(a.getWindow().getDecorView(), text);
    }

    public static void pauseBetweenTaps() throws Exception {
        setStatic("com.valronia.core.utils.ClickThrottle", "lastClickTime", 0L);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView());
    }

    private static void setStatic(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
