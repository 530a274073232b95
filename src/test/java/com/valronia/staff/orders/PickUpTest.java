/*
 * Drives the door-to-door task screens under Robolectric against the test backend's store. Each
 * test logs in through Orders.workbenchItem(101, null), finds a task on PickUpPagerActivity by the
 * client's name and opens PickUpDetailActivity. It then checks both the screen text and the stored
 * homeCars or checkRecords records. A screen's text is always awaited before it is tapped. Store
 * fields are read only after the screen that wrote them is finishing, or inside a waitFor on the
 * value itself.
 */
package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.pickup.detail.PickUpDetailActivity;
import com.valronia.staff.vaildate.CarCheckEditActivity;
import com.valronia.staff.pickup.list.PickUpPagerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Door-to-door deliveries and collections: the task list, taking a task, carrying it out. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {

    @Test
    public void listsTheDeliveriesAndTakesOne() throws Exception {
        PickUpPagerActivity list = Orders.workbenchItem(101, null);
        Orders.waitText(list, "Zhou Min");
        click(list, "Zhou Min");
        // Taking the task needs a "Yes" in the confirm dialog, and the detail screen is started
        // only once the backend replies, so the test waits for it with Orders.opened instead of
        // taking it at once.
        Orders.tapDialog("Yes");
        PickUpDetailActivity detail = Orders.opened();
        Orders.waitText(detail, "Order no. R1001");
        // Orders.field strips JSON quotes, so whoReceive stored as 1 or as "1" both compare equal
        // to "1".
        assertEquals("1", Orders.field("homeCars", "billNo", "B1001", "whoReceive"));
    }

    @Test
    public void checksTheCarThenDeliversIt() throws Exception {
        PickUpPagerActivity list = Orders.workbenchItem(101, null);
        // Searching for R1003 narrows the list before the name is tapped.
        Orders.search(list, R.id.et_search_rent, "R1003");
        Orders.waitText(list, "Yang Jie");
        click(list, "Yang Jie");
        PickUpDetailActivity detail = AppTestSupport.next();
        Orders.waitText(detail, "Set off to deliver the car");
        click(detail, "Set off to deliver the car");
        // Setting off is refused until a car check exists; the toast is read right after the tap,
        // with no wait.
        assertEquals("Please finish the car check first", AppTestSupport.toast());

        click(detail, "Car check");
        CarCheckEditActivity form = AppTestSupport.next();
        Orders.waitText(form, "Spare tyre");
        // The plate is checked only after "Spare tyre" shows, so the form's data has loaded.
        assertTrue(texts(form).contains("A-10003"));
        click(form, "Save");
        // Waiting for the form to finish means the save reply arrived before the store is read;
        // checkRecords is keyed by the bill number in recordNo.
        waitFor(form::isFinishing);
        assertEquals("true", Orders.field("checkRecords", "recordNo", "B1003", "checked"));
        // The detail screen below the form must refresh to "Car checked" once the form closes.
        Orders.waitText(detail, "Car checked");

        // With the check done, the same button now goes through, and the screen moves on to the
        // arrival step.
        click(detail, "Set off to deliver the car");
        Orders.waitText(detail, "Arrived at the address");
        click(detail, "Confirm service");
        waitFor(detail::isFinishing);
        // carHomeStatus sits in the record's nested order object and is read as a number with
        // getAsInt, not through Orders.field.
        assertEquals(41, Orders.record("homeCars", "billNo", "B1003").getAsJsonObject("order").get("carHomeStatus").getAsInt());
    }

    @Test
    public void navigatesToATakenTaskThenCancelsIt() throws Exception {
        PickUpPagerActivity list = Orders.workbenchItem(101, null);
        Orders.search(list, R.id.et_search_rent, "R1004");
        Orders.waitText(list, "He Lan");
        click(list, "He Lan");
        PickUpDetailActivity detail = AppTestSupport.next();
        Orders.waitText(detail, "Cancel delivery");
        Orders.waitText(detail, "He Lan"); // the detail's reply (the address to navigate to) is in
        AppTestSupport.pauseBetweenTaps();
        // The location icon is tapped by its id with performClick, and idle lets the map picker
        // dialog appear before it is searched.
        detail.findViewById(R.id.iv_up_door_address_location).performClick();
        AppTestSupport.idle();
        Orders.tapDialog("Amap");
        // Picking Amap when it is not on the test device only shows a toast.
        assertEquals("Amap is not installed", AppTestSupport.toast());

        click(detail, "Cancel delivery");
        Orders.tapDialog("Confirm");
        // Cancelling lands asynchronously, so the test polls until whoReceive is back to "0"
        // instead of asserting once.
        waitFor(() -> "0".equals(Orders.field("homeCars", "billNo", "B1004", "whoReceive")));
    }
}
