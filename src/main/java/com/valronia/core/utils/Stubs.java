/*
 * Holds one static method that takes no arguments and does nothing.
 */
package com.valronia.core.utils;

public class Stubs {
    /**
     * Does nothing.
     */
    public static void noOp(){

    }
}
