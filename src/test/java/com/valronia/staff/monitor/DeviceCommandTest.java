/*
 * Checks a monitored vehicle's details screen: its device rows and map markers, and the remote
 * commands offered for its engine device. details opens the screen directly by route, passing a
 * BeanMonitorList built from the server's monitorVehicles record under Key_Car, as the followed
 * list passes it. The first test reaches the same screen through the workbench and the list.
 * Command tests tap Control, wait for the command dialog, tap Lock, and read deviceLocations back
 * through device to see whether the stored door status changed.
 */
package com.valronia.staff.monitor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.monitor.bean.BeanMonitorList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A vehicle's live devices on the map, and the remote commands sent to its engine device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DeviceCommandTest {

    /**
     * Reads a device's stored state by device number, so command tests see what the server
     * applied.
     */
    static JsonObject device(String deviceNo) {
        return AppTestSupport.server().store().find("deviceLocations", "deviceNo", deviceNo);
    }

    /** The details screen of a followed-list vehicle, opened as the list opens it. */
    static FragmentActivity details(String vehicleId) {
        Bundle extras = new Bundle();
        extras.putSerializable("Key_Car", new Gson().fromJson(
                AppTestSupport.server().store().find("monitorVehicles", "vehicleId", vehicleId), BeanMonitorList.class));
        FragmentActivity a = AppTestSupport.open("/monitor/details", extras);
        // Waiting for Control makes sure the screen has loaded before a test taps it.
        waitFor(() -> texts(a).contains("Control"));
        return a;
    }

    @Test
    public void showsTheVehiclesDevicesOnTheMap() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        AppTestSupport.pauseBetweenTaps();
        // Workbench item 301 is expected to open the followed-vehicles list, whose first page is
        // searched for the vehicle row.
        FragmentActivity list = AppTestSupport.workbenchItem(301);
        waitFor(() -> MonitorListTest.row(MonitorListTest.page(list, 0), "A12345") != null);
        // A pause comes between the workbench tap and the row tap, as elsewhere in these tests.
        AppTestSupport.pauseBetweenTaps();
        MonitorListTest.row(MonitorListTest.page(list, 0), "A12345").performClick();
        FragmentActivity details = AppTestSupport.next();
        // Waits until the wired device row has loaded in full, then checks the engine device row
        // and its fuel, door, power and ACC texts.
        waitFor(() -> texts(details).contains("Wired|D0001|2024-05-03 09:30:00|Airport road 8|Speed: 42 km/h"));
        assertTrue(texts(details).contains("Engine|E0001"));
        assertTrue(texts(details).contains("Fuel: 60%|Unlocked|Power on|ACC: On"));
        MapView map = details.getSupportFragmentManager().findFragmentById(R.id.fl_map).requireView().findViewById(R.id.mv_baidu_map);
        // The map is expected to carry two overlays, with the first a marker at the stored
        // latitude.
        assertEquals(2, map.getMap().getOverlays().size());
        Marker first = (Marker) map.getMap().getOverlays().get(0);
        assertEquals(39.915, first.getPosition().latitude, 1e-9);
    }

    @Test
    public void locksTheEngineDevice() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        FragmentActivity details = details("V1");
        click(details, "Control");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Lock"));
        Dialog control = ShadowDialog.getLatestDialog();
        // The dialog lists the configured commands followed by Cancel, in this order.
        assertEquals("Unlock|Lock|Restore power|Cut power|Whistle|Cancel", texts(control.getWindow().getDecorView()));
        click(control.getWindow().getDecorView(), "Lock");
        waitFor(() -> "Command sent".equals(AppTestSupport.toast()));
        // After Lock, the engine device's stored door status becomes 0.
        assertEquals("0", device("E0001").get("doorStatus").getAsString());
    }

    @Test
    public void aVehicleWithoutCommandsOpensNoControls() throws Exception {
        // Starting the server with an empty commandConfigs collection leaves the device with no
        // commands, so Control shows a toast instead of the dialog.
        AppTestSupport.start("{'collections': {'commandConfigs': []}}");
        AppTestSupport.loginAs("13800000001");
        FragmentActivity details = details("V1");
        click(details, "Control");
        waitFor(() -> "This device takes no commands now".equals(AppTestSupport.toast()));
        Dialog last = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or some other dialog; either passes as long as it offers
        // no Lock.
        assertTrue(last == null || !texts(last.getWindow().getDecorView()).contains("Lock"));
    }

    @Test
    public void anOfflineDeviceRefusesTheCommand() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        FragmentActivity details = details("V3");
        click(details, "Control");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Lock"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lock");
        waitFor(() -> "not allowed in this state".equals(AppTestSupport.toast()));
        // V3's engine device E0003 is refused the Lock by the server, so its door status stays at
        // 1.
        assertEquals(1, device("E0003").get("doorStatus").getAsInt());
    }
}
