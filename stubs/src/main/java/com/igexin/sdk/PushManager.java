// Stands in for Getui's PushManager (com.getui:gtsdk): registration gives a generated client id to the app's GTIntentService; deliver(...) hands it a message.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * As the SDK does once initialized and given the app's intent service: the service gets
 * onReceiveClientId with this install's client id, on the main thread. A test hands a pushed message
 * to that service with deliver / deliverNotification.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private boolean initialized;
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        initialized = true;
        register(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        serviceClass = service;
        register(context);
    }

    private void register(Context context) {
        if (initialized && serviceClass != null) {
            post(context, service -> service.onReceiveClientId(context, clientId));
        }
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return initialized;
    }

    /** A pass-through message arrives: the app's intent service gets onReceiveMessageData. */
    public static void deliver(Context context, GTTransmitMessage message) {
        INSTANCE.post(context, service -> service.onReceiveMessageData(context, message));
    }

    /** A notification arrives (clicked false) or is tapped (clicked true). */
    public static void deliverNotification(Context context, GTNotificationMessage message, boolean clicked) {
        INSTANCE.post(context, service -> {
            if (clicked) {
                service.onNotificationMessageClicked(context, message);
            } else {
                service.onNotificationMessageArrived(context, message);
            }
        });
    }

    private interface Call {
        void on(GTIntentService service);
    }

    private void post(Context context, Call call) {
        Class<? extends GTIntentService> type = serviceClass;
        if (!initialized || type == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                call.on(type.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
