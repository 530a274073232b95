/*
 * Tests a dealer order opened from the order search, which is workbench item 704, after logging in
 * as the dealer. info() types an order number into the search, waits for the matching row and
 * opens its detail screen; every test starts there. From that screen the tests cancel BO7001, open
 * its audit progress and other-request screens, and renew BO7002. Results are checked on screen,
 * in toasts and in the records the test server stores.
 */
package com.valronia.vendor.byd;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static com.valronia.vendor.byd.Dealer.dealer;
import static com.valronia.vendor.byd.Dealer.dialogShowing;
import static com.valronia.vendor.byd.Dealer.record;
import static com.valronia.vendor.byd.Dealer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valronia.staff.R;
import com.valronia.vendor.byd.detail.OrderInfoActivity;
import com.valronia.vendor.byd.detail.check.CheckProgressActivity;
import com.valronia.vendor.byd.detail.other.OtherRequestActivity;
import com.valronia.vendor.byd.detail.rerent.ReRentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dealer order opened from the order search (workbench item 704, role 7): cancel, audit progress, other requests, renewal. */
@RunWith(RobolectricTestRunner.class)
public class DealerOrderInfoTest {

    /**
     * Each call logs in afresh, so info() must come first in a test.
     */
    private static OrderInfoActivity info(String orderNo) throws Exception {
        dealer(null);
        Activity query = workbenchItem(704);
        // The first page arrives before a search is taken (a search during a load is dropped).
        RecyclerView rows = query.findViewById(R.id.rv_order_query);
        // The search is typed only after the first page has rows, because the existing note above
        // shows a search during a load is dropped.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        ((EditText) query.findViewById(R.id.et_order_query)).setText(orderNo);
        click(query, "Search");
        // The row text "Order no.: " plus the number is both the wait condition and the click
        // target.
        waitFor(() -> texts(query).contains("Order no.: " + orderNo));
        click(query, "Order no.: " + orderNo);
        OrderInfoActivity info = next();
        // The detail screen is ready once its order number field shows the searched number.
        waitFor(() -> texts(info).contains("Order no.|" + orderNo));
        return info;
    }

    @Test
    public void showsAnOrderAwaitingPickupAndCancelsIt() throws Exception {
        OrderInfoActivity info = info("BO7001");
        assertTrue(texts(info).contains("Seal EV|B70001|GC7001"));
        click(info, "Cancel order");
        // The confirmation's button shares its label with the screen's button, so the click is
        // limited to the dialog's view.
        click(dialogShowing("Cancel the order of Wang Fang?"), "Cancel order");
        waitFor(info::isFinishing);
        assertEquals("Order cancelled", toast());
        // A cancelled order is stored with orderStatus 100.
        assertEquals(100, record("vendorOrders", "orderNo", "BO7001").get("orderStatus").getAsInt());
    }

    @Test
    public void showsTheOrdersAuditProgressAndOtherRequests() throws Exception {
        OrderInfoActivity info = info("BO7001");
        // tap() pauses between taps and runs the looper, so the progress screen has been started
        // before next() reads it.
        tap(info, R.id.oiicv_approval_progress);
        CheckProgressActivity progress = next();
        waitFor(() -> texts(progress).contains("Order created|Approved") && texts(progress).contains("Reject reason|Licence photo unreadable"));

        tap(info, R.id.oiicv_other_request);
        OtherRequestActivity other = next();
        waitFor(() -> texts(other).contains("Order request") && texts(other).contains("Payment type|Factory pays"));
        // BO7001 has an order request but no renewal request, so the other-request screen lists
        // only the former.
        assertFalse(texts(other).contains("Renewal request"));
    }

    private static ReRentActivity renewal() throws Exception {
        OrderInfoActivity info = info("BO7002");
        click(info, "Renew");
        ReRentActivity rerent = next();
        // The renewal screen is ready once it shows the booked return and the payment options.
        waitFor(() -> texts(rerent).contains("Booked return|2024-07-05 09:00:00") && texts(rerent).contains("Customer pays"));
        return rerent;
    }

    @Test
    public void renewsARentalToALaterReturn() throws Exception {
        ReRentActivity rerent = renewal();
        tap(rerent, R.id.rl_rerent_time);
        // Confirming the picker's default sets a return one day after the booked return shown on
        // the screen.
        click(dialogShowing("Confirm"), "Confirm");
        assertEquals("2024-07-06 09:00:00", ((TextView) rerent.findViewById(R.id.tv_rerent_return_time)).getText().toString());
        click(rerent, "Customer pays");
        click(rerent, "Submit renewal");
        waitFor(rerent::isFinishing);
        assertEquals("Renewal submitted", toast());
        // The store held no audit requests before, so the first entry is the new renewal: pending,
        // with status 0.
        JsonObject request = server().store().list("vendorAudits").get(0);
        assertEquals("BO7002", request.get("orderNo").getAsString());
        assertEquals("2024-07-06 09:00:00", request.get("reletBackCarTime").getAsString());
        assertEquals(0, request.get("auditStatus").getAsInt());
    }

    @Test
    public void aRenewalNeedsAReturnAfterTheBookedOne() throws Exception {
        // An order whose booked return is unknown: no new return can be placed after it.
        OrderInfoActivity info = info("BO7002");
        // The order record is changed in the server's store before "Renew", so the renewal screen
        // loads it without a booked return.
        record("vendorOrders", "orderNo", "BO7002").addProperty("bookingBackCarTime", "");
        click(info, "Renew");
        ReRentActivity rerent = next();
        waitFor(() -> texts(rerent).contains("Customer pays"));
        // The request count is taken here to prove that neither refused submission adds one.
        int requests = server().store().list("vendorAudits").size();

        click(rerent, "Customer pays");
        click(rerent, "Submit renewal");
        // Submitting with no return time chosen is stopped on the device with a toast.
        assertEquals("Please choose the new return time", toast());
        tap(rerent, R.id.rl_rerent_time);
        View picker = dialogShowing("Confirm");
        click(picker, "Confirm");
        // With no booked return, the picker's choice is refused and the return field stays empty.
        assertEquals("The return time must be after the pickup time", toast());
        assertTrue(((TextView) rerent.findViewById(R.id.tv_rerent_return_time)).getText().length() == 0);
        assertEquals(requests, server().store().list("vendorAudits").size());
    }
}
