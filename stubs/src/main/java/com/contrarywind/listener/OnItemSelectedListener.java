// Stands in for wheelview's OnItemSelectedListener (com.contrarywind:wheelview) by its real name; it is also the obfuscated com.contrarywind.c.b.
package com.contrarywind.listener;

public interface OnItemSelectedListener extends com.contrarywind.c.b {
    void onItemSelected(int index);

    @Override
    default void a(int index) {
        onItemSelected(index);
    }
}
