/*
 * Robolectric tests drive the annual-inspection screen opened from workbench item 205 against the
 * in-process backend. They tap views by their shown text and read results either as '|'-joined
 * visible texts or as records in the backend's store. Each test starts from main(), and the
 * helpers page, row, dialog and popup find the tab, list row, newest dialog or newest popup that a
 * step acts on. Form saves are checked both in the store's yearCheckRecords and in the refreshed
 * cars list, and ReimbursementTest reuses these helpers.
 */
package com.valronia.inspection;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valronia.core.utils.DateUtils;
import com.valronia.inspection.carinspection.InspectionFragment;
import com.valronia.inspection.inspectionmain.InspectionMainActivity;
import com.valronia.inspection.reimbursement.ReimbursementFragment;
import com.valronia.staff.AppTestSupport;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Annual inspections (workbench item 205): the cars' inspections, their records and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InspectionTest {

    /**
     * Each call gives a fresh backend with only the sample data (null json), logs in as the user
     * with that phone, follows the launcher to the workbench and taps item 205.
     */
    static InspectionMainActivity main() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        InspectionMainActivity main = AppTestSupport.workbenchItem(205);
        // Replies come on OkHttp's threads and reach the screen only while waitFor runs the
        // looper, so seeing A88321 on the cars tab means the first page is in before a test reads
        // or taps it.
        waitFor(() -> texts(page(main, InspectionFragment.class)).contains("A88321"));
        return main;
    }

    static View page(InspectionMainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + tab);
    }

    /** The row of this list whose texts begin with this text. */
    static View row(View list, String first) {
        // Matching first + "|" keeps a plate from matching a longer one: for "A77" the row
        // "A77456|..." does not count. Only laid-out children are searched, so a row scrolled out
        // of view fails here.
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).startsWith(first + "|")) return rv.getChildAt(i);
        throw new AssertionError("no row " + first + " in " + texts(list));
    }

    /**
     * Robolectric's newest dialog, from whichever screen opened it; call it after the tap that
     * opens the dialog you mean, since an older dialog stays the newest until another is shown.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static JsonObject record(String id) {
        return server().store().find("yearCheckRecords", "yearcheckId", id);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Today in the DateUtils dash pattern the form and the store use, matched against the date the
     * picker confirms when left untouched.
     */
    static String today() {
        return DateUtils.dateDash.format(new Date());
    }

    @Test
    public void opensOnTheCarsTabWithTheClaimsTabBeside() throws Exception {
        InspectionMainActivity main = main();
        // The tab labels are the activity's last texts, so endsWith checks both titles and their
        // order.
        assertTrue(texts(main).endsWith("Inspections|Claims"));
        assertTrue(texts(page(main, InspectionFragment.class)).contains(
                "A88321|Due|Registered 2019-05-10|Status: In operation|User: Harbor Rentals|Next inspection: 2024-05-10|Car no.: C1001|History|Inspect"));
        waitFor(() -> texts(page(main, ReimbursementFragment.class)).contains("May inspections|Saved"));
    }

    @Test
    public void filtersCarsByStatusByOwnerAndByKeyword() throws Exception {
        InspectionMainActivity main = main();
        View cars = page(main, InspectionFragment.class);
        click(cars, "Inspection");
        click(popup(), "Overdue");
        click(popup(), "OK");
        waitFor(() -> !texts(cars).contains("A88321"));
        assertTrue(texts(cars).contains("Overdue|B12009|Overdue"));
        assertTrue(texts(cars).contains("1 cars found"));

        // The tap below goes through performClick rather than click(), so the ClickThrottle reset
        // that click() does is done here by hand.
        AppTestSupport.pauseBetweenTaps();
        ((RecyclerView) cars.findViewById(R.id.rv_roll_select_tag_list)).getChildAt(0).findViewById(R.id.iv_clean).performClick();
        waitFor(() -> texts(cars).contains("A88321"));
        click(cars, "More");
        // More opens the filter drawer as a dialog, and Owner then starts a separate picker
        // activity, so the drawer view is kept here to tap its OK after the pick.
        View drawer = dialog();
        click(drawer, "Owner");
        Activity owners = next();
        waitFor(() -> texts(owners).contains("Harbor Rentals"));
        click(owners, "Harbor Rentals");
        click(drawer, "OK");
        waitFor(() -> !texts(cars).contains("A88321"));
        assertTrue(texts(cars).contains("A77456"));
        assertFalse(texts(cars).contains("B12009"));

        cars.findViewById(R.id.iv_roll_clean_tag).performClick();
        waitFor(() -> texts(cars).contains("A88321"));
        ((EditText) cars.findViewById(R.id.et_keyword)).setText("B120");
        // Moving the looper clock on 600 ms lets a search posted with a delay after the text
        // change run; waitFor only runs what is already due.
        AppTestSupport.idleFor(600);
        waitFor(() -> texts(cars).contains("B12009") && !texts(cars).contains("A77456"));
        ((EditText) cars.findViewById(R.id.et_keyword)).setText("Z999");
        AppTestSupport.idleFor(600);
        waitFor(() -> texts(cars).contains("No data") && !texts(cars).contains("B12009"));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfCars() throws Exception {
        // Twelve due cars, P101 to P112, are given to the backend: the first load shows ten, and
        // loading more must bring the count to twelve.
        JsonArray many = new JsonArray();
        for (int i = 1; i <= 12; i++) many.add(JsonParser.parseString("{'vehicleId': '" + i + "', 'vehicleLicense': 'P" + (100 + i)
                + "', 'yearcheckStatus': 0, 'yearcheckStatusName': 'Due', 'permitButtons': []}"));
        AppTestSupport.start("{'collections': {'yearChecks': " + many + "}}");
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        View cars = page(AppTestSupport.workbenchItem(205), InspectionFragment.class);
        RecyclerView list = cars.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // autoLoadMore triggers the same load-more a pull-up would, and the 1000 ms on the looper
        // clock lets it run.
        assertTrue(((RefreshLayout) cars.findViewById(R.id.srl_list)).autoLoadMore());
        AppTestSupport.idleFor(1000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // texts reads only laid-out rows, so the list is scrolled to the last position before P112
        // is looked for.
        list.scrollToPosition(11);
        waitFor(() -> texts(cars).contains("P112|"));
    }

    @Test
    public void showsOneCarsInspection() throws Exception {
        InspectionMainActivity main = main();
        View list = page(main, InspectionFragment.class).findViewById(R.id.rv_list);
        AppTestSupport.pauseBetweenTaps();
        row(list, "A77456").performClick();
        Activity details = next();
        assertTrue(texts(details).contains("Licence plate|A77456|VIN|LVIN000000000A002|Car no.|C1002|Sedan|5|Blue|In repair|Ride-hailing|Inspected"));
        click(details, "A77456");
        assertTrue(texts(details).contains("Licence plate copied"));
    }

    @Test
    public void recordsACarsInspectionWithDateAndFee() throws Exception {
        InspectionMainActivity main = main();
        View list = page(main, InspectionFragment.class).findViewById(R.id.rv_list);
        click(row(list, "A88321"), "Inspect");
        Activity form = next();
        waitFor(() -> texts(form).contains("A88321|LVIN000000000A001|C1001|Sedan|5|White|2019-05-10|Valronia Leasing|Harbor Rentals|2024-05-10"));
        // Submit refuses with a toast while a field is missing, checking the date before the fee.
        click(form, "Submit");
        assertEquals("Please choose the inspection date", toast());
        click(form, "Inspection date");
        // Confirming the date picker untouched sets today, as the next line checks.
        click(dialog(), "Confirm");
        assertTrue(texts(form).contains(today()));
        click(form, "Submit");
        assertEquals("Please enter the fee", toast());
        ((EditText) form.findViewById(R.id.tv_check_fee)).setText("135");
        click(form, "Submit");
        assertTrue(texts(dialog()).contains("Save this inspection?"));
        click(dialog(), "Confirm");
        waitFor(form::isFinishing);
        assertEquals("Submitted", toast());
        JsonObject rec = server().store().list("yearCheckRecords").get(0);
        // One joined string shows every mismatch at once: the plate, today as currentCheckDate,
        // fee 135, and 2024-05-10 (the next due date the form showed) as thisCheckDate.
        assertEquals("A88321|" + today() + "|135|2024-05-10", rec.get("vehicleLicense").getAsString() + "|" + rec.get("currentCheckDate").getAsString()
                + "|" + rec.get("yearcheckFeeAmount").getAsString() + "|" + rec.get("thisCheckDate").getAsString());
        // Once the form finishes, the list reloads: A88321 reads Inspected, and its actions end
        // with History and Change instead of Inspect.
        waitFor(() -> texts(list).contains("A88321|Inspected"));
        assertTrue(texts(row(list, "A88321")).endsWith("History|Change"));
    }

    @Test
    public void changesARecordedInspectionsFee() throws Exception {
        InspectionMainActivity main = main();
        View list = page(main, InspectionFragment.class).findViewById(R.id.rv_list);
        // A77456 already has record 2 with fee 150 and date 2023-08-01, so Change opens the same
        // form prefilled from it.
        click(row(list, "A77456"), "Change");
        Activity form = next();
        waitFor(() -> texts(form).contains("2023-08-01"));
        assertEquals("150", ((EditText) form.findViewById(R.id.tv_check_fee)).getText().toString());
        ((EditText) form.findViewById(R.id.tv_check_fee)).setText("160");
        click(form, "Submit");
        assertTrue(texts(dialog()).contains("Save the changed inspection?"));
        click(dialog(), "Confirm");
        waitFor(form::isFinishing);
        assertEquals("160|2023-08-01", record("2").get("yearcheckFeeAmount").getAsString() + "|" + record("2").get("currentCheckDate").getAsString());
    }

    @Test
    public void showsACarsInspectionHistory() throws Exception {
        InspectionMainActivity main = main();
        View list = page(main, InspectionFragment.class).findViewById(R.id.rv_list);
        click(row(list, "A77456"), "History");
        Activity history = next();
        waitFor(() -> texts(history).contains("2022-08-10"));
        assertTrue(texts(history).contains("2023-08-15|2023-08-01|150|Not claimed|Valronia Finance|A77456|Harbor Rentals|Valronia Leasing"));
        // The tap has no assertion; click only fails if no view shows that date.
        click(history, "2023-08-15");
    }
}
