// Stands in for wheelview's WheelAdapter (com.contrarywind:wheelview, not served), under the obfuscated name callers use.
package com.contrarywind.a;

/** The adapter a WheelView shows: a(int) = getItem, a() = getItemsCount. */
public interface a {
    Object a(int index);

    int a();
}
