package com.valronia.staff.vendor;

import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.pauseBetweenTaps;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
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
