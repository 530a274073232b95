/*
 * Tests the dealer's order creation, workbench item 702, after logging in as the dealer. A
 * customer is found by phone and confirmed with the SMS code the test server stores. The screen
 * then takes stores, times from wheel dialogs, a model, a plate, a payment type and, for
 * factory-paid orders, an attachment delivered through an EventBus event. The main test follows
 * the created order through the order detail screen and its progress, then approves it from the
 * approvals list, item 707. Other tests cover a wrong code and a door service whose address is
 * chosen from search results the map search is given.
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
import static com.valronia.vendor.byd.Dealer.toLastRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;
import com.valronia.common.gallery.ImageGridAdapter;
import com.valronia.staff.R;
import com.valronia.staff.vendor.query.list.OrderQueryActivity;
import com.valronia.thirdplatform.NumericAddressShadow;
import com.valronia.thirdplatform.image.ImageGetterEvent;
import com.valronia.vendor.byd.approval.detail.ApprovalDetailActivity;
import com.valronia.vendor.byd.approval.list.ApprovalListActivity;
import com.valronia.vendor.byd.create.map.MapAddressActivity;
import com.valronia.vendor.byd.create.order.CreateOrderActivity;
import com.valronia.vendor.byd.create.shop.ChooseShopActivity;
import com.valronia.vendor.byd.detail.OrderInfoActivity;
import com.valronia.vendor.byd.detail.check.CheckProgressActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dealer's order creation (workbench item 702, role 7): the SMS-verified customer, stores, map address, times, model, plate,
 *  payment type and attachment; a factory-paid order's audit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressShadow.class)
public class DealerOrderTest {
    /**
     * The customer's phone used both for the lookup and to read the sent code from the server's
     * store.
     */
    private static final String PHONE = "13900000071";

    /**
     * Reads a TextView of the activity by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The create screen from the workbench, its config loaded, the customer's phone entered and the code dialog open. */
    private static View codeDialog() throws Exception {
        dealer(null);
        CreateOrderActivity create = workbenchItem(702);
        // The create screen is used only once its config has loaded, shown by the service phone
        // line.
        waitFor(() -> texts(create).contains("Service phone: 4000000707"));
        ((EditText) create.findViewById(R.id.et_phone_query)).setText(PHONE);
        click(create, "Look up");
        // "Look up" opens the code dialog, and the sent code appears in the store only after "Send
        // code".
        View dialog = dialogShowing("Send code");
        click(dialog, "Send code");
        waitFor(() -> server().store().smsCode(PHONE) != null);
        return dialog;
    }

    private static void enterCode(View dialog, String code) throws Exception {
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(code);
        // Confirming is done in the dialog's own view, so only its button is clicked.
        click(dialog, "Confirm");
    }

    /** Picks the first store of the store list opened by this row. */
    private static void pickStore(Activity create, int row) throws Exception {
        tap(create, row);
        // The store list opens as a new activity, and clicking a store hands it back to the create
        // screen's row.
        ChooseShopActivity shops = next();
        waitFor(() -> texts(shops).contains("Dealer store West|7 West Road"));
        click(shops, "Dealer store West");
    }

    /** Attaches a photo to the order as the image getter hands it back, once it is uploaded. */
    private static void attach(CreateOrderActivity create) throws Exception {
        RecyclerView pictures = create.findViewById(R.id.rv_attachment_pic_list);
        // The first cell of the picture grid starts the image getter, and the intent it starts
        // carries the tag and file name the reply must echo.
        tap(pictures.findViewHolderForAdapterPosition(0).itemView);
        Intent getter = com.valronia.staff.AppTestSupport.nextIntent();
        File photo = File.createTempFile("licence", ".jpg", create.getCacheDir());
        // A four-byte file stands in for the chosen photo; the screen takes its path from the
        // posted event.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Posting the event on the default bus hands the photo to the create screen as the getter
        // would, matched by the echoed tag and file name.
        EventBus.getDefault().post(ImageGetterEvent.Companion.create(1, photo.getPath(), getter.getStringExtra("keyTag"),
                getter.getStringExtra("keyImageFileName")));
        // The upload runs asynchronously; one path in the grid's adapter shows it was attached.
        waitFor(() -> ((ImageGridAdapter) pictures.getAdapter()).getImagePaths().size() == 1);
    }

    /** A factory-paid order: created with an attachment, it shows its blocks and awaits the factory's audit (item 707). */
    @Test
    public void createsAFactoryPaidOrderForAnSmsVerifiedCustomer() throws Exception {
        View dialog = codeDialog();
        // The correct code closes the dialog and fills in the customer on the create screen.
        enterCode(dialog, server().store().smsCode(PHONE));
        CreateOrderActivity create = (CreateOrderActivity) com.valronia.staff.AppTestSupport.current();
        waitFor(() -> texts(create).contains("Wang Fang|" + PHONE));

        pickStore(create, R.id.tv_rent_store_name);
        // Both the pickup and the return store rows take the same first store.
        pickStore(create, R.id.tv_return_store_name);
        assertEquals("Dealer store West", text(create, R.id.tv_rent_store_name));

        tap(create, R.id.ll_rent_time_module);
        View times = dialogShowing("Pickup");
        // The return half of the time dialog is selected first, so the wheel flicks set the return
        // time.
        times.findViewById(R.id.ll_return_car_module).performClick();
        // Each wheel is flicked to its last row, which places the return as late as the wheel
        // allows.
        toLastRow(times.findViewById(R.id.wheel_view_month_and_day));
        toLastRow(times.findViewById(R.id.wheel_view_hour_and_minute));
        click(times, "Confirm");
        assertFalse(text(create, R.id.tv_return_time).isEmpty());

        tap(create, R.id.tv_car_model);
        // Confirming each dialog's default choice gives the first model with its daily price, then
        // its plate.
        click(dialogShowing("Choose a model"), "Confirm");
        assertEquals("Seal EV    ¥300/day", text(create, R.id.tv_car_model));
        tap(create, R.id.tv_car_licence);
        click(dialogShowing("Licence plate"), "Confirm");
        assertEquals("B70001", text(create, R.id.tv_car_licence));
        click(create, "Factory pays");
        tap(create, R.id.tv_create_order);
        // A factory-paid order is refused until an attachment is uploaded.
        assertEquals("Please upload an attachment", toast());
        attach(create);

        tap(create, R.id.tv_create_order);
        View done = dialogShowing("Order created");
        // The store had no orders, so the first one is the new order; the ids show which user, car
        // and store the screen sent, with payment type "2" for factory pays.
        JsonObject created = server().store().list("vendorOrders").get(0);
        assertEquals("5701", created.get("bookingUserId").getAsString());
        assertEquals("BC1", created.get("bookingCarId").getAsString());
        assertEquals("D701", created.get("bookingGainCarStoreId").getAsString());
        assertEquals("2", created.get("paymentTypeId").getAsString());
        assertEquals("Sun Yu", created.get("creatorName").getAsString());

        // "View order" starts the order search and then the order's detail, so next() is called in
        // that order.
        click(done, "View order");
        assertTrue(next() instanceof OrderQueryActivity);
        OrderInfoActivity info = next();
        String orderNo = created.get("orderNo").getAsString();
        assertEquals(orderNo, info.getIntent().getStringExtra("key_order_no"));
        // The detail shows the new order awaiting pickup, with its time, store, customer, car and
        // price.
        waitFor(() -> texts(info).contains("Order no.|" + orderNo + "|Status|Awaiting pickup"));
        assertTrue(texts(info).contains("Pickup|" + created.get("bookingGainCarTime").getAsString() + " Dealer store West|Return|"));
        assertTrue(texts(info).contains("Name|Wang Fang|Phone|" + PHONE));
        assertTrue(texts(info).contains("Seal EV|B70001"));
        assertTrue(texts(info).contains("Daily rent|¥300"));
        tap(info, R.id.oiicv_approval_progress);
        CheckProgressActivity progress = next();
        // Its progress shows the order's audit as still pending.
        waitFor(() -> texts(progress).contains("Order created|Pending"));

        ApprovalListActivity approvals = workbenchItem(707);
        waitFor(() -> texts(approvals).contains("Order no.: " + orderNo));
        click(approvals, "Order no.: " + orderNo);
        ApprovalDetailActivity request = next();
        waitFor(() -> texts(request).contains("Order request|Pending"));
        // The expected deadline takes the date part of createTime, adds three days and swaps
        // dashes for dots, matching the list's "Review by" date format.
        String by = java.time.LocalDate.parse(created.get("createTime").getAsString().substring(0, 10)).plusDays(3).toString().replace('-', '.');
        assertTrue(texts(request).contains("Review by " + by + " 18:00"));
        assertTrue(texts(request).contains("Fees|Daily rent|¥300"));
        click(request, "Approve");
        click(dialogShowing("Approve this request?"), "Confirm");
        waitFor(request::isFinishing);
        // The approval is stored in the order's audits array, and its first attachment URL is the
        // one uploaded with the order.
        JsonObject audit = record("vendorOrders", "orderNo", orderNo).getAsJsonArray("audits").get(0).getAsJsonObject();
        assertEquals(1, audit.get("auditStatus").getAsInt());
        assertEquals(created.get("attachUrl").getAsString(), audit.getAsJsonArray("attachUrlList").get(0).getAsString());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheCustomerStaysHidden() throws Exception {
        View dialog = codeDialog();
        String code = server().store().smsCode(PHONE);
        // Picks whichever of two six-digit codes differs from the real one, so the code entered is
        // always wrong.
        enterCode(dialog, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "wrong verification code".equals(toast()));
        CreateOrderActivity create = (CreateOrderActivity) com.valronia.staff.AppTestSupport.current();
        assertFalse(texts(create).contains("Wang Fang"));
        // After the refusal the dialog stays up and the customer's name never reaches the create
        // screen.
        assertTrue(dialog.isShown());
    }

    @Test
    public void aDoorServiceTakesTheStoreAndAMapAddress() throws Exception {
        // The map search is given two places; only the one matching the typed keyword should be
        // listed.
        PoiSearch.setPlaces(Arrays.asList(new PoiItem("P1", new LatLonPoint(31.2, 121.4), "Harbor Plaza", "1 Harbor Road"),
                new PoiItem("P2", new LatLonPoint(31.3, 121.5), "Park Tower", "9 Park Lane")));
        try {
            dealer(null);
            CreateOrderActivity create = workbenchItem(702);
            waitFor(() -> texts(create).contains("Service phone: 4000000707"));
            // Choosing door service makes the store pick continue to the map address screen.
            tap(create.findViewById(R.id.dv_rent_way_switch).findViewById(R.id.tv_up_door));
            tap(create, R.id.tv_rent_store_name);
            ChooseShopActivity shops = next();
            waitFor(() -> texts(shops).contains("Dealer store West"));
            click(shops, "Dealer store West");
            MapAddressActivity map = next();
            ((EditText) map.findViewById(R.id.et_search_keyword)).setText("Harbor");
            // Typing the keyword filters the results so only Harbor Plaza remains.
            waitFor(() -> texts(map).contains("Harbor Plaza|1 Harbor Road") && !texts(map).contains("Park Tower"));
            click(map, "Harbor Plaza");
            assertTrue(map.isFinishing());
            assertEquals("Dealer store West", text(create, R.id.tv_rent_store_name));
            // The chosen place returns to the create screen as the door address, and the store
            // stays set.
            assertEquals("Address: Harbor Plaza", text(create, R.id.tv_rent_car_up_door_address));
        } finally {
            // The given places are cleared even when the test fails, so other tests start with
            // none.
            PoiSearch.setPlaces(null);
        }
    }
}
