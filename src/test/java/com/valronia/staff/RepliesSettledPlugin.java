package com.valronia.staff;

import android.os.Looper;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it sets up each test's application (META-INF/services): the last test's requests in
 * flight finish first, so their replies are on the main looper when the setup clears it, as a new process has none. A
 * reply that came in after that would run in the setup, before the new application exists, and fail the test.
 */
public final class RepliesSettledPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) return; // the first test: no test ran before it
        try {
            AppTestSupport.awaitCallsInFlight();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
