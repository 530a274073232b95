// Stands in for Android-PickerView's OnTimeSelectListener (obfuscated com.a.a.d.g): a(date, v) = onTimeSelect(date, v).
package com.a.a.d;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
