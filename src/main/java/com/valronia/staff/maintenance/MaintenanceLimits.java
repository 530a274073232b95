/*
 * Holds LIMIT, set to 3 in a static block, so it is not a compile-time constant.
 */
package com.valronia.staff.maintenance;

public class MaintenanceLimits {

    public static final int LIMIT;

    static {
        LIMIT = 3;
    }

}
