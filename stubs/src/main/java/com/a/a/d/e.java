// Stands in for Android-PickerView's OnOptionsSelectListener (obfuscated com.a.a.d.e): a(...) = onOptionsSelect(options1, options2, options3, v).
package com.a.a.d;

import android.view.View;

public interface e {
    void a(int options1, int options2, int options3, View v);
}
