/*
 * Tests the approvals tab against the test server's "applies" collection, by tapping visible
 * labels. approvalsTab() first gives every stored application a creation time 1, 2, … days ago, in
 * store order, and adds a copy dated 10 days ago. The default 30-day window therefore shows all of
 * them, while the 7-day window drops the copy. Filter screens are taken with AppTestSupport.next()
 * after the tap that opens them, and each choice shows in the main screen's list. The last test
 * builds the department filter screen directly.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.approval.list.filter_approval_type.ApprovalFilterApprovalTypeActivity;
import com.valronia.staff.approval.list.filter_creator.ApprovalFilterCreatorActivity;
import com.valronia.staff.approval.list.filter_department.ApprovalFilterDepartmentActivity;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The approvals tab: to do, handled, copied to me and mine, their filters, and an item's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ApprovalTest {

    /** A time this many days ago, as the backend stores times. */
    private static String daysAgo(int days) {
        // The L suffix makes the multiplication use long: days 25 as int would give 2,160,000,000,
        // beyond the int maximum of 2,147,483,647. Example: days 2 gives the current time minus
        // 172,800,000 ms, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    private static Activity approvalsTab() throws Exception {
        AppTestSupport.start(null);
        // The sample applications made 1 to 5 days ago, and one of mine 10 days ago: the lists show the last 30 days at first.
        List<JsonObject> applies = AppTestSupport.server().store().list("applies");
        // Index 0 gets 1 day ago, index 1 gets 2 days ago, and so on, so every sample stays within
        // the 7-day window while there are at most 7 of them.
        for (int i = 0; i < applies.size(); i++) applies.get(i).addProperty("applyCreateTime", daysAgo(i + 1));
        // deepCopy keeps the stored original unchanged. The copy gets its own id and title so the
        // list can tell it apart.
        JsonObject older = AppTestSupport.server().store().find("applies", "title", "Office supplies").deepCopy();
        older.addProperty("applyId", "6");
        older.addProperty("title", "Office chairs");
        older.addProperty("applyCreateTime", daysAgo(10));
        AppTestSupport.server().store().insert("applies", older);
        // Logging in only after the dates are changed means the first fetch already sees them.
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        click(main, "Approvals");
        waitFor(() -> texts(main).contains("Title: Repair approval"));
        return main;
    }

    @Test
    public void eachTabListsItsApprovals() throws Exception {
        Activity main = approvalsTab();
        // substring(0, 10) keeps just the "yyyy-MM-dd" part, the form in which the item shows its
        // date.
        assertTrue(texts(main).contains("Expense|Due soon|" + daysAgo(2).substring(0, 10)));
        // The to-do count of 2 shows next to its tab label.
        assertTrue(texts(main).contains("To do|2|Handled"));
        click(main, "Handled");
        waitFor(() -> texts(main).contains("Title: Travel expense"));
        click(main, "Copied to me");
        waitFor(() -> texts(main).contains("Title: Car purchase"));
        click(main, "Mine");
        waitFor(() -> texts(main).contains("Title: Office supplies"));
    }

    @Test
    public void lastSevenDaysLeavesOutOlderApprovals() throws Exception {
        Activity main = approvalsTab();
        click(main, "Mine");
        waitFor(() -> texts(main).contains("Title: Office chairs") && texts(main).contains("Title: Office supplies"));
        click(main, "Last 30 days");
        // The time choices open in a popup window, which is found through Robolectric's shadow of
        // the application.
        View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> AppTestSupport.byText(times, "Last 7 days") != null);
        click(times, "Last 7 days");
        // Choosing 7 days drops the copy dated 10 days ago but keeps the original it was copied
        // from.
        waitFor(() -> !texts(main).contains("Title: Office chairs"));
        assertTrue(texts(main).contains("Title: Office supplies"));
    }

    @Test
    public void filtersByTypeAndApplicant() throws Exception {
        Activity main = approvalsTab();
        click(main, "Type");
        ApprovalFilterApprovalTypeActivity types = AppTestSupport.next();
        waitFor(() -> texts(types).contains("Purchase"));
        click(types, "Purchase");
        // Resets the type to All, so the applicant filter below is checked on its own.
        chooseAll(main);

        click(main, "Applicant");
        ApprovalFilterCreatorActivity creators = AppTestSupport.next();
        waitFor(() -> texts(creators).contains("Wang Fang"));
        // The label includes the full-width brackets around the user id, so it must be matched
        // exactly as shown.
        click(creators, "Wang Fang（user1002）");
        // The repair item leaves the list once only the chosen applicant's items remain.
        waitFor(() -> !texts(main).contains("Title: Repair approval"));
        assertTrue(texts(main).contains("Wang Fang"));
    }

    private static void chooseAll(Activity main) throws Exception {
        // Waits until the Purchase filter has hidden the repair item, then reopens the type list
        // from the filter, which is now labelled Purchase.
        waitFor(() -> !texts(main).contains("Title: Repair approval"));
        assertTrue(texts(main).contains("Purchase"));
        click(main, "Purchase");
        ApprovalFilterApprovalTypeActivity types = AppTestSupport.next();
        waitFor(() -> texts(types).contains("All"));
        click(types, "All");
        // Choosing All brings the repair item back, proving the type filter was cleared.
        waitFor(() -> texts(main).contains("Title: Repair approval"));
    }

    @Test
    public void anItemOpensItsApprovalPage() throws Exception {
        Activity main = approvalsTab();
        click(main, "Title: Repair approval");
        // Only the most recent route is compared, because earlier steps may have recorded others.
        assertEquals(Arrays.asList("/thirdplatform/webview"), AppTestSupport.routesOpened().subList(
                AppTestSupport.routesOpened().size() - 1, AppTestSupport.routesOpened().size()));
        Intent page = AppTestSupport.nextIntent();
        // The web page's URL points at application 2 and carries an appToken query parameter.
        assertTrue(page.getStringExtra("url").startsWith("https://approval.example/apply/2?appToken="));
        assertEquals("Expense", page.getStringExtra("title"));
    }

    /** Unreached in the app (no route; the filter view opens the applicant list directly): the screen itself works. */
    @Test
    public void departmentFilterLeadsToThatDepartmentsApplicants() throws Exception {
        // Seeds two departments, so the list can be checked for both and one can be tapped.
        AppTestSupport.start("{'collections': {'structBuss': [{'structId': '301', 'structCode': '301', 'structName': 'Central store'},"
                + " {'structId': '302', 'structCode': '302', 'structName': 'Airport store'}]}}");
        AppTestSupport.loginAs("13800000001");
        // setup() runs the activity through create, start and resume, so it fetches the
        // departments as it would when shown.
        Activity departments = Robolectric.buildActivity(ApprovalFilterDepartmentActivity.class).setup().get();
        waitFor(() -> texts(departments).contains("Airport store"));
        assertTrue(texts(departments).contains("Central store"));
        // Clearing the list leaves only the route from the tap below.
        AppTestSupport.routesOpened().clear();
        click(departments, "Airport store");
        assertEquals(Arrays.asList("/approval/filter/creator"), AppTestSupport.routesOpened());
        // The tapped department's code is passed to the applicant screen under key_struct_code.
        assertEquals("302", AppTestSupport.nextIntent().getStringExtra("key_struct_code"));
    }
}
