package com.valronia.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import com.valronia.staff.main.ResourceIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: aapt's R keeps the fixed view ids of ResourceIds.ViewIds, and its resources inflate (under the manifest's MainApplication). */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void viewIdsKeepTheirFixedValues() {
        assertEquals(0x7f090000, R.id.ALT);
        assertEquals(ResourceIds.ViewIds.ALT, R.id.ALT);
        assertEquals(0x7f090b14, R.id.zxing_viewfinder_view);
        assertEquals(ResourceIds.ViewIds.zxing_viewfinder_view, R.id.zxing_viewfinder_view);
        assertEquals(ResourceIds.ViewIds.vp_main, R.id.vp_main);            // set in ViewIds' static block
        assertEquals(R.id.vp_main, com.valronia.staff.monitor.R.id.vp_main); // a package's lean R
    }

    @Test
    public void layoutInflatesFromTheBuiltResources() {
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(androidx.appcompat.R.layout.abc_screen_simple, null);
        assertNotNull(v.findViewById(androidx.appcompat.R.id.action_bar_activity_content));
    }
}
