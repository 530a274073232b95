// Stands in for Android-PickerView's OptionsPickerBuilder (obfuscated com.a.a.b.a): collects the settings, a() builds the picker.
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.e;
import com.a.a.f.b;

public class a {
    private final com.a.a.c.a options;

    public a(Context context, e listener) {
        options = new com.a.a.c.a(context);
        options.optionsListener = listener;
    }

    /** setLayoutRes: the picker's layout, handed to the listener once inflated. */
    public a a(int layoutRes, com.a.a.d.a listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    /** setTitleText */
    public a a(String title) {
        options.title = title;
        return this;
    }

    /** setBgColor: here the picker's background resource. */
    public a a(int backgroundRes) {
        options.backgroundRes = backgroundRes;
        return this;
    }

    /** setLineSpacingMultiplier */
    public a a(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** setContentTextSize (sp) */
    public a b(int size) {
        options.textSize = size;
        return this;
    }

    /** setDividerColor */
    public a c(int color) {
        options.dividerColor = color;
        return this;
    }

    /** setTextColorCenter */
    public a d(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** setSelectOptions: the first wheel's starting index. */
    public a e(int option1) {
        options.option1 = option1;
        return this;
    }

    /** setDecorView: the picker shows as a dialog here, so the parent is not needed. */
    public a a(ViewGroup decorView) {
        return this;
    }

    /** build */
    public <T> b<T> a() {
        return new b<>(options);
    }
}
