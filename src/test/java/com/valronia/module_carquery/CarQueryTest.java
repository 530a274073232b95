/*
 * Robolectric tests drive the vehicle lookup opened from workbench item 201 against the in-process
 * backend's sample data. One test narrows the list by keyword, by a status chosen in the side
 * drawer and by owner; the other opens A77456 and checks its four detail tabs. list() resets the
 * backend, logs in and opens the lookup, waiting for B12009 so the first page is in before a test
 * reads it.
 */
package com.valronia.module_carquery;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;
import androidx.drawerlayout.widget.DrawerLayout;
import com.valronia.staff.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vehicle lookup (workbench item 201): the search with its filters and a vehicle's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CarQueryTest {

    private static Activity list() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        Activity list = AppTestSupport.workbenchItem(201);
        waitFor(() -> texts(list).contains("B12009"));
        return list;
    }

    @Test
    public void searchesVehiclesByKeywordStatusAndOwner() throws Exception {
        Activity list = list();
        assertTrue(texts(list).contains("Ride-hailing|A77456|Registered 2020-08-15|BYD|Qin EV|Status: In use-In repair|VIN: LVIN000000000A002|Car no.: C1002"));
        ((EditText) list.findViewById(R.id.et_keyword)).setText("A774");
        // Moving the looper clock on 600 ms lets a search posted with a delay run; emptying the
        // field below restores the full list the same way.
        AppTestSupport.idleFor(600);
        waitFor(() -> !texts(list).contains("B12009"));
        assertTrue(texts(list).contains("1 cars found"));
        ((EditText) list.findViewById(R.id.et_keyword)).setText("");
        AppTestSupport.idleFor(600);
        waitFor(() -> texts(list).contains("B12009"));

        click(list, "More");
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        // The drawer is opened with no animation, and the clock is moved on 100 ms before a status
        // in it is tapped.
        AppTestSupport.idleFor(100);
        // Scoping click to the status list, and then to the drawer, makes byText match those views
        // first rather than the same label elsewhere on the screen.
        click(list.findViewById(R.id.rv_car_status_list), "In repair");
        click(list.findViewById(R.id.rl_drawer), "OK");
        waitFor(() -> !texts(list).contains("B12009") && !texts(list).contains("A88321"));
        assertTrue(texts(list.findViewById(R.id.rv_roll_select_tag_list)).contains("In repair"));

        AppTestSupport.pauseBetweenTaps();
        // Clearing the tags drops the status filter; the owner picker then applies on tap, with no
        // OK.
        list.findViewById(R.id.iv_roll_clean_tag).performClick();
        click(list, "Owner");
        Activity owners = next();
        waitFor(() -> texts(owners).contains("Valronia Leasing"));
        click(owners, "Valronia Leasing");
        waitFor(() -> !texts(list).contains("A77456"));
        assertTrue(texts(list).contains("A88321") && texts(list).contains("B12009"));
    }

    @Test
    public void showsAVehiclesDetailsOnFourTabs() throws Exception {
        Activity list = list();
        click(list, "A77456");
        Activity details;
        // the first frame lays the tab pages out, as on a device before the reply (held back meanwhile)
        synchronized (AppTestSupport.server().store()) {
            details = next();
            AppTestSupport.idleFor(100);
        }
        // Once the block ends the store is free again, and waitFor delivers the reply that fills
        // the tabs.
        waitFor(() -> texts(details).contains("Qin EV"));
        String shown = texts(details);
        // The tab titles in order, then each tab's fields in display order.
        assertTrue(shown.contains("Basic|Main card|Attached|Other"));
        assertTrue(shown.contains("Licence plate|A77456|VIN|LVIN000000000A002|Engine no.|ENC1002|Car no.|C1002|Sedan|BYD|BYD Auto|Qin EV|Standard|NS-C1002|2020-08-15|5 years|Inspected|2024-08-15|2024-08-15|Harbor Rentals|Valronia Leasing|Central store|In use|In repair|Idle|Parked|Ready"));
        assertTrue(shown.contains("Harbor Rentals|Valronia Leasing|Valronia Finance|2020-01-01"));
        assertTrue(shown.contains("Ride-hailing|10000|6|Yes|Valronia Leasing|Ride-hailing|Electric|Blue|Black|Blue|Automatic|5|4|2|Fabric|50L|No|Yes|Yes|Yes"));
        assertTrue(shown.contains("None|None|None|None|None"));
        click(details, "A77456");
        assertTrue(texts(details).contains("Licence plate copied"));
    }
}
