/*
 * Drives the messages tab under Robolectric against three seeded messages, two unread and one
 * read, each filed under its own module. messagesTab seeds that data, logs in, switches to the tab
 * and waits for the list. Each test then acts through the screen and checks both what is shown and
 * the readState held by the test server. dialog finds the filter drawer among the shown dialogs,
 * so it only returns non-null after the filter icon has been tapped.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.message.content.MessageContentActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The messages tab: list, filter by module, mark read, and open a message. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Builds one single-quoted JSON message record. The title fills the name, title, brief and
     * content fields, so tests can match the content as the title plus ": in full.". The id also
     * forms the log code and follows a zero as the day of the creation time, so only one-digit ids
     * give a two-digit day. read becomes readState as a bare number, and page becomes
     * jumpPageCode.
     */
    private static String message(String id, String title, String model, String second, int read, String page) {
        return "{'logId': '" + id + "', 'logCode': 'L" + id + "', 'recordCode': 'R', 'msgCode': 'M', 'msgName': '" + title + "',"
                + " 'msgTitle': '" + title + "', 'msgContent': '" + title + ": in full.', 'msgBriefly': '" + title + ": in brief',"
                + " 'msgTypeStr': '', 'modelName': '" + model + "', 'secondModelName': '" + second + "', 'pushPhone': '13800000001',"
                + " 'pushModeStr': '', 'pushTimeStr': '', 'pushTimeEndStr': '', 'arriveStateStr': '', 'arriveTimeStr': '',"
                + " 'createTime': '2024-05-0" + id + " 09:00:00', 'createTimeStr': '2024-05-0" + id + " 09:00', 'effectiveStateStr': '',"
                + " 'intoMsgCenterStr': '', 'appPlatformStr': '', 'appSystemStr': '', 'readModeStr': '', 'readState': " + read + ","
                + " 'readTimeStr': '', 'reissueStateStr': '', 'updateName': '', 'jumpLink': '', 'jumpPageCode': '" + page + "',"
                + " 'extraMsg': {'phone': '13800000001', 'content': '" + title + ": in full.', 'time': '2024-05-0" + id + "'}}";
    }

    /**
     * Ids run 3, 2, 1 with days to match. Messages 3 and 2 have readState 0 and message 1 has 1,
     * so the unread count starts at 2. Only message 3 has a non-empty jumpPageCode, and the open
     * test taps it.
     */
    private static final String DATA = "{'collections': {'messages': ["
            + message("3", "Car returned late", "Orders", "Returns", 0, "100") + ","
            + message("2", "New transfer to receive", "Assets", "Transfers", 0, "") + ","
            + message("1", "Welcome", "System", "Notices", 1, "") + "]}}";

    private static Activity messagesTab() throws Exception {
        AppTestSupport.start(DATA);
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        click(main, "Messages");
        // Waits on message 2's title, not on the count; the unread count can arrive later, so
        // callers that need it wait again.
        waitFor(() -> texts(main).contains("New transfer to receive"));
        return main;
    }

    /** The filter drawer (loading dialogs come and go beside it). */
    private static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the latest shown dialog, checking that each is still showing and has a
        // Confirm label. It yields null until the drawer is up, which is what the waitFor callers
        // poll on.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("Confirm")) return d;
        }
        return null;
    }

    @Test
    public void listsMessagesAndFiltersThemByModule() throws Exception {
        Activity main = messagesTab();
        waitFor(() -> texts(main).contains("Unread messages:|2")); // the count's reply may come after the list's
        assertTrue(texts(main).contains("Car returned late|2024-05-03 09:00"));
        // Opens the drawer, picks the Assets module and confirms; dialog() is looked up again for
        // each click.
        main.findViewById(com.valronia.staff.R.id.iv_filter).performClick();
        waitFor(() -> dialog() != null);
        click(dialog().getWindow().getDecorView(), "Assets");
        click(dialog().getWindow().getDecorView(), "Confirm");
        // Message 3 is filed under Orders, so its disappearance shows the filter took effect,
        // while Assets message 2 stays.
        waitFor(() -> !texts(main).contains("Car returned late"));
        assertTrue(texts(main).contains("New transfer to receive"));
    }

    @Test
    public void marksOneAndThenAllMessagesRead() throws Exception {
        Activity main = messagesTab();
        // Tapping unread message 2 drops the count from 2 to 1 and flips its stored readState from
        // 0 to 1.
        click(main, "New transfer to receive");
        waitFor(() -> texts(main).contains("Unread messages:|1"));
        assertEquals(1, AppTestSupport.server().store().find("messages", "logId", "2").get("readState").getAsInt());
        // Mark all read also clears message 3, the last unread one, so the empty notice replaces
        // the count.
        click(main, "Mark all read");
        waitFor(() -> texts(main).contains("No unread messages"));
        assertEquals(1, AppTestSupport.server().store().find("messages", "logId", "3").get("readState").getAsInt());
    }

    @Test
    public void opensAMessagesPage() throws Exception {
        Activity main = messagesTab();
        // Cleared so the check sees only the route opened by this tap, not routes from start-up
        // and login.
        AppTestSupport.routesOpened().clear();
        click(main, "Car returned late");
        assertEquals(Arrays.asList("/message/content"), AppTestSupport.routesOpened());
        // Message 3 is the one with a jump page code; the content page then shows its title, date
        // and full content.
        MessageContentActivity content = AppTestSupport.next();
        assertTrue(texts(content).contains("Car returned late|2024-05-03|Car returned late: in full."));
    }
}
