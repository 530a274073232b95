package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.maintenance.list.accident.AccidentListActivity;
import com.valronia.staff.maintenance.list.maintenance.MaintenanceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The maintenance and accident order lists: opened from the workbench nodes, acting on an order. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceListTest {

    static String status(String constructionNo) {
        return AppTestSupport.server().store().find("constructions", "constructionNo", constructionNo)
                .get("constructionStatusAll").getAsString();
    }

    static void confirmDialog() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), "Confirm");
    }

    @Test
    public void sendsACreatedMaintenanceOrderToRepair() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting arrival");
        waitFor(() -> texts(list).contains("CN1002"));
        assertFalse(texts(list), texts(list).contains("CN1003"));
        click(list, "Send to repair");
        confirmDialog();
        waitFor(() -> "2".equals(status("CN1001")));
        waitFor(() -> !texts(list).contains("Send to repair"));
        assertTrue(texts(list), texts(list).contains("CN1001|Sent to repair"));
    }

    @Test
    public void anOrderSentMeanwhileIsNotSentAgain() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting arrival");
        waitFor(() -> texts(list).contains("Send to repair"));
        AppTestSupport.server().store().find("constructions", "constructionNo", "CN1001").addProperty("constructionStatusAll", 2);
        click(list, "Send to repair");
        confirmDialog();
        waitFor(() -> "not allowed in this state".equals(AppTestSupport.toast()));
        assertEquals("2", status("CN1001"));
    }

    @Test
    public void approvesAnAccidentOrderAtTheGarage() throws Exception {
        AccidentListActivity list = MaintenanceWorkbenchTest.node(1, "Approval");
        waitFor(() -> texts(list).contains("CN2002"));
        click(list, "Asset approval");
        confirmDialog();
        waitFor(() -> "20".equals(status("CN2002")));
        waitFor(() -> !texts(list).contains("CN2002"));
    }
}
