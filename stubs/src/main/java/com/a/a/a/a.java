// Stands in for Android-PickerView's ArrayWheelAdapter under the obfuscated name some callers use (com.a.a.a.a).
package com.a.a.a;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class a<T> extends ArrayWheelAdapter<T> {
    public a(List<T> items) {
        super(items);
    }
}
