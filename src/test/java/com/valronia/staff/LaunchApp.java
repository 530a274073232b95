package com.valronia.staff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a device would, under Robolectric, and prints the screen. Not part of the
 * normal test run: ./run-app.sh (mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false).
 * Robolectric creates the manifest's Application; this does the host's part and no more: it starts the backend
 * replacement with its sample data (or takes -Dbackend.url and -Dbackend.socket), points the app at it through
 * its own settings, registers the ARouter roots, launches the launcher activity and shows the screens it opens.
 * With -Dlogin=PHONE (e.g. 13800000001, a sample user) it then logs in through the login screen as a user does (phone,
 * "Get code", the SMS code the backend sent, "Log in") and shows the main screen it lands on (the workbench).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        String url = System.getProperty("backend.url");
        if (url == null || url.isEmpty()) {
            AppTestSupport.start(null);
            url = AppTestSupport.server().url();
        } else {
            AppTestSupport.pointAt(url, System.getProperty("backend.socket"));
        }
        Activity activity = AppTestSupport.launch();
        System.out.println("=== " + RuntimeEnvironment.getApplication().getClass().getName() + " started, backend " + url
                + ", on screen " + activity.getClass().getName());
        String phone = System.getProperty("login");
        if (phone != null && !phone.isEmpty()) {
            dump(activity.getWindow().getDecorView(), "");
            activity = logIn(activity, phone);
            System.out.println("=== logged in as " + phone + ", on screen " + activity.getClass().getName());
        }
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen saved to app/target/screen.png");
    }

    /** Phone, "Get code", the code (from the backend replacement, which sent it), "Log in"; then the screen it opens. */
    private static Activity logIn(Activity login, String phone) throws Exception {
        ((TextView) login.findViewById(R.id.et_login_by_phone_num)).setText(phone);
        AppTestSupport.idleFor(1000);
        login.findViewById(R.id.tv_send_verify_code).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server() != null && AppTestSupport.server().store().smsCode(phone) != null);
        ((TextView) login.findViewById(R.id.et_verify_code)).setText(AppTestSupport.server().store().smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(() -> login.isFinishing());
        Activity main = AppTestSupport.next();
        AppTestSupport.idleFor(1000);
        return main;
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
