package com.valronia.staff.vendor;

import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.pauseBetweenTaps;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the supplier-channel tests share: a supplier's session, the stored orders, taps in dialogs and wheels. */
final class Vendor {
    private Vendor() {}

    /** The backend with its sample data, the supplier of this phone logged in, the app started on its workbench. */
    static void supplier(String phone) throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs(phone);
        AppTestSupport.main();
    }

    /** Taps the workbench item and returns its screen; item 701 navigates after an asynchronous permission check. */
    static <T extends Activity> T item(int tabNum) throws Exception {
        try {
            return AppTestSupport.workbenchItem(tabNum);
        } catch (AssertionError notYet) {
            return opened();
        }
    }

    /** The screen the app starts next, once started (many start after a reply or a posted check). */
    static <T extends Activity> T opened() {
        openedIntent();
        return AppTestSupport.next();
    }

    /** Waits until the app starts a screen; its intent stays to be taken. */
    static Intent openedIntent() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static JsonObject order(String orderNo) {
        return AppTestSupport.server().store().find("vendorOrders", "orderNo", orderNo);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) throws Exception {
        pauseBetweenTaps();
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits until the screen's loading dialog is gone (its request answered). */
    static void loaded() {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The dialog on screen once it shows this text. */
    static View dialogShowing(String text) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A tap far below a wheel's centre: the wheel moves to its last item, as a finger flicking it to the end. */
    static void toLastRow(View wheel) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 100000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 100000, 0));
        idle();
    }
}
