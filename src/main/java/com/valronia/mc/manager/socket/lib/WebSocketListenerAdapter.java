/*
 * Implements every WebSocketListener callback as an empty method, so a subclass overrides only the
 * events it cares about. Events it does not override are silently ignored.
 */
package com.valronia.mc.manager.socket.lib;

import com.valronia.mc.manager.socket.lib.response.SendDataError;

import java.nio.ByteBuffer;

/**
 * @see WebSocketListener
 */
public abstract class WebSocketListenerAdapter implements WebSocketListener {
    private final String tag = "SimpleListener";

    /**
     * Empty bodies here and below mean the adapter itself never reacts to any event.
     */
    @Override
    public void onOpen() {
    }

    @Override
    public void onMessage(SendDataError result) {
    }

    @Override
    public <T> void onEvent(String type, T from) {
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public <T> void onBinary(ByteBuffer byteBuffer, T from) {

    }

    @Override
    public void onHandshake(org.java_websocket.handshake.ServerHandshake handShakeData) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onCloseFrame(org.java_websocket.handshake.ServerHandshake serverHandshake) {
    }
}
