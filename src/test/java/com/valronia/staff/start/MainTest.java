/*
 * Tests the main screen after login: which bottom tabs each role sees, the counters on tabs and
 * workbench items, the banner and category rows of the workbench grid, and the route each
 * workbench item opens. item() finds an item in WorkbenchAdapter by its tab number, scrolls to it
 * and forces a layout so its view holder exists; tap() clicks the item's parent view and waits for
 * a route to be recorded. Counters are read from each view's private counterText field.
 * routesOpened() is cleared before taps, so only the route from that tap remains.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.valronia.core.UserStore;
import com.valronia.customer.api.ApiConfig;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.main.bean.WorkbenchSlot;
import com.valronia.staff.main.envswap.EnvSwapActivity;
import com.valronia.staff.main.workbench.WorkbenchAdapter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its tabs and badges, the workbench grid with banners and counters, and what each item opens. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * getDeclaredField only searches the view's own class, so v must be an instance of the class
     * that declares counterText.
     */
    private static String counter(View v) throws Exception {
        Field f = v.getClass().getDeclaredField("counterText");
        f.setAccessible(true);
        return (String) f.get(v);
    }

    /**
     * Reads the labels of the radio buttons in layout order.
     */
    private static List<String> tabs(Activity main) {
        RadioGroup g = main.findViewById(R.id.rg_main_tab);
        String[] names = new String[g.getChildCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((RadioButton) g.getChildAt(i)).getText().toString();
        return Arrays.asList(names);
    }

    @Test
    public void staffSeeFiveTabsAndSuppliersThreeWithTheWorkbenchFirst() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        assertEquals(Arrays.asList("Messages", "Approvals", "Workbench", "Report", "Me"), tabs(main));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_workbench)).isChecked());

        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000003");
        main = AppTestSupport.main();
        // The second login's role sees only three tabs, and the workbench is still selected first.
        assertEquals(Arrays.asList("Messages", "Workbench", "Me"), tabs(main));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_workbench)).isChecked());
    }

    @Test
    public void tabsAndWorkbenchItemsShowTheServersCounts() throws Exception {
        // Seeds every counted collection, with the warning collections the counts do not use left
        // empty.
        AppTestSupport.start("{'collections': {"
                // Which status counts as pending is the transfers' and clues' parts' rule (their route rows): these
                // records give 2 pending transfers and 1 new clue under either status code.
                + "'transfers': [{'vehicleLicenseTransferStatus': 0}, {'vehicleLicenseTransferStatus': 0},"
                + " {'vehicleLicenseTransferStatus': 1}, {'vehicleLicenseTransferStatus': 1}, {'vehicleLicenseTransferStatus': 2}],"
                + "'clues': [{'clueStatus': 1}, {'clueStatus': 200}], 'applies': [{'box': 'todo'}, {'box': 'done'}],"
                + "'statusWarnings': [{'warnStatus': 1}, {'warnStatus': 1}], 'fenceWarnings': [{'warnStatus': 1}],"
                + "'removalWarnings': [], 'offlineWarnings': [], 'disconnectWarnings': [], 'constructions': [], 'dynamics': [],"
                + "'messages': [{'logId': '1', 'pushPhone': '13800000001', 'readState': 0}, {'logId': '2', 'pushPhone': '13800000001', 'readState': 0},"
                + " {'logId': '3', 'pushPhone': '13800000001', 'readState': 1}]}}");
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        // Counts come on start and on every tab change; one that lands before the grid is laid out is only
        // shown with the next, so go to another tab and back as a user would.
        AppTestSupport.click(main, "Me");
        AppTestSupport.click(main, "Workbench");
        // waitFor's lambda cannot throw the checked exception from counter(), so it is rethrown as
        // an AssertionError.
        waitFor(() -> { try { return "2".equals(counter(item(main, 204))); } catch (Exception e) { throw new AssertionError(e); } });
        // Worked counts: item 503 shows 1 new clue, item 302 shows 3 (2 status warnings plus 1
        // fence warning), and item 101 shows 0.
        assertEquals("1", counter(item(main, 503)));
        assertEquals("3", counter(item(main, 302)));
        assertEquals("0", counter(item(main, 101)));
        // The approvals tab counts the one to-do application; the workbench tab's 6 matches 2 + 1
        // + 3 from the items above; the messages tab counts the two unread messages for this
        // phone.
        assertEquals("1", counter(main.findViewById(R.id.main_tab_approval)));
        assertEquals("6", counter(main.findViewById(R.id.main_tab_workbench)));
        assertEquals("2", counter(main.findViewById(R.id.main_tab_message)));
    }

    @Test
    public void workbenchShowsBannersAndTheUsersCategories() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        RecyclerView rv = main.findViewById(R.id.rv_workbench);
        WorkbenchAdapter adapter = (WorkbenchAdapter) rv.getAdapter();
        // Waits until the banner row holds more than one banner, meaning the fetched banners have
        // arrived.
        waitFor(() -> adapter.getItemAt(0).getBannerList().size() > 1);
        assertEquals(1, adapter.getItemAt(0).getType());
        // The row after the banners opens the first category.
        assertTrue(adapter.getItemAt(1).getCategory().isFirstCategory());
        assertEquals("Orders", adapter.getItemAt(1).getCategory().getCategoryName());
        assertTrue(texts(main).contains("Orders|Pickup|Reception"));
        assertEquals("North company", ((android.widget.TextView) main.findViewById(R.id.tv_workbench_department)).getText().toString());

        // A user whose only tab has no items.
        AppTestSupport.start("{'collections': {'users': [{'empPhone': '13800000009', 'staffId': '9', 'roleCode': '2', 'staffType': 1,"
                + " 'structCodes': ['SC01'], 'upgradeConsoleList': [{'tabName': 'Empty', 'staffOperationChild': []}]}]}}");
        AppTestSupport.loginAs("13800000009");
        main = AppTestSupport.main();
        WorkbenchAdapter empty = (WorkbenchAdapter) ((RecyclerView) main.findViewById(R.id.rv_workbench)).getAdapter();
        // Such a user gets only two rows: the banner row and one row of type 4.
        assertEquals(2, empty.getItemCount());
        assertEquals(4, empty.getItemAt(1).getType());
    }

    @Test
    public void aBannerOpensItsLink() throws Exception {
        AppTestSupport.start("{'collections': {'ads': [{'imgUrl': '', 'page': 2000,"
                + " 'param': {'link': 'https://promo.example/spring', 'title': 'Spring offer'}}]}}");
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        RecyclerView rv = main.findViewById(R.id.rv_workbench);
        WorkbenchAdapter adapter = (WorkbenchAdapter) rv.getAdapter();
        // The fetched banner comes first, the app's default one after it.
        waitFor(() -> adapter.getItemAt(0).getBannerList().get(0).getPage() == 2000);
        // Measures and lays out the grid at its current size, so the view holder for position 0
        // exists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        ViewGroup pager = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bannerViewPager);
        AppTestSupport.routesOpened().clear();
        // Tap the pages until the offer's (images are blank here; the default banner opens nothing).
        for (int i = 0; i < pager.getChildCount() && AppTestSupport.routesOpened().isEmpty(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("/thirdplatform/webview"), AppTestSupport.routesOpened());
        android.content.Intent web = AppTestSupport.nextIntent();
        assertEquals("https://promo.example/spring", web.getStringExtra("url"));
        assertEquals("Spring offer", web.getStringExtra("title"));
    }

    @Test
    public void eachWorkbenchItemOpensItsFeature() throws Exception {
        // Pairs of workbench tab number and the route its item must open for this user.
        String[][] expected = {{"8", "/maintenance/workbench"}, {"101", "/order/pickup"}, {"102", "/order/reception"},
                {"103", "/order/settlement"}, {"104", "/order/query/list"}, {"105", "/schedule/list/pager"},
                {"106", "/order/preparation/list"}, {"201", "/carquery/list"}, {"202", "/device/list"},
                {"203", "/assets/receive/car/pager"}, {"204", "/assets/transfer/car/pager"}, {"205", "/inspection/main"},
                {"206", "/index/pager"}, {"301", "/monitor/list"}, {"302", "/warning/list"}, {"303", "/monitor/violation/list"},
                {"401", "/longrent/order/list"}, {"501", "/crm/saledynamic/list"}, {"502", "/crm/select/callRecord"},
                {"503", "/crm/clue/list"}, {"701", "/vendor/stock/list"}, {"703", "/vendor/order/reception"},
                {"704", "/vendor/order/query/list"}, {"705", "/finance/invoice/travels"}, {"706", "/vendor/idcard/verified"},
                {"707", "/byd/approval/list"}};
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        for (String[] e : expected) {
            AppTestSupport.routesOpened().clear();
            tap(main, Integer.parseInt(e[0]));
            assertEquals("tab " + e[0], Arrays.asList(e[1]), AppTestSupport.routesOpened());
        }
        // Item 702 opens a different route for each of these two users.
        for (String[] role : new String[][] {{"13800000003", "/vendor/order/create"}, {"13800000007", "/byd/order/create"}}) {
            AppTestSupport.start(null);
            AppTestSupport.loginAs(role[0]);
            main = AppTestSupport.main();
            AppTestSupport.routesOpened().clear();
            tap(main, 702);
            assertEquals(Arrays.asList(role[1]), AppTestSupport.routesOpened());
        }
    }

    @Test
    public void envSwapOnADebuggableRunSetsTheServerAndLogsOut() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.launch();
        // Five taps on the logo open the environment switch screen.
        for (int i = 0; i < 5; i++) AppTestSupport.current().findViewById(R.id.iv_logo).performClick();
        EnvSwapActivity swap = AppTestSupport.next();
        // Logging in after the switch screen is open makes the logout on commit visible.
        AppTestSupport.loginAs("13800000001");
        swap.findViewById(R.id.rb_custom).performClick();
        ((EditText) swap.findViewById(R.id.et_env_swap)).setText("https://other.example/renter-staff-web/");
        swap.findViewById(R.id.tv_env_swap_commit).performClick();
        // The custom URL becomes the debug server address.
        assertEquals("https://other.example/renter-staff-web/", ApiConfig.getDebugUrl());
        assertFalse(UserStore.getInstance().isLoggedIn());
        // Committing logs the user out and closes the switch screen.
        assertTrue(swap.isFinishing());
    }

    private static View item(Activity main, int tabNum) {
        RecyclerView rv = main.findViewById(R.id.rv_workbench);
        WorkbenchAdapter adapter = (WorkbenchAdapter) rv.getAdapter();
        // Scans every adapter position; banner and category rows have no item, so they are
        // skipped.
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            WorkbenchSlot slot = adapter.getItemAt(pos);
            if (slot.getItem() != null && slot.getItem().getTabNum() == tabNum) {
                // Scrolls to the item, then forces measure and layout, so its view holder exists
                // even when it started off screen.
                rv.scrollToPosition(pos);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_workbench_item);
            }
        }
        // Reached when this user's workbench has no item with that tab number.
        throw new AssertionError("no item " + tabNum);
    }

    private static void tap(Activity main, int tabNum) throws Exception {
        AppTestSupport.pauseBetweenTaps();
        View icon = item(main, tabNum);
        ((View) icon.getParent()).performClick();
        // Some items check a permission first (asynchronously) before they navigate.
        waitFor(() -> !AppTestSupport.routesOpened().isEmpty());
        // Takes the started intent, so it is not left over for a later nextIntent() call.
        AppTestSupport.nextIntent();
    }
}
