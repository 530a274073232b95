// Stands in for wheelview's WheelAdapter (com.contrarywind:wheelview) by its real name; it is also the obfuscated com.contrarywind.a.a.
package com.contrarywind.adapter;

public interface WheelAdapter<T> extends com.contrarywind.a.a {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);

    @Override
    default Object a(int index) {
        return getItem(index);
    }

    @Override
    default int a() {
        return getItemsCount();
    }
}
