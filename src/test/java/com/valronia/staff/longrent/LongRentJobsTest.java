package com.valronia.staff.longrent;

import static com.valronia.thirdplatform.TestHost.click;
import static com.valronia.thirdplatform.TestHost.idle;
import static com.valronia.thirdplatform.TestHost.next;
import static com.valronia.thirdplatform.TestHost.nextIntent;
import static com.valronia.thirdplatform.TestHost.open;
import static com.valronia.thirdplatform.TestHost.pauseBetweenTaps;
import static com.valronia.thirdplatform.TestHost.server;
import static com.valronia.thirdplatform.TestHost.texts;
import static com.valronia.thirdplatform.TestHost.toast;
import static com.valronia.thirdplatform.TestHost.waitFor;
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
import com.valronia.thirdplatform.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Long-term leases: the order list and its filters, an order's pages, scanning a car and handing it over or back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHost.App.class)
public class LongRentJobsTest {
    @Before
    public void setUp() throws Exception {
        TestHost.start(null);
        TestHost.loginAs("13800000001");
        TestHost.main();
    }

    private static JsonObject delivery(String id) {
        return server().store().find("leaseDeliveries", "deliveryId", id);
    }

    private static JsonObject order(String code) {
        return server().store().find("leaseOrders", "orderCode", code);
    }

    /** The list once it holds n rows, laid out. */
    private static RecyclerView rows(View root, int id, int n) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        pauseBetweenTaps();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A second of frames drawn, as the screen does while a drawer slides (its scroller advances as it draws). */
    private static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            TestHost.idleFor(17);
            decor.draw(canvas);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The scanner reads this text off a code, as zxing-android-embedded hands it over. */
    private static void scan(LongRentScannerActivity scanner, String text) throws Exception {
        Field cm = LongRentScannerActivity.class.getDeclaredField("captureManager");
        cm.setAccessible(true);
        Field cb = CaptureManager.class.getDeclaredField("callback");
        cb.setAccessible(true);
        ((BarcodeCallback) cb.get(cm.get(scanner))).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        idle();
    }

    private static LongRentScannerActivity openScanner() throws Exception {
        LongRentOrderListActivity list = open("/longrent/order/list", null);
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
        DialogFragment oil = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(fuelTag);
        oil.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
        type(form, R.id.et_kilometers, mileage);
        type(form, R.id.et_designated_pickup, "Ma Jun");
        type(form, R.id.et_pickup_phone, "13700000001");
        RadioGroup ways = form.findViewById(R.id.rg_select_type);
        ways.getChildAt(0).performClick();
        type(form, R.id.et_detail_address, "1 Century Ave");
        idle();
    }

    private static Bundle photos(String photosKey, String formKey) {
        Bundle saved = new Bundle();
        saved.putStringArrayList(photosKey, new ArrayList<>(Arrays.asList("http://localhost/long_rent/car1.jpg", "http://localhost/long_rent/car2.jpg")));
        saved.putStringArrayList(formKey, new ArrayList<>(Arrays.asList("http://localhost/long_rent/form.jpg")));
        return saved;
    }

    @Test
    public void listFilterAndCancelADispatch() throws Exception {
        LongRentOrderListActivity list = open("/longrent/order/list", null);
        View root = list.getWindow().getDecorView();
        RecyclerView rv = rows(root, R.id.rv_order_manage_info_list, 3);
        assertTrue(texts(rv), texts(rv).contains("A12345|Awaiting delivery|Customer: Hengda Logistics|Maintained by: Lin Wei|Order no.: LR2024001"));

        // Filter: delivered orders only.
        pauseBetweenTaps();
        list.findViewById(R.id.iv_filter).performClick();
        frames(list);
        RecyclerView buss = rows(root, R.id.rv_business_status_list, 4);
        click(buss, "Delivered");
        click(list, "Confirm");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows(root, R.id.rv_order_manage_info_list, 1)).contains("B67890"));

        // Cancel the dispatch of an order awaiting delivery.
        pauseBetweenTaps();
        list.findViewById(R.id.iv_roll_clean_tag).performClick();
        RecyclerView all = rows(root, R.id.rv_order_manage_info_list, 3);
        click(all.findViewHolderForAdapterPosition(0).itemView, "Cancel dispatch");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, "Confirm");
        assertEquals("Enter a reason", toast());
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("Customer postponed");
        click(dialog, "Confirm");
        waitFor(() -> "1".equals(order("LR2024001").get("bussStatus").getAsString()));
        assertEquals("Customer postponed", order("LR2024001").get("cancleDispatchMemo").getAsString());
        waitFor(() -> texts(rv).contains("A12345|Awaiting dispatch"));
        TestHost.idleFor(200);
        assertEquals("Dispatch cancelled", toast());
        assertFalse(texts(rows(root, R.id.rv_order_manage_info_list, 3)).contains("Cancel dispatch"));
    }
}
