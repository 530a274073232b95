/*
 * Walks the new-car receiving flow from workbench item 203 through the app's screens under
 * Robolectric, checking both what is shown and what the backend replacement stored. Most tests
 * start from receiveList, which logs in as a sample user and waits for the Shanghai batch
 * RV202401. batch opens a batch's detail through its row, and each later screen comes from next().
 * The local helpers wrap recurring gestures: tap for views with no text, pickFirst for picker
 * sheets and pullToRefresh for the refresh layouts. row, upload, pickPhoto and confirmDialog come
 * from the sibling tests. car and field read "receiveVehicles" records by prvehicleId, so
 * assertions check exactly the fields the app saved.
 */
package com.valronia.staff.assets;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.loginAs;
import static com.valronia.staff.AppTestSupport.main;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.pauseBetweenTaps;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.start;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static com.valronia.staff.assets.DeviceJobsTest.row;
import static com.valronia.staff.assets.TransferJobsTest.confirmDialog;
import static com.valronia.staff.assets.TransferJobsTest.pickPhoto;
import static com.valronia.staff.assets.TransferJobsTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valronia.common.widget.refresh.RefreshLayout;
import com.valronia.core.ReceiveCarCity;
import com.valronia.staff.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Receiving new cars from the workbench: batches by city, a batch's cars, logistics, the two entry steps, handovers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveJobsTest {

    private static Activity receiveList() throws Exception {
        start(null);
        loginAs("13800000001");
        main();
        pauseBetweenTaps();
        Activity list = workbenchItem(203);
        // Waiting for RV202401 means the first list reply has landed before any row is read.
        waitFor(() -> texts(list).contains("RV202401"));
        return list;
    }

    /** Opens the batch detail of a receive row through its "Receive" button, on the named tab. */
    private static Activity batch(Activity list, String receiveNo, String tab) throws Exception {
        // The row is found by its receive number, and its Receive button starts the detail
        // activity that next() returns.
        click(row(list, R.id.rv_receive_car_list, receiveNo), "Receive");
        Activity detail = next();
        // A null tab leaves the detail on the tab it opens with. A name such as "To complete" or
        // "Completed" is tapped as a tab label.
        if (tab != null) click(detail, tab);
        return detail;
    }

    private static JsonObject car(String id) {
        // For example, "PV1001" is the record that step one of car C1001 writes in
        // enterANewCarStepOne.
        return server().store().find("receiveVehicles", "prvehicleId", id);
    }

    private static String field(String id, String name) {
        // Values are compared as strings, so numeric fields such as receiveTab are asserted as "1"
        // or "2".
        return car(id).get(name).getAsString();
    }

    /** Taps a view that shows no text of its own (a field labelled by its hint, an icon). */
    private static void tap(Activity a, int id) throws Exception {
        // Idling after performClick runs the work the click posted before the next step looks at
        // the screen.
        pauseBetweenTaps();
        a.findViewById(id).performClick();
        com.valronia.staff.AppTestSupport.idle();
    }

    /** Confirms the wheel or list sheet on screen, taking its first entry. */
    private static void pickFirst() throws Exception {
        // The sheet may open only after a reply arrives, so the test waits for a showing dialog
        // with a Confirm button. Confirming earlier would act on no dialog or on an older one.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Confirm"));
        // Confirming without scrolling keeps the sheet's initial selection, its first entry.
        confirmDialog("Confirm");
    }

    /** A pull to refresh, a moment after the last one: the layout takes none while its last refresh is still closing
     *  (SmartRefreshLayout holds the close up to 300 ms on the looper's clock, which moves only when a test moves it). */
    private static void pullToRefresh(Activity list) {
        // Moving the clock 1000 ms, past the 300 ms close, lets an earlier refresh finish closing
        // so autoRefresh is not ignored.
        com.valronia.staff.AppTestSupport.idleFor(1000);
        ((RefreshLayout) list.findViewById(R.id.srl_receive_car_list)).autoRefresh();
        // Moving the clock again runs the refresh's request and its close before the caller checks
        // the list.
        com.valronia.staff.AppTestSupport.idleFor(1000);
    }

    @Test
    public void listBatchesToReceiveByCity() throws Exception {
        Activity list = receiveList();
        assertEquals("RV202401|Daily rental, 2 cars|Shanghai|Supplier: Eastern Motors Sales|Logistics|Receive",
                texts(row(list, R.id.rv_receive_car_list, "RV202401")));
        // Choosing Shanghai on screen goes together with the shared ReceiveCarCity holding the
        // code "310100".
        waitFor(() -> texts(list).contains("Shanghai") && "310100".equals(ReceiveCarCity.INSTANCE.getCityCode()));

        pullToRefresh(list);
        // After the refresh the list still holds one batch, so reloading replaces the rows rather
        // than appending to them.
        waitFor(() -> list.findViewById(R.id.rv_receive_car_list) != null
                && ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rv_receive_car_list)).getAdapter().getItemCount() == 1);

        click(list, "Shanghai");
        Activity cities = next();
        waitFor(() -> texts(cities).contains("Hangzhou"));
        click(cities, "Hangzhou");
        // Choosing a city finishes the picker at once. The list then shows the city, and the
        // shared code becomes "330100".
        assertTrue(cities.isFinishing());
        waitFor(() -> "330100".equals(ReceiveCarCity.INSTANCE.getCityCode()) && texts(list).contains("Hangzhou"));
        pullToRefresh(list);
        // The refresh under Hangzhou shows RV202405 and no longer shows the Shanghai batch.
        waitFor(() -> texts(list).contains("RV202405") && !texts(list).contains("RV202401"));
    }

    @Test
    public void batchesInReceivingAndHistory() throws Exception {
        Activity list = receiveList();
        click(list, "Receiving");
        // Rows on the Receiving tab show how many cars are not yet received, plus the contract
        // number, in place of the Logistics and Receive buttons.
        waitFor(() -> texts(list).contains("RV202402|Daily rental, 2 cars|Supplier: Eastern Motors Sales|Not received: 1|Contract: PC-2024-007"));
        click(list, "History");
        waitFor(() -> texts(list).contains("RV202312|View|Daily rental, 1 cars|Supplier: Eastern Motors Sales|Contract: PC-2023-031|Completed: 2023-12-28 16:00:00"));
        click(row(list, R.id.rv_receive_car_list, "RV202312"), "View");
        Activity history = next();
        waitFor(() -> texts(history).contains("B202312-1"));
        assertTrue(texts(history).contains("B202312-1|View handover|Astra 1.5T Astra 1.5T Luxury White|Car no.: C0801|VIN: LSVAU2180N2183302|View"));
    }

    @Test
    public void jumpPagesOpenTheReceivingTabAndABatch() throws Exception {
        start(null);
        loginAs("13800000001");
        main();
        // Jump 2002 is checked by what it opens: the list on a tab that shows RV202402, a
        // Receiving batch.
        com.valronia.common.jump.JumpManager.INSTANCE.executeJump(1, 2002, null);
        Activity list = next();
        waitFor(() -> texts(list).contains("RV202402|Daily rental, 2 cars"));

        com.valronia.common.bean.JumpParams params = new com.valronia.common.bean.JumpParams();
        params.setReceiveVehicleCode("RV202402");
        // With a receive vehicle code in its params, jump 2004 opens that batch's detail, here
        // RV202402 with car C0901.
        com.valronia.common.jump.JumpManager.INSTANCE.executeJump(1, 2004, params);
        Activity detail = next();
        waitFor(() -> texts(detail).contains("C0901"));
        assertTrue(texts(row(detail, R.id.rv_receive_batch_car_list, "C0901")).contains("Car no.: C0901|VIN: LSVAU2180N2183301|Complete"));
    }

    @Test
    public void viewABatchItsCarsAndTheHelp() throws Exception {
        Activity detail = batch(receiveList(), "RV202401", null);
        waitFor(() -> texts(detail).contains("B202401-1"));
        assertTrue(texts(detail).contains("B202401-1|Upload handover|Arrives: 2024-05-20|Astra 1.5T  |Car no.: C1001|Purchase request: WP-0101|Receive"
                + "|Astra 1.5T  |Car no.: C1002|Purchase request: WP-0102|Receive"));

        // The icon at the right of the top bar has no text, so it is tapped by id. It opens the
        // help page.
        tap(detail, R.id.iv_top_view_right_image);
        assertTrue(texts(next()).contains("Upload the handover photos of a batch before receiving its cars."));
    }

    @Test
    public void recordLogisticsForABatch() throws Exception {
        Activity list = receiveList();
        click(row(list, R.id.rv_receive_car_list, "RV202401"), "Logistics");
        Activity logistics = next();
        // "Cars left: 3" is the sum of the config rows below: 2 Luxury plus 1 Standard.
        waitFor(() -> texts(logistics).contains("RV202401|Cars left: 3"));
        assertEquals("Astra 1.5T|White|Astra 1.5T Luxury|Left: 2|0", texts(row(logistics, R.id.rv_create_logistics, "Astra 1.5T Luxury")));
        assertEquals("Astra 1.5T|Silver|Astra 1.5T Standard|Left: 1|0", texts(row(logistics, R.id.rv_create_logistics, "Astra 1.5T Standard")));

        click(logistics, "Save");
        // Save checks the departure date before anything else. Once the dates are set, it checks
        // that some car is handed over.
        assertEquals("Choose the departure date", toast());
        // The header row, found by the batch number, holds the company, order number and both date
        // fields.
        android.view.View header = row(logistics, R.id.rv_create_logistics, "RV202401");
        ((EditText) header.findViewById(R.id.et_company)).setText("Fast Freight");
        ((EditText) header.findViewById(R.id.et_order_no)).setText("WB-778");
        pauseBetweenTaps();
        header.findViewById(R.id.tv_actual_date).performClick();
        pickFirst();
        pauseBetweenTaps();
        header.findViewById(R.id.tv_expected_date).performClick();
        pickFirst();
        click(logistics, "Save");
        assertEquals("Enter how many cars are handed over", toast());
        pauseBetweenTaps();
        // The plus raises the Luxury count from 0 to 1. The stored order then carries
        // handoverNumber 1 for RC0101 and 0 for the Standard row.
        row(logistics, R.id.rv_create_logistics, "Astra 1.5T Luxury").findViewById(R.id.iv_plus).performClick();
        click(logistics, "Save");
        confirmDialog("Save");
        // The save request is asynchronous, so the test waits for the order to reach the store
        // before reading it.
        waitFor(() -> !server().store().list("logisticsOrders").isEmpty());
        JsonObject order = server().store().list("logisticsOrders").get(0);
        assertEquals("RV202401", order.get("receiveVehicleCode").getAsString());
        assertEquals("Fast Freight", order.get("logisticsCompany").getAsString());
        assertEquals("WB-778", order.get("logisticsCode").getAsString());
        JsonArray cars = order.getAsJsonArray("receiveContractConfigpackRelations");
        assertEquals("RC0101", cars.get(0).getAsJsonObject().get("rcrelationId").getAsString());
        assertEquals(1, cars.get(0).getAsJsonObject().get("handoverNumber").getAsInt());
        assertEquals(0, cars.get(1).getAsJsonObject().get("handoverNumber").getAsInt());
        waitFor(() -> "Logistics saved".equals(toast()) && logistics.isFinishing());
    }

    @Test
    public void pullTheLogisticsListDownToReloadIt() throws Exception {
        Activity list = receiveList();
        click(row(list, R.id.rv_receive_car_list, "RV202401"), "Logistics");
        Activity logistics = next();
        waitFor(() -> texts(logistics).contains("RV202401|Cars left: 3"));
        // Changes the stored waiting count under the open screen. After the refresh, the Luxury
        // row shows "Left: 1" instead of "Left: 2".
        server().store().find("logistics", "rcrelationId", "RC0101").addProperty("waitHandoverNumber", 1);
        com.valronia.staff.AppTestSupport.idleFor(1000);
        ((RefreshLayout) logistics.findViewById(R.id.srl_create_logistics)).autoRefresh();
        com.valronia.staff.AppTestSupport.idleFor(1000);
        waitFor(() -> texts(row(logistics, R.id.rv_create_logistics, "Astra 1.5T Luxury")).contains("Left: 1"));
    }

    @Test
    public void enterANewCarStepOne() throws Exception {
        Activity detail = batch(receiveList(), "RV202401", null);
        waitFor(() -> texts(detail).contains("C1001"));
        click(row(detail, R.id.rv_receive_batch_car_list, "C1001"), "Receive");
        Activity upload = next();
        waitFor(() -> texts(upload).contains("Car no.|C1001"));

        tap(upload, R.id.tv_car_style);
        pickFirst();
        tap(upload, R.id.tv_car_outer_color);
        pickFirst();
        tap(upload, R.id.tv_car_inner_color);
        pickFirst();
        // The three pickers are filled but no photo is uploaded yet, so Next asks for the
        // certificate.
        click(upload, "Next");
        assertEquals("Upload the certificate", toast());
        upload(upload, "Tap to upload the certificate");
        waitFor(() -> !texts(upload).contains("Tap to upload the certificate"));
        upload(upload, "Tap to upload the invoice");
        waitFor(() -> !texts(upload).contains("Tap to upload the invoice"));
        click(upload, "Next");
        // The second step is reached by an ARouter route, so the test waits until that path has
        // been opened before taking next().
        waitFor(() -> com.valronia.staff.AppTestSupport.routesOpened().contains("/assets/receive/edit/first/save"));
        Activity save = next();
        // The VIN and the fields checked below are already filled when the save screen opens,
        // without the test typing them.
        assertEquals("LSVAU2180N2183300", ((EditText) save.findViewById(R.id.et_car_vin)).getText().toString());
        assertTrue(texts(save).contains("E15T0012345|Petrol|1.5T|Eastern Motors Co.|SVW7155|China VI|5|2024-05-18|Shanghai"
                + "|Eastern Motors Sales|98000.00|86725.66|North company|North company"));

        click(save, "Save");
        // Save asks for the rental use first. Once both pickers are set, it asks for confirmation.
        assertEquals("Choose Rental use", toast());
        tap(save, R.id.tv_car_rent_purpose);
        pickFirst();
        tap(save, R.id.tv_car_van_type);
        pickFirst();
        click(save, "Save");
        confirmDialog("Save");
        // Saving step one sets receiveTab to "1", and step two later sets it to "2". This step
        // also stores the chosen config pack, colour, use and owner, and the certificate photo.
        waitFor(() -> "1".equals(field("PV1001", "receiveTab")));
        assertEquals("LSVAU2180N2183300", field("PV1001", "vehicleVin"));
        assertEquals("CP-AST15-L", field("PV1001", "configpackCode"));
        assertEquals("White", field("PV1001", "vehicleColor"));
        assertEquals("Daily rental", field("PV1001", "leasePurposeName"));
        assertEquals("AS01", field("PV1001", "belongBussCode"));
        assertTrue(field("PV1001", "qualifiedPhotoUrl").contains("certificate"));
        waitFor(() -> save.isFinishing() && upload.isFinishing());
    }

    @Test
    public void completeACarStepTwoAndAVinThatDiffersIsWarned() throws Exception {
        Activity list = receiveList();
        click(list, "Receiving");
        waitFor(() -> texts(list).contains("RV202402"));
        Activity detail = batch(list, "RV202402", "To complete");
        waitFor(() -> texts(detail).contains("C0901"));
        click(row(detail, R.id.rv_receive_batch_car_list, "C0901"), "Complete");
        Activity upload = next();
        waitFor(() -> texts(upload).contains("Car no.|C0901"));
        upload(upload, "Tap to upload the driving licence");
        waitFor(() -> !texts(upload).contains("Tap to upload the driving licence"));
        upload(upload, "Tap to upload the registration page");
        waitFor(() -> !texts(upload).contains("Tap to upload the registration page"));
        click(upload, "Next");
        Activity save = next();
        assertEquals("沪A12345", ((EditText) save.findViewById(R.id.et_car_plate_number)).getText().toString());
        assertTrue(texts(save).contains("North company|North company|Daily rental|Rental"));

        tap(save, R.id.tv_car_owner_shop);
        pickFirst();
        tap(save, R.id.tv_car_use_department);
        pickFirst();
        tap(save, R.id.tv_car_is_imported);
        pickFirst();
        ((EditText) save.findViewById(R.id.et_car_vin)).setText("LSVAU2180N2189999");
        click(save, "Save");
        confirmDialog("Save");
        waitFor(() -> texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("VIN does not match"));
        assertEquals("1", field("PV1003", "receiveTab"));

        // "Check again" closes the warning without saving. With the matching VIN typed in, Save
        // goes through and the tab moves to "2".
        confirmDialog("Check again");
        ((EditText) save.findViewById(R.id.et_car_vin)).setText("LSVAU2180N2183301");
        click(save, "Save");
        confirmDialog("Save");
        waitFor(() -> "2".equals(field("PV1003", "receiveTab")));
        assertEquals("沪A12345", field("PV1003", "vehicleLicense"));
        assertEquals("North store A", field("PV1003", "belongStoreName"));
        assertEquals("North finance", field("PV1003", "useFinanceStructName"));
        // receiveUser is the name of the user logged in by loginAs.
        assertEquals("Lin Wei", field("PV1003", "receiveUser"));
    }

    @Test
    public void aPickerWhoseReplyLandsWhileTheAppIsInTheBackgroundShowsOnReturn() throws Exception {
        start(null);
        loginAs("13800000001");
        main();
        // The extras are the route arguments of the second save screen, so open starts it directly
        // without going through the list.
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("key_car_id", "PV1003");
        extras.putString("key_car_owner_id", "AS01");
        extras.putString("key_car_use_people_id", "AS01");
        extras.putString("key_rc_image_url", "https://oss.example/rc.jpg");
        extras.putString("key_driving_license_image_url", "https://oss.example/licence.jpg");
        Activity save = com.valronia.staff.AppTestSupport.open("/assets/receive/edit/second/save", extras);
        pauseBetweenTaps();
        // The tap requests the finance structure list. Pausing and stopping right after it leaves
        // the activity in the background when the reply lands.
        save.findViewById(R.id.tv_car_use_department).performClick();
        android.app.Instrumentation home = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        home.callActivityOnPause(save);
        home.callActivityOnStop(save);
        // The picker's fragment is added under its tag while the activity is stopped.
        waitFor(() -> ((androidx.fragment.app.FragmentActivity) save).getSupportFragmentManager().findFragmentByTag("tag_car_finance_struct_list-use") != null);
        // Restarting, starting and resuming, the way a user returning to the app does, lets
        // pickFirst find the sheet showing.
        home.callActivityOnRestart(save);
        home.callActivityOnStart(save);
        home.callActivityOnResume(save);
        pickFirst();
        // The entry chosen after the return is the one shown in the field.
        assertEquals("North finance", ((android.widget.TextView) save.findViewById(R.id.tv_car_use_department)).getText().toString());
    }

    @Test
    public void viewAReceivedCar() throws Exception {
        Activity list = receiveList();
        click(list, "Receiving");
        waitFor(() -> texts(list).contains("RV202402"));
        Activity detail = batch(list, "RV202402", "Completed");
        waitFor(() -> texts(detail).contains("C0902"));
        click(row(detail, R.id.rv_receive_batch_car_list, "C0902"), "View");
        Activity car = next();
        waitFor(() -> texts(car).contains("Car no.|C0902"));
        assertTrue(texts(car).contains("Purchase type|Central purchase|Purchase request|WP-0072|Batch no.|B202402-1|Model|Astra 1.5T"));
        assertTrue(texts(car).contains("Plate number|沪A20002|Use|Rental|Registration date|2023-12-20"));
        assertTrue(texts(car).contains("Sunroof|Yes|Reversing camera|Yes|Reversing radar|Yes|Navigation|Yes|Imported|No|Received by|Lin Wei"));
    }

    @Test
    public void seeAndSaveHandoverPhotos() throws Exception {
        Activity detail = batch(receiveList(), "RV202401", null);
        waitFor(() -> texts(detail).contains("B202401-1"));
        click(detail, "Upload handover");
        Activity handover = next();
        // The list starts with two items. After deleting one and adding one it again has two, yet
        // only one photo is saved, so one item is not a photo.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) handover.findViewById(R.id.rv_handover_List)).getAdapter().getItemCount() == 2);

        tap(handover, R.id.iv_handover_list_delete);
        click(handover, "Save");
        // With the photo deleted, Save refuses with a toast and sends nothing.
        assertEquals("Add at least one photo", toast());

        tap(handover, R.id.iv_handover_list_add);
        pickPhoto(handover);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) handover.findViewById(R.id.rv_handover_List)).getAdapter().getItemCount() == 2);
        click(handover, "Save");
        waitFor(() -> "Handover saved".equals(toast()));
        JsonArray saved = server().store().find("receiveBatches", "batchNo", "B202401-1").getAsJsonArray("handovers");
        assertEquals(1, saved.size());
        // The stored entry is the uploaded photo's URL, whose path contains "/handover/".
        assertTrue(saved.get(0).getAsString().contains("/handover/"));
        assertTrue(handover.isFinishing());
    }
}
