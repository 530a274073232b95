/*
 * Covers the me tab and the screens it leads to, each test starting the app with given or default
 * server data and logging in first. Checks read the screens, shared singletons such as UserStore,
 * OrganizationInfoStore and EmployeeInfoStore, and, for log-out and the avatar, the server store
 * too. dialogRoot picks the right dialog while loading dialogs come and go, and openMenuAndShare
 * waits out the title bar's tap debounce before each share. cameraApp supplies a resolvable
 * activity for the capture intent so the image getter can start it.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;
import com.valronia.core.file.FileManager;
import com.valronia.staff.user.image.getter.ImageGetterActivity;
import com.valronia.staff.user.image.modify.ImageModifyActivity;
import java.io.File;
import java.io.FileOutputStream;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.valronia.core.EmployeeInfoStore;
import com.valronia.core.OrganizationInfoStore;
import com.valronia.core.UserStore;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.invite.InviteActivity;
import com.valronia.staff.main.main.MainActivity;
import com.valronia.staff.user.info.UserInfoActivity;
import com.valronia.staff.user.organization.OrganizationChoiceActivity;
import com.valronia.staff.user.settings.SettingsActivity;
import com.valronia.staff.user.shop.ShopChoiceActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "my" tab and what it opens: profile, organisation, settings, store choice and the invitation card. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private static Activity myTab(String data) throws Exception {
        AppTestSupport.start(data);
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        click(main, "Me");
        return main;
    }

    /** The latest shown dialog offering this text (loading dialogs come and go beside it). */
    private static View dialogRoot(String text) {
        // A one-slot array lets the lambda pass the found root out, since lambdas cannot assign
        // locals.
        View[] found = new View[1];
        waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans newest first and stops at the first still-showing match; waitFor retries until
            // one appears, so callers always get a root.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                View root = shown.get(i).getWindow().getDecorView();
                if (shown.get(i).isShowing() && AppTestSupport.byText(root, text) != null) found[0] = root;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void myPageShowsTheUserAndOffersANewerVersion() throws Exception {
        Activity main = myTab("{'singletons': {'release': {'shortVersion': 2, 'minShortVersion': 1, 'versionName': '1.1.0',"
                + " 'versionDesc': 'Faster lists', 'downloadUrl': 'https://download.example/staff.apk'}}}");
        // The new-version marker shows once the release check returns, so wait for it before
        // reading the rest of the page.
        waitFor(() -> main.findViewById(R.id.tv_user_my_version_new).getVisibility() == View.VISIBLE);
        assertTrue(texts(main).contains("Lin Wei|North company"));
        assertTrue(texts(main).contains("Version 1.0.0"));
    }

    @Test
    public void profileShowsTheUserAndSwitchesOrganisation() throws Exception {
        Activity main = myTab(null);
        click(main, "Lin Wei");
        UserInfoActivity info = AppTestSupport.next();
        waitFor(() -> texts(info).contains("13800000001"));
        assertTrue(texts(info).contains("Lin Wei"));
        // Tapping the company opens the organisation chooser. Picking East company sets struct
        // code SC02 in the store, and both the profile and the main tab show the new name.
        click(info, "North company");
        OrganizationChoiceActivity choice = AppTestSupport.next();
        click(choice, "East company");
        assertEquals("SC02", OrganizationInfoStore.getInstance().getStructCode());
        assertTrue(texts(info).contains("East company"));
        assertTrue(texts(main).contains("East company"));
    }

    @Test
    public void settingsOpenThePrivacyPageClearTheCacheAndLogOut() throws Exception {
        Activity main = myTab(null);
        click(main, "Settings");
        SettingsActivity settings = AppTestSupport.next();
        // Cleared so only the privacy page's route is compared, and nextIntent then takes its
        // intent.
        AppTestSupport.routesOpened().clear();
        click(settings, "Privacy policy");
        assertEquals(Arrays.asList("/thirdplatform/webview"), AppTestSupport.routesOpened());
        AppTestSupport.nextIntent();

        click(settings, "Clear cache");
        // The confirm dialog's button bears the same label as the row, so it is found through
        // dialogRoot.
        click(dialogRoot("Clear"), "Clear");
        waitFor(() -> texts(settings).contains("0 KB"));

        // Read before logging out, so the server can be checked afterwards for having ended that
        // session.
        String token = UserStore.getInstance().getToken2();
        click(settings, "Log out");
        click(dialogRoot("Log out"), "Log out");
        waitFor(() -> !UserStore.getInstance().isLoggedIn());
        assertNull(AppTestSupport.server().store().sessionUser(token));
        Intent home = AppTestSupport.nextIntent();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Log-out starts MainActivity with home action 4 in its extras.
        assertEquals(4, home.getIntExtra("key_home_action", -1));
    }

    @Test
    public void choosesTheCurrentStore() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        // The store chooser is opened straight by its route, not through the me tab.
        ShopChoiceActivity shops = AppTestSupport.open("/user/shop/choice");
        click(shops, "Airport store");
        // The chosen store's id is stored as 302, and the choice also finishes the screen.
        assertEquals("302", EmployeeInfoStore.getInstance().getBussStructId2());
        assertTrue(shops.isFinishing());
    }

    private static void openMenuAndShare(Activity invite) throws Exception {
        AppTestSupport.pauseBetweenTaps(); // TopView drops taps within 500 ms of the last one
        invite.findViewById(R.id.iv_top_view_right_image).performClick();
        click(invite, "Share");
    }

    @Test
    public void inviteShowsTheCardAndSharesIt() throws Exception {
        Activity main = myTab(null);
        click(main, "Invite customers");
        InviteActivity invite = AppTestSupport.next();
        waitFor(() -> texts(invite).contains("Staff no. E1001"));
        assertTrue(texts(invite).contains("Lin Wei"));

        openMenuAndShare(invite);
        // Copying puts the card's invite link on the system clipboard.
        click(dialogRoot("Copy link"), "Copy link");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://invite.example/E1001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        openMenuAndShare(invite);
        // No package for this target is installed, so the share is refused with a toast.
        click(dialogRoot("WeChat"), "WeChat");
        assertEquals("WeChat is not installed", AppTestSupport.toast());

        // Installing a package under this name makes the next share go through; the request is
        // then read back from the share factory's static lastRequest.
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = "com.alibaba.android.rimet";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dingTalk);
        openMenuAndShare(invite);
        click(dialogRoot("DingTalk"), "DingTalk");
        DDWebpageMessage page = (DDWebpageMessage) ((SendMessageToDD.Req) DDShareApiFactory.lastRequest).mMediaMessage.mMediaObject;
        assertEquals("https://invite.example/E1001", page.mUrl);
        // Sharing leaves the invite screen open.
        assertFalse(invite.isFinishing());
    }

    @Test
    public void changesTheAvatarFromACameraPhoto() throws Exception {
        Activity main = myTab(null);
        click(main, "Lin Wei");
        UserInfoActivity info = AppTestSupport.next();
        info.findViewById(R.id.ll_avatar).performClick();
        ImageGetterActivity getter = AppTestSupport.next();

        // A camera app is installed; it writes its photo where the app asked (the upload folder's avatar.jpg).
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registers a resolvable activity for the capture intent, built by cameraApp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(capture, cameraApp());
        getter.findViewById(R.id.ll_image_getter_camera).performClick();
        // A one-slot array takes the started intent out of the waitFor lambda.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = AppTestSupport.nextIntent()) != null); // after the permission check
        Intent asked = started[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // Writes a 400 by 400 JPEG into the upload folder as avatar.jpg, where the test expects
        // the capture to have stored its photo.
        File photo = new File(FileManager.getInstance().getImageUploadDir(), "avatar.jpg");
        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with null data, so the getter has to find the photo by its own file
        // path.
        shadowOf(getter).receiveResult(asked, Activity.RESULT_OK, null);

        // The crop screen uploads the square to OSS and saves its address as the head portrait.
        ImageModifyActivity modify = AppTestSupport.next();
        // Waits until the photo is decoded into the crop view before confirming.
        waitFor(() -> ((ImageView) modify.findViewById(R.id.iv_image_modify)).getDrawable() != null);
        modify.findViewById(R.id.tv_image_modify_confirm).performClick();
        waitFor(() -> modify.isFinishing());
        String url = UserStore.getInstance().getUser().getHeadPortraitUrl();
        // The saved URL must contain the upload path segment; the URL is also the failure message.
        assertTrue(url, url.contains("android/test/staff/"));
        // Saved only after the OSS put succeeded; the server keeps it under its own address (it is the OSS stand-in).
        String saved = AppTestSupport.server().store().find("users", "empPhone", "13800000001")
                .get("headPortraitUrl").getAsString();
        // The server's stored URL must end with the same path from /android/ onward, whatever
        // comes before it.
        assertTrue(saved, saved.endsWith(url.substring(url.indexOf("/android/"))));
        assertTrue(getter.isFinishing());
    }

    /**
     * Only the package and activity names are set, which is enough for the package manager to
     * resolve the capture intent.
     */
    private static ResolveInfo cameraApp() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.camera";
        ri.activityInfo.name = "com.example.camera.Capture";
        return ri;
    }
}
