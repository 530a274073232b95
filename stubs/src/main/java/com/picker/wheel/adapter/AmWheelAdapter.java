// Stands in for AmWheelAdapter (com.picker.wheel, an unknown unserved library): a wheel adapter over a list, where a null list has no items.
package com.picker.wheel.adapter;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

public class AmWheelAdapter<T> extends ArrayWheelAdapter<T> {
    public AmWheelAdapter(List<T> items) {
        super(items == null ? Collections.<T>emptyList() : items);
    }
}
