/*
 * Runs the invoice screens under Robolectric against the test server's store: the trip list from
 * workbench item 705, the input form, its more-options screen, the location dialog and the result
 * screen. setUp logs in before every test. form() opens the trip list, taps a row and waits until
 * the form's city picker has loaded its regions, which the location dialog relies on. Form rows
 * are filled directly through InvoiceInputFormItem, and canConfirm lets the form's delayed check
 * run before it reads the confirm button.
 */
package com.valronia.staff.finance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.idleFor;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.nextIntent;
import static com.valronia.staff.AppTestSupport.open;
import static com.valronia.staff.AppTestSupport.pauseBetweenTaps;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.staff.R;
import com.valronia.staff.finance.invoice.input.InvoiceInputActivity;
import com.valronia.staff.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Invoices: pick a trip, fill in and apply (electronic or paper), see the result. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
    }

    /**
     * Waits for exactly n trip rows, then measures and lays out the list 1080 px wide and at most
     * 4000 px high, so its rows get view holders that findViewHolderForAdapterPosition can return.
     */
    private static RecyclerView trips(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.rv_invoice_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static void tapTrip(RecyclerView rv, int position) throws Exception {
        // Waits out the gap kept between taps, then clicks the row and runs the looper so any
        // toast or started activity is in place.
        pauseBetweenTaps();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The invoice form for the trip in that row of the trip list, with the region data loaded into its city picker. */
    private static InvoiceInputActivity form(int row) throws Exception {
        // The trip list is expected to hold three rows; in these tests row 0 leads to the
        // electronic form and row 1 to a paper-only one.
        tapTrip(trips(AppTestSupport.workbenchItem(705), 3), row);
        InvoiceInputActivity input = next();
        // The city picker flattens the regions on an io thread: it opens once that is done.
        Field f = InvoiceInputActivity.class.getDeclaredField("picker");
        f.setAccessible(true);
        Field loaded = com.valronia.staff.finance.city.CityPicker.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        waitFor(() -> {
            try {
                return (boolean) loaded.get(f.get(input));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return input;
    }

    /** Types into the form row with that id. */
    private static void fill(Activity a, int id, String text) {
        ((InvoiceInputFormItem) a.findViewById(id)).setSubTitle(text);
    }

    /** Whether the form's confirm button takes taps, once the form has checked the input (500 ms after typing). */
    private static boolean canConfirm(Activity a) {
        // 600 ms is past the 500 ms delay after typing, so the enabled state read here follows the
        // latest input.
        idleFor(600);
        return a.findViewById(R.id.btn_confirm).isEnabled();
    }

    private static JsonObject invoice() {
        // The first stored invoice; each test applies at most once, so this is the one just sent.
        return server().store().list("invoices").get(0);
    }

    @Test
    public void pickATripToInvoice() throws Exception {
        Activity travels = AppTestSupport.workbenchItem(705);
        RecyclerView rv = trips(travels, 3);
        assertEquals("2024-05-01 10:00|SC2024001|Zhou Yu 13900000011|¥268.50", texts(rv.findViewHolderForAdapterPosition(0).itemView));
        // Row 2 cannot be invoiced: the tap shows a toast and starts nothing.
        tapTrip(rv, 2);
        assertEquals("This trip cannot be invoiced", toast());
        assertNull(nextIntent());
        tapTrip(rv, 0);
        Intent input = nextIntent();
        assertEquals(InvoiceInputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("SC2024001", input.getStringExtra("orderNumList"));
        assertEquals("268.50", input.getStringExtra("amount"));
        // With a default of true, this check fails if the extra is absent, so it pins an explicit
        // false.
        assertFalse(input.getBooleanExtra("isPaperOnly", true));
    }

    @Test
    public void applyForAnElectronicInvoice() throws Exception {
        InvoiceInputActivity input = form(0);
        assertTrue(texts(input), texts(input).startsWith("Electronic invoice|Electronic|Sent by e-mail|Paper|Sent by post|Company|Personal|"));
        assertEquals("268.50 yuan", ((InvoiceInputFormItem) input.findViewById(R.id.form_amount)).getSubTitle());
        fill(input, R.id.form_title, "Hengda Logistics");
        // The tax-number field drops the dash and the space: "91310000-abc 1" reads
        // "91310000abc1".
        fill(input, R.id.form_tax_num, "91310000-abc 1");
        assertEquals("91310000abc1", ((InvoiceInputFormItem) input.findViewById(R.id.form_tax_num)).getSubTitle());
        fill(input, R.id.form_email, "finance@hengda.example");

        // More options: bank and account, given back to the form.
        pauseBetweenTaps();
        // More options is started for result, which the shadow only records. The test builds that
        // activity from the recorded intent, fills and saves it, then hands its result code and
        // intent back to the form.
        input.findViewById(R.id.form_more).performClick();
        Intent moreIntent = shadowOf(input).getNextStartedActivityForResult().intent;
        Activity more = Robolectric.buildActivity(Class.forName(moreIntent.getComponent().getClassName()).asSubclass(Activity.class), moreIntent).setup().get();
        fill(more, R.id.form_bank, "Bank of Commerce");
        fill(more, R.id.form_bank_account, "62220001");
        click(more, "Save");
        assertTrue(more.isFinishing());
        shadowOf(input).receiveResult(moreIntent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals("2 of 3 filled", ((InvoiceInputFormItem) input.findViewById(R.id.form_more)).getSubTitleEditText().getHint().toString());

        assertTrue(canConfirm(input));
        click(input, "Submit");
        // Submit first shows a summary dialog of the values to be sent; only Apply sends them.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Type|Electronic|Title|Hengda Logistics|Tax number|91310000abc1|Amount|268.50 yuan|E-mail|finance@hengda.example|Cancel|Apply", texts(dialog));
        click(dialog, "Apply");
        waitFor(input::isFinishing);
        JsonObject sent = invoice();
        // The stored request has type "0" for electronic (the paper test sees "1"), and the bank
        // name arrives with its spaces removed.
        assertEquals("0", sent.get("type").getAsString());
        assertEquals("1", sent.get("titleType").getAsString());
        assertEquals("Hengda Logistics", sent.get("invoiceTitle").getAsString());
        assertEquals("finance@hengda.example", sent.get("address").getAsString());
        assertEquals("BankofCommerce", sent.get("bankOfDeposit").getAsString());
        assertEquals("62220001", sent.get("bankAccount").getAsString());
        assertEquals("SC2024001", sent.get("orderNumList").getAsString());
        assertEquals("com.valronia.staff.finance.invoice.result.InvoiceResultActivity", nextIntent().getComponent().getClassName());
        assertTrue(server().store().find("invoiceTravels", "orderNo", "SC2024001").get("invoiced").getAsBoolean());
    }

    @Test
    public void aPaperInvoiceNeedsATitleAndAReceiver() throws Exception {
        InvoiceInputActivity input = form(1);
        // Row 1 is a paper-only trip, so the switch is hidden and the form opens on the paper
        // fields.
        assertEquals(View.GONE, input.findViewById(R.id.top_switch).getVisibility());
        assertTrue(texts(input), texts(input).startsWith("Paper invoice|Company|Personal|"));
        fill(input, R.id.form_receiver, "WuFang");
        fill(input, R.id.form_phone, "13900000012");
        fill(input, R.id.form_address, "88 Nanjing Rd");
        fill(input, R.id.form_postcode, "200001");
        pauseBetweenTaps();
        // OK is pressed without turning a wheel, so the preselected entries are taken and shown as
        // province, city and district.
        input.findViewById(R.id.form_location).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertEquals("Shanghai Shanghai Huangpu", ((InvoiceInputFormItem) input.findViewById(R.id.form_location)).getSubTitle());
        // With the receiver details and location set, the button stays disabled until there is a
        // title; emptying the receiver disables it again.
        assertFalse("no title", canConfirm(input));
        fill(input, R.id.form_title, "WuFang");
        fill(input, R.id.form_receiver, "");
        assertFalse("no receiver", canConfirm(input));
        fill(input, R.id.form_receiver, "WuFang");
        assertTrue(canConfirm(input));

        click(input, "Submit");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Apply");
        waitFor(input::isFinishing);
        JsonObject sent = invoice();
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("WuFang", sent.get("recipients").getAsString());
        assertEquals("31", sent.get("provinceId").getAsString());
        assertEquals("Huangpu", sent.get("areaName").getAsString());
        assertEquals("200001", sent.get("zipCode").getAsString());
    }

    @Test
    public void aRegionAfterAProvinceWithNoCitiesIsPickedAsShown() throws Exception {
        // Reorders the region data before the form loads it: Jiangsu moves to the end, behind a
        // new province, Zhejiang, whose city list is empty.
        JsonArray provinces = server().store().singleton("invoiceAreaData").getAsJsonObject().getAsJsonArray("areaMap");
        JsonElement jiangsu = provinces.remove(1);
        provinces.add(JsonParser.parseString("{'provinceId': 33, 'provinceName': 'Zhejiang', 'cityDicDTOList': []}"));
        provinces.add(jiangsu);
        InvoiceInputActivity input = form(1);
        pauseBetweenTaps();
        input.findViewById(R.id.form_location).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) dialog.findViewWithTag("options1")).setCurrentItem(2);
        click(dialog, "OK");
        assertEquals("Jiangsu Nanjing Xuanwu", ((InvoiceInputFormItem) input.findViewById(R.id.form_location)).getSubTitle());
    }

    @Test
    public void anElectronicInvoiceNeedsAValidEmail() throws Exception {
        InvoiceInputActivity input = form(0);
        fill(input, R.id.form_email, "finance@hengda.example");
        // A valid e-mail alone does not enable the button while the title is empty.
        assertFalse("no title", canConfirm(input));
        fill(input, R.id.form_title, "Hengda Logistics");
        // An e-mail that is not an address still lets the button enable; the check happens on
        // Submit, which shows a toast and stores no invoice.
        fill(input, R.id.form_email, "not an address");
        assertTrue(canConfirm(input));
        click(input, "Submit");
        assertEquals("Enter a valid e-mail address", toast());
        assertTrue(server().store().list("invoices").isEmpty());
    }

    @Test
    public void seeTheResultAndInvoiceMore() throws Exception {
        // Marking SC2024001 as invoiced first means the trip list reached through Invoice more
        // shows two rows, not three.
        server().store().find("invoiceTravels", "orderNo", "SC2024001").addProperty("invoiced", true);
        Activity result = open("/finance/invoice/result", null);
        assertTrue(texts(result), texts(result).contains("Invoice applied"));
        click(result, "Invoice more");
        trips(next(), 2);
    }
}
