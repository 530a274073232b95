/*
 * Drives the sales-dynamics screens end to end under Robolectric, against the test server whose
 * store the tests read back. Every test begins with dynamicList, which logs in, opens workbench
 * item 501 and waits for the seeded "Sunrise Travel" row, so later steps can rely on a loaded
 * list. Screens are reached by taps and picked up with next(). Results are checked on screen,
 * where texts joins the visible text with '|', and in the server's collections.
 */
package com.valronia.staff.crm;

import static com.valronia.staff.AppTestSupport.byText;
import static com.valronia.staff.AppTestSupport.idleFor;
import static com.valronia.staff.AppTestSupport.loginAs;
import static com.valronia.staff.AppTestSupport.main;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.start;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.crm.Crm.click;
import static com.valronia.staff.crm.Crm.field;
import static com.valronia.staff.crm.Crm.item;
import static com.valronia.staff.crm.Crm.record;
import static com.valronia.staff.crm.Crm.tap;
import static com.valronia.staff.crm.Crm.tapDialog;
import static com.valronia.staff.crm.Crm.tapRow;
import static com.valronia.staff.crm.Crm.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.valronia.common.gallery.ImageGridAdapter;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.crm.search.SearchListActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sales dynamics from the workbench: list, create with a photo, view and comment, convert into a clue. */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    /**
     * Shared opening: a fresh app start, login with that phone number, the main screen, then the
     * dynamics list. Waiting for the seeded customer means the returned list already holds its
     * first rows.
     */
    private static Activity dynamicList() throws Exception {
        start(null);
        loginAs("13800000001");
        main();
        Activity list = item(501);
        waitText(list, "Sunrise Travel");
        return list;
    }

    @Test
    public void listAndSearchDynamics() throws Exception {
        Activity list = dynamicList();
        // texts joins each visible text with '|', so one string pins a single row's customer,
        // visit method, purpose, creator and creation time, in that order.
        assertTrue(texts(list).contains("Sunrise Travel|Visit: On site|Cold visit|Created by Lin Wei(user1001)|Created 2024-05-02 15:00:00"));
        assertTrue(texts(list).contains("Bright Logistics|Visit: Phone|Clue follow-up"));
        ((EditText) list.findViewById(R.id.et_filter_edit).findViewById(R.id.et_keyword)).setText("Sunrise");
        // Lets 600 ms of looper time pass after the keyword change, so any delayed filtering has
        // run before the rows are awaited.
        idleFor(600);
        waitFor(() -> !texts(list).contains("Bright Logistics"));
        assertTrue(texts(list).contains("Sunrise Travel"));
        ((EditText) list.findViewById(R.id.et_filter_edit).findViewById(R.id.et_keyword)).setText("Nobody");
        idleFor(600);
        // A keyword that no row matches leaves the "No data" empty state and none of the seeded
        // rows.
        waitFor(() -> texts(list).contains("No data") && !texts(list).contains("Sunrise Travel"));

        ((EditText) list.findViewById(R.id.et_filter_edit).findViewById(R.id.et_keyword)).setText("");
        idleFor(600);
        // Clearing the keyword brings back the full list, so the visit-method filter below starts
        // from both rows.
        waitText(list, "Bright Logistics");
        // The visit-method header opens a sort list; choosing "Phone" there keeps only Bright
        // Logistics, the row shown as Visit: Phone.
        click(list.findViewById(R.id.layout_visit_method));
        AppTestSupport.click(list.findViewById(R.id.lv_sort_list), "Phone");
        idleFor(600);
        waitFor(() -> texts(list).contains("Bright Logistics") && !texts(list).contains("Sunrise Travel"));
    }

    @Test
    public void createADynamicWithAPhoto() throws Exception {
        Activity list = dynamicList();
        // The image at the right of the title bar opens the create screen, whose default visit
        // method is "On site".
        click(list.findViewById(R.id.iv_top_view_right_image));
        Activity create = next();
        waitText(create, "On site");
        tap(create, "Publish");
        // Publishing with no customer is refused with a toast.
        assertEquals("Please fill in Customer", Crm.toast());
        ((EditText) create.findViewById(R.id.divl_customer_name).findViewById(R.id.et_info_item_value)).setText("Delta Freight");
        ((EditText) create.findViewById(R.id.et_content)).setText("Showed the new fleet");

        // a photo from the phone's gallery
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(create.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(create.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        RecyclerView pictures = create.findViewById(R.id.rv_pic_list);
        // Adapter position 0 of the photo grid is the tile that starts adding a picture.
        click(pictures.findViewHolderForAdapterPosition(0).itemView);
        Activity getter = next();
        tap(getter, "Gallery");
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // Other activities may be started for result before the pick; the loop drains them until
        // the ACTION_PICK request comes out and keeps it for receiveResult.
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(getter).getNextStartedActivityForResult();
            if (started != null && Intent.ACTION_PICK.equals(started.intent.getAction())) pick[0] = started;
            return pick[0] != null;
        });
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a 400 by 300 RGB JPEG into the app's cache dir and returns it as a file Uri in a
        // RESULT_OK reply to the pick request.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        File photo = new File(create.getCacheDir(), "visit.jpg");
        Files.write(photo.toPath(), jpeg.toByteArray());
        shadowOf(getter).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The grid holds one path once the picked image is taken in; that path is read as a URL
        // below.
        waitFor(() -> ((ImageGridAdapter) pictures.getAdapter()).getImagePaths().size() == 1);
        String url = ((ImageGridAdapter) pictures.getAdapter()).getImagePaths().get(0);

        tap(create, "Publish");
        // Publish asks for confirmation, and the record reaches the dynamics collection only after
        // "Yes".
        tapDialog("Yes");
        waitFor(() -> record("dynamics", "customerName", "Delta Freight") != null);
        assertEquals("Showed the new fleet", field("dynamics", "customerName", "Delta Freight", "dynamicContent"));
        String key = url.substring(url.indexOf('/', "http://".length()) + 1);
        // The uploaded bytes must sit in the server's object store under that key, and both
        // fileUrls and the first fileList entry must end with it.
        assertNotNull(server().store().object(key));
        assertTrue(field("dynamics", "customerName", "Delta Freight", "fileUrls").endsWith("/" + key));
        assertTrue(record("dynamics", "customerName", "Delta Freight").getAsJsonArray("fileList")
                .get(0).getAsJsonObject().get("fileUrl").getAsString().endsWith("/" + key));
        // Publishing finishes the create screen; the list then shows the new row with the default
        // visit method and purpose, since the test set neither.
        waitFor(create::isFinishing);
        waitText(list, "Delta Freight|Visit: On site|Contract follow-up|Created by Lin Wei(user1001)");
    }

    @Test
    public void viewADynamicAndComment() throws Exception {
        Activity list = dynamicList();
        // tapRow climbs from the text view up to the RecyclerView's direct child, so the whole row
        // takes the tap.
        tapRow(list, "Sunrise Travel");
        Activity detail = next();
        RecyclerView rows = detail.findViewById(R.id.rv_list);
        // The detail list holds the dynamic plus one seeded comment; row 1 is scrolled to so that
        // it is bound and its text can be read.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.scrollToPosition(1);
        waitText(detail, "Send them the brochure");
        assertTrue(texts(detail).contains("Sunrise Travel"));
        assertTrue(texts(detail).contains("Qian Hao"));
        assertTrue(texts(detail).contains("Wang Fang (user1002)|2024-05-02 16:00:00|Send them the brochure"));
        EditText input = detail.findViewById(R.id.et_content);
        // A comment of only spaces is refused with a toast, and the discussions collection keeps
        // its single seeded entry.
        input.setText("  ");
        tap(detail, "Send");
        assertEquals("Please fill in a comment", Crm.toast());
        assertEquals(1, server().store().list("discussions").size());
        input.setText("Called them back");
        tap(detail, "Send");
        // A sent comment clears the input and adds a third row, written as the signed-in user with
        // their id.
        waitFor(() -> input.length() == 0 && rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(2);
        waitText(detail, "Called them back");
        assertTrue(texts(detail).contains("Lin Wei (user1001)"));
        // The stored comment is tied to the opened dynamic by bussId "2".
        assertEquals("2", field("discussions", "discussContent", "Called them back", "bussId"));
    }

    @Test
    public void searchFillsANewDynamic() throws Exception {
        Activity list = dynamicList();
        click(list.findViewById(R.id.iv_top_view_right_image));
        Activity create = next();
        waitText(create, "On site");
        // Sets the visit method to Phone and the purpose to Clue follow-up before the Customer
        // search is opened.
        tap(create, "Phone");
        tap(create, "Clue follow-up");
        AppTestSupport.click(create, "Customer");
        // a phone visit's clues among the call records: contact, phone and call time
        SearchListActivity search = next();
        waitText(search, "Chen Jie|13900000001|2024-05-01 11:00:00");
        EditText keyword = search.findViewById(R.id.et_search_text);
        keyword.setText("Sunrise");
        // A keyword with no match shows the "No pickup orders" empty state in place of the row.
        waitFor(() -> byText(search.getWindow().getDecorView(), "No pickup orders") != null && !texts(search).contains("Chen Jie"));
        keyword.setText("Bright");
        waitText(search, "Chen Jie|13900000001");
        // Picking the row closes the search and fills in the create form's customer, contact and
        // phone.
        tapRow(search, "Chen Jie");
        waitFor(search::isFinishing);
        waitText(create, "Bright Logistics");
        assertTrue(texts(create).contains("Chen Jie"));
        assertTrue(texts(create).contains("13900000001"));
    }

    @Test
    public void convertADynamicIntoAClue() throws Exception {
        Activity list = dynamicList();
        tapRow(list, "Sunrise Travel");
        Activity detail = next();
        // "To clue" opens the conversion form already filled from the dynamic: customer, contact,
        // phone and visit method.
        tap(detail, "To clue");
        Activity convert = next();
        waitText(convert, "Sunrise Travel|Qian Hao|13900000004|On site");
        // High seas and department are each chosen on a list screen opened from their field;
        // tapRow on next() picks the entry there and returns to the form.
        click(convert.findViewById(R.id.tv_crm_create_clue_owned_high_seas));
        tapRow(next(), "Shanghai");
        click(convert.findViewById(R.id.tv_crm_create_clue_owned_department));
        tapRow(next(), "Central store");
        // Save asks for confirmation; after "Yes" a clue is stored with the chosen pond name and
        // the dynamic's contact.
        tap(convert, "Save");
        tapDialog("Yes");
        waitFor(() -> record("clues", "customerName", "Sunrise Travel") != null);
        assertEquals("Shanghai", field("clues", "customerName", "Sunrise Travel", "publicPondName"));
        assertEquals("Qian Hao", field("clues", "customerName", "Sunrise Travel", "linkmanName"));
        assertEquals("false", field("dynamics", "salesmenDynamicId", 2, "ifTransferClue"));
        // Once the detail refreshes after the conversion, it no longer offers "To clue".
        waitFor(() -> byText(detail.getWindow().getDecorView(), "To clue") == null);
        assertFalse(texts(detail).contains("To clue"));
    }
}
