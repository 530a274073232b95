// Stands in for Android-PickerView's PickerOptions (obfuscated com.a.a.c.a): what the builders collect for a picker view.
package com.a.a.c;

import android.content.Context;

import com.a.a.d.e;
import com.a.a.d.g;

import java.util.Calendar;

public class a {
    public final Context context;
    public e optionsListener;
    public g timeListener;
    public int layoutRes;
    public com.a.a.d.a customListener;
    public String title = "";
    public int backgroundRes;
    public float lineSpacingMultiplier = 1.6f;
    public int textSize = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int option1;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = {true, true, true, false, false, false};

    public a(Context context) {
        this.context = context;
    }
}
