/*
 * Callbacks for the long-connection lifecycle: open, error, close and reconnect. shouldReconnect
 * decides whether reconnection starts, and StateCallback reports start and stop.
 */
package com.valronia.mc.manager.socket.lib;

/**
 * 长连接状态回调接口
 */

public interface SocketStatusCallback {
    void onOpen();

    void onError(Throwable throwable);

    void onClose();

    /**
     * 是否需要重连的callback
     *
     * @return true 则会开启重连操作
     */
    boolean shouldReconnect();

    /**
     * socket重连操作开始会回调一次
     */
    void onReconnect();

    interface StateCallback {
        void onStart();

        void onStop();
    }
}
