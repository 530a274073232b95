package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.detail.MaintenanceDetailActivity;
import com.valronia.staff.maintenance.list.maintenance.MaintenanceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail, opened from the list, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceDetailTest {

    @Test
    public void showsAnOrderAndCancelsIt() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting arrival");
        MaintenanceFactoryTest.order("CN1001").addProperty("rejectReason", "Photos missing");
        waitFor(() -> texts(list).contains("CN1001"));
        click(list, "CN1001");
        MaintenanceDetailActivity detail = AppTestSupport.next();
        waitFor(() -> texts(detail).contains("Order no.|CN1001"));
        AppTestSupport.idleFor(100);
        assertTrue(texts(detail), texts(detail).startsWith("A12345|Created|Cancel order|Photos missing|"));
        click(detail, "Cancel order");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etInput)).setText("Duplicate order");
        click(d.getWindow().getDecorView(), "Confirm");
        waitFor(() -> texts(detail).contains("Cancelled"));
        assertEquals("Duplicate order", AppTestSupport.server().store().find("constructions", "constructionNo", "CN1001")
                .get("constructionCancleReason").getAsString());
    }
}
