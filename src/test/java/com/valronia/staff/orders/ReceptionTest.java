package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valronia.staff.AppTestSupport;
import com.valronia.staff.checkinfo.CheckInfoActivity;
import com.valronia.staff.order.detail.OrderDetailActivity;
import com.valronia.staff.rentreception.ReceptionPagerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store receptions: the rent and return lists, receiving a client, handing over a car on an own-store order. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionTest {


    @Test
    public void receivesAWalkInClient() throws Exception {
        ReceptionPagerActivity list = Orders.workbenchItem(102, null);
        waitFor(() -> texts(list).contains("Feng Yu"));
        click(list, "Feng Yu");
        Orders.tapDialog("Confirm");
        OrderDetailActivity detail = Orders.opened();
        waitFor(() -> texts(detail).contains("Order no. R3002"));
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
        waitFor(() -> texts(detail).contains("Confirm handover"));
        assertEquals("5", Orders.field("orders", "orderNo", "R3001", "gainBackStatus"));
        click(detail, "Confirm handover");
        waitFor(() -> "6".equals(Orders.field("orders", "orderNo", "R3001", "gainBackStatus")));
    }

    @Test
    public void verifiesTheRentingUser() throws Exception {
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
        waitFor(() -> texts(check).contains("D3002"));
        click(check, "The information is correct");
        Orders.tapDialog("Confirm");
        waitFor(check::isFinishing);
        assertEquals("1", Orders.record("orders", "orderNo", "R3002").getAsJsonObject("user").get("userVerify").getAsString());
        assertTrue(texts(detail).contains("Feng Yu"));
    }
}
