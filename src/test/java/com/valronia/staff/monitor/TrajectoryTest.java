/*
 * Opens vehicle V1's details through DeviceCommandTest.details on a 360 by 1200 dp screen and taps
 * Trajectory. It then checks that the trajectory screen shows the device line, the start and end
 * places and the mileage. It also checks what was drawn on the Baidu map: five overlays, a
 * three-point route line and a marker at a known latitude.
 */
package com.valronia.staff.monitor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A device's trajectory, replayed on the map from the vehicle's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class TrajectoryTest {

    @Test
    public void replaysTheTrajectoryOfTheChosenDevice() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        FragmentActivity details = DeviceCommandTest.details("V1");
        click(details, "Trajectory");
        FragmentActivity trajectory = AppTestSupport.next();
        // Waits on the mileage text, which the assertions below also expect, before reading the
        // rest of the screen.
        waitFor(() -> texts(trajectory).contains("Mileage: 12.5 km"));
        assertTrue(texts(trajectory).contains("A12345|Wired|D0001|"));
        assertTrue(texts(trajectory).contains("Airport road 8|Station square 1|Mileage: 12.5 km"));
        // The map sits inside a fragment placed in fl_map, so the MapView is reached through that
        // fragment's view rather than through the activity.
        MapView map = trajectory.getSupportFragmentManager().findFragmentById(R.id.fl_map).requireView().findViewById(R.id.mv_baidu_map);
        List<Overlay> drawn = map.getMap().getOverlays();
        // Overlays are read by position: index 0 must be a Polyline and index 2 a Marker, or the
        // casts below throw.
        assertEquals(5, drawn.size());
        assertEquals(3, ((Polyline) drawn.get(0)).getPoints().size());
        // The marker's latitude is compared within 1e-9, so only floating-point noise is allowed.
        assertEquals(39.925, ((Marker) drawn.get(2)).getPosition().latitude, 1e-9);
    }
}
