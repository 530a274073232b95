/*
 * Opens an order's detail from a workbench node's list, checks the order of its texts, cancels it,
 * and plays an arrival video in VideoPlayerActivity. The stored order is edited through
 * MaintenanceFactoryTest.order before its list row is waited on, so the detail shows the edited
 * data. tapToPlay registers media info for the video url with ShadowMediaPlayer and records each
 * MediaPlayer that is built. It also fires the surface callbacks by hand, so the test can check
 * which file plays on which surface and the length shown.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonParser;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.detail.MaintenanceDetailActivity;
import com.valronia.staff.maintenance.list.maintenance.MaintenanceListActivity;
import com.valronia.thirdplatform.video.player.VideoPlayerActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** An order's detail, opened from the list, cancelling it, and playing its videos. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceDetailTest {

    @Test
    public void showsAnOrderAndCancelsIt() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting arrival");
        // A reject reason is added to the stored order so the detail has one to show.
        MaintenanceFactoryTest.order("CN1001").addProperty("rejectReason", "Photos missing");
        waitFor(() -> texts(list).contains("CN1001"));
        click(list, "CN1001");
        MaintenanceDetailActivity detail = AppTestSupport.next();
        waitFor(() -> texts(detail).contains("Order no.|CN1001"));
        // A short idle lets the detail settle before its texts are compared from the start.
        AppTestSupport.idleFor(100);
        // Passing the texts as the message shows the actual sequence when the check fails.
        assertTrue(texts(detail), texts(detail).startsWith("A12345|Created|Cancel order|Photos missing|"));
        click(detail, "Cancel order");
        // Cancel order opens a dialog that asks for a reason in etInput.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etInput)).setText("Duplicate order");
        click(d.getWindow().getDecorView(), "Confirm");
        waitFor(() -> texts(detail).contains("Cancelled"));
        assertNull(AppTestSupport.byText(detail.getWindow().getDecorView(), "Cancel order")); // a cancelled order offers no cancel
        // The reason typed in the dialog is stored under constructionCancleReason.
        assertEquals("Duplicate order", AppTestSupport.server().store().find("constructions", "constructionNo", "CN1001")
                .get("constructionCancleReason").getAsString());
    }

    /**
     * Taps a video whose file at url lasts 83 s; the player it opens has a surface under its controls, in their frame,
     * and once that surface exists plays that file on it and shows its length.
     */
    static ShadowMediaPlayer tapToPlay(View video, String url) throws Exception {
        // The media info has a duration of 83,000 ms and a preparation delay of 0, registered for
        // the same data source the player will be given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(83_000, 0));
        List<MediaPlayer> made = new ArrayList<>();
        // Every MediaPlayer built from now on is collected so the test can reach the one the
        // player makes.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(mp));
        AppTestSupport.pauseBetweenTaps();
        video.performClick();
        VideoPlayerActivity player = AppTestSupport.next();
        // The player builds no MediaPlayer before its surface exists.
        assertTrue(made.isEmpty());
        ViewGroup frame = player.findViewById(R.id.video_player);
        SurfaceView surface = (SurfaceView) frame.getChildAt(0);
        // The surface must match the size of the controls view above it, compared as a width x
        // height string.
        assertEquals(frame.getChildAt(1).getWidth() + "x" + frame.getChildAt(1).getHeight(), surface.getWidth() + "x" + surface.getHeight());
        // Each registered holder callback gets surfaceCreated by hand, which lets the player go
        // on.
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
        // Idling lets the player create, prepare and start its MediaPlayer.
        AppTestSupport.idle();
        ShadowMediaPlayer media = shadowOf(made.get(0));
        // MediaPlayer does not expose its display holder, so the private field is read to check
        // that playback goes to this surface.
        assertEquals(surface.getHolder(), ReflectionHelpers.getField(made.get(0), "mSurfaceHolder"));
        assertEquals(DataSource.toDataSource(url), media.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // 83,000 ms is 1 minute 23 seconds, shown as 01:23.
        assertTrue(texts(player), texts(player).contains("01:23"));
        return media;
    }

    @Test
    public void playsAVideoOfTheArrival() throws Exception {
        MaintenanceListActivity list = MaintenanceWorkbenchTest.node(0, "Awaiting repair");
        String url = "http://localhost/android/test/maintenance_video/arrive/clip.mp4";
        // The arrival info holds empty picture lists and one video whose url matches the one
        // tapToPlay registers.
        MaintenanceFactoryTest.order("CN1003").add("arriveInfo", JsonParser.parseString("{\"arriveInfoList\":[],\"carNormalPictureList\":[],"
                + "\"carVideoDes\":[{\"videoUrl\":\"" + url + "\",\"thumbUrl\":\"http://img/arrive.jpg\",\"duration\":83000,\"width\":1280,\"height\":720}]}"));
        waitFor(() -> texts(list).contains("CN1003"));
        click(list, "CN1003");
        MaintenanceDetailActivity detail = AppTestSupport.next();
        // The video thumbnail appears only after the detail has loaded the edited order.
        waitFor(() -> detail.findViewById(R.id.iv_video_pic) != null);
        tapToPlay(detail.findViewById(R.id.iv_video_pic), url);
        // The player screen also received the video's thumbnail url in its intent.
        assertEquals("http://img/arrive.jpg", AppTestSupport.current().getIntent().getStringExtra("video_thumb_path"));
    }
}
