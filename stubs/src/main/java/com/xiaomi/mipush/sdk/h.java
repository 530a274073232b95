// Stands in for MiPush's MiPushClient (obfuscated com.xiaomi.mipush.sdk.h): registration gives this install a generated regId and tells the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class h {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    /** getRegId: the regId once registered, else null. */
    public static String o(Context context) {
        return prefs(context).getString("regId", null);
    }

    /** registerPush: keeps the install's regId and sends the "register" result to the app's receivers. */
    public static void a(Context context, String appId, String appKey) {
        String regId = o(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("regId", regId).apply();
        }
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName()).putExtra("key_command", result));
    }
}
