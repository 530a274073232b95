/*
 * Exercises the city picker, nationwide and per organisation, and the car owner and user company
 * pickers against the in-process backend. Each test seeds one backend collection, logs in,
 * registers a Picked listener on the default EventBus, opens the picker through its route and
 * waits until the list has rows. A row is tapped after layout, and the test checks the event the
 * picker posts, whose fields carry the chosen row.
 */
package com.valronia.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valronia.core.utils.pinyin.CNPinyin;
import com.valronia.recycler.BaseAdapter;
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarOwner;
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarUser;
import com.valronia.thirdplatform.select.city.bean.BeanCity;
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The shared pickers: a city nationwide or of my organisation, a car owner or user company. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHost.App.class)
public class PickersTest {
    /**
     * Five cities in an unsorted order, so the expected list shows the picker's own sorting.
     */
    private static final String CITIES = "[{\"areaCode\":\"320100\",\"areaName\":\"南京\"},{\"areaCode\":\"110100\",\"areaName\":\"北京\"},"
            + "{\"areaCode\":\"310100\",\"areaName\":\"上海\"},{\"areaCode\":\"130600\",\"areaName\":\"保定\"},{\"areaCode\":\"440100\",\"areaName\":\"广州\"}]";

    /** What the pickers post to the screen that opened them. */
    public static final class Picked {
        /**
         * Events of the three subscribed types in arrival order; the tests read them by index.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(CityWrapper e) { events.add(e); }

        @Subscribe
        public void on(EventSelectCarOwner e) { events.add(e); }

        @Subscribe
        public void on(EventSelectCarUser e) { events.add(e); }
    }

    private static Picked listen() {
        Picked p = new Picked();
        // listen() is called after start(), which clears EventBus's default instance, so it
        // registers on the fresh default bus.
        EventBus.getDefault().register(p);
        return p;
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseAdapter<T> listOf(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Rows come from a backend reply, so the wait ends only once the adapter holds at least
        // one item.
        TestHost.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080 by 1920 binds view holders; without it
        // findViewHolderForAdapterPosition in tapRow would find no row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return (BaseAdapter<T>) rv.getAdapter();
    }

    private static void tapRow(Activity a, int id, int position) throws Exception {
        // Resets the click throttle so this tap is not dropped as too close to the previous one.
        TestHost.pauseBetweenTaps();
        ((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestHost.idle();
    }

    private static String names(BaseAdapter<CNPinyin<BeanCity>> adapter) {
        StringBuilder sb = new StringBuilder();
        // Each row reads as its first letter followed by the name, e.g. "B北京".
        for (CNPinyin<BeanCity> c : adapter.getItemList()) sb.append(c.firstChar).append(c.data.getAreaName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void aCityIsPickedNationwideFromTheListGroupedByFirstLetter() throws Exception {
        // Seeds "areas", the collection the nationwide picker lists.
        TestHost.start("{\"collections\":{\"areas\":" + CITIES + "}}");
        TestHost.loginAs("13800000001");
        Picked picked = listen();
        Bundle extras = new Bundle();
        extras.putInt("business_source", 1);
        Activity a = TestHost.open("/thirdplatform/select/city/whole", extras);
        BaseAdapter<CNPinyin<BeanCity>> adapter = listOf(a, R.id.rv_city_list);
        // Sorted by first letter: the two B cities come first, then G, N and S.
        assertEquals("B保定 B北京 G广州 N南京 S上海", names(adapter));

        // Position 1 is the second row, 北京.
        tapRow(a, R.id.rv_city_list, 1);
        assertEquals("北京", ((CityWrapper) picked.events.get(0)).getCity().getAreaName());
        // Picking closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCityOfMyOrganisationIsPicked() throws Exception {
        // The organisation picker reads structAreas instead of areas.
        TestHost.start("{\"collections\":{\"structAreas\":" + CITIES + "}}");
        TestHost.loginAs("13800000001");
        Picked picked = listen();
        Bundle extras = new Bundle();
        // The city passed in is shown as "Selected: 上海".
        extras.putString("key_selected_city", "上海");
        extras.putInt("key_data_permission", 1);
        Activity a = TestHost.open("/thirdplatform/select/city/online", extras);
        BaseAdapter<CNPinyin<BeanCity>> adapter = listOf(a, R.id.rv_city_list);
        assertTrue(TestHost.texts(a).contains("Selected: 上海"));
        assertEquals("B保定 B北京 G广州 N南京 S上海", names(adapter));

        // Position 4 is the last row, 上海; picking the already selected city still posts it.
        tapRow(a, R.id.rv_city_list, 4);
        assertEquals("上海", ((CityWrapper) picked.events.get(0)).getCity().getAreaName());
    }

    @Test
    public void aCarOwnerOrUserCompanyIsPickedAfterFiltering() throws Exception {
        // Three companies, two of whose names contain "Fleet".
        TestHost.start("{\"collections\":{\"structAssets\":[{\"assetStructId\":\"A1\",\"structName\":\"East Fleet\"},"
                + "{\"assetStructId\":\"A2\",\"structName\":\"West Fleet\"},{\"assetStructId\":\"A3\",\"structName\":\"Harbour Leasing\"}]}}");
        TestHost.loginAs("13800000001");
        Picked picked = listen();
        Bundle extras = new Bundle();
        // The source passed in comes back in the owner event.
        extras.putInt("source", 2);
        Activity owners = TestHost.open("/thirdplatform/car/owner", extras);
        BaseAdapter<Object> list = listOf(owners, R.id.rv_company_list);
        assertEquals(3, list.getItemCount());
        ((EditText) owners.findViewById(R.id.et_keyword)).setText("Fleet");
        // Advances the looper's clock by 600 ms so work the keyword change posted with a delay can
        // run before the filtered list is awaited.
        TestHost.idleFor(600);
        TestHost.waitFor(() -> list.getItemCount() == 2);
        // Lays the list out again so the holders match the two filtered rows.
        listOf(owners, R.id.rv_company_list);
        // After filtering, position 1 is West Fleet.
        tapRow(owners, R.id.rv_company_list, 1);
        EventSelectCarOwner owner = (EventSelectCarOwner) picked.events.get(0);
        assertEquals("West Fleet", owner.getBeanCarOwnerUser().getStructName());
        assertEquals(2, owner.getSource());

        // The same extras open the user picker, whose list is not filtered.
        Activity users = TestHost.open("/thirdplatform/car/user", extras);
        listOf(users, R.id.rv_driver_list);
        // Position 2 is Harbour Leasing, the third company; its event arrives second.
        tapRow(users, R.id.rv_driver_list, 2);
        assertEquals("Harbour Leasing", ((EventSelectCarUser) picked.events.get(1)).getBeanCarOwnerUser().getStructName());
    }
}
