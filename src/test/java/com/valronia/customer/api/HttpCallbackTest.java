/*
 * Tests that HttpCallback maps each reply to exactly one of five callbacks: success, code failure,
 * error, empty body or network error. Calls go through ServiceCache to an in-process BackendServer
 * whose URL setUp hands to ApiConfig. Outcome records which callback ran and fails on a second
 * one, and await pumps the main looper until one arrives. The test instance is registered on the
 * default EventBus, so login-state events land in events. tearDown unregisters it and stops the
 * server.
 */
package com.valronia.customer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midarel.update.UpdateApi;
import com.midarel.update.bean.UpdateInfo;
import com.valronia.backend.BackendServer;
import com.valronia.core.AppContextHolder;
import com.valronia.core.UserStore;
import com.valronia.core.bean.User;
import com.valronia.core.bean.event.EventLoginStateChange;
import com.valronia.customer.api.callback.HttpCallback;
import com.valronia.customer.api.response.BaseResponse;
import com.valronia.customer.api.retrofit.ServiceCache;
import com.valronia.staff.ARouterJvm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.PUT;

/**
 * The app's HTTP layer against the backend replacement: ServiceCache, SignInterceptor and HttpCallback
 * give exactly one outcome per call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCallbackTest {

    /** A call whose reply has no body: the file store refuses a PUT under /oss/ with HTTP 400. */
    interface RefusedUpload {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, not under the
         * base URL's path.
         */
        @PUT("/oss/refused")
        Call<BaseResponse<Object>> put();
    }

    /** What the callback saw. */
    static class Outcome<T> extends HttpCallback<T> {
        /**
         * Which callback ran; it stays null until one runs.
         */
        String kind;
        T data;
        int code;
        String msg;
        Throwable error;

        Outcome() {
            super(true, true);
        }

        @Override public void onSuccess(T data) { this.data = data; end("success"); }
        /**
         * The message is read inside the callback, next to the code it belongs to.
         */
        @Override public void onCodeFailure(int code) { this.code = code; msg = getMessage(); end("code"); }
        @Override public void onError(Throwable t) { error = t; end("error"); }
        @Override public void onBodyEmpty() { end("empty"); }
        @Override public void onNetworkError() { end("network"); }

        /**
         * A second callback for the same call fails the test with "a second outcome".
         */
        private void end(String kind) {
            assertNull("a second outcome", this.kind);
            this.kind = kind;
        }

        /** Retrofit hands the reply to the main thread, as on a device. */
        Outcome<T> await() throws InterruptedException {
            // Waits at most about 10 seconds (1000 polls of 10 ms), running main-thread callbacks
            // after each sleep.
            for (int i = 0; i < 1000 && kind == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull("no outcome", kind);
            return this;
        }
    }

    /**
     * Filled by onLoginState; JUnit builds a new test instance per test, so each test starts with
     * an empty list.
     */
    private final List<EventLoginStateChange> events = new ArrayList<>();
    private BackendServer server;

    @Subscribe
    public void onLoginState(EventLoginStateChange e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.INSTANCE.init(app, true);
        ARouter.init(app);
        ARouterJvm.registerBuiltIns();
        // The update check is public; here it needs a session, so a stale token gets code 401.
        JsonObject data = JsonParser.parseString(
                "{\"routes\": [{\"path\": \"application/upgrade\", \"family\": \"upgrade\"}]}").getAsJsonObject();
        // The route entry puts application/upgrade in the upgrade family, so the update call needs
        // a valid session.
        server = BackendServer.start(0, data);
        ApiConfig.setDebugUrl(server.url());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** ServiceCache builds a new client when the token changes, so each case logs in under a new one. */
    private void signIn(String token) {
        User user = new User();
        user.setToken(token);
        UserStore.getInstance().save(user);
    }

    private Outcome<UpdateInfo> checkUpdate() throws InterruptedException {
        Outcome<UpdateInfo> outcome = new Outcome<>();
        // enqueue is asynchronous, so the outcome is only known after await.
        ServiceCache.getService(UpdateApi.class).fetchUpdateInfo().enqueue(outcome);
        return outcome.await();
    }

    @Test
    public void successHandsOnTheData() throws Exception {
        // The store's login returns a token the server accepts.
        signIn(server.store().login("13800000001"));
        Outcome<UpdateInfo> o = checkUpdate();
        assertEquals("success", o.kind);
        assertEquals("1.0.0", o.data.getVersionName());
        // The server's default release is version 1.0.0, so no newer version is offered.
        assertFalse(o.data.hasNewVersion());
    }

    @Test
    public void code401LogsOut() throws Exception {
        // The server never issued this token, so it answers with code 401.
        signIn("stale-" + System.nanoTime());
        Outcome<UpdateInfo> o = checkUpdate();
        assertEquals("error", o.kind);
        assertEquals("TokenInvalid", o.error.getMessage());
        assertFalse(UserStore.getInstance().isLoggedIn());
        // Exactly one logout event: a second event for the same 401 would fail here.
        assertEquals(1, events.size());
        assertEquals(EventLoginStateChange.TYPE_TOKEN_INVALID, events.get(0).getEventType());
    }

    @Test
    public void anotherCodeIsACodeFailureWithTheMessage() throws Exception {
        signIn(server.store().login("13800000001"));
        // With the release removed, the server answers code 1 with "no release"; unlike 401, that
        // keeps the user logged in.
        server.store().putSingleton("release", null);
        Outcome<UpdateInfo> o = checkUpdate();
        assertEquals("code", o.kind);
        assertEquals(1, o.code);
        assertEquals("no release", o.msg);
        assertTrue(UserStore.getInstance().isLoggedIn());
    }

    @Test
    public void replyWithoutBodyIsBodyEmpty() throws Exception {
        signIn("upload-" + System.nanoTime());
        Outcome<Object> o = new Outcome<>();
        // The refused PUT has no body, so the callback reports an empty body, not an error.
        ServiceCache.getService(RefusedUpload.class).put().enqueue(o);
        assertEquals("empty", o.await().kind);
    }

    @Test
    public void transportFailureIsAnErrorOnlineAndANetworkErrorOffline() throws Exception {
        // Started only for a free URL and stopped at once, so connections to it are refused.
        BackendServer down = BackendServer.start(0, (JsonObject) null);
        ApiConfig.setDebugUrl(down.url());
        down.stop();
        signIn("down-" + System.nanoTime());
        // With a network available, a refused connection is reported as an error.
        assertEquals("error", checkUpdate().kind);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same failing call is reported as a network error instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("network", checkUpdate().kind);
    }
}
