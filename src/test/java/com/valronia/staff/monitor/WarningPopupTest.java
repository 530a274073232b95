/*
 * Pushes a fence warning through the test server's message socket and waits until the app opens
 * the warning dialog route. It checks the dialog's text, then taps View. That closes the dialog
 * and opens WarningListActivity.
 */
package com.valronia.staff.monitor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.monitor.warning.WarningListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A warning pushed over the message socket pops up, and leads to the warning list. */
@RunWith(RobolectricTestRunner.class)
public class WarningPopupTest {

    @Test
    public void aPushedWarningPopsUpAndOpensTheWarningList() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        // Gson's JsonParser reads this text leniently, which is why the single-quoted keys and
        // strings parse.
        JsonObject warn = JsonParser.parseString("{'warnTypeCode': 3, 'warnType': 'Fence', 'license': 'A67890', 'deviceNo': 'D0002',"
                + " 'deviceType': 'Wired', 'fenceName': 'City limits', 'startDate': '2024-05-03 07:00:00'}").getAsJsonObject();
        // Repeats the push on every poll until the popup route has opened, so the test does not
        // depend on when the socket connects; each push gets its own deep copy of the warning.
        waitFor(() -> {
            AppTestSupport.server().pushWarning(warn.deepCopy());
            return AppTestSupport.routesOpened().contains("/monitor/warn/dialog");
        });
        Activity popup = AppTestSupport.next();
        assertEquals("Fence|A67890|Wired|Fence: City limits|Started: 2024-05-03 07:00:00|Close|View", texts(popup));
        click(popup, "View");
        // View both finishes the popup and starts the warning list.
        assertTrue(popup.isFinishing());
        assertTrue(AppTestSupport.next() instanceof WarningListActivity);
    }
}
