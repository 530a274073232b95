/*
 * Each getter resolves one attribute against the context's theme, returning the default when the
 * theme does not set it.
 */
package com.valronia.core.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads single values of the context's theme.
 */
public class ThemeUtils {

    public static boolean getThemeBoolean(Context context, int attr, boolean defValue) {
        // A one-element attribute array, so the value is read at index 0.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defValue);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even when reading throws.
            a.recycle();
        }
    }

    /**
     * The attribute's colour or integer value.
     */
    public static int getThemeInt(Context context, int attr, int defValue) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defValue);
        } finally {
            a.recycle();
        }
    }
}
