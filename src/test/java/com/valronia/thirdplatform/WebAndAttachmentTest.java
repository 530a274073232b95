/*
 * Drives the web page screen under Robolectric. Each test starts the test host, logs in and opens
 * the page through the "/thirdplatform/webview" route with a title, a URL on the host's own server
 * and an optional referer, then works through the shadow of its WebView. The first test checks the
 * loaded URL, the Referer header and the session token the "valronia" JavaScript bridge hands out
 * as the page moves between origins. The second uploads a file, previews it through the bridge and
 * confirms the download, expecting a PDF viewer to open. The third answers a page's file chooser
 * from the gallery.
 */
package com.valronia.thirdplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.valronia.core.bean.User;
import com.valronia.core.file.FileManager;
import com.valronia.thirdplatform.oss.StaffImgOssUploader;
import com.valronia.thirdplatform.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import kotlin.Unit;

/** The web page screen and the attachment download it starts for its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHost.App.class)
public class WebAndAttachmentTest {

    /**
     * Opens the screen with its three extras; the URL always points at contract.html on the test
     * server, and tests that need no referer pass null.
     */
    private static WebViewActivity openPage(String referer) {
        Bundle extras = new Bundle();
        extras.putString("title", "Lease contract");
        extras.putString("url", TestHost.server().url() + "contract.html");
        extras.putString("referer", referer);
        return TestHost.open("/thirdplatform/webview", extras);
    }

    @Test
    public void aWebPageLoadsWithItsRefererAndReachesTheSessionThroughItsBridge() throws Exception {
        TestHost.start(null);
        User user = TestHost.loginAs("13800000001");
        WebViewActivity page = openPage("https://portal.example/");
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        // The WebView's shadow records the last URL and extra headers it was asked to load, so
        // these checks show the screen passed the referer extra as a Referer header.
        assertEquals(TestHost.server().url() + "contract.html", web.getLastLoadedUrl());
        assertEquals("https://portal.example/", web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(TestHost.texts(page).contains("Lease contract"));

        // The page reaches the session through the object registered under the name "valronia".
        WebViewActivity.AndroidInterface bridge = (WebViewActivity.AndroidInterface) web.getJavascriptInterface("valronia");
        assertEquals(user.getToken(), bridge.getToken());
        // A page starting on another host makes the bridge return an empty token, and a later page
        // back on the test server gets the user's token again, so the token follows the current
        // page's origin.
        web.getWebViewClient().onPageStarted(page.findViewById(R.id.web_view), "https://other.example/x", null);
        assertEquals("", bridge.getToken());
        web.getWebViewClient().onPageStarted(page.findViewById(R.id.web_view), TestHost.server().url() + "next.html", null);
        assertEquals(user.getToken(), bridge.getToken());
        // Closing from the bridge finishes the screen only after the main looper runs, hence the
        // idle before the check.
        bridge.close();
        TestHost.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAttachmentIsDownloadedAndOpenedInAViewer() throws Exception {
        TestHost.start(null);
        TestHost.loginAs("13800000001");
        // The 14-byte body is under one kilobyte, which is why the confirmation expected below
        // reads "0 KB".
        byte[] pdf = "%PDF-1.4 lease".getBytes();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lease.pdf");
        Files.write(file.toPath(), pdf);
        String[] fileUrl = new String[1];
        // The uploader reports through a Kotlin callback, so the lambda must return Unit; the URL
        // is kept in an array for the waitFor below.
        new StaffImgOssUploader().upload(file, "contract", (code, url, err, msg) -> {
            fileUrl[0] = url;
            return Unit.INSTANCE;
        });
        TestHost.waitFor(() -> fileUrl[0] != null);
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.View");
        // Registers an activity that answers ACTION_VIEW for application/pdf, so the opened file
        // has a viewer to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        WebViewActivity page = openPage(null);
        ((WebViewActivity.AndroidInterface) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("valronia")).previewFile(fileUrl[0]);
        // The preview asks before downloading; the test waits for that dialog, then confirms it.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Download this attachment (0 KB)?"));
        TestHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");

        Intent[] opened = new Intent[1];
        TestHost.waitFor(() -> (opened[0] = TestHost.nextIntent()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("application/pdf", opened[0].getType());
        // The downloaded copy sits in the attached-files directory under the last segment of the
        // opened URI, and it must match the uploaded bytes exactly.
        File saved = new File(FileManager.getInstance().getAttachedDir(), opened[0].getData().getLastPathSegment());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPagesImageInputIsFilledFromThePhotosOnSharedStorage() throws Exception {
        TestHost.start(null);
        TestHost.loginAs("13800000001");
        MediaUploadTest.installGallery("image/*");

        WebViewActivity page = openPage(null);
        WebView web = page.findViewById(R.id.web_view);
        Uri[][] chosen = new Uri[1][];
        // The chooser's callback stores the URIs the page would receive; the remaining arguments
        // are not needed by the screen here.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Image"));
        TestHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Image");
        // The page's own start is on the same list: wait for the gallery, which opens after the permission check off the main thread.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        TestHost.waitFor(() -> (pick[0] = shadowOf(page).peekNextStartedActivityForResult()) != null && Intent.ACTION_PICK.equals(pick[0].intent.getAction()));
        // The gallery pick targets the shared images collection rather than a file picker.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick[0].intent.getData());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Returning the photo as the pick result must reach the page as a one-element array
        // holding that file's URI.
        shadowOf(page).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, chosen[0]);
    }
}
