// Stands in for MiPush's Logger (obfuscated com.xiaomi.mipush.sdk.g): a(context, logger) = setLogger; the stand-in writes no log lines of its own.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class g {
    public static void a(Context context, com.xiaomi.a.a.a.a logger) {
    }
}
