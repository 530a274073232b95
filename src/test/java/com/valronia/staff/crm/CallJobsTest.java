/*
 * Exercises call logging with a fake phone. Before each test, PhoneProvider answers both the
 * contacts authority and the call-log authority, the user logs in, and the read permissions are
 * granted. Dialling makes the server hold a call record at recordStep 1. waitForReply then waits
 * until the screen holds that record's id. After that, call() fakes the phone side: a call-log
 * row, the outgoing-call broadcast, and an off-hook state followed by idle. The app then reports
 * the duration, and the record moves to step 2. record and field read the server store through the
 * Crm helpers.
 */
package com.valronia.staff.crm;

import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.idleFor;
import static com.valronia.staff.AppTestSupport.loginAs;
import static com.valronia.staff.AppTestSupport.main;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.nextIntent;
import static com.valronia.staff.AppTestSupport.start;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.crm.Crm.click;
import static com.valronia.staff.crm.Crm.field;
import static com.valronia.staff.crm.Crm.item;
import static com.valronia.staff.crm.Crm.record;
import static com.valronia.staff.crm.Crm.started;
import static com.valronia.staff.crm.Crm.tap;
import static com.valronia.staff.crm.Crm.tapDialog;
import static com.valronia.staff.crm.Crm.tapRow;
import static com.valronia.staff.crm.Crm.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import com.valronia.staff.R;
import com.valronia.staff.crm.bean.BeanClueList;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Calls: phoning a clue's contact or a phone contact logs the call; a call record becomes a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        // Both providers are set up before start(), so every contacts or call-log query the app
        // makes reaches PhoneProvider.
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        start(null);
        loginAs("13800000001");
        // The permissions are granted before main(), so later screens can read contacts and the
        // call log and can hear the outgoing-call broadcast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS);
        main();
    }

    /** The dialled call goes out, is answered and hung up, and the phone's call log holds it. */
    private void call(Activity dialler, String number, int type, int seconds) {
        ShadowTelephonyManager phone = shadowOf(dialler.getSystemService(TelephonyManager.class));
        // The state is reset to idle first, so the off-hook state set later counts as a new call.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.DURATION, seconds);
        row.put(CallLog.Calls.TYPE, type);
        row.put(CallLog.Calls.DATE, System.currentTimeMillis());
        // The log row is written before the broadcast and the state changes, so it is already in
        // the log when the app looks for it after hang-up.
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        // The idle lets the broadcast be delivered before the call state changes.
        idle();
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, number);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, number);
        // An off-hook state followed by idle means the call was answered and then hung up. The
        // wait gives the app time to read the log and send its report.
        idleFor(500);
    }

    /** A call lasts longer than the dial report's reply takes: the screen holds the record id (in this field) first. */
    private static void waitForReply(Activity screen, String name) throws Exception {
        // The named field is private to the screen, so it is read by reflection on the screen's
        // own class.
        Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        waitFor(() -> {
            try {
                Object held = f.get(screen);
                // For a BeanClueList, such as "clue" on the clue list, the wait ends when its
                // callRecordId is set. For any other field, such as "callRecordId" on the contacts
                // screen, the wait ends as soon as the field is not null.
                return held instanceof BeanClueList ? ((BeanClueList) held).getCallRecordId() != null : held != null;
            } catch (IllegalAccessException e) {
                // An access failure becomes an AssertionError so that the test fails instead of
                // the wait swallowing it.
                throw new AssertionError(e);
            }
        });
    }

    private Activity dialClue() throws Exception {
        Activity list = item(503);
        // Tapping the phone number and then confirming sends the dial report, which creates a
        // server record at recordStep 1 with linkmanPhone set to the dialled number.
        tap(list, "13900000001");
        tapDialog("Confirm");
        waitFor(() -> record("callRecords", "recordStep", "1") != null);
        assertEquals("13900000001", field("callRecords", "recordStep", "1", "linkmanPhone"));
        // The test waits here so the screen already holds the record id before call() ends the
        // call.
        waitForReply(list, "clue");
        return list;
    }

    @Test
    public void phoneAClueAndLogTheCall() throws Exception {
        Activity list = dialClue();
        call(list, "13900000001", CallLog.Calls.OUTGOING_TYPE, 65);
        // The record with callRecordId 3 gets the 65 seconds from the log row, and its step moves
        // from 1 to 2.
        waitFor(() -> "65".equals(field("callRecords", "callRecordId", 3, "callDuration")));
        assertEquals("2", field("callRecords", "callRecordId", 3, "recordStep"));
        // After the call, confirming the dialog opens a new dynamic screen that is already filled
        // with the clue's company and contact.
        tapDialog("Confirm");
        Activity create = started();
        waitText(create, "Phone");
        assertTrue(texts(create).contains("Bright Logistics"));
        assertTrue(texts(create).contains("Chen Jie|Mobile|13900000001"));
    }

    @Test
    public void anIncomingCallIsNotLogged() throws Exception {
        Activity list = dialClue();
        call(list, "13900000001", CallLog.Calls.INCOMING_TYPE, 65);
        // There is no duration to wait for, so the test sleeps and idles to give a wrongly logged
        // incoming call time to show up before the null check.
        Thread.sleep(300);
        idle();
        assertNull(field("callRecords", "callRecordId", 3, "callDuration"));
    }

    @Test
    public void phoneAContactAndLogTheCall() throws Exception {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, 7);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Zhou Li");
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 7);
        // The number is stored with spaces. The contacts screen lists it without them, as "Zhou Li
        // (13900000010)".
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "139 0000 0010");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);

        Activity records = item(502);
        // The right text in the title bar of the call records screen opens the phone contacts
        // list.
        click(records.findViewById(R.id.tv_top_view_right_text));
        Activity contacts = started();
        tapRow(contacts, "Zhou Li (13900000010)");
        tapDialog("Call");
        waitFor(() -> record("callRecords", "recordStep", "1") != null);
        // On this screen, the record id is held in the callRecordId field, not in a clue.
        waitForReply(contacts, "callRecordId");
        call(contacts, "13900000010", CallLog.Calls.OUTGOING_TYPE, 40);
        waitFor(() -> "40".equals(field("callRecords", "callRecordId", 3, "callDuration")));
        // The reported record carries the dialled contact's number with its spaces removed.
        assertEquals("13900000010", field("callRecords", "callRecordId", 3, "linkmanPhone"));
    }

    /** A contact without a name, last by id, leaves the others listed, each with its own company. */
    @Test
    public void theContactListShowsEveryNamedContactWithItsCompany() throws Exception {
        // Each row holds an id, a name, a number and a company. The third row has neither a name
        // nor a company and must not be listed.
        String[][] rows = {{"7", "Zhou Li", "13900000010", "Bright Logistics"}, {"8", "Wu Fang", "13900000011", "North Star"},
                {"9", null, "13900000012", null}};
        for (String[] r : rows) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts._ID, r[0]);
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, r[1]);
            app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, r[0]);
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, r[2]);
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
            ContentValues company = new ContentValues();
            // The company goes into a Data row with the Organization mimetype, and the name is
            // stored in DATA1. The contacts screen reads the company from there.
            company.put(ContactsContract.Data.CONTACT_ID, r[0]);
            company.put(ContactsContract.Data.DATA1, r[3]);
            company.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, company);
        }

        Activity records = item(502);
        click(records.findViewById(R.id.tv_top_view_right_text));
        Activity contacts = started();
        waitText(contacts, "Zhou Li (13900000010)|Bright Logistics");
        assertTrue(texts(contacts).contains("Wu Fang (13900000011)|North Star"));
    }

    @Test
    public void pickACallRecordToLogAsADynamic() throws Exception {
        Activity records = item(502);
        // Only a record that shows "Write dynamic" can be turned into a dynamic.
        waitText(records, "Qian Hao 13900000004|2024-05-03 10:00:00|35|Write dynamic");
        tapRow(records, "Chen Jie 13900000001");
        // Tapping Chen Jie's record starts no screen, which shows that not every record row can be
        // picked.
        assertNull(nextIntent());

        tapRow(records, "Qian Hao 13900000004");
        Activity create = next();
        waitText(create, "Phone");
        assertTrue(texts(create).contains("Sunrise Travel"));
        ((EditText) create.findViewById(R.id.et_content)).setText("Asked for a price list");
        tap(create, "Publish");
        tapDialog("Yes");
        waitFor(() -> record("dynamics", "dynamicContent", "Asked for a price list") != null);
        // The dynamic is saved with the picked record's id, visitMode "10" and the customer's
        // name.
        assertEquals("1", field("dynamics", "dynamicContent", "Asked for a price list", "callRecordId"));
        assertEquals("10", field("dynamics", "dynamicContent", "Asked for a price list", "visitMode"));
        assertEquals("Sunrise Travel", field("dynamics", "dynamicContent", "Asked for a price list", "customerName"));
        // Publishing also changes bindStatus on call record 1 to "2".
        assertEquals("2", field("callRecords", "callRecordId", 1, "bindStatus"));
        waitFor(create::isFinishing);
    }
}
