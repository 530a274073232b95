/*
 * Holds two shared integer state values, 2 and 3, for the crm package.
 */
package com.valronia.staff.crm;

public class CrmConstants {
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
}
