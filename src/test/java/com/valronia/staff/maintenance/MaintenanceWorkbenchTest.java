package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.valronia.staff.AppTestSupport;
import com.valronia.staff.maintenance.workbench.MaintenanceWorkbenchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The maintenance workbench: node counts of the maintenance and accident orders, and the create entries. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceWorkbenchTest {

    @Test
    public void showsNodeCountsAndCreateEntries() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        MaintenanceWorkbenchActivity a = AppTestSupport.workbenchItem(8);
        waitFor(() -> texts(a).contains("Awaiting arrival"));
        String shown = texts(a);
        assertTrue(shown, shown.contains("Awaiting arrival|2"));
        assertTrue(shown, shown.contains("Maintenance order"));
    }
}
