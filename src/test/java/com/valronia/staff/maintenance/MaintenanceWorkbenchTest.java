package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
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
}
