/*
 * Exercises workbench item 303 on a tall 360 by 1200 dp screen. The shared violations helper logs
 * in, opens the list and waits for its three plates. The tests then combine two drop-down filters,
 * open one violation's details, and run a real-time query. In that query, picking a suggested
 * plate fills in the engine number and VIN. A plate that is too short is refused before any
 * results are shown.
 */
package com.valronia.staff.monitor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Workbench item 303: the violations with their filters, one violation, and the real-time query for a car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ViolationTest {

    static String plates(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_violation_list);
        StringBuilder sb = new StringBuilder();
        // Keeps only the first field of each row's joined text, the plate, and separates plates by
        // spaces; split takes a regex, hence the escaped bar.
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(texts(rv.getChildAt(i)).split("\\|")[0]).append(' ');
        // Trimming drops the trailing space, so an empty list yields an empty string and three
        // rows yield "A12345 A67890 A11111".
        return sb.toString().trim();
    }

    static Activity violations() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        AppTestSupport.pauseBetweenTaps();
        Activity a = AppTestSupport.workbenchItem(303);
        // Each test starts only after all three violations are shown in the server's order.
        waitFor(() -> plates(a).equals("A12345 A67890 A11111"));
        return a;
    }

    /** Picks an entry of a filter's drop-down. */
    static void pick(Activity a, String filter, String entry) throws Exception {
        click(a, filter);
        // The drop-down is taken to be the latest PopupWindow known to Robolectric's application
        // shadow, so it must be read before any other popup opens.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The entries can arrive after the popup opens, so the wait comes before the click.
        waitFor(() -> AppTestSupport.byText(popup, entry) != null);
        click(popup, entry);
    }

    @Test
    public void theFiltersNarrowTheList() throws Exception {
        Activity a = violations();
        RecyclerView rv = a.findViewById(R.id.rv_violation_list);
        // The first row joins plate, status, purpose, engine number, points, fine and both times
        // in that order.
        assertEquals("A12345|Not handled|RENT|Engine no.: ENA12345|Points: 3|Fine: 200|Occurred: 2024-04-10 08:30:00|Recorded: 2024-04-10 08:30:00",
                texts(rv.getChildAt(0)));
        pick(a, "Status", "Handled");
        // Status Handled leaves A67890 and A11111; adding purpose Rental then keeps only A11111,
        // so the second filter narrows the first rather than replacing it.
        waitFor(() -> plates(a).equals("A67890 A11111"));
        pick(a, "Purpose", "Rental");
        waitFor(() -> plates(a).equals("A11111"));
        // The filter bar shows the chosen entries in place of the filter names.
        assertTrue(texts(a).contains("Rental|Handled|Time"));
    }

    @Test
    public void aViolationOpensItsDetails() throws Exception {
        Activity a = violations();
        AppTestSupport.pauseBetweenTaps();
        ((RecyclerView) a.findViewById(R.id.rv_violation_list)).getChildAt(1).performClick();
        Activity detail = AppTestSupport.next();
        assertEquals("Violation|Plate|A67890|Engine no.|ENA67890|VIN|LVIN000000000090|Time|2024-04-20 18:00:00|Points|3 points|Fine|200"
                + "|Reason|Red light|Place|Ring road 2|Recorded|2024-04-20 18:00:00|Status|Handled", texts(detail));
    }

    /** The input of a real-time query field (item_license, item_engine, item_vin). */
    static EditText field(Activity a, int item) {
        // Each field is an included layout whose input has id tv_content, so the outer item id
        // picks which field is returned.
        return a.findViewById(item).findViewById(R.id.tv_content);
    }

    @Test
    public void queriesAPickedCarsRealTimeViolations() throws Exception {
        Activity list = violations();
        click(list, "Real-time query");
        Activity a = AppTestSupport.next();
        EditText plate = field(a, R.id.item_license);
        plate.requestFocus();
        // A partial plate typed into the focused plate field brings up matching suggestions.
        plate.setText("A123");
        View suggestions = a.findViewById(R.id.item_license).findViewById(R.id.rv_license);
        // The suggestion list belongs to the plate item itself, and A123 matches exactly one
        // plate, A12345B.
        waitFor(() -> texts(suggestions).equals("A12345B"));
        click(suggestions, "A12345B");
        assertEquals("A12345B", plate.getText().toString());
        // Picking the suggestion also fills the engine number and VIN of that car.
        assertEquals("EN123", field(a, R.id.item_engine).getText().toString());
        assertEquals("LVIN0000000000001", field(a, R.id.item_vin).getText().toString());

        click(a, "Query");
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The query for A12345B returns two violations.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("Customer|RENT|Time|2024-04-10 08:30:00|Points|3 points|Fine|200|Reason|Speeding|Place|Ring road 2",
                texts(rv.getChildAt(0)));
        // After a query the form shows a Clear control next to the plate.
        assertTrue(texts(a).contains("Clear|Plate|A12345B"));
        assertTrue(texts(a).contains("2 violations found"));
    }

    @Test
    public void aShortPlateIsNotQueried() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        // Opens the real-time query by its route directly, skipping the list.
        Activity a = AppTestSupport.open("/monitor/violation/realtime");
        field(a, R.id.item_license).setText("A1234");
        field(a, R.id.item_engine).setText("EN123");
        field(a, R.id.item_vin).setText("LVIN0000000000001");
        click(a, "Query");
        // A1234 has five characters, below the seven required, so the query is refused with a
        // toast and the form remains in place.
        assertEquals("The plate has 7 or 8 characters", AppTestSupport.toast());
        assertTrue(texts(a).contains("Query|Plate"));
    }
}
