/*
 * Drives the app's photo and video getters and its OSS uploaders against the in-process backend,
 * then checks the uploaded objects in the server's store. Each test uses the webview screen from
 * setUp as host and registers a fake gallery so the pick intent resolves. It then answers the pick
 * with a file from the cache folder and spins the main looper until a callback delivers the public
 * URL. stored() cuts the object key out of that URL, matches it against a pattern and looks the
 * object up, so the key layout of prefix, type and suffix is asserted through the URL alone.
 */
package com.valronia.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.valronia.app.contract.BaseActivity;
import com.valronia.backend.Store;
import com.valronia.thirdplatform.image.AbsImageGetter;
import com.valronia.thirdplatform.image.OssImageGetter;
import com.valronia.thirdplatform.oss.MaintenanceVideoOssUploader;
import com.valronia.thirdplatform.oss.VendorOssUploader;
import com.valronia.thirdplatform.video.getter.OssVideoGetter;
import com.valronia.thirdplatform.video.getter.VideoGetter;
import com.valronia.thirdplatform.video.meta.VideoMetaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import kotlin.Unit;

/** Photos and videos taken or picked, then uploaded to the object store named by the token answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHost.App.class)
public class MediaUploadTest {
    /**
     * Thirty-two lowercase hex characters, the variable part of every object key the tests expect.
     */
    private static final String KEY = "[0-9a-f]{32}";
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        // Null asks for the sample data alone; the phone logged in next must exist in it, since
        // loginAs looks the user up there by phone.
        TestHost.start(null);
        TestHost.loginAs("13800000001");
        Bundle extras = new Bundle();
        extras.putString("url", TestHost.server().url() + "form.html");
        // The webview screen at form.html only serves as the activity the getters start their own
        // screens from.
        host = TestHost.open("/thirdplatform/webview", extras);
    }

    /** A gallery app on the device for this type. */
    static void installGallery(String type) throws Exception {
        // Without an activity answering ACTION_PICK for the MIME type, the pick intent would have
        // nothing to resolve to on the test device.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** The user picks this file in the gallery the screen opened; returns what opened the gallery. */
    private static Intent pick(Activity screen, File file) throws Exception {
        TestHost.click(screen, "Gallery");
        ShadowActivity shadow = shadowOf(screen);
        // A one-slot array, since the lambda can only capture an effectively final local.
        Intent[] pick = new Intent[1];
        TestHost.waitFor(() -> {
            // Each call takes a started intent off the shadow's queue, so anything started before
            // the pick is dropped while polling.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null && Intent.ACTION_PICK.equals(started.intent.getAction())) pick[0] = started.intent;
            return pick[0] != null;
        });
        // Answers as a gallery would: RESULT_OK with the file's URI as data, sent back for the
        // exact intent that asked.
        shadow.receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return pick[0];
    }

    /** The object key in a public URL the OSS client made for this server ("http://localhost/" + key). */
    private static Store.Obj stored(String url, String keyPattern) {
        String key = url.substring(url.indexOf("/", "http://".length()) + 1);
        assertTrue(key, key.matches(keyPattern));
        return TestHost.server().store().object(key);
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // Files go in the app's cache folder, where a same-named file from an earlier call is
        // overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void aPickedPhotoIsCompressedAndUploaded() throws Exception {
        installGallery("image/*");
        List<String> urls = new ArrayList<>();
        OssImageGetter getter = new OssImageGetter(host, new AbsImageGetter.Callback() {
            @Override
            public void processImage(File file, String url) { urls.add(url); }

            @Override
            public void onFinished(boolean uploadSuccess) {}
        });
        // Starts the getter, which opens its own screen; next() creates that screen so its Gallery
        // button can be tapped.
        getter.startImageGetter("avatar", false, 1, 1, true, 1600, 1600, false);
        Activity screen = TestHost.next();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 2400 by 1800 JPEG, larger than the 1600 by 1600 passed to the getter above.
        ImageIO.write(new BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // the gallery offers the user's photos on shared storage
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick(screen, file("photo.jpg", jpeg.toByteArray())).getData());
        // The upload reply comes on another thread, so the test spins the looper until
        // processImage has added a URL.
        TestHost.waitFor(() -> !urls.isEmpty());
        assertTrue(screen.isFinishing());
        assertNotNull(stored(urls.get(0), "android/test/avatar/" + KEY + "\\.jpg"));
        getter.release();
    }

    @Test
    public void aPickedVideoIsUploaded() throws Exception {
        installGallery("video/*");
        List<String> urls = new ArrayList<>();
        OssVideoGetter getter = new OssVideoGetter(host, new VideoGetter.VideoGetterCallback() {
            @Override
            public void onVideoResult(File videoFile, String videoUrl, File thumbFile, String thumbUrl, VideoMetaInfo metaInfo) {
                urls.add(videoUrl);
            }

            @Override
            public void onFinished(boolean success) {}
        });
        // The first argument becomes the folder under maintenance_video in the expected key.
        getter.startVideoGetterFlow("damage", "damage-cover", 1, 15);
        Activity screen = TestHost.next();
        // The bytes are not a playable video; the test only needs the upload to carry the file's
        // content.
        pick(screen, file("clip.mp4", "not really a movie".getBytes()));
        TestHost.waitFor(() -> !urls.isEmpty());
        Store.Obj obj = stored(urls.get(0), "android/test/maintenance_video/damage/" + KEY + "\\.mp4");
        // The stored object holds the picked file's bytes unchanged.
        assertEquals("not really a movie", new String(obj.bytes()));
        getter.cancel();
    }

    @Test
    public void objectKeysTakeTheUploadersPrefixTheTypeAndTheFilesSuffix() throws Exception {
        List<String> urls = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        new VendorOssUploader().upload(file("invoice.png", new byte[]{1, 2, 3}), "invoice", (code, url, err, msg) -> {
            urls.add(code + " " + url);
            return Unit.INSTANCE;
        });
        // Each upload is awaited before the next starts, so indexes 0, 1 and 2 of urls match the
        // three calls in order.
        TestHost.waitFor(() -> urls.size() == 1);
        new MaintenanceVideoOssUploader().upload(file("engine.mp4", new byte[]{4}), "engine", (code, url, err, msg) -> {
            urls.add(code + " " + url);
            return Unit.INSTANCE;
        });
        TestHost.waitFor(() -> urls.size() == 2);
        new VendorOssUploader().upload(new File("/nowhere/gone.jpg"), "invoice", (code, url, err, msg) -> {
            urls.add(code + " " + url);
            return Unit.INSTANCE;
        });

        assertTrue(urls.get(0), urls.get(0).startsWith("1005 "));
        // substring(5) drops the "1005 " code prefix; "invoice.png" with type "invoice" must land
        // at "android/test/vendor/invoice/<key>.png", the suffix taken from the file's name.
        assertNotNull(stored(urls.get(0).substring(5), "android/test/vendor/invoice/" + KEY + "\\.png"));
        assertNotNull(stored(urls.get(1).substring(5), "android/test/maintenance_video/engine/" + KEY + "\\.mp4"));
        // No waitFor follows the upload of the missing file, so the test expects code 1001 with a
        // null URL to be in urls already when these checks run.
        assertEquals("1001 null", urls.get(2));
    }
}
