package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonPrimitive;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.workbench.MaintenanceWorkbenchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The maintenance workbench: node counts of the maintenance and accident orders, and the create entries. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceWorkbenchTest {

    /** From the program's start: the staff user's main screen, its workbench item 8. */
    static MaintenanceWorkbenchActivity workbench() throws Exception {
        AppTestSupport.start(null);
        return openWorkbench();
    }

    /** After start (and any change to the server's data): logs the staff user in and opens the workbench. */
    static MaintenanceWorkbenchActivity openWorkbench() throws Exception {
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        AppTestSupport.pauseBetweenTaps();
        MaintenanceWorkbenchActivity a = AppTestSupport.workbenchItem(8);
        waitFor(() -> texts(a).contains("Awaiting arrival"));
        return a;
    }

    /** The list a workbench node opens: page 0 holds the maintenance nodes, page 1 the accident ones. */
    static <T extends Activity> T node(int page, String name) throws Exception {
        MaintenanceWorkbenchActivity wb = workbench();
        if (page == 1) click(wb, "Accident");
        click(((ViewGroup) wb.findViewById(R.id.view_pager)).getChildAt(page), name);
        return AppTestSupport.next();
    }

    /** Opens a node's list, waits for the order and taps the order's action, returning the screen it opens. */
    static <T extends Activity> T action(int page, String name, String order, String button) throws Exception {
        Activity list = node(page, name);
        waitFor(() -> texts(list).contains(order));
        click(list, button);
        return AppTestSupport.next();
    }

    @Test
    public void showsNodeCountsAndCreateEntries() throws Exception {
        MaintenanceWorkbenchActivity a = workbench();
        String shown = texts(a);
        assertTrue(shown, shown.contains("Awaiting arrival|2"));
        assertTrue(shown, shown.contains("Maintenance order"));
    }

    /** The server lists the create entries 801-803; a user without permission 802 sees the 801 entry but not the 802 one. */
    @Test
    public void hidesCreateEntryWithoutItsPermission() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.server().store().find("users", "empPhone", "13800000001")
                .getAsJsonArray("appPermissionCodes").remove(new JsonPrimitive("802"));
        MaintenanceWorkbenchActivity a = openWorkbench();
        View screen = a.getWindow().getDecorView();
        assertNull(texts(a), AppTestSupport.byText(screen, "Maintenance order, other garage"));
        assertNotNull(texts(a), AppTestSupport.byText(screen, "Maintenance order"));
    }
}
