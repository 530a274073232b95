/*
 * Robolectric tests of the dealer's reception screens, run against the backend's order records.
 * receive signs in through dealer and opens workbench item 703. It then switches to a tab,
 * confirms the order's row in a dialog and returns the screen that starts next. Each test drives
 * that screen by tapping its buttons. Results are checked on screen (texts, toasts) and in the
 * order read back with record from vendorOrders. Both return tests use order BO7002 and expect
 * gainBackStatus to go from 21 to 23.
 */
package com.valronia.vendor.byd;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static com.valronia.vendor.byd.Dealer.dealer;
import static com.valronia.vendor.byd.Dealer.dialogShowing;
import static com.valronia.vendor.byd.Dealer.record;
import static com.valronia.vendor.byd.Dealer.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.valronia.staff.R;
import com.valronia.vendor.byd.rent.RentReceptionActivity;
import com.valronia.vendor.byd.returns.ReturnReceptionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dealer's receptions (workbench item 703, role 7 rows): handing a car over, receiving it back and settling. */
@RunWith(RobolectricTestRunner.class)
public class DealerReceptionTest {

    /** The order's row received from the reception list's tab with this title. */
    private static <T extends Activity> T receive(String tab, String orderNo) throws Exception {
        dealer(null);
        Activity reception = workbenchItem(703);
        click(reception, tab);
        // The row is clicked by its visible text, so the list must show it before the click.
        waitFor(() -> texts(reception).contains("Order no.: " + orderNo));
        click(reception, "Order no.: " + orderNo);
        click(dialogShowing("Receive this order?"), "Yes");
        // A handover opens once the backend has checked the order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void handsOverACheckedCarToAVerifiedCustomer() throws Exception {
        RentReceptionActivity rent = receive("Handovers", "BO7001");
        // Both texts must show, so the customer and car have loaded before the receipt button is
        // tapped.
        waitFor(() -> texts(rent).contains("Wang Fang 13900000071") && texts(rent).contains("Seal EV B70001"));
        tap(rent, R.id.btn_receipt_code);
        waitFor(() -> "Car handed over".equals(toast()));
        JsonObject order = record("vendorOrders", "orderNo", "BO7001");
        assertEquals(20, order.get("gainBackStatus").getAsInt());
        assertEquals(50, order.get("orderStatus").getAsInt());
    }

    @Test
    public void receivesAReturnedCarAndSettlesTheOrder() throws Exception {
        ReturnReceptionActivity back = receive("Returns", "BO7002");
        waitFor(() -> texts(back).contains("Atto 3 B70002"));
        // Completing takes two taps. The first should bring gainBackStatus to 21. The second is
        // made only after the latest dialog has closed, and it should settle the order and finish
        // the screen.
        tap(back, R.id.btn_complete_order);
        waitFor(() -> record("vendorOrders", "orderNo", "BO7002").get("gainBackStatus").getAsInt() == 21);
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        tap(back, R.id.btn_complete_order);
        waitFor(back::isFinishing);
        assertEquals("Settled", toast());
        assertEquals(23, record("vendorOrders", "orderNo", "BO7002").get("gainBackStatus").getAsInt());
        assertEquals(1, record("vendorOrders", "orderNo", "BO7002").get("orderSettleStatus").getAsInt());
    }

    @Test
    public void settlesAReturnWithoutADepositBill() throws Exception {
        // An order with no deposit bill: nothing is owed for violations, so the return completes.
        dealer(null);
        record("vendorOrders", "orderNo", "BO7002").remove("depositBillList");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("order_no", "BO7002");
        // Opens the return screen directly by its route with the order number, skipping the
        // reception list and the confirm dialog that receive goes through.
        ReturnReceptionActivity back = com.valronia.staff.AppTestSupport.open("/byd/reception/return", extras);
        waitFor(() -> texts(back).contains("Atto 3 B70002"));
        tap(back, R.id.btn_complete_order);
        waitFor(() -> record("vendorOrders", "orderNo", "BO7002").get("gainBackStatus").getAsInt() == 21);
        // As in the full return test, the second tap waits until the latest dialog is no longer
        // showing.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        tap(back, R.id.btn_complete_order);
        waitFor(back::isFinishing);
        assertEquals(23, record("vendorOrders", "orderNo", "BO7002").get("gainBackStatus").getAsInt());
    }
}
