// Stands in for OPPO HeyTap push's HeytapPushManager (com.heytap.msp push SDK, not served): register answers the callback with a generated register id.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String REGISTER_ID = UUID.randomUUID().toString().replace("-", "");

    public static boolean isSupportPush() {
        return true;
    }

    public static void init(Context context, boolean debug) {
    }

    /** As the SDK does: onRegister(0, registerId) later on the main thread. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, REGISTER_ID));
    }

    public static void requestNotificationPermission() {
    }
}
