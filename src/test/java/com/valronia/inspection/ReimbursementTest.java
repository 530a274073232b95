/*
 * Robolectric tests drive the claims tab of the inspection screen against the in-process backend,
 * reusing InspectionTest's main, page, row, dialog and popup. Tests reach the tab either through
 * InspectionTest.main() with the sample data or by starting their own backend with a
 * reimbursements collection. They then act on the list, the filter drawers or the claim form, and
 * check the outcome both on screen and in the store. An inspection record links to its claim
 * through baoxiaoApplyId, which claimOf reads, and the tests check that link as claims are
 * created, edited and deleted.
 */
package com.valronia.inspection;

import static com.valronia.inspection.InspectionTest.dialog;
import static com.valronia.inspection.InspectionTest.page;
import static com.valronia.inspection.InspectionTest.popup;
import static com.valronia.inspection.InspectionTest.row;
import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valronia.inspection.inspectionmain.InspectionMainActivity;
import com.valronia.inspection.reimbursement.ReimbursementFragment;
import com.valronia.staff.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The claims tab of the inspections: claims listed, filtered, submitted, deleted, created, edited and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReimbursementTest {

    /**
     * Waits for the sample claim May inspections so the tab's first reply is in; a test that seeds
     * its own claims must include it, or this fails after 10 s.
     */
    private static View claims(InspectionMainActivity main) {
        View page = page(main, ReimbursementFragment.class);
        waitFor(() -> texts(page).contains("May inspections"));
        return page;
    }

    private static JsonObject claim(String id) {
        return server().store().find("reimbursements", "id", id);
    }

    /**
     * A record counts as unlinked only when the field is absent; a field that is present is
     * returned as its string.
     */
    private static String claimOf(String recordId) {
        JsonObject r = server().store().find("yearCheckRecords", "yearcheckId", recordId);
        return r.has("baoxiaoApplyId") ? r.get("baoxiaoApplyId").getAsString() : null;
    }

    /** Taps the add-car screen's rows showing these plates, then OK. */
    private static void addCars(Activity form, String... plates) throws Exception {
        // The add-cars screen is its own activity. The wait on a Fee: label lets its list load
        // before plates are tapped, and a plate the screen does not show fails in click.
        click(form, "Add cars");
        Activity cars = next();
        waitFor(() -> texts(cars).contains("Fee:"));
        for (String plate : plates) click(cars, plate);
        click(cars, "OK");
    }

    @Test
    public void filtersClaimsByStatusAndSubmitsOne() throws Exception {
        View claims = claims(InspectionTest.main());
        click(claims, "Status");
        // The status popup applies on tap with no OK, so the list refilters right after Saved is
        // chosen.
        click(popup(), "Saved");
        waitFor(() -> !texts(claims).contains("Spring inspections"));
        assertTrue(texts(claims).contains("1 claims found"));

        click(row(claims.findViewById(R.id.rv_list), "May inspections"), "Submit");
        assertTrue(texts(dialog()).contains("Submit this claim for approval?|Claim: May inspections|No. BX240001|Fee: 120.00 yuan"));
        click(dialog(), "OK");
        // Submitting sets status 1 in the store. The list wait accepts either the empty text or
        // the claim's absence, since the claim no longer matches the Saved filter.
        waitFor(() -> "1".equals(claim("1").get("baoxiaoApplyStatus").getAsString()));
        waitFor(() -> texts(claims).contains("No claims") || !texts(claims).contains("May inspections"));
    }

    /**
     * performClick with the throttle reset, for views found by id; idle then runs what the tap
     * posted.
     */
    private static void tap(View v) throws Exception {
        AppTestSupport.pauseBetweenTaps();
        v.performClick();
        AppTestSupport.idle();
    }

    @Test
    public void resetClearsTheDateFilter() throws Exception {
        InspectionMainActivity main = InspectionTest.main();
        View claims = claims(main);
        // The drawers are DialogFragments in the tab fragment's child manager, looked up by tag,
        // so the fragment itself is needed and not only its view.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReimbursementFragment).findFirst().get();
        tap(claims.findViewById(R.id.isil_more));
        View drawer = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("TAG_InspectionDrawLayoutDialogFragment")).getView();
        // Create time opens a second drawer. Confirming it and then the outer drawer applies a
        // date filter under which May inspections is gone, and Reset plus Confirm in the reopened
        // drawer must bring it back.
        tap(drawer.findViewById(R.id.tv_create_time));
        tap(((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("ReimbursementDrawLayoutDialogFragment")).getView().findViewById(R.id.tv_confirm));
        tap(drawer.findViewById(R.id.tv_confirm));
        waitFor(() -> !texts(claims).contains("May inspections"));

        tap(claims.findViewById(R.id.isil_more));
        View again = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("TAG_InspectionDrawLayoutDialogFragment")).getView();
        tap(again.findViewById(R.id.tv_reset));
        tap(again.findViewById(R.id.tv_confirm));
        waitFor(() -> texts(claims).contains("May inspections"));
    }

    @Test
    public void deletesASavedClaimButNotASubmittedOne() throws Exception {
        // Two claims, both offering DELETE: claim 1 is saved (status 0) and claim 2 is in approval
        // (status 1). Deleting claim 2 is refused after OK with a toast, and the claim stays in
        // the store.
        AppTestSupport.start("{'collections': {'reimbursements': [{'id': '1', 'baoxiaoApplyNo': 'BX240001', 'baoxiaoApplyName': 'May inspections',"
                + " 'baoxiaoApplyFeeAmount': '120.00', 'baoxiaoApplyStatus': '0', 'baoxiaoApplyStatusName': 'Saved', 'permitButtons': ['DELETE']},"
                + " {'id': '2', 'baoxiaoApplyNo': 'BX240002', 'baoxiaoApplyName': 'Spring inspections', 'baoxiaoApplyFeeAmount': '90.00',"
                + " 'baoxiaoApplyStatus': '1', 'baoxiaoApplyStatusName': 'In approval', 'permitButtons': ['DELETE']}]}}");
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        InspectionMainActivity main = AppTestSupport.workbenchItem(205);
        View claims = claims(main);
        View list = claims.findViewById(R.id.rv_list);

        click(row(list, "Spring inspections"), "Delete");
        assertTrue(texts(dialog()).contains("Delete this claim?"));
        click(dialog(), "OK");
        waitFor(() -> "a submitted claim can't be changed".equals(toast()));
        assertNotNull(claim("2"));

        click(row(list, "May inspections"), "Delete");
        click(dialog(), "OK");
        waitFor(() -> !texts(claims).contains("May inspections"));
        // Deleting claim 1 also leaves record 1 with no claim link.
        assertNull(claim("1"));
        assertNull(claimOf("1"));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfClaims() throws Exception {
        JsonArray many = new JsonArray();
        // (char) ('A' + i - 1) turns i = 1 into Claim A and i = 12 into Claim L, which is the last
        // row after loading more.
        for (int i = 1; i <= 12; i++) many.add(JsonParser.parseString("{'id': '" + i + "', 'baoxiaoApplyName': 'Claim " + (char) ('A' + i - 1)
                + "', 'baoxiaoApplyStatus': '0', 'baoxiaoApplyStatusName': 'Saved'}"));
        AppTestSupport.start("{'collections': {'reimbursements': " + many + "}}");
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        View claims = page(AppTestSupport.workbenchItem(205), ReimbursementFragment.class);
        RecyclerView list = claims.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        assertTrue(((RefreshLayout) claims.findViewById(R.id.srl_list)).autoLoadMore());
        AppTestSupport.idleFor(1000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // texts reads only laid-out rows, so position 11, Claim L, is scrolled into view first.
        list.scrollToPosition(11);
        waitFor(() -> texts(claims).contains("Claim L|"));
    }

    @Test
    public void createsAClaimFromCarsWithAnOperator() throws Exception {
        View claims = claims(InspectionTest.main());
        AppTestSupport.pauseBetweenTaps();
        claims.findViewById(R.id.iv_top_view_right_image).performClick();
        Activity form = next();
        assertTrue(texts(form).contains("New claim"));
        // Save checks the name, then the cars, then (once Paid by owner is chosen) the operator,
        // with each refusal shown as a toast.
        click(form, "Save");
        assertEquals("Please enter the claim name", toast());
        ((EditText) form.findViewById(R.id.et_issue_name)).setText("June inspections");
        click(form, "Save");
        assertEquals("Please add cars", toast());

        // Three plates are tapped, but B12009 never joins the form; the total waited for, 230.00,
        // includes A77456's 150.00.
        addCars(form, "A77456", "A88321", "B12009");
        waitFor(() -> texts(form).contains("230.00 yuan"));
        assertTrue(texts(form).contains("A77456|Fee: 150.00 yuan"));
        assertFalse(texts(form).contains("B12009"));

        click(form, "Paid by owner");
        click(form, "Save");
        assertEquals("Please choose the operator", toast());
        EditText operator = form.findViewById(R.id.et_operator);
        // The operator field is focused as it would be for a user's typing, and 600 ms on the
        // looper clock lets a delayed search run before the suggestion is tapped.
        operator.requestFocus();
        operator.setText("Lin");
        AppTestSupport.idleFor(600);
        waitFor(() -> texts(form).contains("Lin Wei (user1001)"));
        click(form, "Lin Wei (user1001)");
        click(form, "Save");
        waitFor(form::isFinishing);

        JsonObject made = server().store().list("reimbursements").get(0);
        // The stored claim's fields joined in one string: the name, the total 230.00, payer type 2
        // after Paid by owner, operator id 1001 as in the picked user1001, and status 0.
        assertEquals("June inspections|230.00|2|1001|0", made.get("baoxiaoApplyName").getAsString() + "|" + made.get("baoxiaoApplyFeeAmount").getAsString()
                + "|" + made.get("baoxiaoPayerType").getAsString() + "|" + made.get("baoxiaoAgentId").getAsString() + "|" + made.get("baoxiaoApplyStatus").getAsString());
        // Record 5 now links to the new claim's id.
        assertEquals(made.get("id").getAsString(), claimOf("5"));
        waitFor(() -> texts(claims).contains("June inspections|Saved"));
    }

    @Test
    public void editsAClaimsCars() throws Exception {
        View claims = claims(InspectionTest.main());
        click(row(claims.findViewById(R.id.rv_list), "May inspections"), "Edit");
        Activity form = next();
        waitFor(() -> texts(form).contains("A88321|Fee: 120.00 yuan"));
        assertEquals("May inspections", ((EditText) form.findViewById(R.id.et_issue_name)).getText().toString());
        // Remove drops A88321 and A77456 is added instead, so the saved fee becomes 150.00; record
        // 1 loses its link to claim 1 and record 2 gains it.
        click(form, "Remove");
        addCars(form, "A77456");
        waitFor(() -> texts(form).contains("150.00 yuan"));
        click(form, "Save");
        waitFor(form::isFinishing);
        assertEquals("150.00", claim("1").get("baoxiaoApplyFeeAmount").getAsString());
        assertNull(claimOf("1"));
        assertEquals("1", claimOf("2"));
    }

    @Test
    public void showsAClaimWithItsCars() throws Exception {
        View claims = claims(InspectionTest.main());
        AppTestSupport.pauseBetweenTaps();
        row(claims.findViewById(R.id.rv_list), "Spring inspections").performClick();
        Activity detail = next();
        // Waiting for A77456 lets the car section load; the header fields and the car's line are
        // then checked in display order.
        waitFor(() -> texts(detail).contains("A77456"));
        assertTrue(texts(detail).contains("Claim name|Spring inspections|Claim no.|BX240002|Amount|90.00|Paid by|Owner|Operator|Lin Wei"));
        assertTrue(texts(detail).contains("A77456|90 yuan|Due date|2022-08-15|Inspection date|2022-08-10|Owner|Harbor Rentals|User|Valronia Leasing"));
    }
}
