package com.valronia.staff.crm;

import static com.valronia.staff.AppTestSupport.byText;
import static com.valronia.staff.AppTestSupport.idle;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.server;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valronia.core.utils.ClickThrottle;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers of the crm job tests. */
final class Crm {
    private Crm() {}

    /** The app takes one tap per 500 ms, as a user gives; a test's taps come faster. */
    private static void unthrottle() {
        try {
            Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(View v) {
        unthrottle();
        v.performClick();
        unthrottle();
        idle();
    }

    /** Taps the workbench item of this tab number and returns the screen it opens. */
    static <T extends Activity> T item(int tabNum) throws Exception {
        unthrottle();
        return workbenchItem(tabNum);
    }

    /** The next screen the app starts, waiting for it (some start after a reply or a permission check). */
    static <T extends Activity> T started() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Taps the visible view showing this text. */
    static void tap(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no view shows " + text, v);
        click(v);
    }

    static void tap(Activity a, String text) {
        waitFor(() -> byText(a.getWindow().getDecorView(), text) != null);
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the list row showing this text. */
    static void tapRow(Activity a, String text) {
        waitFor(() -> byText(a.getWindow().getDecorView(), text) != null);
        View v = byText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        click(v);
    }

    /** Taps a button of the dialog on top. */
    static void tapDialog(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void waitText(Activity a, String text) {
        waitFor(() -> texts(a).contains(text));
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    static JsonObject record(String coll, String field, Object value) {
        return server().store().find(coll, field, value);
    }

    static String field(String coll, String field, Object value, String name) {
        JsonObject r = record(coll, field, value);
        return r == null || r.get(name) == null || r.get(name).isJsonNull() ? null : r.get(name).getAsString();
    }
}
