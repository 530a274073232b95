// Stands in for MiPush's MiPushMessage (Xiaomi MiPush SDK): a pushed message; notified = shown as a notification.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Serializable so PushMessageReceiver.deliver can put it in a broadcast extra; notified picks the
 * clicked or the pass-through callback in onReceive.
 */
public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private boolean notified;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
