/*
 * Covers the garage's repair estimate and the additional quote on a repairing order, driven from
 * the maintenance workbench. estimate seeds CN1003 with one stored item, so the estimate screen
 * opens with that row; quote opens CN1004, which already has one stored item. New items come back
 * from AddRepairInfoActivity, filled either as a custom item by addItem or from the parts picker
 * by pickPart. The estimate screen recomputes the after-discount total from all its rows. After
 * Submit quote, each test reads the stored order to check status, description and the detailJson
 * items.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valronia.common.widget.RemarkInput;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.edit.await_repair.maintenance.MaintenanceCommitRepairPriceActivity;
import com.valronia.staff.maintenance.edit.repair_info.add.AddRepairInfoActivity;
import com.valronia.staff.maintenance.edit.views.MaintenanceEditItem;
import com.valronia.staff.maintenance.list.maintenance.MaintenanceListActivity;
import com.valronia.staff.maintenance.select.parts.SelectPartsActivity;
import com.valronia.thirdplatform.video.meta.VideoMetaInfo;
import com.valronia.thirdplatform.widget.video.MaintenanceGetterVideoView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A garage's repair estimate and an added quote: repair items and parts added on their own page, the totals, submitting, its video. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceRepairPriceTest {

    /**
     * The stored item is added after the list opens but before Submit quote is tapped, so the
     * estimate screen, loading the order as it opens, shows it.
     */
    private MaintenanceCommitRepairPriceActivity estimate() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting repair");
        // One item with unit and total amount 80 and a discounted amount of 75; the 75 is what the
        // after-discount total counts for it.
        JsonArray stored = JsonParser.parseString("[{\"repairItemName\":\"Oil change\",\"itemCategory\":1,\"itemCount\":1,"
                + "\"itemUnitAmount\":80,\"totalAmount\":80,\"discountAmount\":75,\"serialNo\":\"S1\"}]").getAsJsonArray();
        MaintenanceFactoryTest.order("CN1003").add("detailJson", stored);
        waitFor(() -> texts(list).contains("CN1003"));
        click(list, "Submit quote");
        MaintenanceCommitRepairPriceActivity a = AppTestSupport.next();
        // Waiting for the row makes sure the stored items have loaded before the caller adds to
        // them.
        waitFor(() -> texts(a).contains("Oil change"));
        return a;
    }

    /** Adds one custom repair item on the add page; a null count leaves the quantity empty. */
    private AddRepairInfoActivity addItem(MaintenanceCommitRepairPriceActivity a, String count) throws Exception {
        click(a, "Add repair item");
        AddRepairInfoActivity add = AppTestSupport.next();
        // Custom switches the add page to the non-standard panel, where name, unit price, count
        // and after-discount price are typed rather than picked.
        click(add, "Custom");
        View panel = add.findViewById(R.id.mri_none_standard);
        ((MaintenanceEditItem) panel.findViewById(R.id.mei_repair_name)).setContent("Wiper blades");
        ((MaintenanceEditItem) panel.findViewById(R.id.mei_unit_price)).setContent("50");
        // Without a count the after-discount price is left empty as well, so the page is saved
        // with the quantity missing.
        if (count != null) {
            ((MaintenanceEditItem) panel.findViewById(R.id.mci_amount)).setContent(count);
            ((MaintenanceEditItem) panel.findViewById(R.id.mci_price_after_cut)).setContent("90");
        }
        // Save is expected to finish the add page and hand the item back to the estimate screen
        // when the input is valid.
        click(add, "Save");
        return add;
    }

    /** Opens the added quote of the repairing order CN1004, once its stored item came. */
    private MaintenanceCommitRepairPriceActivity quote() throws Exception {
        MaintenanceCommitRepairPriceActivity a = MaintenanceWorkbenchTest.action(0, "Repairing", "CN1004", "Add quote");
        RecyclerView stored = a.findViewById(R.id.rl_repair_items);
        // The adapter can be null until the screen has bound its list, so both checks are needed
        // before counting.
        waitFor(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 1);
        return a;
    }

    /** Adds an item on the add page and picks the part "Oil change" for it. */
    private AddRepairInfoActivity pickPart(MaintenanceCommitRepairPriceActivity a) throws Exception {
        click(a, "Add additional item");
        AddRepairInfoActivity add = AppTestSupport.next();
        // The test waits for the Repair item row to be shown before tapping it.
        waitFor(() -> texts(add).contains("Repair item"));
        click(add, "Repair item");
        SelectPartsActivity parts = AppTestSupport.next();
        waitFor(() -> texts(parts).contains("Oil change"));
        click(parts, "Oil change");
        // Picking a part is expected to close the picker at once, returning the part to the add
        // page.
        assertTrue(parts.isFinishing());
        return add;
    }

    @Test
    public void submitsAnEstimateWhoseTotalIsTheSumOfItsItems() throws Exception {
        MaintenanceCommitRepairPriceActivity a = estimate();
        AddRepairInfoActivity add = addItem(a, "2");
        assertTrue(add.isFinishing());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rl_repair_items)).getAdapter().getItemCount());
        // 165.00 is the seeded item's 75 plus the new item's 90, both after-discount amounts,
        // shown with two decimals.
        assertEquals("165.00 yuan", ((TextView) a.findViewById(R.id.tv_price_after_cut)).getText().toString());
        ((RemarkInput) a.findViewById(R.id.mid_trouble_desc)).getEditText().setText("Worn brakes");
        click(a, "Submit quote");
        waitFor(a::isFinishing);
        JsonObject o = MaintenanceFactoryTest.order("CN1003");
        assertEquals("10", o.get("constructionStatusAll").getAsString());
        assertEquals("Worn brakes", o.get("reportDescription").getAsString());
        assertEquals(2, o.getAsJsonArray("detailJson").size());
        // The new item is appended after the stored one, at index 1.
        assertEquals("Wiper blades", o.getAsJsonArray("detailJson").get(1).getAsJsonObject().get("repairItemName").getAsString());
    }

    /** An order that offers no repair position sends an empty one, not the text "null". */
    @Test
    public void anEstimateWithoutAPositionSendsNone() throws Exception {
        MaintenanceCommitRepairPriceActivity a = estimate();
        ((RemarkInput) a.findViewById(R.id.mid_trouble_desc)).getEditText().setText("Worn brakes");
        click(a, "Submit quote");
        waitFor(a::isFinishing);
        // No position is picked on screen, so the submitted garagePositionNo is compared against
        // the empty string.
        assertEquals("", MaintenanceFactoryTest.order("CN1003").get("garagePositionNo").getAsString());
    }

    @Test
    public void anItemWithoutAQuantityIsRefused() throws Exception {
        MaintenanceCommitRepairPriceActivity a = estimate();
        AddRepairInfoActivity add = addItem(a, null);
        assertEquals("Enter the quantity", AppTestSupport.toast());
        assertFalse(add.isFinishing());
        // The refused item is not added, and only the seeded row remains.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rl_repair_items)).getAdapter().getItemCount());
    }

    /** A pasted price with a second dot is refused, the field keeping what it had; a typed one is checked as the edit leaves it. */
    @Test
    public void aPriceIsCheckedAsTheEditLeavesIt() throws Exception {
        click(estimate(), "Add repair item");
        AddRepairInfoActivity add = AppTestSupport.next();
        click(add, "Custom");
        EditText price = ((MaintenanceEditItem) add.findViewById(R.id.mri_none_standard).findViewById(R.id.mei_unit_price)).getEditText();
        // setText is checked as a whole: a value with two dots is dropped entirely, leaving the
        // field empty.
        price.setText("1.2.3");
        assertEquals("", price.getText().toString());
        price.setText("1.2");
        // Appending 5.5 to 1.2 would make a second dot, so the edit is refused and 1.2 remains.
        price.getText().append("5.5");
        assertEquals("1.2", price.getText().toString());
        // Typing over a selected price replaces it; a digit typed in front is checked where it lands (12000 is within 20000).
        price.setText("150");
        // The check looks at the text after the replacement, 2, so an overwrite of the whole field
        // is accepted.
        price.getText().replace(0, 3, "2");
        assertEquals("2", price.getText().toString());
        price.setText("2000");
        // The inserted digit is judged at the front where it lands, giving 12000 rather than
        // 20001.
        price.getText().replace(0, 0, "1");
        assertEquals("12000", price.getText().toString());
    }

    @Test
    public void addsAPartToTheQuoteOfARepairingOrder() throws Exception {
        MaintenanceCommitRepairPriceActivity a = quote();
        AddRepairInfoActivity add = pickPart(a);
        ((MaintenanceEditItem) add.findViewById(R.id.mri_standard).findViewById(R.id.mci_amount)).setContent("2");
        click(add, "Save");
        assertTrue(add.isFinishing());
        // the stored item (230 after discount) and the new part (2 x 80)
        assertEquals("390.00 yuan", ((TextView) a.findViewById(R.id.tv_price_after_cut)).getText().toString());
        click(a, "Submit quote");
        waitFor(a::isFinishing);
        JsonObject o = MaintenanceFactoryTest.order("CN1004");
        // An added quote on a repairing order is expected to move it to status 12, where the
        // estimate gave 10.
        assertEquals("12", o.get("constructionStatusAll").getAsString());
        // Index 1 is the newly added part, after CN1004's one stored item.
        JsonObject item = o.getAsJsonArray("detailJson").get(1).getAsJsonObject();
        assertEquals("Oil change", item.get("repairItemName").getAsString());
        assertEquals(2, item.get("itemCount").getAsInt());
    }

    /** A part picked before a save that asked for the quantity is still sent under its part number. */
    @Test
    public void aPartKeepsItsNumberAfterTheQuantityWasAskedFor() throws Exception {
        MaintenanceCommitRepairPriceActivity a = quote();
        AddRepairInfoActivity add = pickPart(a);
        // Save is tapped before any quantity is set, so it is refused and the page stays open with
        // the picked part.
        click(add, "Save");
        assertEquals("Enter the quantity", AppTestSupport.toast());
        // The pause lets the refused save's redraw finish, so the quantity is typed into the row
        // view that remains on screen.
        AppTestSupport.idleFor(100); // the page redraws its rows
        ((MaintenanceEditItem) add.findViewById(R.id.mri_standard).findViewById(R.id.mci_amount)).setContent("2");
        click(add, "Save");
        assertTrue(add.isFinishing());
        click(a, "Submit quote");
        waitFor(a::isFinishing);
        JsonObject item = MaintenanceFactoryTest.order("CN1004").getAsJsonArray("detailJson").get(1).getAsJsonObject();
        // The part number is compared as a JSON string primitive, so a numeric or missing value
        // would not match.
        assertEquals(new JsonPrimitive("P2"), item.get("repairItemNo"));
    }

    /** The video the slot took and uploaded plays; play/pause pauses and resumes it, back closes the player and releases it. */
    @Test
    public void playsTheUploadedVideo() throws Exception {
        MaintenanceCommitRepairPriceActivity a = estimate();
        MaintenanceGetterVideoView slot = a.findViewById(R.id.mis_car_video);
        String url = "http://localhost/android/test/maintenance_video/repair/clip.mp4";
        // Feeds the slot a finished recording and upload directly, skipping the camera, so tapping
        // its image should play url.
        slot.onVideoResult(new File(a.getCacheDir(), "clip.mp4"), url, null, "http://img/clip.jpg", new VideoMetaInfo(83_000, 1280, 720, 90, null));
        // MaintenanceDetailTest.tapToPlay taps the thumbnail and returns the shadow player for
        // url, whose state the test then follows.
        ShadowMediaPlayer media = MaintenanceDetailTest.tapToPlay(slot.findViewById(R.id.iv_image_getter_image), url);
        View playPause = AppTestSupport.current().findViewById(R.id.iv_play_pause);
        playPause.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        playPause.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // Back on the player screen is expected both to finish it and to release the player, which
        // the shadow reports as END.
        AppTestSupport.current().onBackPressed();
        assertTrue(AppTestSupport.current().isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
    }
}
