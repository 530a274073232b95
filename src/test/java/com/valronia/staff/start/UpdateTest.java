/*
 * Checks the update prompt that appears after the main screen opens, seeding the server's release
 * singleton with the given JSON. mainWithRelease waits until prompt finds either update dialog
 * type among shown dialogs. The tests check which type each release gets and what its buttons do:
 * the normal dialog closes after starting the download, while the forced one stays up through back
 * and after its button.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.midarel.update.dialog.ForceUpdateDialog;
import com.midarel.update.dialog.NormalUpdateDialog;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check the main screen runs on start: a newer release offers its download, one above the minimum forces it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static Dialog mainWithRelease(String release) throws Exception {
        // The release text is spliced in unquoted as the singleton's value, so it must be a JSON
        // object.
        AppTestSupport.start("{'singletons': {'release': " + release + "}}");
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        // The workbench's loading dialogs come and go over it; the update prompt stays.
        waitFor(() -> prompt() != null);
        return prompt();
    }

    private static Dialog prompt() {
        // Scans from the oldest shown dialog and returns the first of either update type, whether
        // or not it is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NormalUpdateDialog || d instanceof ForceUpdateDialog) return d;
        }
        return null;
    }

    @Test
    public void newerReleaseIsOfferedAtStartAndOpensItsDownload() throws Exception {
        Dialog d = mainWithRelease("{shortVersion: 2, minShortVersion: 1, versionName: '1.1.0',"
                + " versionDesc: 'Faster lists', downloadUrl: 'https://download.example/app-1.1.0.apk'}");
        assertTrue(d instanceof NormalUpdateDialog);
        assertEquals("Faster lists", ((TextView) d.findViewById(R.id.tv_update_message)).getText().toString());

        d.findViewById(R.id.tv_update_commit).performClick();
        // Confirming starts a view intent for the download URL and dismisses the dialog.
        Intent open = AppTestSupport.nextIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://download.example/app-1.1.0.apk", open.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void releaseAboveTheMinimumCannotBeDismissed() throws Exception {
        Dialog d = mainWithRelease("{shortVersion: 3, minShortVersion: 2, versionName: '2.0.0',"
                + " versionDesc: 'Required', downloadUrl: 'https://download.example/app-2.0.0.apk'}");
        assertTrue(d instanceof ForceUpdateDialog);
        // Neither back nor the download button closes the forced dialog; the button only starts
        // the view intent.
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_update_force_button).performClick();
        assertEquals("https://download.example/app-2.0.0.apk", AppTestSupport.nextIntent().getDataString());
        assertTrue(d.isShowing());
    }
}
