// Stands in for Android-PickerView's TimePickerView (obfuscated com.a.a.f.c): year, month, day, hour, minute and second wheels.
package com.a.a.f;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class c extends a {
    private static final String[] NAMES = {"year", "month", "day", "hour", "min", "second"};
    private final WheelView[] wheels = new WheelView[6];
    private final int firstYear;
    private final int[] initial;

    public c(com.a.a.c.a options) {
        super(options, NAMES);
        firstYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int lastYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Months, days and times always span their full ranges, even in the first and last year.
        // Android-PickerView narrows those wheels to the start and end dates, while this stub only
        // clamps the picked date in k().
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(NAMES[i]);
            if (wheels[i] != null) {
                wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
                wheels[i].setAdapter(new ArrayWheelAdapter<>(numbers(ranges[i][0], ranges[i][1])));
            }
        }
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(index -> fitDays());
        }
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(index -> fitDays());
        }
        Calendar date = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());
        initial = new int[]{date.get(Calendar.YEAR) - firstYear, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH) - 1,
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setCurrentItem(initial[i]);
            }
        }
        fitDays();
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int n = from; n <= to; n++) {
            list.add(n);
        }
        return list;
    }

    /** The wheel's index, or the first date's where the layout has no such wheel. */
    private int value(int i) {
        return wheels[i] == null ? initial[i] : wheels[i].getCurrentItem();
    }

    /** The day wheel holds the days of the chosen month. */
    private void fitDays() {
        if (wheels[2] == null) {
            return;
        }
        int day = wheels[2].getCurrentItem();
        Calendar month = new GregorianCalendar(firstYear + value(0), value(1), 1);
        wheels[2].setAdapter(new ArrayWheelAdapter<>(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH))));
        wheels[2].setCurrentItem(day);
    }

    private Calendar clamp(Calendar date) {
        if (options.startDate != null && date.before(options.startDate)) {
            return (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && date.after(options.endDate)) {
            return (Calendar) options.endDate.clone();
        }
        return date;
    }

    @Override
    public void k() {
        Calendar date = new GregorianCalendar(firstYear + value(0), value(1), value(2) + 1,
                value(3), value(4), value(5));
        if (options.timeListener != null) {
            // The listener gets null as its view, unlike Android-PickerView's TimePickerView,
            // which passes the view that was clicked to confirm the date.
            options.timeListener.a(clamp(date).getTime(), null);
        }
    }
}
