package com.valronia.staff;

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
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.backend.BackendServer;
import com.valronia.core.AppContextHolder;
import com.valronia.core.EmployeeInfoStore;
import com.valronia.core.OrganizationInfoStore;
import com.valronia.core.UserPermissionManager;
import com.valronia.core.UserStore;
import com.valronia.core.bean.EmployeeInfo;
import com.valronia.core.bean.SubCompanyInfo;
import com.valronia.core.bean.User;
import com.valronia.core.prefs.AppPrefs;
import com.valronia.customer.api.ApiConfig;
import com.valronia.staff.main.bean.WorkbenchSlot;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for tests (see DECISIONS.md, [start]): the backend replacement in-process, the app pointed at it
 * through its own settings, a logged-in user, and the activities the app starts, created as the OS would.
 */
public final class AppTestSupport {
    private static BackendServer server;
    private static Activity current;
    private static Activity mainScreen;

    private AppTestSupport() {}

    /** Starts the backend replacement with the sample data plus json (may be null) and points the app at it. */
    public static BackendServer start(String json) throws Exception {
        settle();
        if (server != null) server.stop();
        server = BackendServer.start(0, json == null ? null : JsonParser.parseString(json).getAsJsonObject());
        pointAt(server.url(), server.socketUrl());
        return server;
    }

    /** Points the app at a backend (debug URL and socket URL settings) in a state a new process would have. */
    public static void pointAt(String url, String socketUrl) throws Exception {
        settle();
        Application app = RuntimeEnvironment.getApplication();
        current = null;
        mainScreen = null;
        // Process-wide singletons a new process would not have: the Retrofit built for the last base URL, the
        // subscribers and ARouter context of the last test's screens, the socket and its listeners, the storage root and FileProvider's roots.
        setStatic("com.valronia.customer.api.retrofit.ServiceCache", "cachedBaseUrl", null);
        setStatic("com.valronia.customer.api.retrofit.ServiceCache", "cachedSocketUrl", null);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", app);
        setStatic("com.valronia.staff.main.AppForegroundWatcher", "foregroundCount", 0);
        setStatic("com.valronia.staff.main.AppForegroundWatcher", "inBackground", true);
        ((List<?>) getStatic("com.valronia.messagecenter.MCMsgDispatchManager", "listeners")).clear();
        com.valronia.messagecenter.MCManagerFacade.INSTANCE.disconnect();
        setStatic("com.valronia.mc.manager.socket.SocketMCManager", "connecting", false);
        setStatic("com.valronia.mc.manager.socket.SocketMCManager", "lastHeartBeat", 0L);
        setStatic("com.valronia.mc.manager.socket.SocketMCManager", "heartBeatInterval", 30000L);
        com.valronia.common.jump.JumpManager.INSTANCE.clearPending();
        pauseBetweenTaps(); // the last test's last tap (ClickThrottle, static)
        // The storage root found under the last test's (now gone) sandbox folders.
        java.lang.reflect.Field root = com.valronia.core.file.FileManager.class.getDeclaredField("storageDir");
        root.setAccessible(true);
        root.set(com.valronia.core.file.FileManager.getInstance(), null);
        // FileProvider's roots, resolved under the last test's sandbox folders.
        ((java.util.Map<?, ?>) getStatic("androidx.core.content.FileProvider", "sCache")).clear();
        AppContextHolder.INSTANCE.init(app, true);
        AppContextHolder.INSTANCE.logout();
        ApiConfig.setDebugUrl(url);
        if (socketUrl != null) AppPrefs.getInstance().putString("key_debug_mc_url", socketUrl);
        ARouterJvm.registerApp();
        recordRoutes();
        // The permissions the launcher asks for, granted as a user would on the first start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /**
     * Lets the requests in flight finish and delivers their replies. start/pointAt call it first: the last test's replies
     * reach the last test's screens and subscribers, not this test's (a new process has none in flight).
     */
    public static void settle() throws Exception {
        awaitCallsInFlight();
        idle();
    }

    /** Waits (up to 5 s) until the app's requests in flight have finished and posted their replies to the main looper. */
    static void awaitCallsInFlight() throws Exception {
        long end = System.currentTimeMillis() + 5_000;
        for (Object service : ((java.util.Map<?, ?>) getStatic("com.valronia.customer.api.retrofit.ServiceCache", "serviceCache")).values()) {
            Object handler = java.lang.reflect.Proxy.getInvocationHandler(service);
            Field retrofit = handler.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
            while (d.runningCallsCount() + d.queuedCallsCount() > 0 && System.currentTimeMillis() < end) sleep(10);
        }
    }

    /** The ARouter paths the app navigated to since start(), in order (targets of parts not built yet included). */
    public static List<String> routesOpened() {
        return RouteRecorder.PATHS;
    }

    /** Sees every navigation before it resolves (ARouter's pretreatment hook) and notes its path. */
    public static final class RouteRecorder implements com.alibaba.android.arouter.facade.service.PretreatmentService {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onPretreatment(android.content.Context context, com.alibaba.android.arouter.facade.Postcard postcard) {
            if (postcard.getPath() != null && !postcard.getPath().startsWith("/arouter/")) PATHS.add(postcard.getPath());
            return true;
        }

        @Override
        public void init(android.content.Context context) {}
    }

    @SuppressWarnings("unchecked")
    private static void recordRoutes() throws Exception {
        RouteRecorder.PATHS.clear();
        com.alibaba.android.arouter.facade.model.RouteMeta meta = com.alibaba.android.arouter.facade.model.RouteMeta.build(
                com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, RouteRecorder.class, "/arouter/test/pretreatment", "arouter", null, -1, Integer.MIN_VALUE);
        String warehouse = "com.alibaba.android.arouter.core.Warehouse";
        ((java.util.Map<String, Object>) getStatic(warehouse, "providersIndex")).put(
                com.alibaba.android.arouter.facade.service.PretreatmentService.class.getName(), meta);
        ((java.util.Map<String, Object>) getStatic(warehouse, "routes")).put(meta.getPath(), meta);
    }

    public static BackendServer server() {
        return server;
    }

    /** Logs in as the stored user with this phone without the SMS screen, writing the stores as LoginPresenter does. */
    public static User loginAs(String phone) {
        JsonObject rec = server.store().find("users", "empPhone", phone).deepCopy();
        rec.addProperty("token", server.store().login(phone));
        Gson gson = new Gson();
        User user = gson.fromJson(rec, User.class);
        UserStore.getInstance().save(user);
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

    /** Launches the manifest's launcher activity and follows the screens it opens until one stays. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = setup(launch);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idleFor(100);
            if (shadowOf(app).peekNextStartedActivity() != null) {
                current = next();
                if (!current.getClass().getName().endsWith("SplashActivity")) return current;
            }
            sleep(10);
        }
        return current;
    }

    /** After loginAs: starts the app from its launcher and follows it to the main screen (workbench tab). */
    public static Activity main() throws Exception {
        Activity a = launch();
        waitFor(() -> findRecycler(current.getWindow().getDecorView(), R.id.rv_workbench) != null);
        mainScreen = current;
        return a;
    }

    /** Taps the workbench item of that tab number on the main screen (the one main() reached, back on it) and returns the activity it started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T workbenchItem(int tabNum) throws Exception {
        RecyclerView rv = findRecycler((mainScreen != null ? mainScreen : current).getWindow().getDecorView(), R.id.rv_workbench);
        com.valronia.recycler.BaseAdapter<WorkbenchSlot> adapter = (com.valronia.recycler.BaseAdapter<WorkbenchSlot>) rv.getAdapter();
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            WorkbenchSlot slot = adapter.getItemAt(pos);
            if (slot != null && slot.getItem() != null && slot.getItem().getTabNum() == tabNum) {
                rv.scrollToPosition(pos);
                layout(rv);
                pauseBetweenTaps();
                rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
                idle();
                return next();
            }
        }
        throw new AssertionError("no workbench item " + tabNum);
    }

    /** Opens an ARouter path as the app's callers do and returns the started activity, created and resumed. */
    public static <T extends Activity> T open(String path) {
        return open(path, null);
    }

    public static <T extends Activity> T open(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation();
        idle();
        return next();
    }

    /** The activity the app started last, created and resumed; fails if none was started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        if (intent == null) throw new AssertionError("no activity was started");
        current = setup(intent);
        idle();
        return (T) current;
    }

    /** The intent of the activity the app started last (taken off the list), or null. */
    public static Intent nextIntent() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity on screen: the last one launch, main, next or open returned. */
    public static Activity current() {
        return current;
    }

    /** Runs the main looper until cond holds (replies come on OkHttp's threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on (timers, delayed posts). */
    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The visible texts of a view tree, joined by '|'. */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** The visible view showing exactly this text (or this hint while it is empty), or null. */
    public static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            TextView t = (TextView) root;
            CharSequence shown = t.getText().length() == 0 && t.getHint() != null ? t.getHint() : t.getText();
            if (text.contentEquals(shown)) return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text, as a finger would: it, or the nearest view up the tree that takes clicks. */
    public static void click(View root, String text) throws Exception {
        View v = byText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        pauseBetweenTaps();
        v.performClick();
        idle();
    }

    /** A user's pause between taps: the app drops taps closer than 500 ms (ClickThrottle, on the wall clock). */
    public static void pauseBetweenTaps() throws Exception {
        setStatic("com.valronia.core.utils.ClickThrottle", "lastClickTime", 0L);
    }

    public static void click(Activity a, String text) throws Exception {
        click(a.getWindow().getDecorView(), text);
    }

    /** The text of the latest toast (the app's toasts carry their own view), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : texts(t.getView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (sb.length() > 0) sb.append('|');
            sb.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    private static Activity setup(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView findRecycler(View v, int id) {
        View found = v.findViewById(id);
        return found instanceof RecyclerView && found.isShown() ? (RecyclerView) found : null;
    }

    private static void layout(View v) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static Field field(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    private static Object getStatic(String cls, String name) throws Exception {
        return field(cls, name).get(null);
    }
}
