// Stands in for Android-PickerView's CustomListener (obfuscated com.a.a.d.a): a(v) = customLayout(v), called with the picker's inflated layout.
package com.a.a.d;

import android.view.View;

public interface a {
    void a(View v);
}
