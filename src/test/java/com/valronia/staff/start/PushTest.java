/*
 * Checks the push channel through the test server's telemetry collection and message store.
 * loggedInMain starts with default data and logs in, and that login is followed by the
 * device-token report. The other tests hand messages straight to PushManager's deliver methods and
 * poll the server until the effect lands. telemetry reads the stored reports afresh on each call,
 * so polling lambdas see new entries. The badge test swaps BadgeManager's static strategy field by
 * reflection and restores it in finally, since a static outlives the test.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valronia.push.badge.BadgeManager;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.message.content.MessageContentActivity;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push (Getui channel here): the device token report, a push that opens its page, the statistics, the app badge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static List<JsonObject> telemetry() {
        return AppTestSupport.server().store().list("telemetry");
    }

    private static Activity loggedInMain() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        return AppTestSupport.main();
    }

    @Test
    public void registersForPushAndReportsTheDeviceToken() throws Exception {
        loggedInMain();
        // The token report arrives asynchronously after login, so the test polls for any entry
        // with deviceToken before reading it.
        waitFor(() -> telemetry().stream().anyMatch(t -> t.has("deviceToken")));
        JsonObject report = telemetry().stream().filter(t -> t.has("deviceToken")).findFirst().get();
        // Expected report fields: the fixed app code and channel values, a 32-character token and
        // the push-acceptance flag set to 1.
        assertEquals("1002", report.get("appCode").getAsString());
        assertEquals("6", report.get("channel").getAsString());
        assertEquals(32, report.get("deviceToken").getAsString().length());
        assertEquals("1", report.get("isAcceptPush").getAsString());
    }

    @Test
    public void aPushOpensItsPageAndIsMarkedRead() throws Exception {
        loggedInMain();
        // Cleared so the wait below sees only the route this push opens.
        AppTestSupport.routesOpened().clear();
        GTTransmitMessage push = new GTTransmitMessage();
        push.setMessageId("3");
        // extraMsg is a JSON string inside the JSON payload. The page then shows the content and
        // time from that inner object ("Return it today"), not the outer message text.
        push.setPayload(("{'action': '100', 'title': 'Car returned late', 'message': 'Car returned late', 'messageId': '3',"
                + " 'extraMsg': \"{'phone': '13800000001', 'content': 'Return it today', 'time': '2024-05-03'}\"}")
                .getBytes(StandardCharsets.UTF_8));
        PushManager.deliver(RuntimeEnvironment.getApplication(), push);
        // Delivery is asynchronous: wait for the route, then take the started content activity.
        waitFor(() -> AppTestSupport.routesOpened().contains("/message/content"));
        MessageContentActivity page = AppTestSupport.next();
        assertTrue(AppTestSupport.texts(page).contains("Car returned late|2024-05-03|Return it today"));
        // Marking message 3 read reaches the server after the page opens, so it is polled as well.
        waitFor(() -> AppTestSupport.server().store().find("messages", "logId", "3").get("readState").getAsInt() == 1);
    }

    @Test
    public void aPushWithoutActionIsMarkedRead() throws Exception {
        loggedInMain();
        GTTransmitMessage push = new GTTransmitMessage();
        push.setMessageId("3");
        // The payload has no action key, so there is no page to check, yet message 3 must still
        // end up read.
        push.setPayload("{'title': 'Car returned late', 'message': 'Car returned late', 'messageId': '3'}".getBytes(StandardCharsets.UTF_8));
        PushManager.deliver(RuntimeEnvironment.getApplication(), push);
        waitFor(() -> AppTestSupport.server().store().find("messages", "logId", "3").get("readState").getAsInt() == 1);
    }

    @Test
    public void reportsArrivalAndClickStatistics() throws Exception {
        loggedInMain();
        GTNotificationMessage n = new GTNotificationMessage();
        n.setMessageId("m-7");
        n.setTaskId("t-7");
        n.setClientId("c-7");
        // The same notification is delivered twice, once with false and once with true. This
        // should yield two entries for msgId m-7, one with action 2 and an arriveTime and one with
        // action 3, plus entries carrying the task id and client id.
        PushManager.deliverNotification(RuntimeEnvironment.getApplication(), n, false);
        PushManager.deliverNotification(RuntimeEnvironment.getApplication(), n, true);
        // Entries without msgId map to null and never match. The wait needs both m-7 entries and
        // the t-7 entry before the single checks run, since the reports come in separately.
        waitFor(() -> telemetry().stream().filter(t -> "m-7".equals(t.has("msgId") ? t.get("msgId").getAsString() : null)).count() == 2
                && telemetry().stream().anyMatch(t -> t.has("taskId") && "t-7".equals(t.get("taskId").getAsString())));
        assertTrue(telemetry().stream().anyMatch(t -> t.has("msgId") && "2".equals(t.get("action").getAsString()) && t.has("arriveTime")));
        assertTrue(telemetry().stream().anyMatch(t -> t.has("msgId") && "3".equals(t.get("action").getAsString())));
        assertTrue(telemetry().stream().anyMatch(t -> t.has("cid") && "c-7".equals(t.get("cid").getAsString())));
    }

    /** The launcher's badge provider of a Huawei phone. */
    public static class HuaweiLauncher extends ContentProvider {
        /**
         * Holds the extras of the latest change_badge call. It is static because Robolectric
         * builds the provider instance, so the test reads it through the class and resets it
         * before use.
         */
        static Bundle last;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only change_badge calls are recorded; every call returns null.
            if ("change_badge".equals(method)) last = extras;
            return null;
        }

        /**
         * The remaining ContentProvider methods are required overrides that do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theBadgeIsClearedWhenTheAppComesToTheFront() throws Exception {
        // Registers HuaweiLauncher under the launcher settings authority, so badge calls to that
        // authority land in it.
        Robolectric.setupContentProvider(HuaweiLauncher.class, "com.huawei.android.launcher.settings");
        // The nested strategy class is loaded by name and built by reflection, replacing whatever
        // strategy BadgeManager holds.
        Class<?> huawei = Class.forName("com.valronia.push.badge.BadgeManager$HuaweiBadge");
        Object saved = ReflectionHelpers.getStaticField(BadgeManager.class, "strategy");
        ReflectionHelpers.setStaticField(BadgeManager.class, "strategy", ReflectionHelpers.callConstructor(huawei));
        try {
            // Cleared so a bundle left by another test cannot pass the checks.
            HuaweiLauncher.last = null;
            loggedInMain();
            // Starting and logging in brings the app to the front, which must send badge number 0
            // for this app's package.
            assertEquals(0, HuaweiLauncher.last.getInt("badgenumber"));
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), HuaweiLauncher.last.getString("package"));
        } finally {
            // Restores the saved strategy so later tests in the same JVM are unaffected.
            ReflectionHelpers.setStaticField(BadgeManager.class, "strategy", saved);
        }
    }
}
