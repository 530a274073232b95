package com.valronia.vendor.byd;

import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.pauseBetweenTaps;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import org.robolectric.shadows.ShadowDialog;

/** What the dealer-channel tests share: the dealer's session (role 7), stored records, taps in dialogs and wheels. */
final class Dealer {
    private Dealer() {}

    /** The backend with its sample data (plus json), the dealer logged in, the app started on its workbench. */
    static void dealer(String json) throws Exception {
        AppTestSupport.start(json);
        AppTestSupport.loginAs("13800000007");
        AppTestSupport.main();
    }

    static JsonObject record(String coll, String field, String value) {
        return AppTestSupport.server().store().find(coll, field, value);
    }

    static void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
    }

    static void tap(View v) throws Exception {
        pauseBetweenTaps();
        v.performClick();
        idle();
    }

    /** The dialog on screen once it shows this text (the clock moves on: sheets show after the loading dialog's delay). */
    static View dialogShowing(String text) {
        waitFor(() -> {
            AppTestSupport.idleFor(50);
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
