/*
 * Walks order and dispatch screens from the workbench through the Orders helpers against the test
 * server's store. It covers the rental check shown then edited, the return check followed by
 * receiving the car, and changing an order's car. It also covers a dispatch checked before it goes
 * out, and adding or removing photos on a pickup check. The last tests show when saving is
 * refused. Each step waits for screen text, and results are read back from stored records.
 */
package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valronia.thirdplatform.image.ImageGetterEvent;
import java.io.File;
import java.nio.file.Files;
import org.greenrobot.eventbus.EventBus;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.changecar.ChangeCarActivity;
import com.valronia.staff.check.rentcar.edit.RentCarCheckEditActivity;
import com.valronia.staff.check.rentcar.show.RentCarCheckShowActivity;
import com.valronia.staff.check.returncar.edit.ReturnCarCheckEditActivity;
import com.valronia.staff.check.returncar.show.ReturnCarCheckShowActivity;
import com.valronia.staff.order.detail.OrderDetailActivity;
import com.valronia.staff.photograph.PhotographActivity;
import com.valronia.staff.pickup.detail.PickUpDetailActivity;
import com.valronia.staff.pickup.list.PickUpPagerActivity;
import com.valronia.staff.rentreception.ReceptionPagerActivity;
import com.valronia.staff.schedule.list.ScheduleListPagerActivity;
import com.valronia.staff.vaildate.CarCheckEditActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car checks at rental, at return and of a dispatch, their photos, and swapping the car of an order. */
@RunWith(RobolectricTestRunner.class)
public class CarCheckTest {

    /**
     * Opens order reception, switches to the given tab if any, opens the order of that customer
     * and waits until the car name appears.
     */
    private static OrderDetailActivity order(String tab, String name) throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        if (tab != null) click(list, tab);
        Orders.waitText(list, name);
        click(list, name);
        OrderDetailActivity detail = AppTestSupport.next();
        Orders.waitText(detail, "Corolla");
        return detail;
    }

    @Test
    public void showsTheRentalCheckThenEditsIt() throws Exception {
        OrderDetailActivity detail = order(null, "Zheng Hua");
        // The car line of the order opens its rental check view.
        click(detail, "Corolla B-30001");
        RentCarCheckShowActivity show = AppTestSupport.next();
        Orders.waitText(show, "Spare tyre");
        click(show, "Edit");
        RentCarCheckEditActivity edit = AppTestSupport.next();
        Orders.waitText(edit, "Spare tyre");
        Orders.typeMileage(edit, "12500");
        Orders.pickFuel(edit);
        click(edit, "Save");
        waitFor(edit::isFinishing);
        // Orders.field returns stored values as strings, so the stored boolean is compared as
        // "true".
        assertEquals("true", Orders.field("rentChecks", "orderNo", "R3001", "checked"));
        // The check view, still open under the edit form, shows the saved fuel and mileage once
        // the form finishes.
        Orders.waitText(show, "Fuel|Empty|Mileage|12500km");
    }

    @Test
    public void checksTheReturnedCarThenReceivesIt() throws Exception {
        OrderDetailActivity detail = order("Return", "Chen Bo");
        click(detail, "Check the car");
        ReturnCarCheckEditActivity edit = AppTestSupport.next();
        Orders.waitText(edit, "Spare tyre");
        Orders.typeMileage(edit, "12800");
        Orders.pickFuel(edit);
        click(edit, "Save");
        waitFor(edit::isFinishing);
        // Saving the return check moves the order's return status to 8.
        assertEquals("8", Orders.field("orders", "orderNo", "R3003", "gainBackStatus"));

        Orders.backTo(detail);
        Orders.waitText(detail, "Car checked");
        // Waits for a view whose text is exactly Car checked, which is then tapped.
        waitFor(() -> AppTestSupport.byText(detail.getWindow().getDecorView(), "Car checked") != null);
        click(detail, "Car checked");
        ReturnCarCheckShowActivity show = AppTestSupport.next();
        // The return check view pairs the rental values, 1/2 and 12000km, with the return values,
        // Empty and 12800km.
        Orders.waitText(show, "Fuel|1/2|Empty|Mileage|12000km|12800km");

        click(detail, "Start return");
        Orders.waitText(detail, "Confirm return");
        click(detail, "Confirm return");
        // Confirming the return moves the status from 8 to 10.
        waitFor(() -> "10".equals(Orders.field("orders", "orderNo", "R3003", "gainBackStatus")));
    }

    @Test
    public void swapsTheCarOfAnOrder() throws Exception {
        OrderDetailActivity detail = order(null, "Zheng Hua");
        click(detail, "Corolla B-30001");
        RentCarCheckShowActivity show = AppTestSupport.next();
        Orders.waitText(show, "Spare tyre");
        click(show, "Change car");
        ChangeCarActivity change = AppTestSupport.next();
        Orders.waitText(change, "B-90001");
        click(change, "Change");
        waitFor(change::isFinishing);
        // The order's car record now holds the chosen car, C9001.
        assertEquals("C9001", Orders.record("orders", "orderNo", "R3001").getAsJsonObject("car").get("carId").getAsString());
    }

    @Test
    public void checksTheCarOfADispatchBeforeItGoesOut() throws Exception {
        ScheduleListPagerActivity pager = Orders.workbenchItem(105, null);
        Orders.waitText(pager, "Dispatch no. DS0001");
        click(pager, "Dispatch no. DS0001");
        // Opening the dispatch asks for confirmation first.
        Orders.tapDialog("Yes");
        Activity detail = AppTestSupport.next();
        Orders.waitText(detail, "Send out");
        click(detail, "Send out");
        Activity out = AppTestSupport.next();
        Orders.waitText(out, "Check the car");
        click(out, "Check the car");
        CarCheckEditActivity form = AppTestSupport.next();
        Orders.waitText(form, "Corolla 1.2T");
        Orders.waitText(form, "Petrol");
        Orders.typeMileage(form, "12345");
        Orders.pickFuel(form);
        click(form, "Save");
        waitFor(form::isFinishing);
        // The saved mileage goes to the dispatch record, and the fuel level to the check record's
        // basic info.
        assertEquals("12345", Orders.field("schedules", "billNo", "DS0001", "mileage"));
        assertEquals("Empty", Orders.record("scheduleChecks", "recordNo", "DS0001").getAsJsonObject("basicInfoDTO").get("gaincarOilQuantity").getAsString());
        Orders.backTo(out);
        Orders.waitText(out, "Car checked");
        // Sending the car out is allowed here because the car check was saved just before.
        click(out, "Confirm car out");
        Orders.tapDialog("Yes");
        waitFor(out::isFinishing);
        Bundle extras = new Bundle();
        extras.putString("order_no", "DS0001");
        // Reopens the dispatch by route with its number as the order_no extra, to reach the
        // checked-out car's view.
        Activity sent = AppTestSupport.open("/schedule/car/order/detail", extras);
        Orders.waitText(sent, "DS0001-OUT");
        click(sent, "DS0001-OUT");
        Activity view = AppTestSupport.next();
        Orders.waitText(view, "Car model|Corolla 1.2T|Licence plate|京A10001|Checked by|Lin Wei");
        assertTrue(texts(view), texts(view).contains("Mileage|12345"));
    }

    /**
     * Searches pickups for R1005, opens Tang Wen's pickup and then its car check form, returning
     * once the check items are shown.
     */
    private static CarCheckEditActivity pickupCheckForm() throws Exception {
        PickUpPagerActivity list = Orders.workbenchItem(101, null);
        Orders.search(list, R.id.et_search_rent, "R1005");
        Orders.waitText(list, "Tang Wen");
        click(list, "Tang Wen");
        PickUpDetailActivity detail = AppTestSupport.next();
        Orders.waitText(detail, "Set off to deliver the car");
        click(detail, "Car check");
        CarCheckEditActivity form = AppTestSupport.next();
        Orders.waitText(form, "Spare tyre");
        return form;
    }

    @Test
    public void takesAPhotoForACheckItem() throws Exception {
        CarCheckEditActivity form = pickupCheckForm();
        click(form, "Right front wheel");
        PhotographActivity photos = AppTestSupport.next();
        waitFor(() -> photos.findViewById(R.id.iv_click_icon) != null);
        AppTestSupport.pauseBetweenTaps();
        photos.findViewById(R.id.iv_click_icon).performClick();
        // The tap on the camera icon starts another screen; its intent supplies the tag and file
        // name that the image event must echo back.
        Intent getter = AppTestSupport.nextIntent();
        File photo = File.createTempFile("photo", ".jpg", photos.getCacheDir());
        // A small file stands in for the taken photo.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Posting the image event delivers the file as the photo result, using the tag and file
        // name the getter was started with.
        EventBus.getDefault().post(ImageGetterEvent.Companion.create(1, photo.getPath(), getter.getStringExtra("keyTag"),
                getter.getStringExtra("keyImageFileName")));
        RecyclerView top = photos.findViewById(R.id.rv_top);
        // The new photo brings the top list to two items.
        waitFor(() -> top.getAdapter().getItemCount() == 2);
        click(photos, "Save");
        waitFor(() -> Orders.record("checkImages", "gaincarNo", "GB1005") != null // stored by the save's reply
                && Orders.field("checkImages", "gaincarNo", "GB1005", "imageUrl").split(",").length == 2);
        assertTrue(Orders.field("checkImages", "gaincarNo", "GB1005", "imageUrl").split(",")[1].contains("checkCar/"));
    }

    @Test
    public void refusesTheCheckOnceTheProblemPhotosAreRemoved() throws Exception {
        CarCheckEditActivity form = pickupCheckForm();
        click(form, "Right front wheel");
        PhotographActivity photos = AppTestSupport.next();
        waitFor(() -> photos.findViewById(R.id.iv_look_delete) != null);
        AppTestSupport.pauseBetweenTaps();
        // Deletes the existing photo of the item.
        photos.findViewById(R.id.iv_look_delete).performClick();
        click(photos, "Save");
        // With its photo gone the check record is marked incomplete and the item's problem id is
        // stored as "3".
        waitFor(() -> "false".equals(Orders.field("checkRecords", "recordNo", "B1005", "photosDone")));
        assertEquals("3", Orders.field("checkImages", "gaincarNo", "GB1005", "problemId"));

        click(form, "Save");
        // Saving the check form is then refused with a dialog; confirming it closes the form and
        // the pickup stays at status 0.
        Orders.waitText(Orders::dialog, "not allowed");
        Orders.tapDialog("Confirm");
        assertTrue(form.isFinishing());
        assertEquals("0", Orders.field("homeCars", "billNo", "B1005", "gainBackStatus"));
    }

    @Test
    public void refusesTheReturnCheckWithABlockingDialogOnlyOnACheckCode() throws Exception {
        OrderDetailActivity detail = order("Return", "Chen Bo");
        click(detail, "Check the car");
        ReturnCarCheckEditActivity edit = AppTestSupport.next();
        Orders.waitText(edit, "Spare tyre");
        set("orders", "orderNo", "R3003", "gainBackStatus", 10);
        click(edit, "Save");
        waitFor(() -> "not allowed in this state".equals(AppTestSupport.toast()));
        assertFalse(edit.isFinishing());

        set("orders", "orderNo", "R3003", "gainBackStatus", 7);
        set("rentChecks", "orderNo", "R3003", "photosDone", false);
        click(edit, "Save");
        Orders.waitText(Orders::dialog, "not allowed");
        Orders.tapDialog("Confirm");
        assertTrue(edit.isFinishing());
        assertEquals("7", Orders.field("orders", "orderNo", "R3003", "gainBackStatus"));
    }

    private static void set(String coll, String keyField, String key, String field, Object value) {
        // Turns the value into JSON through Gson, so an Integer is stored as a number and a
        // Boolean as a boolean, then updates the record found by key.
        JsonObject change = new JsonObject();
        change.add(field, new com.google.gson.Gson().toJsonTree(value));
        AppTestSupport.server().store().update(coll, keyField, key, change);
    }
}
