/*
 * Exposes a list by index as text, appending a fixed suffix to each item's string form, and
 * reports the item count.
 */
package com.valronia.common.date;

import com.contrarywind.a.a;

import java.util.List;

public class ListWheelAdapter<T> implements a {

    private List<T> items;
    private String suffix = "";

    public ListWheelAdapter(List<T> items, String suffix) {
        this.items = items;
        this.suffix = suffix;
    }

    @Override
    public Object a(int i) {
        // Out-of-range indices give an empty string instead of throwing; with items [1, 2] and
        // suffix "h", index 1 gives "2h".
        if (i < 0 || i >= items.size()) {
            return "";
        }
        return items.get(i) + suffix;
    }

    @Override
    public int a() {
        return items.size();
    }

}
