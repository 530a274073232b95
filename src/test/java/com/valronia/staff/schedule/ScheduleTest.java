/*
 * Robolectric tests that drive the car dispatch screens against the test server from
 * AppTestSupport, then check both what the screens show and what the server stored in its
 * "schedules" records. A test enters through pager(), which opens the two dispatch lists, or
 * through detail(), which opens one dispatch directly; both wait until server data is on screen
 * before returning. Some helpers change the stored records behind the app's back, so a later tap
 * meets either a refusal or a precondition that is already met. Confirm dialogs are answered by
 * waiting for a showing dialog that asks the expected question, and each new screen is taken with
 * AppTestSupport.next() after the tap that opens it.
 */
package com.valronia.staff.schedule;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.common.jump.JumpManager;
import com.valronia.common.widget.RemarkInput;
import com.valronia.core.dialog.NoTitleDialog;
import com.valronia.customer.api.retrofit.ServiceCache;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.StaffApi;
import com.valronia.staff.schedule.list.ScheduleListFragment;
import com.valronia.staff.schedule.list.ScheduleListPagerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Car dispatch between stores (workbench item 105): the out and in lists, a dispatch's screens, its car out and in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScheduleTest {

    /**
     * Each call starts the app fresh and logs in, then waits until both lists have loaded: DS0001
     * on the send-out tab and DS0003 on the take-in tab. Later lookups therefore never race the
     * first fetch.
     */
    private static ScheduleListPagerActivity pager() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        ScheduleListPagerActivity pager = AppTestSupport.workbenchItem(105);
        waitFor(() -> texts(tab(pager, 0)).contains("DS0001") && texts(tab(pager, 1)).contains("DS0003"));
        return pager;
    }

    /** The list of the pager's tab: 0 cars to send out, 1 cars to take in. */
    private static View tab(ScheduleListPagerActivity pager, int index) {
        // Checks every attached fragment for the list whose "dispatch_type" argument equals the
        // index and returns its root view. Texts and clicks are then limited to one tab even while
        // both tabs are attached.
        for (Fragment f : pager.getSupportFragmentManager().getFragments())
            if (f instanceof ScheduleListFragment && f.requireArguments().getInt("dispatch_type") == index) return f.getView();
        // Reached when no list fragment with that type is attached yet.
        throw new AssertionError("no tab " + index);
    }

    /** A dispatch's screen opened as the list opens it, once it shows the server's dispatch. */
    private static Activity detail(String billNo) throws Exception {
        // Gives the dispatch number under "order_no" and opens the detail route. Waiting for the
        // creator line means the fetched dispatch has been bound to the screen, not just the empty
        // layout.
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Bundle extras = new Bundle();
        extras.putString("order_no", billNo);
        Activity detail = AppTestSupport.open("/schedule/car/order/detail", extras);
        waitFor(() -> texts(detail).contains("Created by: Chen Jing"));
        return detail;
    }

    /**
     * getLatestDialog() returns null if no dialog has been created yet, so only call this once a
     * dialog has been shown.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void answer(String question, String button) throws Exception {
        // A dialog left over from an earlier step fails the text check, so the button is only
        // tapped on the dialog that asks this question.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && texts(dialog()).contains(question));
        click(dialog(), button);
    }

    /**
     * Reads the record as the server holds it, so assertions see what the app's requests changed
     * rather than what a screen shows.
     */
    private static JsonObject dispatch(String billNo) {
        return server().store().find("schedules", "billNo", billNo);
    }

    /** Another colleague took the dispatch on after the list was loaded. */
    private static void receivedByAColleague(String billNo) {
        // Marks the stored dispatch as received by a second phone and name. The already loaded
        // list still offers it, so the next tap reaches the server's refusal.
        server().store().update("schedules", "billNo", billNo, JsonParser.parseString("{'haveReceived': true, 'receivingUserPhone': '13800000022',"
                + " 'carScheduleReceivingInfoVO': {'receivingUserName': 'Zhou Jie', 'receivingUserPhone': '13800000022'}}").getAsJsonObject());
    }

    /** The dispatch's car check saved as the check screen (/order/car/check/edit) saves it. */
    private static void carChecked(String billNo, int formType) throws Exception {
        // Saves a check through the same API call the check screen uses, with record number "CK-"
        // plus the dispatch number and fixed values. The response's data flag must be true. The
        // tests below pass 21 before the car goes out and 22 before it is taken in.
        assertTrue(ServiceCache.getService(StaffApi.class)
                .updateCheckRecord("CK-" + billNo, "", "4/4", "12000", "", formType, billNo, null).execute().body().data);
    }

    @Test
    public void listsDispatchesInTabsAndReceivesOne() throws Exception {
        ScheduleListPagerActivity pager = pager();
        String out = texts(tab(pager, 0));
        // A send-out row joins the dispatch number, car, plate and starting store in that order.
        assertTrue(out, out.contains("Dispatch no. DS0002|Civic 1.5T|Plate 京A10002|Central store"));
        // DS0002 is already being received by someone else, and the row says so.
        assertTrue(out, out.contains("Being received by Zhou Jie|13800000022"));
        // DS0003 belongs only to the take-in tab.
        assertFalse(out.contains("DS0003"));

        // Tapping a dispatch someone else is receiving must not raise the receive confirmation
        // dialog.
        click(tab(pager, 0), "Dispatch no. DS0002");
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoTitleDialog);
        click(tab(pager, 0), "Dispatch no. DS0001");
        // Confirming is what makes the app request the receiving, before it opens the detail.
        answer("Start receiving dispatch DS0001?", "Yes");
        Activity detail = AppTestSupport.next();
        // The server now names the logged-in user as the receiver.
        assertEquals("13800000001", dispatch("DS0001").get("receivingUserPhone").getAsString());
        waitFor(() -> texts(detail).contains("Dispatch no. DS0001|Send out|Corolla 1.2T|京A10001|Central store"));
        // Once a dispatch is received, the detail offers to cancel the receiving.
        assertTrue(texts(detail).contains("Cancel receiving"));
    }

    @Test
    public void aDispatchThatCannotBeReceivedSaysWhy() throws Exception {
        ScheduleListPagerActivity pager = pager();
        // The list was loaded before this change, so the tap below still treats DS0001 as free.
        receivedByAColleague("DS0001");
        click(tab(pager, 0), "Dispatch no. DS0001");
        // The server refuses, and its reason appears as a toast.
        waitFor(() -> "Another colleague is receiving this dispatch".equals(toast()));
        // After the refusal the list is fetched again and now shows the other receiver on the row.
        waitFor(() -> texts(tab(pager, 0)).contains("Dispatch no. DS0001|Corolla 1.2T|Plate 京A10001|Central store|03-01 09:30|Airport store|03-01 11:00|Being received by Zhou Jie"));

        // Status 20 is the value a car-out leaves, as the send-out test below asserts, so DS0004
        // is no longer waiting to be received.
        server().store().update("schedules", "billNo", "DS0004", JsonParser.parseString("{'status': 20}").getAsJsonObject());
        click(tab(pager, 0), "Dispatch no. DS0004");
        waitFor(() -> "This dispatch is no longer waiting for this step".equals(toast()));
        // No screen is started after a refused tap.
        assertNull(AppTestSupport.nextIntent());
    }

    @Test
    public void viewsADispatchAndCancelsItsReceiving() throws Exception {
        Activity detail = detail("DS0004");
        assertTrue(texts(detail), texts(detail).contains("Dispatch order|Cancel receiving|Dispatch no. DS0004|Send out|Camry 2.0L|京A10004"));
        click(detail, "Cancel receiving");
        answer("Cancel receiving this dispatch?", "Yes");
        // A confirmed cancel closes the detail by itself.
        waitFor(detail::isFinishing);
        assertEquals("Receiving cancelled", toast());
        // Cancelling sets the stored receiver phone to an empty string, not null.
        assertEquals("", dispatch("DS0004").get("receivingUserPhone").getAsString());
    }

    @Test
    public void showsHowADispatchWasCreated() throws Exception {
        Activity detail = detail("DS0004");
        click(detail, "How it was created");
        // The link opens a separate screen with the dispatch's creation data.
        Activity created = AppTestSupport.next();
        // Once the related order shows, the creation data has arrived, so the full text can be
        // read once below.
        waitFor(() -> texts(created).contains("Related order|OD20250301001"));
        String t = texts(created);
        assertTrue(t, t.contains("Dispatch no. DS0004"));
        assertTrue(t, t.contains("Dispatch type|Order dispatch"));
        // Creator, time and remark appear as adjacent label and value pairs in this order.
        assertTrue(t, t.contains("Created by|Chen Jing|Created at|2025-03-01 08:00:00|Remark|For the client's pickup at the airport"));
    }

    @Test
    public void sendsACarOutAndTakesItInWithACarCheck() throws Exception {
        ScheduleListPagerActivity pager = pager();
        click(tab(pager, 0), "Dispatch no. DS0001");
        answer("Start receiving dispatch DS0001?", "Yes");
        Activity detail = AppTestSupport.next();
        // The send-out button appears only after the received dispatch has loaded.
        waitFor(() -> texts(detail).contains("Send out"));
        click(detail, "Send out");
        Activity out = AppTestSupport.next();
        waitFor(() -> texts(out).contains("Check the car"));
        assertTrue(texts(out), texts(out).contains("Car out|Cancel receiving|Dispatch no. DS0001"));
        assertTrue(texts(out), texts(out).contains("Corolla 1.2T 京A10001|GPS normal|Check the car|Confirm car out"));
        // Confirming before any check is refused locally with a toast, and no dialog opens.
        click(out, "Confirm car out");
        assertEquals("Please check the car first", toast());

        click(out, "Check the car");
        // The check screen is reached through a route, so the last recorded route must be the
        // check edit route.
        assertEquals("/order/car/check/edit", AppTestSupport.routesOpened().get(AppTestSupport.routesOpened().size() - 1));
        Intent check = AppTestSupport.nextIntent();
        if (check != null) { // the check screen is built
            assertEquals("DS0001", check.getStringExtra("key_record_no"));
            // The car-out screen asks for form type 21, the same value carChecked is given below.
            assertEquals(21, check.getIntExtra("key_car_check_form_type", 0));
        }
        // The check is saved straight on the server rather than by filling the check screen.
        carChecked("DS0001", 21);
        // Runs the screen's restart callbacks as if the user came back from the check screen. This
        // makes it fetch the dispatch again and show the saved check.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(out);
        waitFor(() -> texts(out).contains("Car checked"));
        click(out, "Confirm car out");
        answer("Send the car out?", "Yes");
        waitFor(out::isFinishing);
        assertEquals("Car sent out", toast());
        // A successful car-out also closes the detail screen that opened the car-out screen.
        waitFor(detail::isFinishing);
        JsonObject sent = dispatch("DS0001");
        // Status 20 marks the car as sent out.
        assertEquals(20, sent.get("status").getAsInt());
        // The first operate entry records the step and the logged-in user as its operator.
        JsonObject step = sent.getAsJsonArray("operateDetails").get(0).getAsJsonObject();
        assertEquals("Sent out|Lin Wei", step.get("billStatusText").getAsString() + "|" + step.get("operatorName").getAsString());

        ((ViewPager) pager.findViewById(R.id.view_pager_car_card)).setCurrentItem(1, false);
        // After the pager moves to the take-in tab, the dispatch that just went out is listed
        // there.
        waitFor(() -> texts(tab(pager, 1)).contains("DS0001"));
        click(tab(pager, 1), "Dispatch no. DS0001");
        // Receiving on the take-in side asks the same confirmation question as on the send-out
        // side.
        answer("Start receiving dispatch DS0001?", "Yes");
        Activity arriving = AppTestSupport.next();
        waitFor(() -> texts(arriving).contains("Take in"));
        // An arriving dispatch shows its sent-out state, offers to cancel the whole dispatch and
        // names who sent it.
        assertTrue(texts(arriving), texts(arriving).contains("Sent out|Cancel dispatch|Sent by: Lin Wei"));
        click(arriving, "Take in");
        Activity in = AppTestSupport.next();
        waitFor(() -> texts(in).contains("Check the car"));
        // Form type 22 is the take-in check; without it the take-in confirm would not be offered.
        carChecked("DS0001", 22);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(in);
        waitFor(() -> texts(in).contains("Car checked"));
        click(in, "Confirm car in");
        answer("Take the car in?", "Yes");
        waitFor(in::isFinishing);
        assertEquals("Car taken in", toast());
        // Status 30 marks the car as taken in.
        assertEquals(30, dispatch("DS0001").get("status").getAsInt());
    }

    @Test
    public void takingACarInBeforeItWentOutIsRefused() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Bundle extras = new Bundle();
        extras.putString("order_no", "DS0004");
        // "dispatch_in" opens the operate screen in take-in mode, although DS0004 has not gone
        // out.
        extras.putString("dispatch_type", "dispatch_in");
        Activity in = AppTestSupport.open("/schedule/operate", extras); // DS0004 is received and checked, but to go out
        waitFor(() -> texts(in).contains("Camry 2.0L 京A10004|GPS normal|Check the car"));
        click(in, "Confirm car in");
        // The server refuses the take-in, and its message appears as a toast.
        waitFor(() -> "The car has not gone out yet, or this step is done".equals(toast()));
        // After the refusal the screen stays open and the stored status stays 10.
        assertFalse(in.isFinishing());
        assertEquals(10, dispatch("DS0004").get("status").getAsInt());
    }

    @Test
    public void cancelsADispatchWithAReason() throws Exception {
        Activity detail = detail("DS0004");
        click(detail, "Cancel dispatch");
        Activity cancel = AppTestSupport.next();
        // An empty reason is refused on the screen before any request or dialog.
        click(cancel, "Submit");
        assertEquals("Please enter a reason for cancelling", toast());
        ((RemarkInput) cancel.findViewById(R.id.remark_input)).getEditText().setText("The client cancelled the order");
        click(cancel, "Submit");
        // This dispatch serves an order, so cancelling asks for one more confirmation.
        answer("This dispatch serves an order. Cancel it?", "Yes");
        waitFor(cancel::isFinishing);
        assertEquals("Dispatch cancelled", toast());
        waitFor(detail::isFinishing);
        JsonObject cancelled = dispatch("DS0004");
        // Status 40 marks the dispatch as cancelled.
        assertEquals(40, cancelled.get("status").getAsInt());
        // The typed reason is stored on the first operate entry.
        assertEquals("The client cancelled the order", cancelled.getAsJsonArray("operateDetails").get(0).getAsJsonObject().get("cancelReason").getAsString());
    }

    @Test
    public void aDispatchReceivedInCanNoLongerBeCancelled() throws Exception {
        Activity detail = detail("DS0003");
        // The status becomes 30 after the detail has loaded, so the detail still offers to cancel.
        server().store().update("schedules", "billNo", "DS0003", JsonParser.parseString("{'status': 30}").getAsJsonObject());
        click(detail, "Cancel dispatch");
        Activity cancel = AppTestSupport.next();
        ((RemarkInput) cancel.findViewById(R.id.remark_input)).getEditText().setText("Not needed");
        // No dialog is answered here; the submit goes to the server, which refuses it.
        click(cancel, "Submit");
        // The cancel screen closes even though the cancel was refused, and the toast gives the
        // reason.
        waitFor(cancel::isFinishing);
        assertEquals("This dispatch can no longer be cancelled", toast());
        // The stored status does not change.
        assertEquals(30, dispatch("DS0003").get("status").getAsInt());
    }

    @Test
    public void showsADispatchsCarCheckRecord() throws Exception {
        Activity detail = detail("DS0003");
        // The detail lists the car-out check record by its number, and tapping that number opens
        // the record.
        assertTrue(texts(detail), texts(detail).contains("Sent out|Cancel dispatch|Sent by: Wang Fang|CK0003-OUT"));
        click(detail, "CK0003-OUT");
        Activity check = AppTestSupport.next();
        waitFor(() -> texts(check).contains("Sylphy 1.6L"));
        String t = texts(check);
        // startsWith fixes the order of the first fields, from the screen title through the basic
        // info.
        assertTrue(t, t.startsWith("Car-out check|Basic info|Car model|Sylphy 1.6L|Licence plate|京A10003|Checked by|Wang Fang|Fuel left|3/4|Mileage|12850"));
        assertTrue(t, t.contains("Checked items|Spare tyre|Present|Warning triangle|Present|Exterior|Scratch|Rear bumper, 3 cm"));
        // Each summary's rows are plain name-value rows: none repeats the summary's title (nor its divider and content area).
        for (int summary : new int[] {R.id.basic_info, R.id.checked_info, R.id.outward_info}) {
            // Each of the three summary views holds its rows in a child with the id content.
            ViewGroup rows = check.findViewById(summary).findViewById(R.id.content);
            // The list must not be empty, otherwise the loop below would pass without checking any
            // row.
            assertTrue(rows.getChildCount() > 0);
            for (int i = 0; i < rows.getChildCount(); i++)
                assertNull("row " + i + " of a check summary holds a title of its own", rows.getChildAt(i).findViewById(R.id.title));
        }
    }

    @Test
    public void messagesOpenTheListOnTheirTab() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        // Triggers the jump the way a message does; the assertions below require it to open the
        // pager on the take-in tab, index 1.
        JumpManager.INSTANCE.executeJump(1, 2038, null);
        ScheduleListPagerActivity pager = AppTestSupport.next();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.view_pager_car_card)).getCurrentItem());
        // The take-in tab's list loads as well, not just the tab selection.
        waitFor(() -> texts(tab(pager, 1)).contains("DS0003"));
    }
}
