/*
 * Walks workbench item 103, SettlementPagerActivity, into ReturnCarSettleActivity for the bills
 * R6001 and R6002, then into fee editing and OrderSettleActivity. bill() opens a named bill,
 * optionally from a tab, and accepts the receiving prompt. payment() builds on bill(), so every
 * payment test starts from Lu Ping's R6002 in the "Bill sent" tab. Results are checked both on
 * screen, including amounts like ¥630, and in the store's orders, posRequests and payments
 * collections.
 */
package com.valronia.staff.orders;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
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

    /**
     * Opens the bill for name, tapping tab first when it is not null; waiting for "Rent" makes
     * sure the settle screen's reply has arrived.
     */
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

    /**
     * Reaches the payment screen for Lu Ping's bill, where "WeChat" showing means the payment
     * options have loaded.
     */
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
        // R6001 starts at ¥600; adding the repair deposit and sending the bill each set a flag in
        // the store, and both are polled because the replies are asynchronous.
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
    public void editingAnAddedFeeMovesTheTotalsByTheDifference() throws Exception {
        ReturnCarSettleActivity settle = bill("Bill sent", "Lu Ping");
        click(settle, "Add fee");
        AddFeeActivity fee = AppTestSupport.next();
        click(fee, "Please pick a fee item");
        waitFor(() -> Orders.dialog() != null && Orders.dialog().findViewById(R.id.tv_confirm) != null);
        AppTestSupport.pauseBetweenTaps();
        // The fee picker's confirm button is tapped by id, which takes its preselected row; the
        // stored priceName shows that row is the refuelling fee.
        Orders.dialog().findViewById(R.id.tv_confirm).performClick();
        ((EditText) fee.findViewById(R.id.et_enter_money)).setText("45.5");
        click(fee, "Save");
        waitFor(fee::isFinishing);
        JsonObject added = Orders.record("orders", "orderNo", "R6002").getAsJsonArray("priceDetailList").get(0).getAsJsonObject();
        assertEquals("Refuelling fee", added.get("priceName").getAsString());
        Orders.waitText(settle, "Refuelling fee");
        // R6002's total starts at ¥600, so adding 45.5 shows ¥645.5.
        assertTrue(AppTestSupport.texts(settle).contains("¥645.5"));

        click(settle, "Edit");
        EditFeeActivity edit = AppTestSupport.next();
        Orders.waitText(edit, "Refuelling fee");
        ((EditText) edit.findViewById(R.id.et_enter_money)).setText("30.555");
        click(edit, "Save");
        // The test expects 30.555 to be rejected with the amount prompt; the toast is read right
        // after the tap.
        assertEquals("Please enter the amount", AppTestSupport.toast());
        ((EditText) edit.findViewById(R.id.et_enter_money)).setText("30");
        click(edit, "Save");
        // A whole amount of 30 passes the amount check, but saving still fails until a relief note
        // is entered.
        assertEquals("Please enter fewer than 200 characters", AppTestSupport.toast());
        ((EditText) edit.findViewById(R.id.et_relief_note_msg)).setText("Half a tank");
        click(edit, "Save");
        waitFor(edit::isFinishing);
        // The totals move by the difference: 645.5 − 45.5 + 30 = 630. The test polls because the
        // settle screen refreshes only after the edit screen closes.
        waitFor(() -> "¥630".equals(text(settle, R.id.tv_use_car_fee_money)));
        assertEquals("¥630", text(settle, R.id.tv_total_receivable));
        click(settle, "Settle");
        OrderSettleActivity pay = AppTestSupport.next();
        // The payment screen must show the same ¥630, both as the amount outstanding and as the
        // amount to pay.
        waitFor(() -> "¥630".equals(text(pay, R.id.tv_retreat_or_uncollected_amount)));
        assertEquals("¥630", text(pay, R.id.tv_fee_pay_amount));
    }

    @Test
    public void settlesOnlyOnceTheDepositPaysTheBill() throws Exception {
        OrderSettleActivity pay = payment();
        click(pay, "Settle");
        Orders.tapDialog("Confirm");
        // Settling before the deposit is paid brings up a dialog containing "not allowed", and
        // once it is dismissed settleStatus stays "1".
        Orders.waitText(Orders::dialog, "not allowed");
        Orders.tapDialog("Confirm");
        assertEquals("1", Orders.field("orders", "orderNo", "R6002", "settleStatus"));

        click(pay, "Deposit");
        Orders.tapDialog("Confirm");
        // Paying by deposit sets paid to true, after which the same settle steps move settleStatus
        // to "2".
        waitFor(() -> "true".equals(Orders.field("orders", "orderNo", "R6002", "paid")));
        click(pay, "Settle");
        Orders.tapDialog("Confirm");
        waitFor(() -> "2".equals(Orders.field("orders", "orderNo", "R6002", "settleStatus")));
    }

    @Test
    public void aPosPaymentShowsThePosOrderNumberTheBackendGenerated() throws Exception {
        OrderSettleActivity pay = payment();
        click(pay, "POS");
        // This POS request is keyed by the bill number CBR6002, and its stored posOrderNo gives
        // the dialog text expected.
        waitFor(() -> Orders.record("posRequests", "billNo", "CBR6002") != null);
        Orders.waitText(Orders::dialog, "POS order no.: " + Orders.field("posRequests", "billNo", "CBR6002", "posOrderNo"));
    }

    @Test
    public void collectsAPaymentByQrCodeOnceItIsPaid() throws Exception {
        OrderSettleActivity pay = payment();
        click(pay, "WeChat");
        // The QR screen is started only after the backend replies.
        QrCodeActivity qr = Orders.opened();
        click(qr, "Check payment");
        waitFor(() -> "Awaiting payment".equals(AppTestSupport.toast()));
        String serialNo = AppTestSupport.server().store().list("payments").get(0).get("serialNo").getAsString();
        JsonObject paid = new JsonObject();
        paid.addProperty("tradeStatus", 12);
        // The first check sees no payment, so the test sets tradeStatus 12 on the stored payment
        // found by the serialNo the app created, and the second check reports it paid.
        AppTestSupport.server().store().update("payments", "serialNo", serialNo, paid);
        click(qr, "Check payment");
        Orders.waitText(Orders::dialog, "Paid");
        Orders.tapDialog("OK");
        // Confirming the Paid dialog closes the QR screen at once, so this is checked without
        // waiting.
        assertTrue(qr.isFinishing());
    }

    /**
     * Reads the text of a TextView by id, used to compare exact amounts instead of searching all
     * the screen's text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
