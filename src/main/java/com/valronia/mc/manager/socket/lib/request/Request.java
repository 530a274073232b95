package com.valronia.mc.manager.socket.lib.request;

/**
 * One text frame to send.
 */
public class Request {
    private final String text;

    public Request(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
