/*
 * Tests the reception screens for two sample logins, the supplier and the Chongli channel, against
 * the test backend. A test either reaches a reception screen through the workbench list with
 * fromList, or opens it directly with open after editing the stored order, so the screen loads the
 * altered state. paid fakes a payment by flipping the stored payment and, for a settlement bill,
 * the order's bill before the QR screen polls with Check payment. Assertions read gainBackStatus
 * on the stored order. It is 20 after handover, 21 once a return is received, 22 while settlement
 * is pending, and 23 once settled.
 */
package com.valronia.staff.vendor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.routesOpened;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.vendor.Vendor.dialogShowing;
import static com.valronia.staff.vendor.Vendor.item;
import static com.valronia.staff.vendor.Vendor.loaded;
import static com.valronia.staff.vendor.Vendor.opened;
import static com.valronia.staff.vendor.Vendor.openedIntent;
import static com.valronia.staff.vendor.Vendor.order;
import static com.valronia.staff.vendor.Vendor.supplier;
import static com.valronia.staff.vendor.Vendor.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.common.bean.JumpParams;
import com.valronia.common.jump.JumpManager;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.fee.edit.EditFeeActivity;
import com.valronia.staff.vendor.query.detail.OrderInfoActivity;
import com.valronia.staff.vendor.query.list.OrderQueryActivity;
import com.valronia.staff.vendor.reception.list.ReceptionListFragment;
import com.valronia.staff.vendor.reception.list.VendorReceptionActivity;
import com.valronia.staff.vendor.reception.payment.QrCodeActivity;
import com.valronia.staff.vendor.reception.rent.RentReceptionActivity;
import com.valronia.staff.vendor.reception.returns.ReturnReceptionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Order reception of the supplier (role 3) and the Chongli channel (role 6): the handover and return lists, handing a
 * car over, receiving it back, collecting by QR code and settling.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorReceptionTest {

    /**
     * Opens a reception route directly with order_no in its extras, skipping the list. Callers
     * change the stored order first, because the screen reads it when it loads.
     */
    private static <T extends Activity> T open(String path, String orderNo) {
        Bundle extras = new Bundle();
        extras.putString("order_no", orderNo);
        return AppTestSupport.open(path, extras);
    }

    /** The reception screen of this order, reached from workbench item 703 (on the returns tab when asked). */
    private static <T extends Activity> T fromList(String phone, boolean returns, String orderNo) throws Exception {
        // Each caller passes the login whose list holds the order; the Chongli login gets the
        // chongli reception screens.
        supplier(phone);
        Activity reception = item(703);
        if (returns) click(reception, "Returns");
        View page = null;
        // The reception screen holds one list fragment per tab. The loop picks the one whose
        // reception type is 2 for returns or 1 for handovers. If none matches, page stays null and
        // the search-field lookup below fails.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) reception).getSupportFragmentManager().getFragments()) {
            if (f instanceof ReceptionListFragment && ((ReceptionListFragment) f).getReceptionType().equals(returns ? "2" : "1")) page = f.getView();
        }
        // page is reassigned in the loop, so a final copy is taken for the lambdas.
        View list = page;
        // Waiting for any order row makes sure the list's first load has landed before the search
        // text filters it.
        waitFor(() -> texts(list).contains("Order no.: "));
        ((EditText) page.findViewById(R.id.et_search_reception)).setText(orderNo);
        // The list filters on the typed text with no search button; the wait holds until this
        // order's row is shown.
        waitFor(() -> texts(list).contains("Order no.: " + orderNo));
        click(reception, "Order no.: " + orderNo);
        // An order opened from the list first asks to be received. Answering Yes starts that
        // order's reception screen, which opened returns.
        click(dialogShowing("Receive this order?"), "Yes");
        return opened();
    }

    /** Marks the bill paid, as the payment provider's callback would: its payment and, for a settlement bill, the order's bill. */
    private static void paid(String orderNo, String billNo) {
        // tradeStatus 12 with the name Paid marks the stored payment as completed. The settlement
        // bill is set to handleType 0 (tests use 1 for unpaid) only when its number matches, so
        // paying a deposit bill such as DB1001 leaves the settlement bill as it was.
        JsonObject payment = server().store().find("payments", "billNo", billNo);
        payment.addProperty("tradeStatus", 12);
        payment.addProperty("statusName", "Paid");
        JsonObject bill = order(orderNo).getAsJsonObject("settlementBill");
        if (bill != null && billNo.equals(bill.get("billNo").getAsString())) bill.addProperty("handleType", 0);
    }

    @Test
    public void listsHandoversAndReturnsAlsoFromAMessage() throws Exception {
        supplier("13800000003");
        VendorReceptionActivity reception = item(703);
        // The handover tab is shown first and lists both the supplier's order and the Chongli
        // channel's order.
        waitFor(() -> texts(reception).contains("Order no.: VO1001") && texts(reception).contains("Order no.: VO2001"));
        click(reception, "Returns");
        waitFor(() -> texts(reception).contains("Order no.: VO1002") && texts(reception).contains("Order no.: VO1003"));

        JumpParams message = new JumpParams();
        message.setPhone("13800000003");
        // A message jump with these arguments for the supplier's phone opens a fresh reception
        // screen. Its pager starts on the returns page, index 1.
        JumpManager.INSTANCE.executeJump(3, 2042, message);
        VendorReceptionActivity returns = opened();
        ViewPager pager = returns.findViewById(R.id.vp_reception_pager);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> texts(returns).contains("Order no.: VO1002"));
    }

    @Test
    public void handsOverACheckedCarByCollectingTheDepositByQrCode() throws Exception {
        RentReceptionActivity rent = fromList("13800000003", false, "VO1001");
        waitFor(() -> texts(rent).contains("Liu Yang 13900000011|Verified") && texts(rent).contains("Car deposit|¥2000"));
        click(rent, "Payment code");
        QrCodeActivity qr = opened();
        // The handover sends gain_back_type 1 to the QR screen.
        assertEquals(1, qr.getIntent().getIntExtra("gain_back_type", 0));
        // The QR screen's own request creates the payment record for the deposit bill, so the test
        // waits for it to exist before reading its amount and pay method.
        waitFor(() -> server().store().find("payments", "billNo", "DB1001") != null);
        JsonObject payment = server().store().find("payments", "billNo", "DB1001");
        assertEquals("2000", payment.get("amount").getAsString());
        assertEquals("1", payment.get("payMethod").getAsString());
        assertTrue(texts(qr).contains("Ask the customer to scan with WeChat"));
        // loaded waits for that request's loading dialog to close, so the dialog looked for after
        // Check payment is not mistaken for it.
        loaded();
        // The bill is paid before the first check, so the first poll already reports the payment.
        paid("VO1001", "DB1001");
        click(qr, "Check payment");
        click(dialogShowing("Payment received"), "View order");
        // View order starts the order search list and then the detail, taken in that order.
        assertTrue(opened() instanceof OrderQueryActivity);
        OrderInfoActivity info = opened();
        waitFor(() -> texts(info).contains("Order no.|VO1001"));
    }

    @Test
    public void anUnverifiedCustomerOrUncheckedCarBlocksTheHandover() throws Exception {
        supplier("13800000003");
        // Both flags are cleared on the stored order before the screen opens. The screen then
        // loads a customer to verify and a car to check.
        order("VO1001").getAsJsonObject("user").addProperty("userVerify", 0);
        order("VO1001").getAsJsonObject("car").addProperty("carCheckStatus", 0);
        RentReceptionActivity rent = open("/vendor/reception/rent", "VO1001");
        waitFor(() -> texts(rent).contains("Liu Yang 13900000011|Verify"));
        click(rent, "Payment code");
        // With both checks outstanding, the toast names the customer, so the customer check is
        // made first.
        assertEquals("Verify the customer first", toast());
        click(rent, "Verify");
        tap(rent, R.id.rl_verify_car);
        // The customer's Verify and the car block each open their own route.
        assertTrue(routesOpened().containsAll(java.util.Arrays.asList("/order/reception/check/user", "/order/car/check/edit")));
    }

    @Test
    public void receivesAReturnCollectsByQrCodeAndSettlesThatOrder() throws Exception {
        ReturnReceptionActivity back = fromList("13800000003", true, "VO1002");
        waitFor(() -> texts(back).contains("Return received"));
        click(back, "Return received");
        waitFor(() -> texts(back).contains("Payment code"));
        // Receiving the return moves the stored order from 20 to 21 and brings up the payment
        // code.
        assertEquals(21, order("VO1002").get("gainBackStatus").getAsInt());

        click(back, "Payment code");
        QrCodeActivity qr = opened();
        waitFor(() -> server().store().find("payments", "billNo", "SB1002") != null);
        loaded();
        click(qr, "Check payment");
        // Checking before the bill is paid gives an Awaiting payment toast and keeps the QR screen
        // open. The second check, after paid, shows the received dialog.
        waitFor(() -> "Awaiting payment".equals(toast()));
        paid("VO1002", "SB1002");
        click(qr, "Check payment");
        click(dialogShowing("Payment received"), "Go to settlement");
        // Go to settlement opens the return screen again, now with the order at 22 and a Complete
        // order action.
        ReturnReceptionActivity settle = opened();
        waitFor(() -> texts(settle).contains("Order no.: VO1002") && texts(settle).contains("Complete order"));
        assertEquals(22, order("VO1002").get("gainBackStatus").getAsInt());
        click(settle, "Complete order");
        waitFor(settle::isFinishing);
        assertEquals("Settled", toast());
        assertEquals(23, order("VO1002").get("gainBackStatus").getAsInt());
    }

    @Test
    public void settlesAPaidReturnAndRefusesAnUnpaidOne() throws Exception {
        supplier("13800000003");
        // The sample order is already at 22. handleType 1 marks its bill unpaid, so completing is
        // refused and the status stays 22. With 0, a second screen settles it to 23.
        order("VO1003").getAsJsonObject("settlementBill").addProperty("handleType", 1);
        ReturnReceptionActivity unpaid = open("/vendor/reception/return", "VO1003");
        waitFor(() -> texts(unpaid).contains("Complete order"));
        click(unpaid, "Complete order");
        waitFor(() -> "not allowed in this state".equals(toast()));
        assertEquals(22, order("VO1003").get("gainBackStatus").getAsInt());

        order("VO1003").getAsJsonObject("settlementBill").addProperty("handleType", 0);
        ReturnReceptionActivity paid = open("/vendor/reception/return", "VO1003");
        waitFor(() -> texts(paid).contains("Complete order"));
        click(paid, "Complete order");
        waitFor(paid::isFinishing);
        assertEquals("Settled", toast());
        assertEquals(23, order("VO1003").get("gainBackStatus").getAsInt());
    }

    @Test
    public void aFeeItemWithNoLinesYetStillShowsTheSettlement() throws Exception {
        supplier("13800000003");
        // A fee item whose own priceDetails array is empty must still render next to the rest of
        // the settlement, and the Complete order action must still show.
        order("VO1003").getAsJsonObject("settlementBill").getAsJsonArray("priceDetails").add(JsonParser.parseString(
                "{'priceCode': 'CLEAN', 'priceName': 'Cleaning fee', 'createType': 1, 'priceDetails': []}"));
        ReturnReceptionActivity back = open("/vendor/reception/return", "VO1003");
        waitFor(() -> texts(back).contains("Cleaning fee") && texts(back).contains("Complete order"));
    }

    @Test
    public void aContractOrderIsSettledOnlyOnceTheCustomerHasSigned() throws Exception {
        supplier("13800000003");
        // flowType 2 makes this a contract order, so completing first asks for the customer's
        // signature.
        order("VO1003").addProperty("flowType", 2);
        ReturnReceptionActivity back = open("/vendor/reception/return", "VO1003");
        waitFor(() -> texts(back).contains("Complete order"));
        click(back, "Complete order");
        waitFor(() -> "Sign the contract before completing the order".equals(toast()));
        tap(back, R.id.ll_sign_contract_module);
        // The sign module opens the signing page for this order, and the backend holds its
        // contract with signerStatus 1 until signed.
        assertEquals("https://sign.example/contract/VO1003", openedIntent().getStringExtra("url"));
        JsonObject contract = server().store().find("contracts", "orderNo", "VO1003");
        assertEquals(1, contract.get("signerStatus").getAsInt());

        // Setting signerStatus 2 on the stored contract stands in for the customer signing. The
        // same screen then completes the order and finishes.
        contract.addProperty("signerStatus", 2);
        click(back, "Complete order");
        waitFor(back::isFinishing);
        assertEquals(23, order("VO1003").get("gainBackStatus").getAsInt());
    }

    @Test
    public void aReturnIsReceivedOnlyAfterTheCarCheck() throws Exception {
        supplier("13800000003");
        // With the car unchecked, receiving the return is refused with a toast and the order stays
        // at 20.
        order("VO1002").getAsJsonObject("car").addProperty("carCheckStatus", 0);
        ReturnReceptionActivity back = open("/vendor/reception/return", "VO1002");
        waitFor(() -> texts(back).contains("Check car") && texts(back).contains("Return received"));
        click(back, "Return received");
        assertEquals("Check the car first", toast());
        assertEquals(20, order("VO1002").get("gainBackStatus").getAsInt());
    }

    @Test
    public void chongliHandoverCollectsTheChosenDepositByQrCode() throws Exception {
        supplier("13800000006");
        Activity rent = open("/chongli/reception/rent", "VO2001");
        waitFor(() -> texts(rent).contains("Car deposit|¥3000"));
        // Tapping the select icon chooses the deposit. The payment-method buttons enable only
        // then, and the stored deposit bill's needPay reads 1.
        tap(rent, R.id.iv_select_status);
        waitFor(() -> ((android.widget.RadioGroup) rent.findViewById(R.id.rg_payment_method_type)).getChildAt(0).isEnabled());
        assertEquals("1", order("VO2001").getAsJsonArray("depositBillList").get(0).getAsJsonObject().get("needPay").getAsString());
        click(rent, "Payment code");
        // The QR screen is started with the chosen bill's number, its amount and pay method 1 as
        // extras.
        Intent qr = openedIntent();
        assertEquals("DB2001", qr.getStringExtra("bill_no"));
        assertEquals("3000", qr.getStringExtra("amount"));
        assertEquals(1, qr.getIntExtra("pay_method", 0));
    }

    @Test
    public void chongliHandoverCollectsTheCarDepositWhenItIsNotTheFirstBill() throws Exception {
        supplier("13800000006");
        com.google.gson.JsonArray bills = order("VO2001").getAsJsonArray("depositBillList");
        JsonObject violation = JsonParser.parseString("{'depositBillNo': 'DB2009', 'depositName': 'Violation deposit',"
                + " 'payAmount': 500, 'tradeType': 1, 'needPay': 3, 'depositNeedPayConfig': 3, 'status': 0, 'depositType': 'Y0002'}").getAsJsonObject();
        // The car deposit is copied to the end and the violation deposit put in its place, so the
        // list becomes violation first and car deposit second. The assertions show the screen
        // picks the car deposit by bill, not by position.
        bills.add(bills.get(0));
        bills.set(0, violation);
        Activity rent = open("/chongli/reception/rent", "VO2001");
        waitFor(() -> texts(rent).contains("Car deposit|¥3000"));
        tap(rent, R.id.iv_select_status);
        waitFor(() -> ((android.widget.RadioGroup) rent.findViewById(R.id.rg_payment_method_type)).getChildAt(0).isEnabled());
        click(rent, "Payment code");
        Intent qr = openedIntent();
        assertEquals("DB2001", qr.getStringExtra("bill_no"));
        assertEquals("3000", qr.getStringExtra("amount"));
    }

    @Test
    public void chongliHandoverWithoutDepositHandsTheCarOver() throws Exception {
        Activity rent = fromList("13800000006", false, "VO2001");
        // The Chongli login reaches the chongli package's own RentReceptionActivity, not the
        // vendor one imported here, so the class is compared by name.
        assertEquals("com.valronia.staff.chongli.reception.rent.RentReceptionActivity", rent.getClass().getName());
        waitFor(() -> texts(rent).contains("Car deposit|¥3000"));
        // Without a selected deposit, Payment code hands the car over directly. It finishes the
        // screen and moves the order to 20.
        click(rent, "Payment code");
        waitFor(rent::isFinishing);
        assertEquals("Car handed over", toast());
        assertEquals(20, order("VO2001").get("gainBackStatus").getAsInt());
    }

    @Test
    public void chongliHandoverGoesOnAfterItsCarCheck() throws Exception {
        supplier("13800000006");
        order("VO2001").getAsJsonObject("car").addProperty("carCheckStatus", 0);
        Activity rent = open("/chongli/reception/rent", "VO2001");
        waitFor(() -> texts(rent).contains("Car deposit|¥3000"));
        click(rent, "Payment code");
        assertEquals("Check the car first", toast());
        // The car check opens from the rent screen. The test enters a mileage and a fuel level,
        // then saves.
        tap(rent, R.id.rl_verify_car);
        Activity check = opened();
        waitFor(() -> texts(check).contains("Spare tyre"));
        EditText mileage = check.findViewById(R.id.miles_input);
        assertTrue(mileage.isShown());
        mileage.setText("12500");
        tap(check, R.id.oil_content_return);
        click(dialogShowing("Fuel level"), "OK");
        click(check, "Save");
        // After the check screen finishes, the rent screen shows Checked, and the same Payment
        // code tap that was refused now hands the car over.
        waitFor(() -> check.isFinishing() && texts(rent).contains("Checked"));
        click(rent, "Payment code");
        waitFor(rent::isFinishing);
        assertEquals("Car handed over", toast());
    }

    @Test
    public void chongliReturnPaidByQrCodeIsSettled() throws Exception {
        Activity back = fromList("13800000006", true, "VO2002");
        // As with the handover, the Chongli login gets the chongli package's return screen,
        // checked by class name.
        assertEquals("com.valronia.staff.chongli.reception.returns.ReturnReceptionActivity", back.getClass().getName());
        // On this screen, collecting by QR code goes through Collect the rental fee rather than a
        // Payment code button.
        waitFor(() -> texts(back).contains("Collect the rental fee"));
        click(back, "Collect the rental fee");
        QrCodeActivity qr = opened();
        waitFor(() -> server().store().find("payments", "billNo", "SB2002") != null);
        loaded();
        paid("VO2002", "SB2002");
        click(qr, "Check payment");
        click(dialogShowing("Payment received"), "Go to settlement");
        Activity settle = opened();
        waitFor(() -> texts(settle).contains("Order no.: VO2002") && texts(settle).contains("Complete order"));
        click(settle, "Complete order");
        waitFor(settle::isFinishing);
        assertEquals("Settled", toast());
        assertEquals(23, order("VO2002").get("gainBackStatus").getAsInt());
    }

    @Test
    public void chongliFeeEditMovesTheBillByTheDifference() throws Exception {
        supplier("13800000006");
        JsonObject bill = order("VO2002").getAsJsonObject("settlementBill");
        // A 45.5 cleaning fee is added and the payable total set to 645.5 to match, so the other
        // items come to 600.
        bill.getAsJsonArray("priceDetails").add(JsonParser.parseString("{'priceCode': 'CLEAN', 'priceName': 'Cleaning fee',"
                + " 'createType': 1, 'priceDetails': [{'priceName': 'Amount', 'priceAmountText': '45.5', 'type': 1}]}"));
        bill.addProperty("shouldPayAmount", "645.5");
        Activity back = open("/chongli/reception/return", "VO2002");
        waitFor(() -> texts(back).contains("¥645.5") && texts(back).contains("Edit"));
        click(back, "Edit");
        // Edit opens the fee editor. Entering 30 with a note replaces the cleaning amount of 45.5.
        EditFeeActivity edit = opened();
        ((EditText) edit.findViewById(R.id.et_enter_money)).setText("30");
        ((EditText) edit.findViewById(R.id.et_relief_note_msg)).setText("Cleaned on return");
        click(edit, "Save");
        waitFor(edit::isFinishing);
        // The restart makes the return screen reload the bill after the editor finishes. The total
        // moves by the difference: 645.5 − 45.5 + 30 = 630.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(back);
        waitFor(() -> "¥630".equals(Vendor.text(back, R.id.tv_total_receivable_amount)) && texts(back).contains("Amount|30|"));
        click(back, "Collect the rental fee");
        // The amount sent to the QR screen follows the edited total, 630.
        assertEquals("630", openedIntent().getStringExtra("amount"));
    }
}
