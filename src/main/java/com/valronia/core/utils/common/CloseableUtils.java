/*
 * Null-tolerant close helpers for input and output streams and a database cursor; a stream's
 * IOException is logged under the "CloseableUtils" tag and swallowed instead of rethrown.
 */
package com.valronia.core.utils.common;

import android.database.Cursor;

import com.valronia.core.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closeable 工具类
 */

public class CloseableUtils {

    public static void closeInputStream(InputStream c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            Logger.error("CloseableUtils", "close exception:" + e);
        }
    }

    public static void closeCursor(Cursor c) {
        // Unlike the stream helpers, nothing here catches an exception thrown by close.
        if (c != null) {
            c.close();
        }
    }


    public static void closeOutputStream(OutputStream c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            Logger.error("CloseableUtils", "close exception:" + e);
        }
    }
}
