package com.valronia.mc.manager.socket.lib.response;

/**
 * One text frame received from the server.
 */
public class Response {
    private final String text;

    public Response(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
