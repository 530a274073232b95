/*
 * Exercises workbench item 302. It has five kind pages, each holding a not-handled and a handled
 * list and a count badge. The helpers reach rows through two fragment levels, kind page then list
 * page, and read the stored removal warnings from the test server. Handling a warning and revoking
 * a handling are each checked in the store, in both lists and in the badge. A jump straight to the
 * fence tab is shown to send searches to that tab's list type, observed through EventBus.
 */
package com.valronia.staff.monitor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.valronia.common.jump.JumpManager;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.monitor.event.EventSearchWarningList;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Workbench item 302: the warnings of five kinds, each not handled and handled, and handling or revoking one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WarningTest {

    /** The page of a warning kind (0 removal .. 4 low voltage). */
    static Fragment kind(FragmentActivity a, int tab) {
        // Relies on the fragment manager listing the pager's kind pages in tab order.
        return a.getSupportFragmentManager().getFragments().get(tab);
    }

    /** The list of a kind's page: 0 not handled, 1 handled. */
    static RecyclerView list(FragmentActivity a, int tab, int handled) {
        // The kind page's own child fragment manager holds its two lists, so the second index
        // picks not handled or handled.
        return kind(a, tab).getChildFragmentManager().getFragments().get(handled).requireView().findViewById(R.id.rv_warning_list);
    }

    static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Brackets each row's joined text so a whole list compares as one string and rows cannot
        // run together.
        for (int i = 0; i < rv.getChildCount(); i++) sb.append('[').append(texts(rv.getChildAt(i))).append(']');
        return sb.toString();
    }

    static View row(RecyclerView rv, String plate) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).startsWith(plate + "|")) return rv.getChildAt(i);
        }
        return null;
    }

    static String count(FragmentActivity a, int tab) {
        TextView badge = kind(a, tab).requireView().findViewById(R.id.tv_count);
        // A hidden badge reads as an empty string, so a zero count and a badge not yet shown look
        // the same.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    static JsonObject removal(int id) {
        // The store is searched by the id as a string.
        return AppTestSupport.server().store().find("removalWarnings", "id", String.valueOf(id));
    }

    static FragmentActivity warnings() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        AppTestSupport.pauseBetweenTaps();
        FragmentActivity a = AppTestSupport.workbenchItem(302);
        // Ready once the removal page has a not-handled A67890, a handled A11111 and a badge of 2.
        waitFor(() -> row(list(a, 0, 0), "A67890") != null && row(list(a, 0, 1), "A11111") != null && "2".equals(count(a, 0)));
        AppTestSupport.settle(); // the count requests still out would answer the counts from before the test's action
        return a;
    }

    @Test
    public void handlingAWarningTakesItOffTheListAndTheCount() throws Exception {
        FragmentActivity a = warnings();
        // The removal page starts with two not-handled warnings, which matches the badge of 2.
        assertEquals("[A12345|Wired|D0001|Time: 2024-05-01 10:00:00|Location: Airport road 1|Handle]"
                + "[A67890|Wired|D0002|Time: 2024-05-02 10:00:00|Location: Airport road 2|Handle]", rows(list(a, 0, 0)));
        // The other four kinds load on their own, so each is waited for; matching a row prefix
        // ending in a bar leaves the later fields free.
        waitFor(() -> rows(list(a, 1, 0)).contains("[A12345|Low|Wired|D0001|Signal lost: 2024-05-02 08:00:00|")
                && rows(list(a, 2, 0)).contains("[A67890|High|Wired|D0002|Fence: City limits|Left: 2024-05-02 07:00:00|")
                && rows(list(a, 3, 0)).contains("[A12345|Medium|Engine|E0001|Purpose: Rental|Mileage: 120.5|")
                && rows(list(a, 4, 0)).contains("[A67890|Wireless|D0004|Reminded: 2024-05-04 10:00:00|"));

        row(list(a, 0, 0), "A12345").findViewById(R.id.tv_deal).performClick();
        // The handling dialog may appear after the tap, so the latest dialog is polled until it
        // shows its prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Select a handling method"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        waitFor(() -> "Warning handled".equals(AppTestSupport.toast()));
        // Confirming without changing the choice stores status 2 and handling method "1" for
        // removal warning 1.
        assertEquals(2, removal(1).get("warnStatus").getAsInt());
        assertEquals("1", removal(1).get("warnFixType").getAsString());
        // The warning moves to the handled list and the badge drops from 2 to 1.
        waitFor(() -> row(list(a, 0, 0), "A12345") == null && "1".equals(count(a, 0)) && row(list(a, 0, 1), "A12345") != null);
        assertTrue(texts(row(list(a, 0, 1), "A12345")).contains("Handled by: Lin Wei|Handling: Device refitted|Revoke"));
    }

    @Test
    public void revokingAHandledWarningBringsItBack() throws Exception {
        FragmentActivity a = warnings();
        // tv_no_deal is the Revoke control on a handled row.
        row(list(a, 0, 1), "A11111").findViewById(R.id.tv_no_deal).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Revoke the handling of this warning?"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        waitFor(() -> "Handling revoked".equals(AppTestSupport.toast()));
        // Revoking sets removal warning 3 back to status 1.
        assertEquals(1, removal(3).get("warnStatus").getAsInt());
        // The warning returns to the not-handled list and the badge rises from 2 to 3.
        waitFor(() -> row(list(a, 0, 0), "A11111") != null && row(list(a, 0, 1), "A11111") == null && "3".equals(count(a, 0)));
    }

    /** The list types the search box's searches went to (the case below listens). */
    private final List<Integer> searchedTypes = new ArrayList<>();

    @Subscribe
    public void searched(EventSearchWarningList e) {
        // Records the tab value of each search event posted while this test object is registered.
        searchedTypes.add(e.getTab());
    }

    @Test
    public void aSearchOnTheTabAJumpOpenedGoesToThatTabsList() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        JumpManager.INSTANCE.executeJump(1, 2053, null); // the fence warnings: key_index 2
        FragmentActivity a = AppTestSupport.next();
        waitFor(() -> texts(a).contains("A67890|High|Wired|D0002|Fence: City limits|"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_warning_pager)).getCurrentItem());
        // Registering only around the typing means only searches caused by this text are recorded.
        EventBus.getDefault().register(this);
        ((EditText) a.findViewById(R.id.et_search)).setText("A12");
        AppTestSupport.idleFor(500); // the search box waits 500 ms after typing
        EventBus.getDefault().unregister(this);
        assertEquals("[3]", searchedTypes.toString()); // list type 3, fence, not 1, removal
        // Fence: City limits belongs to A67890, so it disappears once the fence list is filtered
        // by A12.
        waitFor(() -> !texts(a).contains("Fence: City limits")); // the fence list, searched for A12
    }
}
