package com.valronia.mc.manager.socket.lib.response;

import com.valronia.mc.manager.socket.lib.request.Request;

/**
 * A frame that could not be sent: the request, an error code (1 not connected, 2 engine not started, 3 send
 * failed) and the cause, if any.
 */
public class SendDataError {
    private final Request request;
    private final int code;
    private final Throwable cause;

    public SendDataError(Request request, int code, Throwable cause) {
        this.request = request;
        this.code = code;
        this.cause = cause;
    }

    public Request getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return "send failed (" + code + ")" + (cause == null ? "" : ": " + cause.getMessage());
    }
}
