// Stands in for Android-PickerView's OptionsPickerView (obfuscated com.a.a.f.b): up to three linked option wheels.
package com.a.a.f;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class b<T> extends a {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public b(com.a.a.c.a options) {
        super(options, "options1", "options2", "options3");
        wheel1 = wheel("options1");
        wheel2 = wheel("options2");
        wheel3 = wheel("options3");
        if (wheel1 != null) {
            wheel1.setOnItemSelectedListener(index -> showSecond(index, 0));
        }
        if (wheel2 != null) {
            wheel2.setOnItemSelectedListener(index -> showThird(current(wheel1), index));
        }
    }

    /** setPicker with one list. */
    public void a(List<T> items) {
        a(items, null, null);
    }

    /** setPicker with linked lists: items2.get(i) belongs to items1's i, items3.get(i).get(j) to items2's (i, j). */
    public void a(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items2 = items2;
        this.items3 = items3;
        if (wheel1 != null) {
            wheel1.setAdapter(new ArrayWheelAdapter<>(items1));
            wheel1.setCurrentItem(options.option1);
        }
        showSecond(current(wheel1), 0);
    }

    private static int current(WheelView wheel) {
        return wheel == null ? 0 : wheel.getCurrentItem();
    }

    private void showSecond(int index1, int index2) {
        if (wheel2 != null) {
            wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
            if (items2 != null && index1 < items2.size()) {
                wheel2.setAdapter(new ArrayWheelAdapter<>(items2.get(index1)));
                wheel2.setCurrentItem(index2);
            }
        }
        showThird(index1, index2);
    }

    private void showThird(int index1, int index2) {
        if (wheel3 != null) {
            wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
            if (items3 != null && index1 < items3.size() && index2 < items3.get(index1).size()) {
                wheel3.setAdapter(new ArrayWheelAdapter<>(items3.get(index1).get(index2)));
                wheel3.setCurrentItem(0);
            }
        }
    }

    @Override
    public void k() {
        if (options.optionsListener != null) {
            // The listener gets null as its view, unlike Android-PickerView's OptionsPickerView,
            // which passes the view that was clicked to confirm the choice.
            options.optionsListener.a(current(wheel1), current(wheel2), current(wheel3), null);
        }
    }
}
