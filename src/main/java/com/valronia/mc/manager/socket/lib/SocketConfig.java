package com.valronia.mc.manager.socket.lib;

/**
 * Settings of one {@link SocketConnection}: the socket URL, the connect timeout (ms), the read timeout (ms), the
 * ping interval (s) after which a silent connection counts as lost, and whether a dropped connection reconnects.
 */
public class SocketConfig {
    private String url;
    private int connectTimeout;
    private int readTimeout;
    private int pingInterval;
    private boolean autoReconnect;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }
}
