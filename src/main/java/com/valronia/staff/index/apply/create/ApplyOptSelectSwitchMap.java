/*
 * Maps each OptSelect ordinal to a fixed case number, LEFT to 1 and RIGHT to 2, so a switch can
 * branch on these numbers whatever order the enum constants are declared in.
 */
package com.valronia.staff.index.apply.create;

import com.valronia.staff.index.view.OptSelect;

// Ordinal-to-case tables for switches over OptSelect.
public final class ApplyOptSelectSwitchMap {
    public static final int[] $SwitchMap$com$valronia$staff$index$view$OptSelect = new int[OptSelect.values().length];
    public static final int[] $SwitchMap$com$valronia$staff$index$view$OptSelect$;

    static {
        $SwitchMap$com$valronia$staff$index$view$OptSelect[OptSelect.LEFT.ordinal()] = 1;
        $SwitchMap$com$valronia$staff$index$view$OptSelect[OptSelect.RIGHT.ordinal()] = 2;
        // This second table holds the same mapping; any other OptSelect constant stays at the
        // array default 0.
        $SwitchMap$com$valronia$staff$index$view$OptSelect$ = new int[OptSelect.values().length];
        $SwitchMap$com$valronia$staff$index$view$OptSelect$[OptSelect.LEFT.ordinal()] = 1;
        $SwitchMap$com$valronia$staff$index$view$OptSelect$[OptSelect.RIGHT.ordinal()] = 2;
    }
}
