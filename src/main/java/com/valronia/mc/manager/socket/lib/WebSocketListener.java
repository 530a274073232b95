package com.valronia.mc.manager.socket.lib;

import com.valronia.mc.manager.socket.lib.response.SendDataError;

import java.nio.ByteBuffer;

/**
 * 长连接操作回调接口
 */

public interface WebSocketListener {
    /**
     * 用于表明读取服务器握手是否完成
     */
    void onHandshake(org.java_websocket.handshake.ServerHandshake handShakeData);

    /**
     * 用于表明文件关闭时完成读取服务器关闭
     */
    void onCloseFrame(org.java_websocket.handshake.ServerHandshake serverHandshake);

    /**
     * 每当WebSocket的状态从连接到开放
     */
    void onOpen();

    /**
     * 当服务器关闭时。
     */
    void onClose();

    /**
     * 每当收到错误或系统错误时调用。
     *
     * @param throwable 异常日志
     */
    void onError(Throwable throwable);

    /**
     * 当{@link SocketConnection}实例发送给服务器时触发
     * 此回调不保证消息已成功发送
     *
     * @param result {@link SendDataError}
     */
    void onMessage(SendDataError result);

    /**
     * 当{@link SocketConnection}实例从服务器发送二进制及其从服务器发送的消息时触发.
     * 如果服务器成功接收数据
     *
     * @param from       相当于发送方
     */
    <T> void onBinary(ByteBuffer byteBuffer, T from);

    /**
     * response
     */
    <T> void onEvent(String type, T from);
}
