/*
 * Runs the long-term lease screens end to end under Robolectric against the app's test server,
 * reached as workbench item 401. setUp starts a logged-in app before each test and lets the media
 * player play any source, so the scanner's sound works. The tests open the order list, filter it
 * and cancel a dispatch, and walk an order's four pages into the delivery, bill and approval
 * screens. They feed text to the barcode scanner by calling its private callback through
 * reflection. The handover tests build the scanned screen themselves from its intent and a
 * saved-state bundle of photo URLs, fill the form, submit it, and check the deliveries and orders
 * in the server's store.
 */
package com.valronia.staff.longrent;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.nextIntent;
import static com.valronia.staff.AppTestSupport.pauseBetweenTaps;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.valronia.staff.R;
import com.valronia.staff.longrent.detail.rent.RentDetailActivity;
import com.valronia.staff.longrent.detail.returns.ReturnDetailActivity;
import com.valronia.staff.longrent.order.list.LongRentOrderListActivity;
import com.valronia.staff.longrent.order.scaner.LongRentScannerActivity;
import com.valronia.staff.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Long-term leases: the order list and its filters, an order's pages, scanning a car and handing it over or back. */
@RunWith(RobolectricTestRunner.class)
public class LongRentJobsTest {
    /**
     * Runs before each test, so every test begins logged in on the main screen.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        // The scanner beeps on a read: any sound plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Looks up a delivery record in the store by its deliveryId field.
     */
    private static JsonObject delivery(String id) {
        return server().store().find("leaseDeliveries", "deliveryId", id);
    }

    /**
     * Looks up an order record in the store by its orderCode field.
     */
    private static JsonObject order(String code) {
        return server().store().find("leaseOrders", "orderCode", code);
    }

    /** The list once it holds n rows, laid out. */
    private static RecyclerView rows(View root, int id, int n) {
        // Waits until the adapter holds exactly n items, then measures the list 1080 wide and up
        // to 4000 tall and lays it out. This binds its rows as children, which texts() and
        // findViewHolderForAdapterPosition need.
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        pauseBetweenTaps();
        // The view holder exists only for a row that has been laid out, so the list should come
        // from rows(); an unbound position gives null here.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A second of frames drawn, as the screen does while a drawer slides (its scroller advances as it draws). */
    private static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        // The bitmap matches the decor's size, so the decor must already be laid out;
        // Bitmap.createBitmap refuses a zero width or height.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 draws at 17 ms apart advance the clock about 1020 ms, enough for the drawer's
        // scroller to finish its slide.
        for (int i = 0; i < 60; i++) {
            AppTestSupport.idleFor(17);
            decor.draw(canvas);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /** The order's detail screen, opened from its row in the list; its four pages loaded. */
    private static Activity orderDetail(int row) throws Exception {
        // The list holds three orders; row 1 opens LR2024002 in the tests below.
        LongRentOrderListActivity list = AppTestSupport.workbenchItem(401);
        tapRow(rows(list.getWindow().getDecorView(), R.id.rv_order_manage_info_list, 3), row);
        Activity detail = next();
        // The detail screen counts as loaded only when its basics list exists and is visible.
        waitFor(() -> detail.findViewById(R.id.vll_vertical_list) != null && detail.findViewById(R.id.vll_vertical_list).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps the "more" link a ViewMoreTextView draws after its last row. */
    private static void tapMore(View v) throws Exception {
        // Reads the view's private "rows" list and taps the first row whose "more" flag is set.
        // The tap lands at the row's centre, for example left 100 and right 300 give x 200. It
        // sends DOWN, then UP 50 ms later, and idles so the tap is handled.
        Field f = v.getClass().getDeclaredField("rows");
        f.setAccessible(true);
        for (Object row : (java.util.List<?>) f.get(v)) {
            if (!(boolean) field(row, "more")) continue;
            float x = ((float) field(row, "left") + (float) field(row, "right")) / 2, y = ((float) field(row, "top") + (float) field(row, "bottom")) / 2;
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            return;
        }
        // Reached only if no row is flagged "more", so the test fails on the missing link rather
        // than on a later screen.
        throw new AssertionError("no more link");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only searches the object's own class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }


    /** The screen a scanned code leads to, not yet created. */
    private static Intent scanned(String code) throws Exception {
        // Opens the scanner, scans the code, waits for the scanner to finish and returns the
        // intent it started. That screen is left uncreated so a test can check its extras or build
        // it with form().
        LongRentScannerActivity scanner = openScanner();
        scan(scanner, code);
        waitFor(scanner::isFinishing);
        return nextIntent();
    }

    /** A handover form, created with the photos its grids already held (the state it saves). */
    private static <T extends Activity> T form(Class<T> cls, Intent intent, Bundle saved) {
        // setup(saved) hands the bundle in as saved instance state, so the grids start with those
        // photo URLs. The wait on the maintainer's name means the order has loaded from the
        // server.
        T a = Robolectric.buildActivity(cls, intent).setup(saved).get();
        waitFor(() -> texts(a).contains("Lin Wei"));
        return a;
    }

    /** The scanner reads this text off a code, as zxing-android-embedded hands it over. */
    private static void scan(LongRentScannerActivity scanner, String text) throws Exception {
        // Reaches the CaptureManager's private callback, the one the camera decoder would call,
        // and hands it a QR result carrying the text.
        Field cm = LongRentScannerActivity.class.getDeclaredField("captureManager");
        cm.setAccessible(true);
        Field cb = CaptureManager.class.getDeclaredField("callback");
        cb.setAccessible(true);
        ((BarcodeCallback) cb.get(cm.get(scanner))).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        idle();
    }

    private static LongRentScannerActivity openScanner() throws Exception {
        LongRentOrderListActivity list = AppTestSupport.workbenchItem(401);
        // Waits for the three orders before tapping the scan icon, so the list has finished
        // loading.
        rows(list.getWindow().getDecorView(), R.id.rv_order_manage_info_list, 3);
        pauseBetweenTaps();
        list.findViewById(R.id.iv_scan).performClick();
        return next();
    }

    /** The handover form filled in as a user does: fuel, mileage, person, phone, way, address; photos as uploaded before. */
    private static void fillHandover(FragmentActivity form, String fuelTag, String mileage) throws Exception {
        pauseBetweenTaps();
        form.findViewById(R.id.tv_select_oil).performClick();
        idle();
        // The fuel dialog is found by its fragment tag, which differs between the delivery and
        // return screens; its default reading is confirmed.
        DialogFragment oil = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(fuelTag);
        oil.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
        type(form, R.id.et_kilometers, mileage);
        type(form, R.id.et_designated_pickup, "Ma Jun");
        type(form, R.id.et_pickup_phone, "13700000001");
        RadioGroup ways = form.findViewById(R.id.rg_select_type);
        // Chooses the first handover way; after a delivery, the store shows it as
        // deliverVehicleWay "1".
        ways.getChildAt(0).performClick();
        type(form, R.id.et_detail_address, "1 Century Ave");
        idle();
    }

    private static Bundle photos(String photosKey, String formKey) {
        // Builds the saved state the forms restore from: two car photo URLs under photosKey and
        // one form photo URL under formKey. The keys differ per screen ("rent_" or "return_").
        Bundle saved = new Bundle();
        saved.putStringArrayList(photosKey, new ArrayList<>(Arrays.asList("http://localhost/long_rent/car1.jpg", "http://localhost/long_rent/car2.jpg")));
        saved.putStringArrayList(formKey, new ArrayList<>(Arrays.asList("http://localhost/long_rent/form.jpg")));
        return saved;
    }

    @Test
    public void listFilterAndCancelADispatch() throws Exception {
        LongRentOrderListActivity list = AppTestSupport.workbenchItem(401);
        View root = list.getWindow().getDecorView();
        RecyclerView rv = rows(root, R.id.rv_order_manage_info_list, 3);
        // With no filter, the first order row shows plate, status, customer, maintainer and order
        // number.
        assertTrue(texts(rv), texts(rv).contains("A12345|Awaiting delivery|Customer: Hengda Logistics|Maintained by: Lin Wei|Order no.: LR2024001"));

        // Filter: delivered orders only.
        pauseBetweenTaps();
        list.findViewById(R.id.iv_filter).performClick();
        // Draws frames so the filter drawer slides open; after that its four business statuses can
        // be laid out and tapped.
        frames(list);
        RecyclerView buss = rows(root, R.id.rv_business_status_list, 4);
        click(buss, "Awaiting delivery");
        pauseBetweenTaps();
        list.findViewById(R.id.ll_client_name_module).performClick();
        Activity clients = next();
        ((EditText) clients.findViewById(R.id.et_keyword)).setText("Heng");
        // The 600 ms idle lets the client search run on "Heng", leaving one client row to pick.
        AppTestSupport.idleFor(600);
        tapRow(rows(clients.getWindow().getDecorView(), R.id.rv_client_list, 1), 0);
        // Picking a client closes the client screen and fills the filter's customer name.
        assertTrue(clients.isFinishing());
        assertEquals("Hengda Logistics", ((android.widget.TextView) list.findViewById(R.id.tv_customer_name)).getText().toString());
        click(list, "Confirm");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The tag bar shows the chosen customer cut short with "..." and the chosen status; the
        // filtered list holds A12345 and C24680.
        assertEquals("Hengda Logistic...|Awaiting delivery", texts(list.findViewById(R.id.rv_roll_select_tag_list)));
        String filtered = texts(rows(root, R.id.rv_order_manage_info_list, 2));
        assertTrue(filtered, filtered.contains("A12345") && filtered.contains("C24680"));

        // Cancel the dispatch of an order awaiting delivery.
        pauseBetweenTaps();
        // Clearing the tags removes the filter, so all three orders return.
        list.findViewById(R.id.iv_roll_clean_tag).performClick();
        RecyclerView all = rows(root, R.id.rv_order_manage_info_list, 3);
        click(all.findViewHolderForAdapterPosition(0).itemView, "Cancel dispatch");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, "Confirm");
        // Confirming with an empty reason is refused with a toast, and the dialog stays open for
        // the reason typed next.
        assertEquals("Enter a reason", toast());
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("Customer postponed");
        click(dialog, "Confirm");
        // The stored order's bussStatus turns to "1" and its cancleDispatchMemo keeps the reason.
        // The list then shows the row as awaiting dispatch, and no row still offers "Cancel
        // dispatch".
        waitFor(() -> "1".equals(order("LR2024001").get("bussStatus").getAsString()));
        assertEquals("Customer postponed", order("LR2024001").get("cancleDispatchMemo").getAsString());
        waitFor(() -> texts(rv).contains("A12345|Awaiting dispatch"));
        AppTestSupport.idleFor(200);
        assertEquals("Dispatch cancelled", toast());
        assertFalse(texts(rows(root, R.id.rv_order_manage_info_list, 3)).contains("Cancel dispatch"));
    }

    @Test
    public void viewAnOrderBasicsDeliveriesBillsApprovals() throws Exception {
        Activity detail = orderDetail(1);
        // The detail screen has four tabs; the basics page lists the order's labelled fields in
        // order.
        assertEquals("Basics|Deliveries|Bills|Approvals", texts(detail.findViewById(R.id.tab_order_info)));
        assertTrue(texts(detail.findViewById(R.id.vll_vertical_list)), texts(detail.findViewById(R.id.vll_vertical_list)).contains(
                "Order no.|LR2024002|Licence plate|B67890|Customer|Lanting Trading|Contract|HT-LR2024002|Contract period|2024-03-01 to 2025-02-28|"
                + "Billing cycle|30 days|Lease term|12 months|Monthly rent (yuan)|3800|Model|Buick GL8"));
        View root = detail.getWindow().getDecorView();
        assertEquals("B67890|Delivered|Buick GL8|2024-03-02 to ", texts(rows(root, R.id.rv_order_list, 1)));
        // The bill page shows two bills, rent then deposit, each with type, payment state, amount
        // and period.
        assertEquals("Rent bill|Unpaid|3800 yuan|2024-03-01 to 2024-03-31|Deposit bill|Paid|5000 yuan|2024-04-01 to 2024-04-30", texts(rows(root, R.id.rv_bill_list, 2)));
        assertEquals("B67890|Delivery order: DC002", texts(rows(root, R.id.rv_approve_list, 1)));

        // Bills of one type.
        pauseBetweenTaps();
        detail.findViewById(R.id.ll_bill_type_module).performClick();
        // The types come with the bills' first load; a tap before they arrive opens the drop-down on their arrival.
        waitFor(() -> texts(detail.findViewById(R.id.vertical_list_sort_case)).contains("Deposit bill"));
        // The 400 ms idle lets the drop-down open before a type is chosen; choosing "Deposit bill"
        // reloads the list down to that one bill.
        AppTestSupport.idleFor(400);
        click(detail.findViewById(R.id.vertical_list_sort_case), "Deposit bill");
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_bill_list)).getAdapter().getItemCount() == 1);
        assertEquals("Deposit bill|Paid|5000 yuan|2024-04-01 to 2024-04-30", texts(rows(root, R.id.rv_bill_list, 1)));
    }

    @Test
    public void viewADeliveryRecordWithAttachments() throws Exception {
        Activity detail = orderDetail(1);
        // Opens the order's only delivery and waits until its attachment names show, which means
        // the record has loaded.
        tapRow(rows(detail.getWindow().getDecorView(), R.id.rv_order_list, 1), 0);
        Activity record = next();
        waitFor(() -> texts(record).contains("dc002-contract.pdf"));
        String shown = texts(record);
        assertTrue(shown, shown.contains("B67890|Delivered|Buick GL8|Insurance|Full cover|Dispatch type|Regular"));
        assertTrue(shown, shown.contains("Delivered|2024-03-02|Delivery finished|2024-03-02|Delivery way|At the store|Delivery address|1 Century Ave|Mileage at delivery|1200km|Fuel at delivery|8/8|Handed over|Attachments|dc002-contract.pdf|Handover form|dc002-handover.pdf"));
        // The delivery record shows one car photo.
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rv_rent_car_pic)).getAdapter().getItemCount());
    }

    @Test
    public void viewABill() throws Exception {
        Activity detail = orderDetail(1);
        // Opens the first bill, the rent bill BL001, and waits for its header to load.
        tapRow(rows(detail.getWindow().getDecorView(), R.id.rv_bill_list, 2), 0);
        Activity bill = next();
        waitFor(() -> texts(bill).contains("Rent bill (yuan)"));
        String shown = texts(bill);
        assertTrue(shown, shown.contains("Rent bill (yuan)|3800|Unpaid|Bill no.|BL001|Licence plate|B67890|Customer|Lanting Trading|Order no.|LR2024002"));
        // The bill ends with its dates, its rent line, a repayment of 1000 yuan and a further rent
        // line of -200 yuan.
        assertTrue(shown, shown.endsWith("Billing period|2024-03-01 to 2024-03-31|Billing date|2024-03-01|Last payment|2024-03-31|"
                + "Rent|3800 yuan|Returned: 1000 yuan|2024-03-31 09:00:00|1000 yuan|Rent|-200 yuan"));
    }

    @Test
    public void viewAnApprovalAndItsContent() throws Exception {
        Activity detail = orderDetail(1);
        tapRow(rows(detail.getWindow().getDecorView(), R.id.rv_approve_list, 1), 0);
        Activity approval = next();
        // The approval has loaded once its delivery module is visible; the return module stays
        // hidden, as this approval is for a delivery.
        waitFor(() -> approval.findViewById(R.id.ll_rent_car_Info_module).getVisibility() == View.VISIBLE);
        assertTrue(texts(approval), texts(approval).startsWith("Approval details|B67890|DC002|Zhao Lei\uFFFCQian Min|2024-03-01 09:30:00|Sun Hao|2024-03-02 15:00:00"));
        assertEquals(View.GONE, approval.findViewById(R.id.ll_return_car_Info_module).getVisibility());
        RecyclerView delivered = rows(approval.getWindow().getDecorView(), R.id.rv_rent_car_info_list, 1);
        idle();
        // The row's "more" link opens the content screen, which shows the approval's full remark
        // on several lines.
        tapMore(delivered.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_support_more_view));
        Activity content = next();
        assertEquals("Approval content|Sun Hao|2024-03-02 15:00:00|Delivery approved\nCar checked\nPapers checked", texts(content));
    }

    @Test
    public void scanACarCodeToStartADeliveryOrAReturn() throws Exception {
        // Delivery "1" opens the delivery form for LR2024001 with the code's time; delivery "2"
        // opens the return form for LR2024002 with from_activity 1.
        Intent deliver = scanned("{\"deliveryId\":\"1\",\"time\":\"2024-06-01 10:00:00\"}");
        assertEquals(RentDetailActivity.class.getName(), deliver.getComponent().getClassName());
        assertEquals("LR2024001", deliver.getStringExtra("order_code"));
        assertEquals("2024-06-01 10:00:00", deliver.getStringExtra("qr_code_time"));
        Intent takeBack = scanned("{\"deliveryId\":\"2\",\"time\":\"2024-06-01 10:00:00\"}");
        assertEquals(ReturnDetailActivity.class.getName(), takeBack.getComponent().getClassName());
        assertEquals("LR2024002", takeBack.getStringExtra("order_code"));
        assertEquals(1, takeBack.getIntExtra("from_activity", 0));
    }

    @Test
    public void aScannedCodeThatMatchesNoDeliveryIsRefused() throws Exception {
        LongRentScannerActivity scanner = openScanner();
        // Text that is not a delivery code only changes the scanner's status line; the scanner
        // stays open for another try.
        scan(scanner, "not a delivery code");
        assertEquals("Not a delivery code, scan again", ((android.widget.TextView) scanner.findViewById(R.id.zxing_status_view)).getText().toString());
        assertFalse(scanner.isFinishing());
        // An unknown delivery id closes the scanner with a "not found" toast and starts no screen.
        scan(scanner, "{\"deliveryId\":\"99\",\"time\":\"2024-06-01 10:00:00\"}");
        waitFor(scanner::isFinishing);
        assertEquals("not found", toast());
        assertNull(nextIntent());
    }

    @Test
    public void deliverACar() throws Exception {
        RentDetailActivity rent = form(RentDetailActivity.class, scanned("{\"deliveryId\":\"1\",\"time\":\"2024-06-01 10:00:00\"}"),
                photos("rent_img_url_list", "rent_delivery_url_list"));
        assertTrue(texts(rent), texts(rent).startsWith("Deliver car|Close|A12345|LR2024001|Lin Wei|Hengda Logistics|2024-03-02|2024-03-01"));
        fillHandover(rent, "tag_activity_rent_detail_select_oil", "1500");
        click(rent, "Confirm");
        waitFor(rent::isFinishing);
        JsonObject d = delivery("1");
        assertEquals("2", d.get("deliveryStatus").getAsString());
        assertEquals("1500", d.get("deliverMileage").getAsString());
        assertEquals("Ma Jun", d.get("deliverPersonName").getAsString());
        assertEquals("1", d.get("deliverVehicleWay").getAsString());
        // The host in the stored URLs is matched with \S+, so only the path and the order of the
        // two car photos are checked.
        assertTrue(d.get("deliverVehiclePhotoFiles").getAsString().matches("http://\\S+/long_rent/car1.jpg,http://\\S+/long_rent/car2.jpg"));
        assertEquals("2024-06-01 10:00:00", d.get("deliverQrTime").getAsString());
        // Delivering stores delivery "1" with status "2", the mileage, person and way typed, the
        // code's time, and order bussStatus "3".
        assertEquals("3", order("LR2024001").get("bussStatus").getAsString());
    }

    @Test
    public void takeBackACar() throws Exception {
        ReturnDetailActivity back = form(ReturnDetailActivity.class, scanned("{\"deliveryId\":\"2\",\"time\":\"2024-06-01 10:00:00\"}"),
                photos("return_img_url_list", "return_delivery_url_list"));
        assertTrue(texts(back), texts(back).startsWith("Return car|Close|B67890|LR2024002|Lin Wei|Lanting Trading|2025-02-28"));
        fillHandover(back, "tag_activity_return_detail_select_oil", "9800");
        click(back, "Submit");
        waitFor(back::isFinishing);
        // Taking the car back stores delivery "2" with status "3" and the return mileage, and the
        // order's bussStatus becomes "4".
        assertEquals("3", delivery("2").get("deliveryStatus").getAsString());
        assertEquals("9800", delivery("2").get("returnMileage").getAsString());
        assertEquals("4", order("LR2024002").get("bussStatus").getAsString());
    }

    @Test
    public void deliverAReplacementAndTakeBackTheOldCarAtOnce() throws Exception {
        RentDetailActivity rent = form(RentDetailActivity.class, scanned("{\"deliveryId\":\"3\",\"time\":\"2024-06-01 10:00:00\"}"),
                photos("rent_img_url_list", "rent_delivery_url_list"));
        fillHandover(rent, "tag_activity_rent_detail_select_oil", "10");
        // "Next" sends the delivery form on to a return form with from_activity 2 and stores
        // nothing yet, so delivery "3" still has no mileage.
        click(rent, "Next");
        Intent next = nextIntent();
        assertEquals(2, next.getIntExtra("from_activity", 0));
        assertNull(delivery("3").get("deliverMileage"));
        ReturnDetailActivity back = form(ReturnDetailActivity.class, next, photos("return_img_url_list", "return_delivery_url_list"));
        assertTrue(texts(back), texts(back).startsWith("Return car|Close|C13579|LR2024003"));
        fillHandover(back, "tag_activity_return_detail_select_oil", "35000");
        click(back, "Submit");
        // Submitting the return saves both handovers (delivery "3" delivered, delivery "4"
        // returned) and closes both screens.
        waitFor(() -> back.isFinishing() && rent.isFinishing());
        assertEquals("2", delivery("3").get("deliveryStatus").getAsString());
        assertEquals("10", delivery("3").get("deliverMileage").getAsString());
        assertEquals("3", delivery("4").get("deliveryStatus").getAsString());
        assertEquals("35000", delivery("4").get("returnMileage").getAsString());
    }

    @Test
    public void takingBackACarNotYetDeliveredIsRefused() throws Exception {
        // The return form is opened directly on LR2024001, whose delivery "1" has not been
        // delivered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnDetailActivity.class)
                .putExtra("order_id", "11").putExtra("order_code", "LR2024001").putExtra("from_activity", 1);
        ReturnDetailActivity back = form(ReturnDetailActivity.class, intent, photos("return_img_url_list", "return_delivery_url_list"));
        fillHandover(back, "tag_activity_return_detail_select_oil", "1200");
        click(back, "Submit");
        // The server refuses with a toast, the form stays open and delivery "1" keeps status "1".
        waitFor(() -> "not allowed in this state".equals(toast()));
        assertFalse(back.isFinishing());
        assertEquals("1", delivery("1").get("deliveryStatus").getAsString());
    }
}
