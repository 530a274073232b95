/*
 * Drives the customer-verification screens in Robolectric against the in-process test backend.
 * openFor starts the backend, logs a staff phone in and opens a route with the customer id in its
 * extras. photograph stands in for the camera: it writes a small JPEG and posts the image-getter
 * event that the screen waits for. lastCheck reads the newest record the backend stored under
 * idChecks. Each test must call openFor first, because photograph and lastCheck rely on the
 * started app and its server. The ID-card test ends by starting the licence screen, which the
 * second test opens directly.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valronia.core.dialog.RemindDialog;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.user.license.LicenseActivity;
import com.valronia.staff.user.upload.VerifiedUploadActivity;
import com.valronia.thirdplatform.image.ImageGetterEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A customer's ID card and driving licence: each side is photographed, uploaded to OSS and read by the server's OCR
 * (sample customer C2001 in the start data), then submitted for verification.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    /**
     * Starts the backend with its default data (the null argument) and logs in before opening the
     * screen. The screen then sends its OCR and submit requests for customer C2001 through
     * user_id. The cast to T is unchecked, so a test that names the wrong activity type fails with
     * a ClassCastException where the result is assigned.
     */
    private static <T extends Activity> T openFor(String path) throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Bundle extras = new Bundle();
        extras.putString("user_id", "C2001");
        return AppTestSupport.open(path, extras);
    }

    /** Taps a photo slot and answers as the image getter does once the photo is taken. */
    private static void photograph(Activity a, int slot) throws Exception {
        // The click makes the screen launch the image getter. nextIntent takes that launch, whose
        // extras give the tag and file name the screen expects to get back.
        a.findViewById(slot).performClick();
        Intent getter = AppTestSupport.nextIntent();
        String tag = getter.getStringExtra("keyTag"), fileName = getter.getStringExtra("keyImageFileName");
        // A real JPEG is written to this path because the screen goes on to upload and read the
        // file; a missing file would leave it nothing to send.
        File photo = new File(a.getCacheDir(), fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The reply goes out on the default EventBus as the getter's would. The tag and file name
        // are echoed unchanged so the screen can match the event to the slot that was tapped.
        EventBus.getDefault().post(ImageGetterEvent.Companion.create(1, photo.getAbsolutePath(), tag, fileName));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the last idChecks record, or null when none is stored. Callers dereference it
     * directly, so a submit that never reached the backend shows up as a NullPointerException
     * rather than an assertion message.
     */
    private static JsonObject lastCheck() {
        List<JsonObject> checks = AppTestSupport.server().store().list("idChecks");
        return checks.isEmpty() ? null : checks.get(checks.size() - 1);
    }

    @Test
    public void idCardIsReadFromBothSidesAndVerifiedThenTheLicenceIsAsked() throws Exception {
        VerifiedUploadActivity upload = openFor("/user/verified/upload");
        photograph(upload, R.id.iv_card_positive);
        // The front side is read first and fills in the name. Waiting for the name keeps the
        // back-side photo from racing the first reply.
        waitFor(() -> "Zhang Min".equals(text(upload, R.id.et_user_card_name)));
        photograph(upload, R.id.iv_card_negative);
        // The wait is on the next button rather than a field, so both OCR replies have arrived
        // before the number and expiry fields are asserted.
        waitFor(() -> upload.findViewById(R.id.tv_certifi_next_one).isEnabled());
        assertEquals("110101199001011234", text(upload, R.id.et_user_card_num));
        assertEquals("2040-03-01", text(upload, R.id.et_user_card_active_date));

        upload.findViewById(R.id.tv_certifi_next_one).performClick();
        // Submitting first shows the name directly followed by the number among the screen's
        // texts. Only then does the screen finish.
        assertTrue(texts(upload).contains("Zhang Min|110101199001011234"));
        waitFor(upload::isFinishing);
        JsonObject check = lastCheck();
        assertEquals("C2001", check.get("userId").getAsString());
        assertEquals("Zhang Min", check.get("name").getAsString());
        // logId joins the two OCR log ids in front-then-back order, which shows both readings went
        // out with the check.
        assertEquals("OCR-ID-F,OCR-ID-B", check.get("logId").getAsString());
        // Once the check is accepted, the next screen the app starts is the licence screen.
        assertTrue(AppTestSupport.next() instanceof LicenseActivity);
    }

    @Test
    public void drivingLicenceIsReadAndSubmitted() throws Exception {
        LicenseActivity licence = openFor("/user/verified/license");
        photograph(licence, R.id.iv_driver_homepage);
        // Both sides are photographed before any wait, because the submit button enables only
        // after both readings are in.
        photograph(licence, R.id.iv_driver_subsidiary);
        // The read fields show once both sides are read.
        waitFor(() -> licence.findViewById(R.id.btn_submit_or_back).isEnabled());
        // The name field keeps letters and digits only.
        assertTrue(texts(licence), texts(licence).contains("Name|ZhangMin|Licence number|110101199001011234|Vehicle class|C1"
                + "|First issued|2012-06-01|Valid period|2018-06-01 to 2028-06-01"));

        licence.findViewById(R.id.btn_submit_or_back).performClick();
        // Submitting shows a RemindDialog instead of finishing the screen, so the wait polls for
        // that dialog type to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The driving licence has been verified"));
        JsonObject check = lastCheck();
        // The stored record holds the same letters-and-digits name the screen displayed, so the
        // cleaning is done before submit, not only for display.
        assertEquals("ZhangMin", check.get("name").getAsString());
        assertEquals("110101199001011234", check.get("licenseNo").getAsString());
        assertEquals("C1", check.get("carClass").getAsString());
        // As with the ID card, the two licence OCR log ids are joined front then back.
        assertEquals("OCR-DL-F,OCR-DL-B", check.get("logId").getAsString());
        assertEquals("2028-06-01", check.get("validDateEnd").getAsString());
    }
}
