/*
 * Drives the monitored-vehicles screen under Robolectric against a test server. Each tab page's
 * RecyclerView rows are read as joined text, and the server's stored follow flag is checked
 * alongside them. The test logs in, opens workbench item 301 and waits until both pages have
 * loaded. It then follows a vehicle from the all-vehicles page and unfollows it from the followed
 * page, checking both the store and each page after every tap.
 */
package com.valronia.staff.monitor;

import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Workbench item 301: the monitored vehicles, all and followed, and following or unfollowing one. */
@RunWith(RobolectricTestRunner.class)
public class MonitorListTest {

    /** The list of a tab page (0 all vehicles, 1 followed). */
    static RecyclerView page(FragmentActivity a, int tab) {
        // Relies on the fragment manager listing the pager's pages in tab order, so index 0 is the
        // all-vehicles page and 1 the followed page; requireView throws if the page has no view
        // yet.
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        return f.requireView().findViewById(R.id.rv_monitor_list);
    }

    /** The row of a page showing this plate, or null. */
    static View row(RecyclerView rv, String plate) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The plate and the bar separator must both begin the row text, so a search for A1234
            // does not match the row of A12345.
            if (texts(rv.getChildAt(i)).startsWith(plate + "|")) return rv.getChildAt(i);
        }
        // Null also covers a row that is not an attached child yet, since only the list's current
        // children are searched.
        return null;
    }

    static boolean followed(String vehicleId) {
        // Reads the flag from the server's stored record, so a test can tell the request reached
        // the server apart from the screen updating.
        return AppTestSupport.server().store().find("monitorVehicles", "vehicleId", vehicleId).get("interest").getAsBoolean();
    }

    @Test
    public void followsAndUnfollowsAVehicle() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        AppTestSupport.pauseBetweenTaps();
        FragmentActivity list = AppTestSupport.workbenchItem(301);
        // Both pages must have data: A12345 starts unfollowed on the all-vehicles page, and A67890
        // is already followed, so its row marks the followed page as loaded.
        waitFor(() -> row(page(list, 0), "A12345") != null && row(page(list, 1), "A67890") != null);
        assertTrue(texts(row(page(list, 0), "A12345")).equals("A12345|LVIN000000000001|Wired|D0001|Engine|E0001"));
        assertTrue(row(page(list, 1), "A12345") == null);
        assertEquals("All vehicles|Followed", texts(list.findViewById(R.id.tab_monitor_pager))); // the first tab's custom view too

        View follow = row(page(list, 0), "A12345").findViewById(R.id.iv_follow_status);
        assertFalse(follow.isSelected());
        follow.performClick();
        // V1 is the record behind A12345; the wait covers both the store and the followed page, as
        // either can lag behind the tap.
        waitFor(() -> followed("V1") && row(page(list, 1), "A12345") != null);
        assertTrue(row(page(list, 0), "A12345").findViewById(R.id.iv_follow_status).isSelected());

        AppTestSupport.pauseBetweenTaps();
        row(page(list, 1), "A12345").findViewById(R.id.iv_follow_status).performClick();
        // Unfollowing from the followed page is done once the flag is cleared and the row has left
        // that page.
        waitFor(() -> !followed("V1") && row(page(list, 1), "A12345") == null);
        // Lets the all-vehicles page finish rebinding before its follow icon is read.
        AppTestSupport.idle();
        assertFalse(row(page(list, 0), "A12345").findViewById(R.id.iv_follow_status).isSelected());
    }
}
