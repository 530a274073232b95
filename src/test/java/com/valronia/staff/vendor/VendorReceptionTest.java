package com.valronia.staff.vendor;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.nextIntent;
import static com.valronia.staff.AppTestSupport.routesOpened;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static com.valronia.staff.vendor.Vendor.dialogShowing;
import static com.valronia.staff.vendor.Vendor.order;
import static com.valronia.staff.vendor.Vendor.supplier;
import static com.valronia.staff.vendor.Vendor.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.valronia.common.jump.JumpManager;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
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

    private static <T extends Activity> T open(String path, String orderNo) {
        Bundle extras = new Bundle();
        extras.putString("order_no", orderNo);
        return AppTestSupport.open(path, extras);
    }

    /** Marks the payment of this bill paid, as the payment provider's callback would. */
    private static void paid(String billNo) {
        JsonObject payment = server().store().find("payments", "billNo", billNo);
        payment.addProperty("tradeStatus", 12);
        payment.addProperty("statusName", "Paid");
    }

    @Test
    public void listsHandoversAndReturnsAndOpensTheSuppliersHandover() throws Exception {
        supplier("13800000003");
        VendorReceptionActivity reception = workbenchItem(703);
        waitFor(() -> texts(reception).contains("Order no.: VO1001") && texts(reception).contains("Order no.: VO2001"));
        click(reception, "Order no.: VO1001");
        click(dialogShowing("Receive this order?"), "Yes");
        RentReceptionActivity rent = next();
        assertEquals("VO1001", rent.getIntent().getStringExtra("order_no"));

        JumpManager.INSTANCE.executeJump(3, 2042, null);
        VendorReceptionActivity returns = next();
        ViewPager pager = returns.findViewById(R.id.vp_reception_pager);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> texts(returns).contains("Order no.: VO1002"));
    }

    @Test
    public void aChongliRowOpensTheChongliHandover() throws Exception {
        supplier("13800000006");
        Activity reception = workbenchItem(703);
        waitFor(() -> texts(reception).contains("Order no.: VO2001"));
        click(reception, "Order no.: VO2001");
        click(dialogShowing("Receive this order?"), "Yes");
        Intent rent = nextIntent();
        assertEquals("com.valronia.staff.chongli.reception.rent.RentReceptionActivity", rent.getComponent().getClassName());
        assertEquals("VO2001", rent.getStringExtra("order_no"));
    }

    @Test
    public void handsOverACheckedCarByCollectingTheDepositByQrCode() throws Exception {
        supplier("13800000003");
        RentReceptionActivity rent = open("/vendor/reception/rent", "VO1001");
        waitFor(() -> texts(rent).contains("Liu Yang 13900000011|Verified") && texts(rent).contains("Car deposit|¥2000"));
        click(rent, "Payment code");
        QrCodeActivity qr = next();
        assertEquals(1, qr.getIntent().getIntExtra("gain_back_type", 0));
        waitFor(() -> server().store().find("payments", "billNo", "DB1001") != null);
        JsonObject payment = server().store().find("payments", "billNo", "DB1001");
        assertEquals("2000", payment.get("amount").getAsString());
        assertEquals("1", payment.get("payMethod").getAsString());
        assertTrue(texts(qr).contains("Ask the customer to scan with WeChat"));
    }

    @Test
    public void anUnverifiedCustomerOrUncheckedCarBlocksTheHandover() throws Exception {
        supplier("13800000003");
        order("VO1001").getAsJsonObject("user").addProperty("userVerify", 0);
        order("VO1001").getAsJsonObject("car").addProperty("carCheckStatus", 0);
        RentReceptionActivity rent = open("/vendor/reception/rent", "VO1001");
        waitFor(() -> texts(rent).contains("Liu Yang 13900000011|Verify"));
        click(rent, "Payment code");
        assertEquals("Verify the customer first", toast());
        click(rent, "Verify");
        tap(rent, R.id.rl_verify_car);
        assertTrue(routesOpened().containsAll(java.util.Arrays.asList("/order/reception/check/user", "/order/car/check/edit")));
    }

    @Test
    public void receivesAReturnCollectsByQrCodeAndReturnsToThatOrder() throws Exception {
        supplier("13800000003");
        ReturnReceptionActivity back = open("/vendor/reception/return", "VO1002");
        waitFor(() -> texts(back).contains("Return received"));
        click(back, "Return received");
        waitFor(() -> texts(back).contains("Payment code"));
        assertEquals(21, order("VO1002").get("gainBackStatus").getAsInt());

        click(back, "Payment code");
        QrCodeActivity qr = next();
        waitFor(() -> server().store().find("payments", "billNo", "SB1002") != null);
        click(qr, "Check payment");
        waitFor(() -> "Awaiting payment".equals(toast()));
        paid("SB1002");
        click(qr, "Check payment");
        click(dialogShowing("Payment received"), "Go to settlement");
        ReturnReceptionActivity settle = next();
        waitFor(() -> texts(settle).contains("Order no.: VO1002"));
    }

    @Test
    public void settlesAPaidReturnAndRefusesAnUnpaidOne() throws Exception {
        supplier("13800000003");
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
    public void aReturnIsReceivedOnlyAfterTheCarCheck() throws Exception {
        supplier("13800000003");
        order("VO1002").getAsJsonObject("car").addProperty("carCheckStatus", 0);
        ReturnReceptionActivity back = open("/vendor/reception/return", "VO1002");
        waitFor(() -> texts(back).contains("Check car"));
        click(back, "Return received");
        assertEquals("Check the car first", toast());
        assertEquals(20, order("VO1002").get("gainBackStatus").getAsInt());
    }

    @Test
    public void chongliHandoverCollectsTheChosenDepositByQrCode() throws Exception {
        supplier("13800000006");
        Activity rent = open("/chongli/reception/rent", "VO2001");
        waitFor(() -> texts(rent).contains("Car deposit|¥3000"));
        tap(rent, R.id.iv_select_status);
        waitFor(() -> "1".equals(order("VO2001").getAsJsonArray("depositBillList").get(0).getAsJsonObject().get("needPay").getAsString()));
        click(rent, "Payment code");
        Intent qr = nextIntent();
        assertEquals("DB2001", qr.getStringExtra("bill_no"));
        assertEquals("3000", qr.getStringExtra("amount"));
        assertEquals(1, qr.getIntExtra("pay_method", 0));
    }

    @Test
    public void chongliHandoverWithoutDepositHandsTheCarOver() throws Exception {
        supplier("13800000006");
        Activity rent = open("/chongli/reception/rent", "VO2001");
        waitFor(() -> texts(rent).contains("Car deposit|¥3000"));
        click(rent, "Payment code");
        waitFor(rent::isFinishing);
        assertEquals("Car handed over", toast());
        assertEquals(20, order("VO2001").get("gainBackStatus").getAsInt());
    }

    @Test
    public void chongliReturnPaidByQrCodeIsSettled() throws Exception {
        supplier("13800000006");
        Bundle pay = new Bundle();
        pay.putInt("gain_back_type", 2);
        pay.putInt("pay_channel", 2);
        pay.putInt("pay_method", 2);
        pay.putString("order_no", "VO2002");
        pay.putString("bill_no", "SB2002");
        pay.putString("bill_pay_no", "ST2002");
        pay.putInt("trade_type", 2);
        pay.putString("amount", "600");
        pay.putString("bill_type", "Z0001");
        QrCodeActivity qr = AppTestSupport.open("/vendor/qrcode", pay);
        waitFor(() -> server().store().find("payments", "billNo", "SB2002") != null);
        paid("SB2002");
        click(qr, "Check payment");
        click(dialogShowing("Payment received"), "Go to settlement");
        Activity back = next();
        waitFor(() -> texts(back).contains("Order no.: VO2002") && texts(back).contains("Complete order"));
        click(back, "Complete order");
        waitFor(back::isFinishing);
        assertEquals("Settled", toast());
        assertEquals(23, order("VO2002").get("gainBackStatus").getAsInt());
    }
}
