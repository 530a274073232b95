// Stands in for wheelview's OnItemSelectedListener (com.contrarywind:wheelview), under the obfuscated name callers use.
package com.contrarywind.c;

/** a(index) = onItemSelected(index). */
public interface b {
    void a(int index);
}
