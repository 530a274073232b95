/*
 * Walks the create entries of the maintenance workbench: a partner garage order, a garage outside
 * the partners, an order the garage receives, and an accident order the garage receives. It also
 * covers the refusal when no car is chosen. The forms are filled through sub-screens reached with
 * AppTestSupport.next, and photos and signatures come from the helpers in
 * AccidentCompleteRepairTest and MaintenanceFactoryTest. The creating tests tap Create, wait for
 * the form to finish and read the new order back through created.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valronia.common.widget.RemarkInput;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.edit.create.accident.AccidentCreateRepairShopActivity;
import com.valronia.staff.maintenance.edit.create.maintenance.MaintenanceCreateRepairShopActivity;
import com.valronia.staff.maintenance.edit.create.maintenance.MaintenanceCreateUserCoopActivity;
import com.valronia.staff.maintenance.edit.create.maintenance.MaintenanceCreateUserNoneCoopActivity;
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItemV2;
import com.valronia.staff.maintenance.workbench.MaintenanceWorkbenchActivity;
import com.valronia.thirdplatform.select.city.bean.BeanCity;
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating maintenance and accident orders from the workbench entries. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceCreateTest {

    private MaintenanceWorkbenchActivity workbench() throws Exception {
        MaintenanceWorkbenchActivity a = MaintenanceWorkbenchTest.workbench();
        // The workbench is returned only once its entries have rendered, so tapping by label can
        // find them.
        waitFor(() -> texts(a).contains("Maintenance order"));
        return a;
    }

    /** Picks a car on the licence screen the car row opens. */
    private static void pickCar(Activity form, String licence) throws Exception {
        click(form, "Car");
        // Tapping the Car row opens the licence picker as the next activity.
        Activity picker = AppTestSupport.next();
        waitFor(() -> texts(picker).contains(licence));
        click(picker, licence);
        // The form is ready once it shows the details loaded for the picked car.
        waitFor(() -> texts(form).contains("Roewe"));
    }

    private static JsonObject created() {
        // The tests read the new order as the first entry in the store's constructions list.
        return AppTestSupport.server().store().list("constructions").get(0);
    }

    @Test
    public void createsAMaintenanceOrderForAPartnerGarage() throws Exception {
        click(workbench(), "Maintenance order");
        MaintenanceCreateUserCoopActivity a = AppTestSupport.next();
        pickCar(a, "A12345");
        ((RemarkInput) a.findViewById(R.id.mtd_trouble_desc)).getEditText().setText("Brake noise");
        // the nationwide city picker hands its choice over as this event
        EventBus.getDefault().post(new CityWrapper(new BeanCity("1", "110100", "Beijing", "B")));
        // Supplier and then Garage are each chosen on their own picker screen.
        click(a, "Supplier");
        Activity suppliers = AppTestSupport.next();
        waitFor(() -> texts(suppliers).contains("4S store"));
        click(suppliers, "4S store");
        click(a, "Garage");
        Activity garages = AppTestSupport.next();
        waitFor(() -> texts(garages).contains("City garage"));
        click(garages, "City garage");
        // Choosing the garage fills in its address, which marks the form ready to submit.
        waitFor(() -> texts(a).contains("1 Chang'an Avenue"));
        click(a, "Create");
        waitFor(a::isFinishing);
        assertEquals("Order created", AppTestSupport.toast());
        JsonObject o = created();
        // The order carries the picked car's serial number, not its licence.
        assertEquals("VS1001", o.get("vehicleSerialNo").getAsString());
        assertEquals("G1", o.get("garageId").getAsString());
        // Type 1 is asserted here for a maintenance order and type 3 for an accident order below;
        // a new order has status 0.
        assertEquals("1", o.get("constructionType").getAsString());
        assertEquals("0", o.get("constructionStatusAll").getAsString());
    }

    @Test
    public void createsAMaintenanceOrderForAGarageOutsideThePartners() throws Exception {
        MaintenanceWorkbenchActivity wb = workbench();
        // The second row of the first page's create list is tapped by position, not by its label.
        AppTestSupport.pauseBetweenTaps();
        ((RecyclerView) ((ViewGroup) wb.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.rv_create_monad_list))
                .getChildAt(1).performClick();
        MaintenanceCreateUserNoneCoopActivity a = AppTestSupport.next();
        pickCar(a, "A12345");
        ((RemarkInput) a.findViewById(R.id.mtd_trouble_desc)).getEditText().setText("Flat tyre");
        EventBus.getDefault().post(new CityWrapper(new BeanCity("1", "110100", "Beijing", "B")));
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_repair_shop_name)).setContent("Roadside garage");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_repair_shop_address)).setContent("9 West Road");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_repair_shop_phone)).setContent("13900000009");
        click(a, "Tax rate");
        Activity rates = AppTestSupport.next();
        waitFor(() -> texts(rates).contains("6%"));
        // The 6% chosen here is stored as 0.06.
        click(rates, "6%");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_arrive_miles)).setContent("12700");
        MaintenanceFactoryTest.photo(a, R.id.mis_arrive_mile_pic, "http://img/arrive.jpg");
        MaintenanceFactoryTest.sign(a, "Sender signature", false);
        // The car photo area is numbered from 0, after the mileage photo and the signature are
        // set.
        AccidentCompleteRepairTest.photos(a.findViewById(R.id.car_image_area), 0);
        click(a, "Create");
        waitFor(a::isFinishing);
        JsonObject o = created();
        assertEquals("Roadside garage", o.get("garageName").getAsString());
        assertEquals("0.06", o.get("contructionInvoiceRate").getAsString());
        // The city code comes from the CityWrapper event posted above.
        assertEquals("110100", o.get("constructionCityCode").getAsString());
    }

    /** A car photo tapped on a garage's new maintenance order opens among the form's photos. */
    @Test
    public void previewsACarPhotoOfAGarageOrder() throws Exception {
        click(((ViewGroup) workbench().findViewById(R.id.view_pager)).getChildAt(0), "Receive order");
        MaintenanceCreateRepairShopActivity a = AppTestSupport.next();
        // Filling the car photo area gives its first slot after0.jpg.
        AccidentCompleteRepairTest.photos(a.findViewById(R.id.car_image_area), 0);
        AppTestSupport.pauseBetweenTaps();
        // The image inside the instrument panel slot is tapped to open the image browser.
        a.findViewById(R.id.mis_instrument_panel).findViewById(R.id.iv_image_getter_image).performClick();
        // The browser intent's url list holds the form's photos, so after0.jpg is among them.
        assertTrue(AppTestSupport.nextIntent().getStringArrayListExtra("key_image_browser_url_list").contains("http://img/after0.jpg"));
    }

    @Test
    public void anOrderWithoutACarIsRefused() throws Exception {
        click(workbench(), "Maintenance order");
        MaintenanceCreateUserCoopActivity a = AppTestSupport.next();
        // The stored count is taken before the tap, so the check below shows that nothing was
        // sent.
        int stored = AppTestSupport.server().store().list("constructions").size();
        click(a, "Create");
        assertEquals("Choose the car", AppTestSupport.toast());
        assertFalse(a.isFinishing());
        assertEquals(stored, AppTestSupport.server().store().list("constructions").size());
    }

    @Test
    public void createsAnAccidentOrderAtTheGarage() throws Exception {
        MaintenanceWorkbenchActivity wb = workbench();
        click(wb, "Accident");
        // The Accident tab is chosen first, so its page, the second in the pager, offers Receive
        // order.
        click(((ViewGroup) wb.findViewById(R.id.view_pager)).getChildAt(1), "Receive order");
        AccidentCreateRepairShopActivity a = AppTestSupport.next();
        pickCar(a, "A12345");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_send_person_name)).setContent("Zhao Lei");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_send_person_phone)).setContent("13900000002");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_force_insurance)).setContent("PICC-778");
        ((MaintenanceEditItemV2) a.findViewById(R.id.mei_arrive_miles)).setContent("12600");
        MaintenanceFactoryTest.sign(a, "Sender signature", false);
        AccidentCompleteRepairTest.photos(a.findViewById(R.id.arrive_shop_info), 0);
        // The car photo area is numbered from 1 whatever the count returned for the arrival area,
        // which is dropped.
        AccidentCompleteRepairTest.photos(a.findViewById(R.id.car_image_area), 1);
        click(a, "Create");
        waitFor(a::isFinishing);
        JsonObject o = created();
        assertEquals("3", o.get("constructionType").getAsString());
        assertEquals("PICC-778", o.get("trafficInsuranceReportNo").getAsString());
        assertEquals(9, o.getAsJsonArray("attachments").size());
        // Signing the sender field puts a signature on the stored order.
        assertNotNull(o.get("sendSignature"));
    }
}
