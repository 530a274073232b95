// Stands in for MiPush's PushMessageReceiver (Xiaomi MiPush SDK): the app's receiver, reached by the SDK's broadcasts (declared in the manifest with the actions below).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A command result ("key_command") goes to onCommandResult, and for "register" also to
 * onReceiveRegisterResult. A message ("key_message") goes to onNotificationMessageArrived for
 * MESSAGE_ARRIVED, else to onNotificationMessageClicked when it was notified, else to
 * onReceivePassThroughMessage.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    /** A pushed message reaches the app's receivers, as the SDK sends it (arrived: as a notification arriving). */
    public static void deliver(Context context, MiPushMessage message, boolean arrived) {
        context.sendBroadcast(new Intent(arrived ? ACTION_MESSAGE_ARRIVED : ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName()).putExtra("key_message", message));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("key_command");
        if (command != null) {
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (message == null) {
            return;
        }
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (message.isNotified()) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
