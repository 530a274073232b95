/*
 * Exercises the maintenance and accident order lists, opened from workbench nodes or from a
 * message jump, acting on orders through buttons and confirmation dialogs. A test taps a row
 * action and confirms it in the latest dialog through confirmDialog. It then polls the stored
 * order through status until constructionStatusAll changes and checks that the list refreshed. One
 * test edits the stored order first, so the screen and the server disagree and the server has to
 * refuse.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import com.valronia.common.bean.JumpParams;
import com.valronia.common.jump.JumpManager;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.list.accident.AccidentListActivity;
import com.valronia.staff.maintenance.list.maintenance.MaintenanceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The maintenance and accident order lists: opened from the workbench nodes, acting on an order. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceListTest {

    /**
     * Reads the current status straight from the server's store, so polling it with waitFor shows
     * when a submission has landed.
     */
    static String status(String constructionNo) {
        return AppTestSupport.server().store().find("constructions", "constructionNo", constructionNo)
                .get("constructionStatusAll").getAsString();
    }

    /**
     * Acts on the most recently shown dialog, so it must be called right after the tap that opens
     * the confirmation.
     */
    static void confirmDialog() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), "Confirm");
    }

    @Test
    public void sendsACreatedMaintenanceOrderToRepair() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting arrival");
        waitFor(() -> texts(list).contains("CN1002"));
        // The node lists only its own orders; CN1003 is in another node and must be absent.
        assertFalse(texts(list), texts(list).contains("CN1003"));
        // The Send to repair tap is expected to act on CN1001, whose stored status the test then
        // polls.
        click(list, "Send to repair");
        confirmDialog();
        waitFor(() -> "2".equals(status("CN1001")));
        // Once sent, the row loses its button and shows the new status label after the order
        // number, joined by a bar as texts renders it.
        waitFor(() -> !texts(list).contains("Send to repair"));
        assertTrue(texts(list), texts(list).contains("CN1001|Sent to repair"));
    }

    @Test
    public void anOrderSentMeanwhileIsNotSentAgain() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting arrival");
        waitFor(() -> texts(list).contains("Send to repair"));
        // The order is moved to status 2 on the server after the list has loaded, so the list
        // still offers the button and the server must reject the stale request.
        AppTestSupport.server().store().find("constructions", "constructionNo", "CN1001").addProperty("constructionStatusAll", 2);
        click(list, "Send to repair");
        confirmDialog();
        waitFor(() -> "not allowed in this state".equals(AppTestSupport.toast()));
        // The refusal leaves the stored status where the test put it.
        assertEquals("2", status("CN1001"));
    }

    @Test
    public void aMessageOpensAllOrdersToFilterByStatus() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        JumpParams message = new JumpParams();
        message.setPhone("13800000001");
        // The jump with these arguments is expected to start MaintenanceListActivity, which next()
        // picks up, listing five rows before any filter.
        JumpManager.INSTANCE.executeJump(2, 2123, message);
        MaintenanceListActivity list = AppTestSupport.next();
        RecyclerView rows = list.findViewById(R.id.rv_repair_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 5); // the maintenance and repair orders, no accident ones
        // A pause is put in before the next tap, as the workbench helpers also do before tapping.
        AppTestSupport.pauseBetweenTaps();
        // The top-right image opens the status filter; choosing At the garage and confirming
        // reloads the list down to the single order CN1003.
        list.findViewById(R.id.iv_top_view_right_image).performClick();
        View statuses = list.findViewById(R.id.rv_second_model_list);
        waitFor(() -> texts(statuses).contains("At the garage"));
        click(statuses, "At the garage");
        list.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(list), texts(list).contains("CN1003"));
    }

    @Test
    public void approvesAnAccidentOrderAtTheGarage() throws Exception {
        AccidentListActivity list = MaintenanceWorkbenchTest.node(1, "Approval");
        waitFor(() -> texts(list).contains("CN2002"));
        // Asset approval opens a dialog whose default choice is expected to approve; confirming it
        // moves CN2002 to status 20 and drops it from the Approval list.
        click(list, "Asset approval");
        confirmDialog();
        waitFor(() -> "20".equals(status("CN2002")));
        waitFor(() -> !texts(list).contains("CN2002"));
    }

    @Test
    public void aRejectionNeedsAReason() throws Exception {
        AccidentListActivity list = MaintenanceWorkbenchTest.node(1, "Approval");
        waitFor(() -> texts(list).contains("CN2002"));
        click(list, "Asset approval");
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.rb_reject)).setChecked(true);
        click(d.getWindow().getDecorView(), "Confirm");
        assertEquals("Reason for cancelling", AppTestSupport.toast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.etApprovalInput)).setText("Estimate too high");
        click(d.getWindow().getDecorView(), "Confirm");
        // With a reason entered, the order moves to status 14 and the reason is stored in its msg
        // field.
        waitFor(() -> "14".equals(status("CN2002")));
        assertEquals("Estimate too high", AppTestSupport.server().store().find("constructions", "constructionNo", "CN2002")
                .get("msg").getAsString());
    }
}
