/*
 * Drives the GPS device screens reached from workbench item 202 under Robolectric and checks each
 * on-screen row against the backend replacement's stored "devices" records. Every test starts from
 * deviceList, which starts the backend, logs in as a sample user and waits until the first sample
 * device shows. row then finds a row by the text it shows, and device reads the live store record,
 * so a test can assert what the app sent or change the data under the app.
 */
package com.valronia.staff.assets;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.loginAs;
import static com.valronia.staff.AppTestSupport.main;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.start;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** GPS devices from the workbench: the list, installing and removing a device, a device's details. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    private static Activity deviceList() throws Exception {
        start(null);
        loginAs("13800000001");
        main();
        AppTestSupport.pauseBetweenTaps();
        Activity list = workbenchItem(202);
        // Waiting for the first sample device means the list reply has arrived before any row is
        // read.
        waitFor(() -> texts(list).contains("Device no.: GPS86001"));
        return list;
    }

    /** The row showing this text in a list of this id (the pages of a pager each hold one), scrolled into view. */
    static View row(Activity a, int listId, String text) {
        // Throws instead of returning null, so a test fails naming the text it looked for.
        View found = row(a.getWindow().getDecorView(), listId, text);
        if (found == null) throw new AssertionError("no row shows " + text);
        return found;
    }

    private static View row(View v, int listId, String text) {
        // Both the id and the type must match. If the text is not found here, the search goes on
        // into this view's children and then into the views after it.
        if (v.getId() == listId && v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // A holder exists only for laid-out positions, so each position is scrolled to and
                // the looper idled before findViewHolderForAdapterPosition is asked for it.
                rv.scrollToPosition(i);
                AppTestSupport.idle();
                View item = rv.findViewHolderForAdapterPosition(i).itemView;
                // texts joins a view's texts with "|", so "GPS86002" matches the row
                // "Wireless|Device no.: GPS86002|...".
                if (texts(item).contains(text)) return item;
            }
        }
        // The search is depth first: the first matching row in tree order wins, so among a pager's
        // pages the earlier page's list is searched first.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) v).getChildAt(i), listId, text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Returns the store's own record. A property set on it, as installNeedsAPlateAndAKnownDevice
     * does with deviceNo, is what the server sees from then on.
     */
    static JsonObject device(String no) {
        return server().store().find("devices", "deviceNo", no);
    }

    @Test
    public void listDevicesThenInstallAndRemoveOne() throws Exception {
        Activity list = deviceList();
        // A bound device's row shows its plate, VIN and Remove. Unbound rows show Install instead.
        assertEquals("Wired|Device no.: GPS86001|Bound|SIM: 1440001|Plate: 沪A20001|VIN: LSVAU2180N2183302|Remove",
                texts(row(list, R.id.rv_list, "GPS86001")));
        assertEquals("Wireless|Device no.: GPS86002|Not bound|SIM: 1440002|Install", texts(row(list, R.id.rv_list, "GPS86002")));
        assertEquals("Engine lock|Device no.: GPS86003|Not bound|SIM: 1440003|Install", texts(row(list, R.id.rv_list, "GPS86003")));

        click(row(list, R.id.rv_list, "GPS86002"), "Install");
        // The Install tap opens the plate dialog, which is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_car_number)).setText("沪A12345");
        click(dialog.getWindow().getDecorView(), "Confirm");
        // The install request is asynchronous, so the test waits for the stored deviceStatus to
        // become "1". Removal later sets it to "2" and empties vehicleLicense.
        waitFor(() -> "1".equals(device("GPS86002").get("deviceStatus").getAsString()));
        assertEquals("沪A12345", device("GPS86002").get("vehicleLicense").getAsString());
        // The row only shows the new plate once the dialog has closed and the list has reloaded.
        waitFor(() -> !dialog.isShowing() && texts(row(list, R.id.rv_list, "GPS86002")).contains("Bound|SIM: 1440002|Plate: 沪A12345"));
        assertEquals("Device installed", toast());

        click(row(list, R.id.rv_list, "GPS86002"), "Remove");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        waitFor(() -> "2".equals(device("GPS86002").get("deviceStatus").getAsString()));
        assertEquals("", device("GPS86002").get("vehicleLicense").getAsString());
    }

    @Test
    public void installNeedsAPlateAndAKnownDevice() throws Exception {
        Activity list = deviceList();
        click(row(list, R.id.rv_list, "GPS86003"), "Install");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty plate only toasts, and the stored record stays as it was.
        click(dialog.getWindow().getDecorView(), "Confirm");
        assertEquals("Enter a valid plate number", toast());

        device("GPS86003").addProperty("deviceNo", "GPS86099"); // the server no longer knows the listed number
        ((EditText) dialog.findViewById(R.id.et_car_number)).setText("沪A12345");
        click(dialog.getWindow().getDecorView(), "Confirm");
        // With the number renamed in the store, the server's "not found" reply is shown as a toast
        // and the dialog stays open for another try.
        waitFor(() -> "not found".equals(toast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void viewADevice() throws Exception {
        Activity list = deviceList();
        click(row(list, R.id.rv_list, "GPS86001"), "Device no.: GPS86001");
        // next() returns the activity that the row tap started.
        Activity details = AppTestSupport.next();
        waitFor(() -> texts(details).contains("GPS86001|1440001|Bound|沪A20001|LSVAU2180N2183302|Wired|Trackwise|TW-100|North company|2024-05-20 08:00:00|Pudong, Shanghai"));
    }
}
