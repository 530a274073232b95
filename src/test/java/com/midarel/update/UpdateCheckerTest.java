/*
 * Tests that UpdateChecker compares the release record on an in-process BackendServer with the
 * app's version (1) and chooses a dismissable prompt, a forced prompt or no prompt. setUp starts a
 * server, points ApiConfig at its URL and saves a user, so the service client talks to that
 * server. Each test then calls check, which stores the release, runs the checker and pumps the
 * main looper until a dialog appears. tearDown stops the server, so every test gets its own.
 */
package com.midarel.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midarel.update.checker.UpdateChecker;
import com.midarel.update.dialog.ForceUpdateDialog;
import com.midarel.update.dialog.NormalUpdateDialog;
import com.valronia.backend.BackendServer;
import com.valronia.core.AppContextHolder;
import com.valronia.core.UserStore;
import com.valronia.core.bean.User;
import com.valronia.customer.api.ApiConfig;
import com.valronia.staff.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The update check: the backend's release against the app's version (1) decides the prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    private BackendServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), true);
        // The server starts with no extra data; check puts the release record in its store for
        // each test.
        server = BackendServer.start(0, (JsonObject) null);
        ApiConfig.setDebugUrl(server.url());
        // A new token makes ServiceCache build its client for this server.
        User user = new User();
        // The nanoTime suffix makes the token differ from every earlier test's, so no client built
        // for a server that has since stopped is reused.
        user.setToken("update-" + System.nanoTime());
        UserStore.getInstance().save(user);
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // record the intents it starts.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the newest dialog, or null if none appeared within about 5 seconds (500 polls of 10
     * ms).
     */
    private Dialog check(String release) throws InterruptedException {
        // JsonParser.parseString reads leniently, so the unquoted keys and single-quoted values in
        // the test strings parse.
        server.store().putSingleton("release", JsonParser.parseString(release));
        // check() returns before the reply arrives, so the dialog shows only once the loop below
        // has run the main looper.
        new UpdateChecker(activity, false).check();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            // Sleeping gives the server thread time to answer; idling then runs the reply callback
            // posted to the main thread.
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerReleaseOffersTheDownload() throws Exception {
        // shortVersion 2 is above the app's 1 while minShortVersion 1 is not, so the dismissable
        // dialog is expected.
        Dialog d = check("{shortVersion: 2, minShortVersion: 1, versionName: '1.1.0', versionDesc: 'Faster lists',"
                + " downloadUrl: 'http://127.0.0.1/app-1.1.0.apk'}");
        assertTrue(d instanceof NormalUpdateDialog);
        assertEquals("Faster lists", ((TextView) d.findViewById(R.id.tv_update_message)).getText().toString());

        // The commit button should open downloadUrl with ACTION_VIEW and close the dialog.
        d.findViewById(R.id.tv_update_commit).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent the button started off the shadow's queue.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/app-1.1.0.apk", open.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void releaseAboveTheMinimumForcesTheUpdate() throws Exception {
        // minShortVersion 2 is above the app's 1, so the update is forced.
        Dialog d = check("{shortVersion: 3, minShortVersion: 2, versionName: '2.0.0', versionDesc: 'Required',"
                + " downloadUrl: 'http://127.0.0.1/app-2.0.0.apk'}");
        assertTrue(d instanceof ForceUpdateDialog);
        d.findViewById(R.id.tv_update_force_button).performClick();
        assertEquals("http://127.0.0.1/app-2.0.0.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        // The forced dialog stays open after the download starts.
        assertTrue(d.isShowing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // shortVersion 1 equals the app's version, so no dialog appears and check returns null
        // only after its full 5-second wait.
        assertNull(check("{shortVersion: 1, minShortVersion: 1, versionName: '1.0.0', versionDesc: '', downloadUrl: ''}"));
    }
}
