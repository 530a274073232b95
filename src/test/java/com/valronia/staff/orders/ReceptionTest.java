/*
 * Exercises workbench item 102, ReceptionPagerActivity, whose rent and return lists lead to
 * several screens. Own-store orders open OrderDetailActivity, the Ctrip orders R4001 and R4002
 * open RentReceptionActivity and ReturnReceptionActivity, and the self-service order R4003 opens
 * SelfHelpDetailActivity. The tests drive these screens by their visible text and mostly check the
 * orders collection in the test backend's store, above all its whoReceive and gainBackStatus
 * fields. Some tests change the store before an order is opened, either through the data argument
 * of Orders.workbenchItem or by editing a fetched record, so the next backend reply carries the
 * change.
 */
package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonParser;
import com.valronia.common.jump.JumpManager;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.ctrip.rent.RentReceptionActivity;
import com.valronia.staff.ctrip.returns.ReturnReceptionActivity;
import com.valronia.staff.selfhelp.detail.SelfHelpDetailActivity;
import com.valronia.staff.checkinfo.CheckInfoActivity;
import com.valronia.staff.order.detail.OrderDetailActivity;
import com.valronia.staff.rentreception.ReceptionPagerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store receptions: the rent and return lists, receiving a client, handing over a car on an own-store, Ctrip or self-service order. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionTest {

    @Test
    public void receivesAWalkInClient() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        waitFor(() -> texts(list).contains("Feng Yu"));
        click(list, "Feng Yu");
        Orders.tapDialog("Confirm");
        // Receiving asks for confirmation, and the detail screen starts only after the reply,
        // hence Orders.opened.
        OrderDetailActivity detail = Orders.opened();
        waitFor(() -> texts(detail).contains("Order no. R3002"));
        // Receiving the client is what sets R3002's whoReceive to "1".
        assertEquals("1", Orders.field("orders", "orderNo", "R3002", "whoReceive"));
    }

    @Test
    public void handsOverTheCarOfAnOwnStoreOrder() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        waitFor(() -> texts(list).contains("Zheng Hua"));
        click(list, "Zheng Hua");
        OrderDetailActivity detail = AppTestSupport.next();
        waitFor(() -> texts(detail).contains("Start handover"));
        click(detail, "Start handover");
        // Starting the handover turns the button into "Confirm handover" and stores gainBackStatus
        // 5.
        waitFor(() -> texts(detail).contains("Confirm handover"));
        assertEquals("5", Orders.field("orders", "orderNo", "R3001", "gainBackStatus"));
        click(detail, "Confirm handover");
        // Confirming moves gainBackStatus to 6; the reply is asynchronous, so the test polls for
        // it.
        waitFor(() -> "6".equals(Orders.field("orders", "orderNo", "R3001", "gainBackStatus")));
    }

    @Test
    public void aPosDepositShowsThePosOrderNumberTheBackendGenerated() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        // The deposit bill is added to R3001 after the list loaded but before the order is opened,
        // so the detail's reply includes it; the single-quoted JSON parses because Gson's
        // JsonParser reads leniently.
        Orders.record("orders", "orderNo", "R3001").add("depositBillList", JsonParser.parseString(
                "[{'feeBillNo': 'DB3001', 'feeName': 'Car deposit', 'feeAmount': '2000', 'status': 1, 'validTradeTypeForBankCard': 2}]"));
        waitFor(() -> texts(list).contains("Zheng Hua"));
        click(list, "Zheng Hua");
        OrderDetailActivity detail = AppTestSupport.next();
        Orders.waitText(detail, "Order no. R3001");
        click(detail, "POS pre-authorisation");
        // The POS request is stored under the deposit bill number, and the test waits for it
        // before reading the posOrderNo the backend generated.
        waitFor(() -> Orders.record("posRequests", "depositBillNo", "DB3001") != null);
        // The expected text comes from the stored posOrderNo, not a fixed value, and
        // Orders::dialog is re-read on every poll so the newest dialog is checked.
        Orders.waitText(Orders::dialog, "POS order no.: " + Orders.field("posRequests", "depositBillNo", "DB3001", "posOrderNo"));
    }

    @Test
    public void verifiesTheRentingUser() throws Exception {
        // The data argument supplies R3002 with userVerify 0 and a checkUsers entry carrying
        // licence D3002 for the check screen to show.
        ReceptionPagerActivity list = Orders.workbenchItem(102, "{'collections': {'orders': ["
                + "{'orderNo': 'R3002', 'bookingUserName': 'Feng Yu', 'bookingUserPhone': '13900000032', 'bookingUserId': 'UR3002',"
                + " 'assignCarId': 'CR3002', 'channelCode': 1, 'whoReceive': 1, 'gainBackStatus': 3, 'orderSnapshotId': 'S1',"
                + " 'order': {'orderNo': 'R3002', 'type': 1}, 'user': {'bookingUserId': 'UR3002', 'bookingUserName': 'Feng Yu', 'userVerify': 0},"
                + " 'car': {'carId': 'CR3002', 'modelName': 'Corolla', 'vehicleLicense': 'B-30002', 'gpsStatus': 0}}],"
                + " 'checkUsers': [{'orderNo': 'R3002', 'userId': 'UR3002', 'name': 'Feng Yu', 'phone': '13900000032', 'driverLicenseNum': 'D3002'}]}}");
        waitFor(() -> texts(list).contains("Feng Yu"));
        click(list, "Feng Yu");
        OrderDetailActivity detail = AppTestSupport.next();
        waitFor(() -> texts(detail).contains("Order no. R3002"));
        click(detail, "Check");
        CheckInfoActivity check = AppTestSupport.next();
        // D3002 appearing means the checkUsers entry has been loaded.
        waitFor(() -> texts(check).contains("D3002"));
        assertTrue(texts(check).contains("Customer: Feng Yu"));
        click(check, "The information is correct");
        Orders.tapDialog("Confirm");
        waitFor(check::isFinishing);
        // Confirming sets the nested user.userVerify to 1, read with getAsString so a stored
        // number compares as "1".
        assertEquals("1", Orders.record("orders", "orderNo", "R3002").getAsJsonObject("user").get("userVerify").getAsString());
        assertTrue(texts(detail).contains("Feng Yu"));
    }

    /** The Ctrip rental R4001 from item 102, its handover started (data: added to the sample data, may be null). */
    private static RentReceptionActivity ctripHandover(String data) throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, data);
        // Searching for R4001 narrows the list before the name is tapped.
        Orders.search(list, R.id.et_search_reception, "R4001");
        waitFor(() -> texts(list).contains("Gao Jie"));
        click(list, "Gao Jie");
        // The Ctrip order opens its own reception screen after the backend replies.
        RentReceptionActivity rent = Orders.opened();
        Orders.waitText(rent, "Start handover");
        click(rent, "Start handover");
        Orders.waitText(rent, "Confirm handover");
        // The screen is returned once "Confirm handover" shows, so callers start with the handover
        // already begun.
        return rent;
    }

    @Test
    public void handsOverACtripRentalOnceTheContractIsSigned() throws Exception {
        RentReceptionActivity rent = ctripHandover(null);
        // Starting the handover stores gainBackStatus 5, and confirming both finishes the screen
        // and moves it to 6.
        assertEquals("5", Orders.field("orders", "orderNo", "R4001", "gainBackStatus"));
        click(rent, "Confirm handover");
        waitFor(rent::isFinishing);
        assertEquals("6", Orders.field("orders", "orderNo", "R4001", "gainBackStatus"));
    }

    @Test
    public void opensTheContractPageOfAnUnsignedCtripRental() throws Exception {
        // With the contracts collection empty, R4001 has no signed contract, and tapping "Rental
        // contract" starts a screen whose url extra points at R4001's contract.
        RentReceptionActivity rent = ctripHandover("{'collections': {'contracts': []}}");
        click(rent, "Rental contract");
        Activity page = Orders.opened();
        assertEquals("https://sign.example/contract/R4001", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void stopsReceivingACtripClient() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        Orders.search(list, R.id.et_search_reception, "R4001");
        waitFor(() -> texts(list).contains("Gao Jie"));
        click(list, "Gao Jie");
        RentReceptionActivity rent = Orders.opened();
        Orders.waitText(rent, "Start handover");
        // Stopping reception asks for confirmation, then closes the screen and resets whoReceive
        // to "0".
        click(rent, "Stop receiving");
        Orders.tapDialog("Confirm");
        waitFor(rent::isFinishing);
        assertEquals("0", Orders.field("orders", "orderNo", "R4001", "whoReceive"));
    }

    @Test
    public void receivesACtripReturn() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        // Tapping "Return" switches the pager to the return list, where He Min's order appears.
        click(list, "Return");
        waitFor(() -> texts(list).contains("He Min"));
        click(list, "He Min");
        ReturnReceptionActivity back = Orders.opened();
        Orders.waitText(back, "Start return");
        click(back, "Start return");
        Orders.waitText(back, "Confirm return");
        click(back, "Confirm return");
        waitFor(back::isFinishing);
        // The completed return leaves R4002 with gainBackStatus 10.
        assertEquals("10", Orders.field("orders", "orderNo", "R4002", "gainBackStatus"));
    }

    @Test
    public void controlsTheCarOfASelfServiceOrder() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        Orders.search(list, R.id.et_search_reception, "R4003");
        waitFor(() -> texts(list).contains("Qin Lan"));
        click(list, "Qin Lan");
        SelfHelpDetailActivity self = AppTestSupport.next();
        Orders.waitText(self, "Order no. R4003");
        click(self, "Unlock");
        // Each car command is confirmed first by its toast, then by the nested car object in the
        // store.
        waitFor(() -> "Car unlocked".equals(AppTestSupport.toast()));
        assertEquals("false", car("R4003", "doorLocked"));
        click(self, "Lock");
        waitFor(() -> "Car locked".equals(AppTestSupport.toast()));
        assertEquals("true", car("R4003", "doorLocked"));
        click(self, "Horn");
        // A whistledAt that was never set reads "null" through car(), so the horn counts as
        // sounded once any value is stored there.
        waitFor(() -> !"null".equals(car("R4003", "whistledAt")));
    }

    @Test
    public void aMessageOpensTheReturnList() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        // Jumping with these arguments is expected to start ReceptionPagerActivity on its second
        // page (index 1) and show the return list with Chen Bo.
        JumpManager.INSTANCE.executeJump(1, 2034, null);
        ReceptionPagerActivity list = AppTestSupport.next();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_reception_pager)).getCurrentItem());
        waitFor(() -> texts(list).contains("Chen Bo"));
    }

    /**
     * Reads a field of the order's nested car object as raw JSON text: a boolean reads "true" or
     * "false", a missing field reads "null", and a string would keep its quotes.
     */
    private static String car(String orderNo, String field) {
        return String.valueOf(Orders.record("orders", "orderNo", orderNo).getAsJsonObject("car").get(field));
    }
}
