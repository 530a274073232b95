/*
 * Covers the preparation list (workbench item 106, ConditionCarActivity) and
 * PrepareCarCheckActivity. One test fills in and saves a check, then reopens it to see the saved
 * values. The other cancels a car and expects its hostlingCars record to be gone. Saved values are
 * read back from the store's checkRecords and hostlingCars collections, keyed by H5001 or H5002,
 * only after the check screen is finishing.
 */
package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.check.prepare.PrepareCarCheckActivity;
import com.valronia.staff.condition.ConditionCarActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car preparation: the cars waiting for it, the preparation check, withdrawing a car from it. */
@RunWith(RobolectricTestRunner.class)
public class PreparationTest {

    @Test
    public void checksACarWaitingForPreparation() throws Exception {
        ConditionCarActivity list = Orders.workbenchItem(106, null);
        Orders.waitText(list, "Plate: C-50001");
        click(list, "Plate: C-50001");
        // Opening C-50001 asks for confirmation first, while C-50002 in the next test opens
        // without one.
        Orders.tapDialog("Confirm");
        PrepareCarCheckActivity check = AppTestSupport.next();
        Orders.waitText(check, "Spare tyre");
        Orders.typeMileage(check, "12600");
        // pickFuel confirms the picker's first row, which is why the reopened check shows
        // "Empty|Petrol".
        Orders.pickFuel(check);
        ViewGroup items = check.findViewById(R.id.ll_rent_facility);
        // Only the first facility row's status is toggled before saving, and itemList is then
        // expected to read "1".
        items.getChildAt(0).findViewById(R.id.item_status_edit).performClick();
        click(check, "Save");
        waitFor(check::isFinishing);
        assertEquals("true", Orders.field("checkRecords", "recordNo", "H5001", "checked"));
        assertEquals("1", Orders.field("checkRecords", "recordNo", "H5001", "itemList"));
        // Saving the check also sets the hostlingCars record's carCheckStatus to "1".
        assertEquals("1", Orders.field("hostlingCars", "gaincarNo", "H5001", "carCheckStatus"));

        // The list stayed open below the check screen, so it can be tapped again to reopen the
        // same car with its saved fuel and mileage.
        click(list, "Plate: C-50001");
        Orders.tapDialog("Confirm");
        PrepareCarCheckActivity again = AppTestSupport.next();
        Orders.waitText(again, "Empty|Petrol");
        Orders.waitText(again, "12600");
    }

    @Test
    public void withdrawsACarFromPreparation() throws Exception {
        ConditionCarActivity list = Orders.workbenchItem(106, null);
        Orders.waitText(list, "Plate: C-50002");
        click(list, "Plate: C-50002");
        PrepareCarCheckActivity check = AppTestSupport.next();
        Orders.waitText(check, "Spare tyre");
        click(check, "Cancel");
        waitFor(check::isFinishing);
        // Cancel removes the car's hostlingCars record entirely, so the lookup comes back null.
        assertNull(Orders.record("hostlingCars", "gaincarNo", "H5002"));
    }
}
