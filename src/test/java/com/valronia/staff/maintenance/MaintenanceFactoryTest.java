/*
 * Drives the garage check-in and check-out forms end to end against the in-test server. Each test
 * opens an order's action through MaintenanceWorkbenchTest.action, fills the mileage and photo
 * slots, and signs through sign. It then taps Confirm and reads the stored order back through
 * order to check status, mileage and attachments. photo skips the camera by handing the image view
 * a file and URL directly. The refusal tests instead check the toast, check that the form stays
 * open, and check that the stored status is unchanged.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.edit.create.signature.SignatureActivity;
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItem;
import com.valronia.staff.maintenance.factory.arrive.accident.AccidentOfArriveFactoryActivity;
import com.valronia.staff.maintenance.factory.arrive.maintenance.MaintenanceOfArriveFactoryActivity;
import com.valronia.staff.maintenance.factory.leave.LeaveFactoryActivity;
import com.valronia.thirdplatform.widget.image.AbsGetterImageView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checking a car in at the garage (maintenance plan or accident report) and out of it, each with a signature. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceFactoryTest {

    /** Signs on the signature screen the row opens; the signature is uploaded and handed back. */
    static void sign(Activity form) throws Exception {
        // The single-argument form uses the row labelled Signature and skips the extra
        // confirmation step, which only the check-out test asks for through the three-argument
        // form.
        sign(form, "Signature", false);
    }

    static void sign(Activity form, String row, boolean confirm) throws Exception {
        // Tapping the row is expected to start SignatureActivity, which next() then picks up, so
        // the form must still be the foreground screen when this is called.
        click(form, row);
        SignatureActivity s = AppTestSupport.next();
        View panel = s.findViewById(R.id.wp_draw_text);
        // All three events share the down time t so the panel takes them as one gesture: a stroke
        // from (10,10) through (60,40) to (90,30) over 20 ms, drawn before Done is tapped.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 30, 0));
        click(s, "Done");
        // With confirm set, Done is expected to reveal the ll_send_repair_module panel instead of
        // closing at once, so the test waits for it to be visible before tapping its Confirm.
        if (confirm) {
            waitFor(() -> s.findViewById(R.id.ll_send_repair_module).getVisibility() == View.VISIBLE);
            click(s, "Confirm");
        }
        // The caller's next steps assume the signature screen has closed, so this blocks until it
        // is finishing.
        waitFor(s::isFinishing);
    }

    /** A photo as the image getter hands it over once uploaded. */
    static void photo(Activity a, int id, String url) {
        ((AbsGetterImageView) a.findViewById(id)).processImage(new File(url), url);
    }

    /**
     * Reads the order straight from the test server's constructions collection by constructionNo,
     * so assertions see what the screens submitted rather than what they display.
     */
    static JsonObject order(String no) {
        return AppTestSupport.server().store().find("constructions", "constructionNo", no);
    }

    @Test
    public void checksACarInAtTheGarage() throws Exception {
        // Page 0 holds the maintenance nodes, and the Arrived action on CN1002 is expected to open
        // the check-in form.
        MaintenanceOfArriveFactoryActivity a = MaintenanceWorkbenchTest.action(0, "Awaiting arrival", "CN1002", "Arrived");
        sign(a);
        ((MaintenanceEditItem) a.findViewById(R.id.mei_edit_mileage)).setContent("12500");
        // Three photo slots are filled here, and the order is later expected to carry exactly
        // three attachments.
        photo(a, R.id.iv_update_mil_pic, "http://img/meter.jpg");
        photo(a, R.id.mis_instrument_panel, "http://img/panel.jpg");
        photo(a, R.id.mis_license, "http://img/licence.jpg");
        click(a, "Confirm");
        waitFor(a::isFinishing);
        JsonObject o = order("CN1002");
        // getAsString renders a stored number or string alike, so the status is compared as text.
        assertEquals("5", o.get("constructionStatusAll").getAsString());
        assertEquals("12500", o.get("receptionFactoryInMileage").getAsString());
        // The signature is checked only by the path segment it is uploaded under, not by a full
        // URL.
        assertTrue(o.get("sendSignature").getAsString().contains("/maintenance/img_draw_text/"));
        assertEquals(3, o.getAsJsonArray("attachments").size());
    }

    @Test
    public void checksAnAccidentCarInOnlyWithAnInsuranceReportNumber() throws Exception {
        // Page 1 holds the accident nodes, and CN2001 is expected to open the accident check-in
        // form, which also takes car photos from its upload module.
        AccidentOfArriveFactoryActivity a = MaintenanceWorkbenchTest.action(1, "Awaiting arrival", "CN2001", "Arrived");
        sign(a);
        ((MaintenanceEditItem) a.findViewById(R.id.mei_edit_mileage)).setContent("12800");
        photo(a, R.id.iv_update_mil_pic, "http://img/meter.jpg");
        AccidentCompleteRepairTest.photos(a.findViewById(R.id.car_pic_upload_module), 0);
        // This first Confirm is made without the insurance report number, so the form must refuse
        // with a toast and stay open; only the second Confirm submits.
        click(a, "Confirm");
        assertEquals("Enter the insurance report number", AppTestSupport.toast());
        assertFalse(a.isFinishing());
        ((MaintenanceEditItem) a.findViewById(R.id.mei_edit_business_risk_num)).setContent("CPIC-55");
        click(a, "Confirm");
        waitFor(a::isFinishing);
        JsonObject o = order("CN2001");
        assertEquals("5", o.get("constructionStatusAll").getAsString());
        assertEquals("CPIC-55", o.get("commercialConstructionReportNo").getAsString());
    }

    /**
     * Shared by both check-out tests: it opens CN1005's check-out form and fills the mileage and
     * two photo slots, leaving the signature and receiver phone to each test.
     */
    private LeaveFactoryActivity checkOutForm() throws Exception {
        LeaveFactoryActivity a = MaintenanceWorkbenchTest.action(0, "Awaiting pickup", "CN1005", "Check out");
        ((MaintenanceEditItem) a.findViewById(R.id.mei_edit_mileage)).setContent("13100");
        photo(a, R.id.iv_update_mil_pic, "http://img/meter.jpg");
        photo(a, R.id.iv_update_license_pic, "http://img/licence.jpg");
        return a;
    }

    @Test
    public void checksACarOutOfTheGarage() throws Exception {
        LeaveFactoryActivity a = checkOutForm();
        // The form is expected to be prefilled with the receiver stored for the order; texts(a) is
        // the failure message, so a mismatch shows what was on screen.
        assertTrue(texts(a), texts(a).contains("Zhao Lei"));
        sign(a, "Signature", true);
        click(a, "Confirm");
        waitFor(a::isFinishing);
        JsonObject o = order("CN1005");
        assertEquals("35", o.get("constructionStatusAll").getAsString());
        assertEquals("13100", o.get("receptionFactoryOutMileage").getAsString());
        // Two attachments this time, matching the meter and licence photos set in checkOutForm.
        assertEquals(2, o.getAsJsonArray("attachments").size());
    }

    @Test
    public void aReceiverPhoneThatIsNoMobileNumberIsRefused() throws Exception {
        LeaveFactoryActivity a = checkOutForm();
        ((MaintenanceEditItem) a.findViewById(R.id.mei_edit_phone)).setContent("1390000");
        click(a, "Confirm");
        assertEquals("The receiver's phone is not valid", AppTestSupport.toast());
        assertFalse(a.isFinishing());
        // The stored status keeps its earlier value, showing nothing was submitted.
        assertEquals("25", order("CN1005").get("constructionStatusAll").getAsString());
    }
}
