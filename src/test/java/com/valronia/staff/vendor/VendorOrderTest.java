/*
 * Exercises the supplier's workbench screens against the test backend. Each test logs the sample
 * supplier in through Vendor.supplier and opens a workbench item. It then acts through taps,
 * dialogs and wheels, and checks both the screen texts and the records the backend stored under
 * vendorOrders and vendorUsers. lookUp fills the phone search on the order-creation screen.
 * checkId submits an ID number and reports which drawable resource the result image came from.
 * info runs the order search and opens one order's detail. Screens that start after a reply are
 * taken in launch order with opened(), so a flow that starts two screens must take them in that
 * order.
 */
package com.valronia.staff.vendor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.routesOpened;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.vendor.Vendor.dialogShowing;
import static com.valronia.staff.vendor.Vendor.item;
import static com.valronia.staff.vendor.Vendor.opened;
import static com.valronia.staff.vendor.Vendor.openedIntent;
import static com.valronia.staff.vendor.Vendor.order;
import static com.valronia.staff.vendor.Vendor.supplier;
import static com.valronia.staff.vendor.Vendor.tap;
import static com.valronia.staff.vendor.Vendor.text;
import static com.valronia.staff.vendor.Vendor.toLastRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.vendor.query.check.CheckActivity;
import com.valronia.staff.vendor.query.detail.OrderInfoActivity;
import com.valronia.staff.vendor.query.list.OrderQueryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The supplier's workbench items (role 3): car stock, order creation, ID check, order search, an order and its checks. */
@RunWith(RobolectricTestRunner.class)
public class VendorOrderTest {

    @Test
    public void stockListShowsTheStoresOnceTheDeviceHasAPosition() throws Exception {
        // A fixed position is set through a static call on the location client before login, so
        // the stock screen can work out distances such as the nearest store's 1.2 km. The finally
        // block resets it to null so a failed assertion does not leave the position set.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        AMapLocationClient.setDeviceLocation(here);
        try {
            supplier("13800000003");
            // Item 701 navigates only after an asynchronous permission check; Vendor.item covers
            // that by falling back to the next screen started.
            Activity stock = item(701);
            // The stores appear in this order among the texts, the nearer store first with its
            // distance, address and count.
            waitFor(() -> texts(stock).contains("East Harbor store|1.2 km|12 Harbor Road|2|West Park store"));
        } finally {
            AMapLocationClient.setDeviceLocation(null);
        }
    }

    @Test
    public void withoutLocationPermissionTheStockListStaysClosed() throws Exception {
        supplier("13800000003");
        // Permission is denied after login but before the tap, so the check fails. workbenchItem
        // then finds no screen and throws the AssertionError this test expects.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertThrows(AssertionError.class, () -> AppTestSupport.workbenchItem(701));
        // The refusal appears as a dialog, and the stock route is never among the routes opened.
        dialogShowing("Location permission is needed for this feature");
        assertFalse(routesOpened().contains("/vendor/stock/list"));
    }

    /**
     * Opens item 702, the order-creation screen, and searches this phone. Callers then wait for
     * one of three outcomes: a found customer, an unknown phone offered registration, or a
     * customer with incomplete documents.
     */
    private static Activity lookUp(String phone) throws Exception {
        supplier("13800000003");
        Activity create = item(702);
        ((EditText) create.findViewById(R.id.et_phone_query)).setText(phone);
        click(create, "Look up");
        return create;
    }

    @Test
    public void createsAnOrderForAFoundCustomerAndOpensIt() throws Exception {
        Activity create = lookUp("13900000011");
        waitFor(() -> texts(create).contains("Liu Yang|13900000011"));

        tap(create, R.id.tv_rent_store_name);
        // Each picker is confirmed without moving its selection, so the field takes the first
        // entry offered: here the store, and below the licence plate.
        click(dialogShowing("Rental store"), "Confirm");
        assertEquals("East Harbor store", text(create, R.id.tv_rent_store_name));

        tap(create, R.id.ll_rent_time_module);
        View times = dialogShowing("Pickup time");
        // The return time is set on the dialog's second module. Both wheels are flicked to their
        // last rows so the return lands as late as the dialog allows. The field is then only
        // checked for being non-empty, since its exact text depends on what the wheels list.
        times.findViewById(R.id.ll_return_car_module).performClick();
        toLastRow(times.findViewById(R.id.wheel_view_month_and_day));
        toLastRow(times.findViewById(R.id.wheel_view_hour_and_minute));
        click(times, "Confirm");
        assertFalse(text(create, R.id.tv_return_time).isEmpty());

        tap(create, R.id.tv_car_licence);
        click(dialogShowing("Licence plate"), "Confirm");
        assertEquals("A12345", text(create, R.id.tv_car_licence));

        tap(create, R.id.tv_create_order);
        View done = dialogShowing("Order created");
        // The asserted fields tie the stored order to the customer found by phone (user 5001), the
        // first car and store offered, and the logged-in supplier as creator.
        JsonObject created = server().store().list("vendorOrders").get(0);
        assertEquals("5001", created.get("bookingUserId").getAsString());
        assertEquals("VC1", created.get("bookingCarId").getAsString());
        assertEquals("Liu Yang", created.get("bookingUserName").getAsString());
        assertEquals("East Harbor store", created.get("bookingGainCarStoreName").getAsString());
        assertEquals("Zhao Min", created.get("creatorName").getAsString());

        // View order starts two screens, the order search list and then this order's detail, so
        // they are taken in that order.
        click(done, "View order");
        assertTrue(opened() instanceof OrderQueryActivity);
        OrderInfoActivity info = opened();
        String orderNo = created.get("orderNo").getAsString();
        // The detail screen is given the order number the backend generated through key_order_no,
        // which shows it opens the order just created.
        assertEquals(orderNo, info.getIntent().getStringExtra("key_order_no"));
        waitFor(() -> texts(info).contains("Order no.|" + orderNo + "|Status|Awaiting pickup"));
        // The pickup line repeats the stored pickup time and store, so the detail shows the values
        // saved at creation.
        assertTrue(texts(info).contains("Pickup|" + created.get("bookingGainCarTime").getAsString() + " East Harbor store|Return|"));
        assertTrue(texts(info).contains("Name|Liu Yang|Phone|13900000011"));
        assertTrue(texts(info).contains("Compact sedan|A12345"));
        // The fee lines are asserted only after the fee block is tapped, which brings the
        // daily-rent line into the screen's texts.
        tap(info, R.id.oiicv_fee_info);
        assertTrue(texts(info).contains("Rental|Daily rent|¥200"));
    }

    @Test
    public void anUnknownPhoneIsRegisteredAndSentToIdVerification() throws Exception {
        Activity create = lookUp("13900000099");
        // An unknown phone is offered registration instead of booking.
        waitFor(() -> texts(create).contains("No such customer, register them|Register customer"));
        click(create, "Register customer");
        Intent verify = openedIntent();
        // Registering stores the user with channel 1, and the verification screen is opened for
        // that new user's id, not the phone.
        JsonObject registered = server().store().find("vendorUsers", "phone", "13900000099");
        assertEquals("1", registered.get("channel").getAsString());
        assertEquals(registered.get("userId").getAsString(), verify.getStringExtra("user_id"));
        assertTrue(routesOpened().contains("/user/verified/upload"));
    }

    @Test
    public void aCustomerWithoutVerifiedDocumentsCannotBeBookedUntilCompleted() throws Exception {
        Activity create = lookUp("13900000022");
        waitFor(() -> texts(create).contains("Customer details incomplete, complete them|Complete details"));
        // While documents are incomplete, creating an order is refused with a toast. Complete
        // details opens verification for the existing user 5002.
        tap(create, R.id.tv_create_order);
        assertEquals("Customer details incomplete, complete them", toast());
        click(create, "Complete details");
        assertEquals("5002", openedIntent().getStringExtra("user_id"));
    }

    /** Checks an ID number and answers the result image shown. */
    private static int checkId(Activity check, String idNumber) throws Exception {
        ImageView result = check.findViewById(R.id.iv_id_card_verified_result);
        // The image is cleared first so the wait below sees only the drawable set by this check's
        // reply. Without it, a second call would return at once with the previous result.
        result.setImageDrawable(null);
        ((EditText) check.findViewById(R.id.et_id_card_verified)).setText(idNumber);
        click(check, "Check");
        waitFor(() -> result.getDrawable() != null);
        // getCreatedFromResId gives the drawable resource the screen chose, which is how the tests
        // tell registered, invalid and unregistered apart.
        return shadowOf(result.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void verifiesARegisteredIdNumber() throws Exception {
        supplier("13800000003");
        Activity check = item(706);
        assertEquals(R.drawable.vendor_id_card_register, checkId(check, "110101199003071233"));
    }

    @Test
    public void refusesAnIdNumberFailingItsCheckCharacterOrUnregistered() throws Exception {
        supplier("13800000003");
        Activity check = item(706);
        // The first number is reported as invalid. The second is accepted in form but matches no
        // registration. Each outcome has its own image and its own text.
        assertEquals(R.drawable.vendor_id_card_format_error, checkId(check, "110101199003071234"));
        assertEquals("invalid ID number", text(check, R.id.tv_id_card_verified_result));
        assertEquals(R.drawable.vendor_id_card_unregister, checkId(check, "440300199205056788"));
        assertEquals("no one is registered with this ID number", text(check, R.id.tv_id_card_verified_result));
    }

    /** Order search (item 704): finds this order by its number and opens it. */
    private static OrderInfoActivity info(String orderNo) throws Exception {
        supplier("13800000003");
        Activity query = item(704);
        RecyclerView rows = query.findViewById(R.id.rv_order_query);
        // The search screen first lists five orders. Waiting for that count makes sure the first
        // load has finished before the search replaces the rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        ((EditText) query.findViewById(R.id.et_order_query)).setText(orderNo);
        click(query, "Search");
        // The search is complete only when exactly one row is left and it shows this order.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && texts(query).contains("Order no.: " + orderNo));
        click(query, "Order no.: " + orderNo);
        OrderInfoActivity info = opened();
        waitFor(() -> texts(info).contains("Order no.|" + orderNo));
        return info;
    }

    @Test
    public void searchNeedsATermAndLooksInTheChosenField() throws Exception {
        supplier("13800000003");
        Activity query = item(704);
        RecyclerView rows = query.findViewById(R.id.rv_order_query);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // An empty term is answered with a toast.
        click(query, "Search");
        assertEquals("Enter a search term", toast());
        // Choosing the Name field matches the term against customer names, which gives two rows in
        // the sample data.
        click(query, "Name");
        ((EditText) query.findViewById(R.id.et_order_query)).setText("Chen");
        click(query, "Search");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void cancelsAnOrderAwaitingPickup() throws Exception {
        OrderInfoActivity info = info("VO1001");
        click(info, "Cancel order");
        // The confirm dialog repeats the Cancel order label, so this second click targets the
        // dialog's button rather than the screen's.
        click(dialogShowing("Cancel the order of Liu Yang?"), "Cancel order");
        waitFor(info::isFinishing);
        assertEquals("Order cancelled", toast());
        // After cancelling, the stored orderStatus is 100 while orderIsCancel stays false, so the
        // cancel is recorded in orderStatus.
        assertEquals(100, order("VO1001").get("orderStatus").getAsInt());
        assertFalse(order("VO1001").getAsJsonObject("orderBasicInfo").get("orderIsCancel").getAsBoolean());
    }

    @Test
    public void searchesAnOrderAndShowsItsRentCheck() throws Exception {
        OrderInfoActivity info = info("VO1002");
        // The rent check's number is shown on the detail and opens the check screen when tapped.
        click(info, "GC1002");
        CheckActivity check = opened();
        waitFor(() -> texts(check).contains("A23456|Family SUV"));
        // Time is advanced before waiting for the check items, which appear after the car header.
        AppTestSupport.idleFor(100);
        waitFor(() -> texts(check).contains("Mileage|12000 km") && texts(check).contains("Tyres|Good|Exterior|Front bumper|Light scratch"));
    }
}
