/*
 * Drives the accident-repair completion screen under Robolectric and checks what the fake server
 * then holds for the order. Each test reaches the screen through MaintenanceWorkbenchTest.action,
 * fills MaintenanceEditItem fields, gives the image slots photos through photos, taps submit and
 * reads the stored order with MaintenanceFactoryTest.order. The finish-repair tests use order
 * CN2003 from the Repairing node. The resubmit tests use order CN2005 from the Rejected node.
 * MaintenanceCreateTest reuses the static photos walk.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.edit.repairing.accident.AccidentCompleteRepairActivity;
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItem;
import com.valronia.thirdplatform.widget.image.AbsGetterImageView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Finishing an accident repair (repair items, cost, mileage, photos after the repair) or resubmitting a rejected quote. */
@RunWith(RobolectricTestRunner.class)
public class AccidentCompleteRepairTest {

    /** Hands every image slot in the tree a photo, as the image getter does once it is uploaded. */
    static int photos(View v, int n) {
        // A photo slot counts once and returns straight away, so its own children are never
        // searched.
        if (v instanceof AbsGetterImageView) {
            ((AbsGetterImageView) v).processImage(new File("p" + n), "http://img/after" + n + ".jpg");
            // The caller gets the next free number, so the first slot gets p0 and after0.jpg, the
            // second p1 and after1.jpg, and so on.
            return n + 1;
        }
        if (v instanceof ViewGroup) {
            // The counter is threaded through the children in order, which numbers the slots depth
            // first across the whole tree; any other view returns n unchanged.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n = photos(((ViewGroup) v).getChildAt(i), n);
        }
        return n;
    }

    @Test
    public void finishesAnAccidentRepair() throws Exception {
        AccidentCompleteRepairActivity a = MaintenanceWorkbenchTest.action(1, "Repairing", "CN2003", "Finish repair");
        click(a, "Add item");
        // The item row only exists once the Add item tap has been handled, so the cast waits for
        // it.
        waitFor(() -> a.findViewById(R.id.et_item) != null);
        ((MaintenanceEditItem) a.findViewById(R.id.et_item)).setContent("Front bumper");
        ((MaintenanceEditItem) a.findViewById(R.id.mei_cost_item)).setContent("850");
        ((MaintenanceEditItem) a.findViewById(R.id.mei_complete_miles)).setContent("15000");
        // The inner call numbers the after-repair slots from 0 and returns the next number, and
        // the outer call carries it on into ll_miles, so no two slots share a url.
        photos(a.findViewById(R.id.ll_miles), photos(a.findViewById(R.id.images_after_repair), 0));
        click(a, "Completed");
        // The stored order is read only after the screen finishes, so the asserts do not race the
        // submission.
        waitFor(a::isFinishing);
        JsonObject o = MaintenanceFactoryTest.order("CN2003");
        // Finishing a repair leaves status 25. A resubmitted quote shows 35 in
        // resubmitsARejectedQuote.
        assertEquals("25", o.get("constructionStatusAll").getAsString());
        assertEquals("850", o.get("contructionTotalFeeAmount").getAsString());
        assertEquals("Front bumper", o.getAsJsonArray("detailJson").get(0).getAsJsonObject().get("repairItemName").getAsString());
        assertEquals(6, o.getAsJsonArray("attachmentUrl").size());
    }

    /** Deleting the first of three repair items sends the other two under their own names. */
    @Test
    public void deletingARepairItemKeepsTheOthersNames() throws Exception {
        AccidentCompleteRepairActivity a = MaintenanceWorkbenchTest.action(1, "Repairing", "CN2003", "Finish repair");
        RecyclerView items = a.findViewById(R.id.rv_repair_items);
        String[] names = {"Front bumper", "Headlight", "Bonnet"};
        for (int i = 0; i < names.length; i++) {
            // The lambda below needs an effectively final copy of the loop index.
            int n = i;
            click(a, "Add item");
            // A holder for a position that has not been laid out yet is null, so each new row is
            // waited for before it is filled.
            waitFor(() -> items.findViewHolderForAdapterPosition(n) != null);
            ((MaintenanceEditItem) items.findViewHolderForAdapterPosition(n).itemView).setContent(names[n]);
        }
        // The right icon of row 0 asks for confirmation, and the dialog is answered on its decor
        // view.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_right_icon).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        // Three rows minus the deleted one leaves two.
        waitFor(() -> items.getChildCount() == 2);
        ((MaintenanceEditItem) a.findViewById(R.id.mei_cost_item)).setContent("850");
        ((MaintenanceEditItem) a.findViewById(R.id.mei_complete_miles)).setContent("15000");
        photos(a.findViewById(R.id.ll_miles), photos(a.findViewById(R.id.images_after_repair), 0));
        click(a, "Completed");
        waitFor(a::isFinishing);
        JsonArray sent = MaintenanceFactoryTest.order("CN2003").getAsJsonArray("detailJson");
        // The surviving rows move to positions 0 and 1 and must send their own names, not the
        // deleted row's.
        assertEquals("Headlight", sent.get(0).getAsJsonObject().get("repairItemName").getAsString());
        assertEquals("Bonnet", sent.get(1).getAsJsonObject().get("repairItemName").getAsString());
    }

    @Test
    public void resubmitsARejectedQuote() throws Exception {
        AccidentCompleteRepairActivity a = resubmit("950");
        waitFor(a::isFinishing);
        JsonObject o = MaintenanceFactoryTest.order("CN2005");
        // CN2005 starts at 36, as the refusal test shows by finding it unchanged, and a successful
        // resubmission moves it to 35.
        assertEquals("35", o.get("constructionStatusAll").getAsString());
        assertEquals("950", o.get("contructionTotalFeeAmount").getAsString());
    }

    /** A repair cost that is no number is refused and nothing is sent. */
    @Test
    public void aCostThatIsNoNumberIsRefused() throws Exception {
        // "950 yuan" is not a plain number, so the screen refuses it with a toast, stays open, and
        // the status stays 36.
        AccidentCompleteRepairActivity a = resubmit("950 yuan");
        assertEquals("The repair cost is not valid", AppTestSupport.toast());
        assertFalse(a.isFinishing());
        assertEquals("36", MaintenanceFactoryTest.order("CN2005").get("constructionStatusAll").getAsString());
    }

    /** Resubmits the rejected order CN2005 with the given repair cost and a photo after the repair. */
    private AccidentCompleteRepairActivity resubmit(String cost) throws Exception {
        AccidentCompleteRepairActivity a = MaintenanceWorkbenchTest.action(1, "Rejected", "CN2005", "Resubmit");
        // Editing starts only after the order's existing content has loaded, shown by its repair
        // item text.
        waitFor(() -> texts(a).contains("Bumper"));
        ((MaintenanceEditItem) a.findViewById(R.id.mei_cost_item)).setContent(cost);
        // Only the after-repair area gets photos here; the mileage area used by the finish tests
        // is not touched.
        photos(a.findViewById(R.id.images_after_repair), 0);
        // The taps are spaced out before this direct performClick, as before the other direct
        // clicks in these tests.
        AppTestSupport.pauseBetweenTaps();
        a.findViewById(R.id.tv_submit).performClick();
        // The method returns without waiting, so each caller decides whether to expect the screen
        // to finish or to be refused.
        return a;
    }
}
