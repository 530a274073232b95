/*
 * Drives the plate-quota screens end to end under Robolectric against the app's test server,
 * reached through workbench item 206. Each test first calls pager(), which waits until all four
 * tab fragments (library, inactive, activated, application) have drawn their first list. The test
 * then taps views found by id or by visible text and checks two things: the joined screen text
 * that texts() returns, and the records the server's store holds. The private helpers turn common
 * steps into one call: finding a tab's view, a list row, the latest dialog or a store record;
 * confirming a wheel picker; handing back a picked photo; typing a search; and opening the drawer
 * without animation.
 */
package com.valronia.staff.index;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.nextIntent;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.index.activated.list.ActivatedListFragment;
import com.valronia.staff.index.apply.list.ApplyListFragment;
import com.valronia.staff.index.inactive.list.InactiveListFragment;
import com.valronia.staff.index.library.list.LibraryListFragment;
import com.valronia.staff.index.pager.IndexPagerActivity;
import com.valronia.thirdplatform.image.ImageGetterEvent;
import java.io.File;
import java.nio.file.Files;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Plate quotas (workbench item 206): the library, inactive, activated and application tabs and their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class IndexTest {

    /**
     * Starts the app, logs in, opens the main screen and then workbench item 206. It returns the
     * pager only after every tab shows one known number. The four replies arrive separately, so a
     * test that read a tab before its reply would see an empty list. If the server's records
     * change, these expected numbers must change with them.
     */
    private static IndexPagerActivity pager() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        IndexPagerActivity pager = AppTestSupport.workbenchItem(206);
        // Each tab asks for its own list: wait for all four replies.
        waitFor(() -> texts(page(pager, ApplyListFragment.class)).contains("APP-2028-001")
                && texts(page(pager, ActivatedListFragment.class)).contains("2029000002")
                && texts(page(pager, InactiveListFragment.class)).contains("2029000003")
                && texts(page(pager, LibraryListFragment.class)).contains("2029000001"));
        return pager;
    }

    /** The view of the pager's tab of this class. */
    private static View page(IndexPagerActivity pager, Class<? extends Fragment> tab) {
        // Returns the first attached fragment of the class, so it only works once that tab's
        // fragment is in the manager; the wait in pager() makes sure all four are.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        // Failing here names the missing tab class, rather than leaving a null view to fail later
        // in an unrelated place.
        throw new AssertionError("no tab " + tab);
    }

    /** The texts of the list row of this tab that begins with this text ("" when none shows). */
    private static String row(View page, String first) {
        // texts() joins a row's texts with "|", as the assertions below show (for example
        // "2029000002|Activated"), so each row is matched on its first text plus the separator.
        RecyclerView list = page.findViewById(R.id.rv_index_info_list);
        // Only rows the RecyclerView has laid out as children are checked; a row that is not
        // attached gives "".
        for (int i = 0; i < list.getChildCount(); i++) {
            String t = texts(list.getChildAt(i));
            if (t.startsWith(first + "|")) return t;
        }
        // An empty string rather than null lets a caller's endsWith simply be false, so a waitFor
        // around it keeps polling instead of throwing.
        return "";
    }

    /**
     * Takes whichever dialog was shown last. Callers use it right after a tap that opens one; if
     * the tap opened nothing, an earlier dialog would be returned.
     */
    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /**
     * Looks up the record whose "id" field equals the given value in the named collection of the
     * server's store.
     */
    private static JsonObject record(String coll, String id) {
        return server().store().find(coll, "id", id);
    }

    /** Confirms the picker sheet's wheel on its first entry once the wheel has the server's entries. */
    private static void confirmWheel() throws Exception {
        // The wheel gets an adapter once the server's entries arrive. Confirming before that would
        // leave nothing chosen, so the test waits, then takes the first entry.
        waitFor(() -> ((com.contrarywind.view.WheelView) dialog().findViewById(R.id.wv_source)).getAdapter() != null);
        click(dialog(), "Confirm");
    }

    /** Picks a photo for the image getter this tap starts, as the getter screen hands it back. */
    private static void pickPhoto(Activity a, View slot) throws Exception {
        // Leaves a pause after the previous tap, as the tests do before every direct performClick.
        AppTestSupport.pauseBetweenTaps();
        slot.performClick();
        // The tap launches the image getter screen. Its intent carries the tag and file name that
        // the reply must echo, so the view that asked for the photo accepts it.
        Intent getter = nextIntent();
        // The file goes in the activity's cache directory and holds only the four bytes written on
        // the next line.
        File photo = File.createTempFile("photo", ".jpg", a.getCacheDir());
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Posts the result on the default EventBus as the getter screen hands it back. It carries
        // the temp file's path together with the tag and file name copied from the launching
        // intent.
        EventBus.getDefault().post(new ImageGetterEvent(1, photo.getPath(), getter.getStringExtra("keyTag"),
                getter.getStringExtra("keyImageFileName")));
    }

    /** Types into a tab's search field and lets its 500 ms pause pass. */
    private static void search(View page, String text) {
        ((EditText) page.findViewById(R.id.et_keyword)).setText(text);
        // Idling for the field's 500 ms pause lets the screen send the query; checking the list
        // any sooner would still show the old rows.
        AppTestSupport.idleFor(500);
    }

    /** The drawer's opening slide run to its end (the host draws no frames to animate it). */
    private static void drawerOpened(Activity a) {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        // The drawer is opened with no animation, and the 100 ms idle runs the work that opening
        // posts before the next tap.
        AppTestSupport.idleFor(100);
    }

    @Test
    public void tabsShowTheServersQuotasAndTheDrawerFiltersTheList() throws Exception {
        IndexPagerActivity pager = pager();
        // The library row shows the quota's number, state, expiry, property, type and city, in
        // that order and joined by "|".
        assertTrue(texts(page(pager, LibraryListFragment.class)).contains("2029000001|Valid|Expires 2031-12-31|Property: Self-owned|Type: Cruising taxi|City: Beijing"));
        assertTrue(texts(page(pager, InactiveListFragment.class)).contains("2029000003"));
        // 2029000002 is activated (next line), so it must appear only on that tab and not among
        // the inactive quotas.
        assertFalse(texts(page(pager, InactiveListFragment.class)).contains("2029000002"));
        assertTrue(texts(page(pager, ActivatedListFragment.class)).contains("2029000002|Activated"));
        assertTrue(texts(page(pager, ApplyListFragment.class)).contains("APP-2028-002|Under review"));

        View library = page(pager, LibraryListFragment.class);
        click(library, "More");
        // "More" opens the drawer, whose type list the server fills. The test waits for both types
        // before choosing one.
        waitFor(() -> ((RecyclerView) pager.findViewById(R.id.rv_drawer_index_type_list)).getAdapter().getItemCount() == 2);
        drawerOpened(pager);
        click(pager.findViewById(R.id.rv_drawer_index_type_list), "Ride-hailing");
        click(pager.findViewById(R.id.rl_drawer), "Confirm");
        waitFor(() -> !texts(library).contains("2029000001"));
        assertTrue(texts(library).contains("2029000002"));
        assertTrue(texts(library).contains("2029000003"));
    }

    @Test
    public void searchesFromTheShortestKeywordAndClearingTheSearchShowsAllAgain() throws Exception {
        IndexPagerActivity pager = pager();
        View apply = page(pager, ApplyListFragment.class);
        // The two-character keyword "03" is enough to narrow the applications to APP-2028-003
        // alone.
        search(apply, "03");
        waitFor(() -> !texts(apply).contains("APP-2028-001"));
        assertTrue(texts(apply).contains("APP-2028-003"));
        View inactive = page(pager, InactiveListFragment.class);
        search(inactive, "000003");
        waitFor(() -> !texts(inactive).contains("2029000001"));
        // Clearing the field to "" searches again with no keyword, and 2029000001 returns.
        search(inactive, "");
        waitFor(() -> texts(inactive).contains("2029000001"));
    }

    @Test
    public void createsAQuotaAndEditsIt() throws Exception {
        IndexPagerActivity pager = pager();
        record("indexes", "4").addProperty("indexId", "3030000001"); // numbers past 2^31
        View library = page(pager, LibraryListFragment.class);
        AppTestSupport.pauseBetweenTaps();
        // The right-hand image in the library tab's top bar opens the create screen.
        library.findViewById(R.id.iv_top_view_right_image).performClick();
        Activity create = AppTestSupport.next();
        click(create, "Submit");
        assertEquals("Please choose a city", toast());
        click(create, "City");
        confirmWheel();
        click(create, "Source");
        confirmWheel();
        click(create, "Valid until");
        // The date dialog is confirmed on the date it opens with.
        waitFor(() -> texts(dialog()).contains("Confirm"));
        click(dialog(), "Confirm");
        click(create, "Company");
        waitFor(() -> texts(dialog()).contains("Valronia Beijing"));
        click(dialog(), "Valronia Beijing");
        click(create, "Submit");
        assertEquals("Please upload the confirmation", toast());
        com.valronia.thirdplatform.widget.image.AbsGetterImageView book = create.findViewById(R.id.iv_confirm_book);
        pickPhoto(create, book.findViewById(R.id.iv_image_getter_image));
        // The photo counts only once the image view holds an upload URL; submitting before that
        // would be refused again.
        waitFor(() -> book.getImageUrl() != null);
        click(create, "Submit");
        waitFor(create::isFinishing);
        // The new quota is stored as record "5", after the records the store already held.
        JsonObject quota = record("indexes", "5");
        assertEquals("110100", quota.get("indexCity").getAsString());
        assertEquals("1", quota.get("indexSource").getAsString());
        assertEquals("S100", quota.get("indexAffiliatedEnterprisesStructId").getAsString());
        waitFor(() -> texts(library).contains("3030000002|Valid|Expires"));

        // Opens the edit screen from the library row's "Edit", then waits until that screen has
        // loaded 3030000002.
        click(library, "Edit");
        Activity edit = AppTestSupport.next();
        waitFor(() -> texts(edit).contains("3030000002"));
        click(edit, "Company");
        waitFor(() -> texts(dialog()).contains("Valronia Shanghai"));
        click(dialog(), "Valronia Shanghai");
        click(edit, "Save");
        waitFor(edit::isFinishing);
        assertEquals("S200", record("indexes", "5").get("indexAffiliatedEnterprisesStructId").getAsString());
        // After the edit, the row ends with an empty new plate and the newly chosen company. The
        // row is matched by number because other rows are also present.
        waitFor(() -> row(library, "3030000002").endsWith("|New plate: |Company: Valronia Shanghai|Edit"));
    }

    @Test
    public void voidsAnInactiveQuotaButNotOneNoLongerValid() throws Exception {
        IndexPagerActivity pager = pager();
        View inactive = page(pager, InactiveListFragment.class);
        // Voids the first inactive row, 2029000001 (record "1"), whose stored status then becomes
        // "6".
        click(inactive, "Void");
        click(dialog(), "Confirm");
        waitFor(() -> !texts(inactive).contains("2029000001"));
        assertEquals("6", record("indexes", "1").get("indexStatus").getAsString());

        JsonObject expired = new JsonObject();
        expired.addProperty("indexStatus", "3");
        // Setting record "3" (2029000003) to status "3" directly in the store makes the next void,
        // which now hits the first remaining row, be refused with a toast. The stored status stays
        // "3".
        server().store().update("indexes", "id", "3", expired);
        click(inactive, "Void");
        click(dialog(), "Confirm");
        waitFor(() -> "not allowed in this state".equals(toast()));
        assertEquals("3", record("indexes", "3").get("indexStatus").getAsString());
    }

    @Test
    public void activatesAQuotaWithDatesAndAConfirmationPhoto() throws Exception {
        IndexPagerActivity pager = pager();
        View inactive = page(pager, InactiveListFragment.class);
        click(inactive, "Activate");
        Activity execute = AppTestSupport.next();
        // The activation screen opens on 2029000001 with its type, property and date.
        assertTrue(texts(execute).contains("2029000001|Cruising taxi|Self-owned|2029-06-30"));
        click(execute, "activation date");
        click(dialog(), "Confirm");
        click(execute, "Submit");
        // The activation date alone is not enough: submit asks for the expiry date next, then for
        // the photo.
        assertEquals("Please choose expiry date", toast());
        click(execute, "expiry date");
        click(dialog(), "Confirm");
        click(execute, "Submit");
        assertEquals("Please upload the confirmation", toast());
        RecyclerView photos = execute.findViewById(R.id.rv_pic_list);
        // The grid's first child is the slot that starts the image getter.
        pickPhoto(execute, photos.getChildAt(0));
        // Both the adapter count and the adapter's image paths must reach one; checking only the
        // count could let Submit run before the path is recorded.
        waitFor(() -> photos.getAdapter().getItemCount() == 1 && ((com.valronia.common.gallery.ImageGridAdapter) photos.getAdapter()).getImagePaths().size() == 1);
        click(execute, "Submit");
        waitFor(execute::isFinishing);
        JsonObject quota = record("indexes", "1");
        assertEquals("4", quota.get("indexStatus").getAsString());
        // The stored confirmation note is the uploaded photo's URL.
        assertTrue(quota.get("indexConfirmationNote").getAsString().startsWith("http"));
        waitFor(() -> !texts(inactive).contains("2029000001"));
    }

    @Test
    public void releasesAnActivatedQuota() throws Exception {
        IndexPagerActivity pager = pager();
        View activated = page(pager, ActivatedListFragment.class);
        // Releases the only activated quota, 2029000002; record "2" is then stored with status
        // "2".
        click(activated, "Release");
        click(dialog(), "Confirm");
        waitFor(() -> !texts(activated).contains("2029000002"));
        assertEquals("2", record("indexes", "2").get("indexStatus").getAsString());
    }

    @Test
    public void showsAQuotasDetailsAndUsage() throws Exception {
        IndexPagerActivity pager = pager();
        click(page(pager, ActivatedListFragment.class), "2029000002");
        Activity details = AppTestSupport.next();
        // The details screen lists the quota's fields, followed by its usage rows (plate, usage
        // name, start and end dates).
        waitFor(() -> texts(details).contains("Quota number|2029000002|Plate|B-12345|Serial number|C-0002|Activated|Ride-hailing"));
        assertTrue(texts(details).contains("|B-12345|Beijing ride-hailing 2028|2028-12-01|2028-12-10"));
    }

    @Test
    public void deletesADraftAndSubmitsAnotherForReview() throws Exception {
        IndexPagerActivity pager = pager();
        View apply = page(pager, ApplyListFragment.class);
        // Deletes the first application row, the draft APP-2028-001. "Submit for review" then hits
        // APP-2028-003, whose record "3" gets status "2".
        click(apply, "Delete");
        click(dialog(), "Confirm");
        waitFor(() -> !texts(apply).contains("APP-2028-001"));
        click(apply, "Submit for review");
        click(dialog(), "Confirm");
        waitFor(() -> texts(apply).contains("APP-2028-003|Under review"));
        assertEquals("2", record("indexApplications", "3").get("applicationStatus").getAsString());
    }

    @Test
    public void createsAnApplicationAndSubmitsAnEditedDraft() throws Exception {
        IndexPagerActivity pager = pager();
        View apply = page(pager, ApplyListFragment.class);
        AppTestSupport.pauseBetweenTaps();
        apply.findViewById(R.id.iv_top_view_right_image).performClick();
        Activity create = AppTestSupport.next();
        click(create, "City");
        confirmWheel();
        click(create, "Company");
        waitFor(() -> texts(dialog()).contains("Valronia Beijing"));
        click(dialog(), "Valronia Beijing");
        click(create, "Pick-up notice");
        waitFor(() -> texts(dialog()).contains("TZ-2029-101"));
        click(dialog(), "TZ-2029-101");
        ((EditText) create.findViewById(R.id.item_operation_index_cnt).findViewById(R.id.et_value)).setText("4");
        ((EditText) create.findViewById(R.id.item_none_operation_index_cnt).findViewById(R.id.et_value)).setText("3");
        click(create, "Save");
        // With 4 operating and 3 non-operating quotas, the 7 in total are refused. With 4 and 2
        // the save succeeds and stores indexTotalNum "6", so the notice picked allows 6.
        assertEquals("More quotas than vehicles", toast());
        ((EditText) create.findViewById(R.id.item_none_operation_index_cnt).findViewById(R.id.et_value)).setText("2");
        click(create, "Save");
        waitFor(create::isFinishing);
        JsonObject app = record("indexApplications", "4");
        assertEquals("TZ-2029-101", app.get("billNumber").getAsString());
        assertEquals("6", app.get("indexTotalNum").getAsString());
        waitFor(() -> texts(apply).contains("Draft|Created"));

        // The seeded draft APP-2028-001 is edited, as its pick-up notice TZ-2028-001 shows.
        // Submitting it through a confirm dialog stores status "2" on record "1".
        click(apply, "Edit");
        Activity edit = AppTestSupport.next();
        waitFor(() -> texts(edit).contains("TZ-2028-001"));
        click(edit, "Submit");
        click(dialog(), "Confirm");
        waitFor(edit::isFinishing);
        assertEquals("2", record("indexApplications", "1").get("applicationStatus").getAsString());
        waitFor(() -> texts(apply).contains("APP-2028-001|Under review"));
    }

    @Test
    public void showsAnApplicationAndItsApprovalTrail() throws Exception {
        IndexPagerActivity pager = pager();
        click(page(pager, ApplyListFragment.class), "APP-2028-002");
        Activity details = AppTestSupport.next();
        // The details screen lists the application's approval trail (step, reviewer, remark) once
        // it loads.
        waitFor(() -> texts(details).contains("Asset review|Zhao Min|Quota count checked"));
        assertTrue(texts(details).contains("Application number|APP-2028-002|Transfer notice|TZ-2028-002|Beijing|Valronia Beijing"));
    }
}
