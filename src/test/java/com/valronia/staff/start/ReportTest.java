/*
 * Exercises the report tab, first for a permitted user with the default server data, then for a
 * user with no permission codes. The first test reads the nationwide figures and checks which
 * charts are visible. It then opens the city chooser route, but selects the city by posting the
 * chooser's result on EventBus rather than driving that screen. Before that it copies the
 * nationwide chart data into the 110100 report record, so the ring chart gets the same slices with
 * different shares and must redraw.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.google.gson.JsonObject;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.thirdplatform.select.city.bean.BeanCity;
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper;
import java.util.Arrays;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report tab: the city operations report with its figures and charts, for a chosen city. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void showsTheReportAndItsChartsForAChosenCity() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Activity main = AppTestSupport.main();
        click(main, "Report");
        // Waits on the first figure as the sign that the report has loaded.
        waitFor(() -> texts(main).contains("Cars in total|360"));
        assertTrue(texts(main).contains("Cars on long rent|210"));
        assertTrue(texts(main).contains("Amount receivable|25|10k yuan"));
        assertTrue(texts(main).contains("Updated 2024-05-03 08:00"));
        // For this user the ring chart and the city chart show, while the customer chart stays
        // gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.crv_rent_purpose_report).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hhv_report_city).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.hhv_report_customer).getVisibility());

        // Cleared so only the chooser route from this tap is compared.
        AppTestSupport.routesOpened().clear();
        click(main, "Nationwide");
        assertEquals(Arrays.asList("/thirdplatform/select/city/online"), AppTestSupport.routesOpened());
        // Takes the chooser's started intent; its screen is never driven.
        AppTestSupport.nextIntent();
        // Beijing has the same slices in other shares: the ring is asked to draw its new angles.
        JsonObject scope = AppTestSupport.server().store().find("reports", "cityCode", "all").getAsJsonObject("data2").deepCopy();
        // Only the first slice's statNum becomes 30, so the slices match and only their shares
        // change; deepCopy leaves the nationwide record untouched.
        scope.getAsJsonArray("carScopeList").get(0).getAsJsonObject().addProperty("statNum", 30);
        AppTestSupport.server().store().find("reports", "cityCode", "110100").add("data2", scope);
        View ring = main.findViewById(R.id.crv_rent_purpose_report);
        // Resets the invalidation flag so that only a redraw after the city change counts.
        shadowOf(ring).clearWasInvalidated();
        // Posts a wrapped city with code 110100 on the default EventBus; the report tab reloads
        // with that city's record, whose total is 120.
        EventBus.getDefault().post(CityWrapper.Factory.create(new BeanCity("1", "110100", "Beijing", "B")));
        waitFor(() -> texts(main).contains("Cars in total|120"));
        assertTrue(shadowOf(ring).wasInvalidated());
    }

    @Test
    public void aUserWithoutTheReportPermissionSeesANotice() throws Exception {
        // A user whose appPermissionCodes and upgradeConsoleList are empty, so the report cannot
        // be shown to them.
        AppTestSupport.start("{'collections': {'users': [{'empPhone': '13800000009', 'empName': 'Wu Fan', 'staffId': '9', 'roleCode': '2',"
                + " 'staffType': 1, 'structCodes': ['SC01'], 'upgradeConsoleList': [], 'appPermissionCodes': []}]}}");
        AppTestSupport.loginAs("13800000009");
        Activity main = AppTestSupport.main();
        click(main, "Report");
        // The notice sits next to the user's company name.
        assertTrue(texts(main).contains("North company|You have no permission to view the report"));
        assertTrue(AppTestSupport.routesOpened().contains("/report/permission"));
    }
}
