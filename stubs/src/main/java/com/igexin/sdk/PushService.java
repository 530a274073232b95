// Stands in for Getui's PushService (com.getui:gtsdk, not served): the push connection service, which has no server to hold here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
