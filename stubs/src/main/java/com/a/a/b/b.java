// Stands in for Android-PickerView's TimePickerBuilder (obfuscated com.a.a.b.b): collects the settings, a() builds the picker.
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.g;
import com.a.a.f.c;

import java.util.Calendar;

public class b {
    private final com.a.a.c.a options;

    public b(Context context, g listener) {
        options = new com.a.a.c.a(context);
        options.timeListener = listener;
    }

    /** setLayoutRes: the picker's layout, handed to the listener once inflated. */
    public b a(int layoutRes, com.a.a.d.a listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    /** setDate: the date shown first. */
    public b a(Calendar date) {
        options.date = date;
        return this;
    }

    /** setRangDate */
    public b a(Calendar start, Calendar end) {
        options.startDate = start;
        options.endDate = end;
        return this;
    }

    /** setType: which of year, month, day, hour, minute, second are shown. */
    public b a(boolean[] type) {
        options.type = type;
        return this;
    }

    /** setLabel: the wheels here show bare numbers. */
    public b a(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    /** isCenterLabel */
    public b a(boolean centerLabel) {
        return this;
    }

    /** setTextColorCenter */
    public b a(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** setTextColorOut */
    public b b(int color) {
        options.textColorOut = color;
        return this;
    }

    /** setContentTextSize (sp) */
    public b c(int size) {
        options.textSize = size;
        return this;
    }

    /** setDividerColor */
    public b d(int color) {
        options.dividerColor = color;
        return this;
    }

    /** setDecorView: the picker shows as a dialog here, so the parent is not needed. */
    public b a(ViewGroup decorView) {
        return this;
    }

    /** build */
    public c a() {
        return new c(options);
    }
}
