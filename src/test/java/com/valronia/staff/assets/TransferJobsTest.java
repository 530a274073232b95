/*
 * Drives the transfer screens under Robolectric against the test server. transferList logs in and
 * opens the list, and each test moves through the screens that next() returns. Rendered rows are
 * checked as "|"-joined strings from texts(), and saved data is checked through car(). upload and
 * pickPhoto answer the image-getter intent the app has just started by posting an ImageGetterEvent
 * on the default EventBus. That event carries back the intent's tag and file name, so each photo
 * must follow the tap that started its intent.
 */
package com.valronia.staff.assets;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.idleFor;
import static com.valronia.staff.AppTestSupport.loginAs;
import static com.valronia.staff.AppTestSupport.main;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.nextIntent;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.start;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static com.valronia.staff.assets.DeviceJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.valronia.staff.R;
import com.valronia.thirdplatform.image.ImageGetterEvent;
import java.io.File;
import java.nio.file.Files;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Transfers from the workbench: the two lists, a transfer and its cars, adding a car's missing documents. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    private static Activity transferList() throws Exception {
        // A null argument starts with the default test data, which the later tests depend on:
        // TR0001 with cars C0501 and C0502, and TR0002 already completed.
        start(null);
        loginAs("13800000001");
        main();
        com.valronia.staff.AppTestSupport.pauseBetweenTaps();
        Activity list = workbenchItem(204);
        // The list is returned only once TR0001 is drawn, so callers can read and tap its row
        // without waiting again.
        waitFor(() -> texts(list).contains("TR0001"));
        return list;
    }

    /** Picks a photo for the upload slot showing this text, as the image getter screen would hand it back. */
    static void upload(Activity a, String slotText) throws Exception {
        // The tap makes the app start the image-getter intent that pickPhoto reads next, so the
        // two calls must stay in this order.
        click(a, slotText);
        pickPhoto(a);
    }

    /** Hands the image getter the app just started a photo, as its screen would. */
    static void pickPhoto(Activity a) throws Exception {
        // The keyTag and keyImageFileName extras are echoed back unchanged in the event, which
        // lets the app match the photo to the slot that asked for it.
        Intent getter = nextIntent();
        // The file is created in the activity's cache directory so that the event carries a real
        // path.
        File photo = File.createTempFile("photo", ".jpg", a.getCacheDir());
        // A fixed four-byte body is written so the file is not empty.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        EventBus.getDefault().post(new ImageGetterEvent(1, photo.getPath(), getter.getStringExtra("keyTag"),
                getter.getStringExtra("keyImageFileName")));
    }

    /**
     * This reads ShadowDialog's latest dialog, so it must be called after the dialog is shown, or
     * it clicks a button in an older dialog.
     */
    static void confirmDialog(String button) throws Exception {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    static JsonObject car(String vehicleId) {
        // This returns the server store's transferCars record whose vehicleId matches, so tests
        // see what the app sent rather than what it shows.
        return server().store().find("transferCars", "vehicleId", vehicleId);
    }

    @Test
    public void listTransfersToDoAndCompletedAndSearch() throws Exception {
        Activity list = transferList();
        assertEquals("TR0001|3 cars|From: North finance|To: East finance|Add documents",
                texts(row(list, R.id.rv_transfer_car_list, "TR0001")));
        // TR0002 is completed, so the default to-do list leaves it out.
        assertTrue(!texts(list).contains("TR0002"));

        ((EditText) list.findViewById(R.id.et_keyword)).setText("TR9");
        // The wait lets the search started by the typed keyword run. "TR9" matches no transfer, so
        // TR0001 must disappear.
        idleFor(600);
        waitFor(() -> !texts(list).contains("TR0001"));

        // The Completed tab lists TR0002 with its single car, shown as "1 cars".
        click(list, "Completed");
        waitFor(() -> texts(list).contains("TR0002|1 cars|From: North finance|To: East finance"));
    }

    @Test
    public void jumpPageOpensATransfer() throws Exception {
        start(null);
        loginAs("13800000001");
        main();
        com.valronia.common.bean.JumpParams params = new com.valronia.common.bean.JumpParams();
        params.setVehicleLicenseTransferNo("TR0001");
        params.setDiaochuCompanyFinanceStructName("North finance");
        params.setDiaoruCompanyFinanceStructName("East finance");
        params.setActualReceiverName("Lin Wei");
        // The jump opens the transfer detail directly, without the list. That screen shows the
        // names passed in params and then loads its cars, for example C0501.
        com.valronia.common.jump.JumpManager.INSTANCE.executeJump(1, 2012, params);
        Activity detail = next();
        waitFor(() -> texts(detail).contains("TR0001|North finance|East finance|Lin Wei|C0501"));
    }

    @Test
    public void viewATransferItsCarsAndACompletedCar() throws Exception {
        Activity list = transferList();
        // The "Add documents" text inside the TR0001 row is tapped, not the row as a whole.
        click(row(list, R.id.rv_transfer_car_list, "TR0001"), "Add documents");
        Activity detail = next();
        waitFor(() -> texts(detail).contains("C0501"));
        assertTrue(texts(detail).contains("TR0001|North finance|East finance|Lin Wei"));
        assertEquals("C0501|VIN: LSVAU2180N2182001|Old plate: 沪A50001|Model: Astra 1.5T|Add documents",
                texts(row(detail, R.id.rv_transfer_car_detail, "C0501")));
        // The car status on each row differs: C0501 still shows "Add documents", while C0502 shows
        // "Completed".
        assertEquals("C0502|VIN: LSVAU2180N2182002|Old plate: 沪A50002|Model: Astra 1.5T|Completed",
                texts(row(detail, R.id.rv_transfer_car_detail, "C0502")));

        // Tapping a completed car opens a read-only info screen, which adds the new plate, use,
        // colour and receiving company.
        click(row(detail, R.id.rv_transfer_car_detail, "C0502"), "C0502");
        Activity info = next();
        waitFor(() -> texts(info).contains("New plate|浙A30001"));
        assertTrue(texts(info).contains("Transfer no.|TR0001|Car no.|C0502|VIN|LSVAU2180N2182002|Model|Astra 1.5T|Old plate|沪A50002"
                + "|New plate|浙A30001|Use|Rental|Plate colour|Blue|Receiving company|East finance"));

        com.valronia.staff.AppTestSupport.pauseBetweenTaps();
        // The right image in the title bar of the detail screen opens a help screen.
        detail.findViewById(R.id.iv_top_view_right_image).performClick();
        assertTrue(texts(next()).contains("Help"));
    }

    @Test
    public void addTheMissingDocumentsOfACar() throws Exception {
        Activity list = transferList();
        click(row(list, R.id.rv_transfer_car_list, "TR0001"), "Add documents");
        Activity detail = next();
        waitFor(() -> texts(detail).contains("C0501"));
        click(row(detail, R.id.rv_transfer_car_detail, "C0501"), "Add documents");
        Activity upload = next();
        waitFor(() -> texts(upload).contains("Old plate|沪A50001"));

        upload(upload, "Tap to upload the driving licence");
        // Once a slot holds a photo, its prompt text goes away, which shows that the event reached
        // the right slot.
        waitFor(() -> !texts(upload).contains("Tap to upload the driving licence"));
        upload(upload, "Tap to upload the registration page");
        upload(upload, "Tap to upload the registration change page");
        // Next becomes enabled only after all three slots hold photos, so the test waits for that
        // before tapping.
        waitFor(() -> upload.findViewById(R.id.tv_transfer_edit_next).isEnabled());
        click(upload, "Next");
        Activity save = next();
        // The save screen opens with the plate, use and colour already filled; the test never
        // types these values.
        assertEquals("沪A12345", ((EditText) save.findViewById(R.id.et_number)).getText().toString());
        assertTrue(texts(save).contains("Rental|Blue"));

        click(save, "Save");
        // Saving without a transfer fee stops at this toast, and no confirm dialog is shown.
        assertEquals("Enter Transfer fee", com.valronia.staff.AppTestSupport.toast());
        ((EditText) save.findViewById(R.id.et_commission)).setText("350");
        click(save, "Save");
        confirmDialog("Save");
        // The record for V2001 gets vehicleInfoStatus "1" only after the confirmed save reaches
        // the server. The fields read below are checked after that point.
        waitFor(() -> "1".equals(car("V2001").get("vehicleInfoStatus").getAsString()));
        JsonObject saved = car("V2001");
        assertEquals("沪A12345", saved.get("vehicleLicenseNew").getAsString());
        assertEquals("Rental", saved.get("useNatureName").getAsString());
        assertEquals("Blue", saved.get("vehicleLicenseColorNew").getAsString());
        assertEquals("350", saved.get("transferAmt").getAsString());
        // The new driving-licence URL comes from the upload in the first slot.
        assertTrue(saved.get("drivingLicensePhotoUrlNew").getAsString().contains("drivingLicense"));
        waitFor(() -> save.isFinishing() && upload.isFinishing());
        // Both the upload screen and the save screen close, and the detail list, still open
        // underneath, reloads to show C0501 as Completed.
        waitFor(() -> texts(row(detail, R.id.rv_transfer_car_detail, "C0501")).endsWith("Completed"));
    }
}
