/*
 * Tests two widgets used by the list screens. VerticalListLayout inflates one child per adapter
 * item from getLayoutId, fills it with bindView and reports a tap as position, view and item.
 * TabLayout, wired with setupWithViewPager, gets one tab per page titled by getPageTitle and keeps
 * tab and page selection in step both ways.
 */
package com.valronia.core.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.valronia.core.tablayout.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sort lists pick a row through VerticalListLayout's click listener; the pager screens switch pages through TabLayout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListAndTabLayoutTest {

    @Test
    public void verticalListShowsEveryItemAndReportsTheTappedOne() {
        VerticalListLayout list = new VerticalListLayout(RuntimeEnvironment.getApplication());
        VerticalListLayout.Adapter<String> adapter = new VerticalListLayout.Adapter<String>(Arrays.asList("price", "time")) {
            // simple_list_item_1 is a single TextView, which is why bindView and the checks cast
            // the child view.
            @Override public int getLayoutId() { return android.R.layout.simple_list_item_1; }
            @Override public void bindView(int position, View view, String item) { ((TextView) view).setText(item); }
        };
        final List<String> picked = new ArrayList<>();
        adapter.setOnItemClickListener((position, view, item) -> picked.add(position + ":" + item));
        // Children are built when the adapter is set, so they can be counted without a layout
        // pass.
        list.setAdapter(adapter);

        assertEquals(2, list.getChildCount());
        assertEquals("time", ((TextView) list.getChildAt(1)).getText().toString());
        // Tapping the second child reports position 1 with its item, giving "1:time".
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1:time"), picked);
    }

    @Test
    public void tabsFollowThePagerAndATapSwitchesThePage() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        // A minimal two-page adapter: each page is a bare View, and isViewFromObject compares
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public CharSequence getPageTitle(int position) { return position == 0 ? "Open" : "Done"; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        TabLayout tabs = new TabLayout(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        // Added before setupWithViewPager, so the listener also sees the first tab selected during
        // setup.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) { events.add("selected " + tab.getText()); }
            @Override public void onTabUnselected(TabLayout.Tab tab) { events.add("unselected " + tab.getText()); }
            @Override public void onTabReselected(TabLayout.Tab tab) { events.add("reselected " + tab.getText()); }
        });
        tabs.setupWithViewPager(pager);

        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        // Selecting tab 1 moves the pager, giving "unselected Open" then "selected Done".
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager back selects the tab again, giving "unselected Done" then "selected
        // Open"; no tab is selected twice in a row, so no reselected event appears.
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(Arrays.asList("selected Open", "unselected Open", "selected Done", "unselected Done", "selected Open"), events);
    }
}
