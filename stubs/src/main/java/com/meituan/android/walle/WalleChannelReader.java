// Stands in for Walle's WalleChannelReader (com.meituan.android.walle:library, not served): this build carries no channel block, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
