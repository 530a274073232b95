/*
 * Drives workbench item 104, order search, and the order page it opens for R7001, reading results
 * back from the test server's store. The info helper checks that an empty search is refused before
 * searching. The tests cover cancelling, paging the list by pulling up and down, deposit and
 * refund requests, and the check, change log and upgrade screens. They also cover a check screen
 * surviving recreation, and browsing and deleting order photos.
 */
package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valronia.common.widget.refresh.RefreshLayout;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.image.ImageBrowserActivity;
import com.valronia.staff.query.check.CheckActivity;
import com.valronia.staff.query.detail.OrderInfoActivity;
import com.valronia.staff.query.list.OrderQueryActivity;
import com.valronia.staff.query.operation_record.OperationRecordActivity;
import com.valronia.staff.query.photo.PhotoUploadActivity;
import com.valronia.staff.query.upgrade_car.UpgradeCarActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Order search and the order's page: its details, cancelling it, deposit requests, refunds, checks, car changes, photos. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {

    private static OrderInfoActivity info() throws Exception {
        OrderQueryActivity query = Orders.workbenchItem(104, null);
        click(query, "Search");
        // Searching with an empty box only shows a toast; the real search follows.
        assertEquals("Enter a search term", AppTestSupport.toast());
        Orders.search(query, R.id.et_order_query, "R7001");
        click(query, "Search");
        Orders.waitText(query, "Order no.: R7001");
        click(query, "Order no.: R7001");
        OrderInfoActivity info = AppTestSupport.next();
        Orders.waitText(info, "13900000071");
        return info;
    }

    @Test
    public void findsAnOrderAndCancelsIt() throws Exception {
        OrderInfoActivity info = info();
        assertTrue(AppTestSupport.texts(info).contains("B-70001"));
        click(info, "Cancel order");
        Orders.tapDialog("Confirm");
        waitFor(info::isFinishing);
        // Cancelling closes the page and stores the order as Cancelled.
        assertEquals("Cancelled", Orders.field("orders", "orderNo", "R7001", "orderStatusText"));
    }

    @Test
    public void theListLoadsItsNextPage() throws Exception {
        StringBuilder orders = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Builds twelve orders, R8011 for Client 1 through R8022 for Client 12, since 10 + i
            // runs from 11 to 22.
            orders.append(i > 1 ? "," : "").append("{\"orderNo\": \"R80").append(10 + i)
                    .append("\", \"bookingUserName\": \"Client ").append(i).append("\"}");
        }
        // The JSON passed here seeds the store's orders collection for this test.
        OrderQueryActivity query = Orders.workbenchItem(104, "{\"collections\": {\"orders\": [" + orders + "]}}");
        RecyclerView rows = query.findViewById(R.id.rv_order_query);
        // The first page shows ten of the twelve orders.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // pulling up past the last row asks for page 2, unless the list says all is loaded
        AppTestSupport.idleFor(1000);
        RefreshLayout srl = query.findViewById(R.id.srl_order_query);
        // autoLoadMore starts loading as a pull up would; the second page adds the last two
        // orders.
        srl.autoLoadMore();
        AppTestSupport.idleFor(1000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // pulling down reloads the first page, then the header closes
        AppTestSupport.idleFor(1000);
        // autoRefresh reloads from the first page, so the list falls back to ten.
        srl.autoRefresh();
        AppTestSupport.idleFor(1000);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        waitFor(() -> {
            AppTestSupport.idleFor(100);
            // Idles between polls until the header is no longer in the Refreshing state.
            return srl.getState() != RefreshState.Refreshing;
        });
    }

    @Test
    public void requestsADepositPaymentAndARefund() throws Exception {
        OrderInfoActivity info = info();
        click(info, "Fees");
        click(info, "Pre-authorised");
        // Pre-authorising stores a grant request for deposit bill DB7001 and shows a dialog with
        // the POS order number.
        Orders.waitText(Orders::dialog, "POS order no.");
        assertEquals("DB7001", Orders.field("posRequests", "kind", "grant", "depositBillNo"));
        Orders.tapDialog("OK");

        click(info, "Refunded");
        ((EditText) Orders.dialog().findViewById(R.id.et_enter_amount)).setText("50");
        Orders.tapDialog("OK");
        waitFor(() -> Orders.record("refunds", "orderNo", "R7001") != null);
        assertEquals("50", Orders.field("refunds", "orderNo", "R7001", "refundAmount"));
    }

    @Test
    public void showsTheChecksTheChangesAndUpgradesTheCar() throws Exception {
        OrderInfoActivity info = info();
        click(info, "GR7001");
        CheckActivity check = AppTestSupport.next();
        // The check screen shows the car first and its check items after.
        Orders.waitText(check, "B-70001");
        AppTestSupport.idleFor(10);
        Orders.waitText(check, "Spare tyre");

        click(info, "Change log");
        OperationRecordActivity log = AppTestSupport.next();
        Orders.waitText(log, "B-69999");

        click(info, "Upgrade");
        UpgradeCarActivity upgrade = AppTestSupport.next();
        Orders.waitText(upgrade, "B-91001");
        AppTestSupport.pauseBetweenTaps();
        upgrade.findViewById(R.id.tv_upgrade_name).performClick();
        Orders.waitText(Orders::dialog, "B-70001");
        Orders.tapDialog("Confirm");
        // Confirming the upgrade stores the new car, C9101, in the order info's car config.
        waitFor(() -> "C9101".equals(Orders.record("orderInfos", "orderNo", "R7001")
                .getAsJsonObject("carInfo").getAsJsonObject("carConfig").get("carId").getAsString()));
    }

    @Test
    public void showsTheChecksAgainWhenTheScreenTurns() throws Exception {
        OrderInfoActivity info = info();
        click(info, "GR7001");
        // Builds the check screen from the intent the tap fired, through a controller, so it can
        // be recreated below.
        ActivityController<CheckActivity> check = Robolectric.buildActivity(CheckActivity.class, AppTestSupport.nextIntent()).setup();
        Orders.waitText(check.get(), "B-70001");
        check.recreate(); // a rotation: the pager gets back the pages the fragment manager kept
        Orders.waitText(check.get(), "B-70001");
        AppTestSupport.idleFor(10);
        Orders.waitText(check.get(), "Spare tyre");
    }

    @Test
    public void showsTheOrderPhotosFullScreenAndRemovesOne() throws Exception {
        OrderInfoActivity info = info();
        click(info, "Attachments");
        PhotoUploadActivity photos = AppTestSupport.next();
        RecyclerView grid = photos.findViewById(R.id.gv);
        // The grid holds three items once its adapter is set.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        AppTestSupport.idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl).performClick();
        ImageBrowserActivity browser = AppTestSupport.next();
        // The browser holds two images, with one indicator view each, while the grid holds three
        // items.
        assertEquals(2, ((ViewPager) browser.findViewById(R.id.vp_image_browser)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) browser.findViewById(R.id.ll_indicator_layout)).getChildCount());

        // Deletes the grid's second item, confirms, and saves, leaving one stored picture, the one
        // ending in /contract.jpg.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.del).performClick();
        Orders.tapDialog("Confirm");
        click(photos, "Save");
        waitFor(() -> Orders.record("orderFiles", "orderNo", "R7001").getAsJsonArray("pictureList").size() == 1);
        assertTrue(Orders.record("orderFiles", "orderNo", "R7001").getAsJsonArray("pictureList").get(0).getAsString().endsWith("/contract.jpg"));
    }
}
