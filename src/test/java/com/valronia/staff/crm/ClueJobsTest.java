/*
 * Drives the sales-clue screens from workbench item 503 against the test server. clueList starts
 * the app with default data or with given JSON collections, logs in, and returns the list once it
 * is drawn. Each test then taps through screens taken from next() or started(). It checks drawn
 * text with texts() and waitText(), checks server records with field() and record(), and checks
 * validation messages with toast(). tagTap and createIconShown read widgets that plain text taps
 * cannot reach.
 */
package com.valronia.staff.crm;

import static com.valronia.staff.AppTestSupport.byText;
import static com.valronia.staff.AppTestSupport.idleFor;
import static com.valronia.staff.AppTestSupport.loginAs;
import static com.valronia.staff.AppTestSupport.main;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.start;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.crm.Crm.click;
import static com.valronia.staff.crm.Crm.field;
import static com.valronia.staff.crm.Crm.item;
import static com.valronia.staff.crm.Crm.record;
import static com.valronia.staff.crm.Crm.tap;
import static com.valronia.staff.crm.Crm.tapDialog;
import static com.valronia.staff.crm.Crm.tapRow;
import static com.valronia.staff.crm.Crm.toast;
import static com.valronia.staff.crm.Crm.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valronia.common.widget.refresh.RefreshLayout;
import com.valronia.staff.R;
import com.valronia.staff.crm.clue.list.ClueListActivity;
import com.valronia.staff.crm.clue.view.tag.TagFlowLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sales clues from the workbench: list and menu, create and edit, details, assign, abolish, return. */
@RunWith(RobolectricTestRunner.class)
public class ClueJobsTest {

    private static ClueListActivity clueList(String data) throws Exception {
        // A null data argument uses the default clues. A JSON string replaces the server's
        // collections for this run.
        start(data);
        loginAs("13800000001");
        main();
        ClueListActivity list = item(503);
        // The list is returned once "Harbor Trading" is drawn, so the first page has loaded.
        waitText(list, "Harbor Trading");
        return list;
    }

    /** A tag is tapped through its TagView, as the touch on the text reaches it. */
    private static void tagTap(Activity a, String text) {
        // Tapping the text view itself does not select the tag, so the click goes to its parent,
        // the TagView.
        click((View) byText(a.findViewById(R.id.tag_flow_view), text).getParent());
    }

    private static boolean createIconShown(Activity list) {
        // The create action appears only as a drawable on the right image of the title bar, so a
        // null drawable means the action is hidden.
        return ((ImageView) list.findViewById(R.id.iv_top_view_right_image)).getDrawable() != null;
    }

    @Test
    public void listFilterAndClaim() throws Exception {
        ClueListActivity list = clueList(null);
        assertTrue(texts(list).contains("Chen Jie|Claimed|Not contacted|13900000001|Owner: Lin Wei|Bright Logistics"));
        assertTrue(createIconShown(list));

        // The first Claim button belongs to clue 2. After the claim, its status becomes "100" and
        // the logged-in user, Lin Wei, becomes its owner.
        tap(list, "Claim");
        tapDialog("Confirm");
        waitFor(() -> "100".equals(field("clues", "clueId", 2, "clueStatus")));
        assertEquals("Lin Wei", field("clues", "clueId", 2, "clueOwnerName"));
        // the list reloads after the claim; a search typed while it loads is dropped (not queued)
        waitText(list, "Wu Lei|Claimed");

        ((EditText) list.findViewById(R.id.et_search)).setText("Harbor");
        // The wait lets the search typed in the box run. "Harbor" keeps Wu Lei's clue and drops
        // Bright Logistics.
        idleFor(600);
        waitFor(() -> !texts(list).contains("Bright Logistics"));
        assertTrue(texts(list).contains("Wu Lei|Claimed"));

        ((EditText) list.findViewById(R.id.et_search)).setText("");
        idleFor(600);
        waitText(list, "Bright Logistics");
        // The receive filter opens a sort list. Picking Abolished leaves only abolished clues,
        // such as Zhao Min's, and drops Wu Lei's.
        click(list.findViewById(R.id.csil_receive));
        tap(list.findViewById(R.id.lv_sort_list), "Abolished");
        idleFor(600);
        waitFor(() -> texts(list).contains("Zhao Min|Abolished") && !texts(list).contains("Wu Lei"));
    }

    @Test
    public void menuFollowsTheUsersButtons() throws Exception {
        // the first clue's buttons decide: without "new clue" (50301) there is no create icon
        ClueListActivity list = clueList("{\"collections\": {\"clues\": [{\"id\": 9, \"clueId\": 9, \"linkmanName\": \"Gao Yi\","
                + " \"customerName\": \"Harbor Trading\", \"buttons\": [{\"buttonCode\": \"50302\", \"buttonName\": \"Claim\"}]}]}}");
        // The only clue offers just the Claim button (50302), so the create icon stays hidden.
        assertFalse(createIconShown(list));
        // with no clue to read them from, the list asks for the user's menu of item 503
        start("{\"collections\": {\"clues\": []}}");
        loginAs("13800000001");
        main();
        // This second run in the same test starts from an empty clue collection.
        ClueListActivity empty = item(503);
        waitFor(() -> createIconShown(empty));
    }

    @Test
    public void theListLoadsItsNextPage() throws Exception {
        StringBuilder clues = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            clues.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"clueId\": ").append(i)
                    .append(", \"linkmanName\": \"Client ").append(i).append("\", \"customerName\": \"Harbor Trading\"}");
        }
        ClueListActivity list = clueList("{\"collections\": {\"clues\": [" + clues + "]}}");
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Twelve clues are served, but the first page holds only 10 rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // pulling up past the last row asks for page 2, unless the list says all is loaded
        idleFor(1000);
        ((RefreshLayout) list.findViewById(R.id.srl_list)).autoLoadMore();
        idleFor(1000);
        // Page 2 adds the remaining 2 clues, for 12 rows in total.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void createClueWithCityAndDepartmentPickers() throws Exception {
        ClueListActivity list = clueList(null);
        click(list.findViewById(R.id.iv_top_view_right_image));
        FragmentActivity create = next();
        waitText(create, "Personal");
        ((EditText) create.findViewById(R.id.tv_crm_list_customer_name)).setText("Delta Freight");
        ((EditText) create.findViewById(R.id.tv_crm_create_clue_contact_name)).setText("Sun Qi");
        ((EditText) create.findViewById(R.id.tv_crm_create_clue_mobile_phone)).setText("13900000009");
        click(create.findViewById(R.id.tv_crm_create_clue_source_of_clues));
        idleFor(100);
        // The source picker is a wheel fragment found by its tag. Tapping its confirm button
        // accepts the value shown by default.
        click(create.getSupportFragmentManager().findFragmentByTag("tag_create_clue_source_wheel_fragment")
                .requireView().findViewById(R.id.tv_confirm));
        click(create.findViewById(R.id.tv_crm_create_clue_owned_high_seas));
        // The pool picker and the department picker each open a list screen, and tapping a row
        // returns the choice to the create form.
        tapRow(next(), "Beijing");
        click(create.findViewById(R.id.tv_crm_create_clue_owned_department));
        tapRow(next(), "Central store");
        assertTrue(texts(create).contains("Phone|Beijing|Central store"));

        click(create.findViewById(R.id.btn_save));
        tapDialog("Confirm");
        waitFor(() -> record("clues", "linkmanName", "Sun Qi") != null);
        assertEquals("Delta Freight", field("clues", "linkmanName", "Sun Qi", "customerName"));
        // The Beijing pool chosen above is saved as publicId "110100".
        assertEquals("110100", field("clues", "linkmanName", "Sun Qi", "publicId"));
        // The new clue's owner is the user who created it, Lin Wei.
        assertEquals("Lin Wei", field("clues", "linkmanName", "Sun Qi", "clueOwnerName"));
        waitFor(create::isFinishing);
        // The wait lets the list reload after the create screen closes, so the new clue can be
        // shown as Claimed.
        idleFor(1000);
        waitText(list, "Sun Qi|Claimed");
    }

    @Test
    public void aNewClueNeedsContactSourcePoolAndDepartment() throws Exception {
        ClueListActivity list = clueList(null);
        click(list.findViewById(R.id.iv_top_view_right_image));
        FragmentActivity create = next();
        waitText(create, "Personal");
        View save = create.findViewById(R.id.btn_save);
        // Save checks the fields in a fixed order: contact name, then clue source, then public
        // pool, then department. Each tap reports only the first field that is missing.
        click(save);
        assertEquals("Please enter the contact name", toast());
        ((EditText) create.findViewById(R.id.tv_crm_create_clue_contact_name)).setText("Sun Qi");
        click(save);
        assertEquals("Please choose the clue source", toast());
        click(create.findViewById(R.id.tv_crm_create_clue_source_of_clues));
        idleFor(100);
        click(create.getSupportFragmentManager().findFragmentByTag("tag_create_clue_source_wheel_fragment")
                .requireView().findViewById(R.id.tv_confirm));
        click(save);
        assertEquals("Please choose the public pool", toast());
        click(create.findViewById(R.id.tv_crm_create_clue_owned_high_seas));
        tapRow(next(), "Beijing");
        click(save);
        assertEquals("Please choose the department", toast());
        // Because the department is still missing, nothing reaches the server.
        assertNull(record("clues", "linkmanName", "Sun Qi"));
    }

    @Test
    public void editClueShowsItsDetail() throws Exception {
        ClueListActivity list = clueList(null);
        tap(list, "Edit");
        FragmentActivity edit = next();
        // The form counts as loaded once the customer name field is filled from the clue's detail.
        waitFor(() -> "Bright Logistics".equals(((TextView) edit.findViewById(R.id.tv_crm_list_customer_name)).getText().toString()));
        assertTrue(texts(edit).contains("Edit sales clue|Bright Logistics|Chen Jie|Phone|Beijing|Central store"));
        // The department field can be read only from its own view, because texts() does not
        // include it.
        assertEquals("Purchasing", ((TextView) edit.findViewById(R.id.tv_crm_create_clue_department)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_crm_create_clue_contact_name)).setText("Chen Jing");
        click(edit.findViewById(R.id.btn_save));
        tapDialog("Confirm");
        // Only the contact name changes. The customer name stays "Bright Logistics".
        waitFor(() -> "Chen Jing".equals(field("clues", "clueId", 1, "linkmanName")));
        assertEquals("Bright Logistics", field("clues", "clueId", 1, "customerName"));
    }

    @Test
    public void clueDetails() throws Exception {
        ClueListActivity list = clueList(null);
        tapRow(list, "Chen Jie");
        Activity details;
        // the reply waits until the pages are laid out, as a device draws them before a reply comes
        synchronized (server().store()) {
            // next() and the short idle must run while the lock is held, so the pages exist before
            // any reply arrives.
            details = next();
            idleFor(100);
        }
        waitText(details, "13900000001");
        // The details screen has three tabs, Contact, Customer and Other, and each tab's text is
        // checked after the load.
        assertTrue(texts(details).contains("Contact|Customer|Other"));
        assertTrue(texts(details).contains("Chen Jie|Male|13900000001"));
        assertTrue(texts(details).contains("Bright Logistics|1 Harbour Road|Key account"));
        assertEquals("Not contacted", ((TextView) details.findViewById(R.id.tv_other_follow_status)).getText().toString());
    }

    @Test
    public void assignClueToStaff() throws Exception {
        ClueListActivity list = clueList(null);
        tap(list, "Assign");
        Activity assign = next();
        assertTrue(texts(assign).contains("Assign clue"));
        tap(assign, "Submit");
        // Submitting with no city chosen only shows this toast.
        assertEquals("Please choose a city", toast());
        click(assign.findViewById(R.id.tv_city));
        tapRow(next(), "Beijing");
        click(assign.findViewById(R.id.tv_staff));
        tapRow(next(), "Wang Fang");
        assertTrue(texts(assign).contains("Beijing|Wang Fang"));
        tap(assign, "Submit");
        tapDialog("Confirm");
        waitFor(() -> "Wang Fang".equals(field("clues", "clueId", 1, "clueOwnerName")));
        // Assigning to Wang Fang sets both the owner name and the owner id, "1002".
        assertEquals("1002", field("clues", "clueId", 1, "clueOwnerId"));
        waitFor(assign::isFinishing);
    }

    @Test
    public void transferClueToStaff() throws Exception {
        ClueListActivity list = clueList(null);
        tap(list, "More");
        // The More button opens a popup window. Its Transfer entry is tapped from the latest popup
        // in the shadow application.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Transfer");
        Activity transfer = next();
        assertTrue(texts(transfer).contains("Transfer clue"));
        click(transfer.findViewById(R.id.tv_city));
        tapRow(next(), "Beijing");
        click(transfer.findViewById(R.id.tv_staff));
        tapRow(next(), "Wang Fang");
        tap(transfer, "Submit");
        tapDialog("Confirm");
        waitFor(() -> "Wang Fang".equals(field("clues", "clueId", 1, "clueOwnerName")));
        // A transfer keeps the previous owner, Lin Wei, in lastOwnerName, and the status reads
        // "100" afterwards.
        assertEquals("Lin Wei", field("clues", "clueId", 1, "lastOwnerName"));
        assertEquals("100", field("clues", "clueId", 1, "clueStatus"));
    }

    @Test
    public void moveAnUnclaimedClueToAnotherPool() throws Exception {
        ClueListActivity list = clueList(null);
        // Moving the unclaimed clue 2 sets both its pool name and its publicId to those of the
        // Shanghai pool, "310100".
        tap(list, "Public pool");
        Activity picker = next();
        tapRow(picker, "Shanghai");
        tapDialog("Confirm");
        waitFor(() -> "Shanghai".equals(field("clues", "clueId", 2, "publicPondName")));
        assertEquals("310100", field("clues", "clueId", 2, "publicId"));
        waitFor(picker::isFinishing);
    }

    @Test
    public void abolishNeedsAReason() throws Exception {
        ClueListActivity list = clueList(null);
        tap(list, "Abolish");
        Activity abolish = next();
        waitText(abolish, "No demand");
        tap(abolish, "Submit");
        assertEquals("Please choose a reason", toast());
        // Submitting without a reason leaves clue 2's status at "200" on the server.
        assertEquals("200", field("clues", "clueId", 2, "clueStatus"));

        tagTap(abolish, "No demand");
        // Exactly one tag is selected after the tap, which shows that the tap reached the TagView.
        assertEquals(1, ((TagFlowLayout) abolish.findViewById(R.id.tag_flow_view)).getSelectedList().size());
        tap(abolish, "Submit");
        waitFor(() -> "400".equals(field("clues", "clueId", 2, "clueStatus")));
        // Choosing "No demand" is saved as reason "2", and the status becomes "400".
        assertEquals("2", field("clues", "clueId", 2, "reason"));
        idleFor(1000);
        waitText(list, "Wu Lei|Abolished");
    }

    @Test
    public void returnClueToPublicPool() throws Exception {
        ClueListActivity list = clueList(null);
        tap(list, "More");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Return");
        Activity back = next();
        waitText(back, "Duplicate clue");
        tagTap(back, "Duplicate clue");
        ((EditText) back.findViewById(R.id.et_content)).setText("Same as clue 2");
        // The counter shows the remark's length against a limit of 200: "Same as clue 2" has 14
        // characters.
        assertTrue(texts(back).contains("14/200"));
        tap(back, "Submit");
        waitFor(() -> "200".equals(field("clues", "clueId", 1, "clueStatus")));
        assertEquals("3", field("clues", "clueId", 1, "reason"));
        assertEquals("Same as clue 2", field("clues", "clueId", 1, "remark"));
        // Returning the clue clears its owner to an empty string, sets returnTime, and saves
        // reason "3" with the remark.
        assertEquals("", field("clues", "clueId", 1, "clueOwnerName"));
        assertNotNull(field("clues", "clueId", 1, "returnTime"));
    }
}
