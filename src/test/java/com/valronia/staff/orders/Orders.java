package com.valronia.staff.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the order tests share: the logged-in staff member's start, replies that open screens, dialogs, stored records. */
final class Orders {
    private Orders() {}

    /** Logged in as the staff member with every workbench item, on the main screen; returns the item's screen. */
    static <T extends Activity> T workbenchItem(int tabNum, String data) throws Exception {
        AppTestSupport.start(data);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        return AppTestSupport.workbenchItem(tabNum);
    }

    /** The screen the app opens once a backend reply arrives. */
    static <T extends Activity> T opened() {
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppTestSupport.next();
    }

    /** Waits until the screen shows this text; the failure names what it showed. */
    static void waitText(Activity a, String text) {
        waitText(() -> a.getWindow().getDecorView(), text);
    }

    /** Waits until the view (looked up each time, e.g. the dialog on top) shows this text. */
    static void waitText(java.util.function.Supplier<View> v, String text) {
        try {
            AppTestSupport.waitFor(() -> v.get() != null && AppTestSupport.texts(v.get()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + (v.get() == null ? null : AppTestSupport.texts(v.get())));
        }
    }

    /** Types into the screen's search box (its list reloads as the text changes). */
    static void search(Activity a, int editId, String text) throws Exception {
        // The list drops a reload asked for while one is running: let replies in flight land first.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            AppTestSupport.idle();
        }
        ((android.widget.EditText) a.findViewById(editId)).setText(text);
        AppTestSupport.idle();
    }

    /** The user comes back to a screen left open below the one that closed (its onRestart runs). */
    static void backTo(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
        AppTestSupport.idle();
    }

    /** Types the mileage into the check form's mileage box, which must be on screen. */
    static void typeMileage(Activity form, String mileage) {
        EditText box = form.findViewById(R.id.miles_input);
        assertTrue("no mileage box on screen", box.isShown());
        box.setText(mileage);
    }

    /** Taps the check form's fuel field and confirms its picker's first row ("Empty"). */
    static void pickFuel(Activity form) throws Exception {
        AppTestSupport.pauseBetweenTaps();
        form.findViewById(R.id.oil_content_return).performClick();
        AppTestSupport.waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_confirm) != null);
        AppTestSupport.click(dialog(), "OK");
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** Taps a button of the latest shown dialog offering it (loading dialogs come and go beside it). */
    static void tapDialog(String button) throws Exception {
        View[] found = new View[1];
        AppTestSupport.waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                View root = shown.get(i).getWindow().getDecorView();
                if (shown.get(i).isShowing() && AppTestSupport.byText(root, button) != null) found[0] = root;
            }
            return found[0] != null;
        });
        AppTestSupport.click(found[0], button);
    }

    static JsonObject record(String coll, String field, String value) {
        return AppTestSupport.server().store().find(coll, field, value);
    }

    static String field(String coll, String keyField, String key, String field) {
        return String.valueOf(record(coll, keyField, key).get(field)).replace("\"", "");
    }
}
