package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.fee.add.AddFeeActivity;
import com.valronia.staff.fee.edit.EditFeeActivity;
import com.valronia.staff.payment.QrCodeActivity;
import com.valronia.staff.settle.bill.SettlementPagerActivity;
import com.valronia.staff.settle.order.OrderSettleActivity;
import com.valronia.staff.settle.returnCar.ReturnCarSettleActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settlements: the bills waiting for it, settling a returned car, its fees, and paying it. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    private static ReturnCarSettleActivity bill(String tab, String name) throws Exception {
        SettlementPagerActivity list = Orders.workbenchItem(103, null);
        if (tab != null) click(list, tab);
        Orders.waitText(list, name);
        click(list, name);
        Orders.tapDialog("Yes");
        ReturnCarSettleActivity settle = AppTestSupport.next();
        Orders.waitText(settle, "Rent");
        return settle;
    }

    private static OrderSettleActivity payment() throws Exception {
        ReturnCarSettleActivity settle = bill("Bill sent", "Lu Ping");
        click(settle, "Settle");
        OrderSettleActivity pay = AppTestSupport.next();
        Orders.waitText(pay, "WeChat");
        return pay;
    }

    @Test
    public void sendsTheBillWithTheRepairDepositThenSettles() throws Exception {
        ReturnCarSettleActivity settle = bill(null, "Wei Na");
        assertTrue(AppTestSupport.texts(settle).contains("¥600"));
        click(settle, "Repair deposit");
        waitFor(() -> "true".equals(Orders.field("orders", "orderNo", "R6001", "haveAddedRepairDeposit")));
        click(settle, "Send bill");
        Orders.tapDialog("Confirm");
        waitFor(() -> "true".equals(Orders.field("orders", "orderNo", "R6001", "haveSentToUser")));
        click(settle, "Settle");
        OrderSettleActivity pay = AppTestSupport.next();
        Orders.waitText(pay, "¥2000");
    }

    @Test
    public void stopsReceivingTheBillFromTheTitleBar() throws Exception {
        ReturnCarSettleActivity settle = bill(null, "Wei Na");
        Orders.record("orders", "orderNo", "R6001").addProperty("inReceiving", true); // held by this reception
        click(settle, "Stop receiving");
        Orders.tapDialog("Confirm");
        waitFor(settle::isFinishing);
        assertEquals("false", Orders.field("orders", "orderNo", "R6001", "inReceiving"));
    }

    @Test
    public void addsAFeeItemThenEditsIt() throws Exception {
        ReturnCarSettleActivity settle = bill(null, "Wei Na");
        click(settle, "Add fee");
        AddFeeActivity fee = AppTestSupport.next();
        click(fee, "Please pick a fee item");
        waitFor(() -> Orders.dialog() != null && Orders.dialog().findViewById(R.id.tv_confirm) != null);
        AppTestSupport.pauseBetweenTaps();
        Orders.dialog().findViewById(R.id.tv_confirm).performClick();
        ((EditText) fee.findViewById(R.id.et_enter_money)).setText("80");
        click(fee, "Save");
        waitFor(fee::isFinishing);
        JsonObject added = Orders.record("orders", "orderNo", "R6001").getAsJsonArray("priceDetailList").get(0).getAsJsonObject();
        assertEquals("Refuelling fee", added.get("priceName").getAsString());
        Orders.waitText(settle, "Refuelling fee");
        assertTrue(AppTestSupport.texts(settle).contains("¥680"));

        click(settle, "Edit");
        EditFeeActivity edit = AppTestSupport.next();
        Orders.waitText(edit, "Refuelling fee");
        ((EditText) edit.findViewById(R.id.et_enter_money)).setText("60.555");
        click(edit, "Save");
        assertEquals("Please enter the amount", AppTestSupport.toast());
        ((EditText) edit.findViewById(R.id.et_enter_money)).setText("60");
        click(edit, "Save");
        assertEquals("Please enter fewer than 200 characters", AppTestSupport.toast());
        ((EditText) edit.findViewById(R.id.et_relief_note_msg)).setText("Half a tank");
        click(edit, "Save");
        waitFor(edit::isFinishing);
        waitFor(() -> AppTestSupport.byText(settle.getWindow().getDecorView(), "60") != null);
        assertEquals("60", Orders.record("orders", "orderNo", "R6001").getAsJsonArray("priceDetailList").get(0).getAsJsonObject()
                .getAsJsonArray("priceDetails").get(0).getAsJsonObject().get("priceAmountText").getAsString());
    }

    @Test
    public void settlesOnlyOnceTheDepositPaysTheBill() throws Exception {
        OrderSettleActivity pay = payment();
        click(pay, "Settle");
        Orders.tapDialog("Confirm");
        Orders.waitText(Orders::dialog, "not allowed");
        Orders.tapDialog("Confirm");
        assertEquals("1", Orders.field("orders", "orderNo", "R6002", "settleStatus"));

        click(pay, "Deposit");
        Orders.tapDialog("Confirm");
        waitFor(() -> "true".equals(Orders.field("orders", "orderNo", "R6002", "paid")));
        click(pay, "Settle");
        Orders.tapDialog("Confirm");
        waitFor(() -> "2".equals(Orders.field("orders", "orderNo", "R6002", "settleStatus")));
    }

    @Test
    public void collectsAPaymentByQrCodeOnceItIsPaid() throws Exception {
        OrderSettleActivity pay = payment();
        click(pay, "WeChat");
        QrCodeActivity qr = Orders.opened();
        click(qr, "Check payment");
        waitFor(() -> "Awaiting payment".equals(AppTestSupport.toast()));
        String serialNo = AppTestSupport.server().store().list("payments").get(0).get("serialNo").getAsString();
        JsonObject paid = new JsonObject();
        paid.addProperty("tradeStatus", 12);
        AppTestSupport.server().store().update("payments", "serialNo", serialNo, paid);
        click(qr, "Check payment");
        Orders.waitText(Orders::dialog, "Paid");
        Orders.tapDialog("OK");
        assertTrue(qr.isFinishing());
    }
}
