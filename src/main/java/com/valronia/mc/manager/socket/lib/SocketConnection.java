/*
 * Opens a Java-WebSocket client and relays its open, text, binary, close and error callbacks to
 * the listeners through a main-thread Handler. Text sends go to the engine with this connection as
 * callback; failures there come back through onSendFailure as SendDataError messages. The stopped
 * and failed flags decide whether a close schedules a reconnect. connect clears both, disconnect
 * sets stopped, and an error sets failed. release also drops the client, so the next connect
 * builds a new one.
 */
package com.valronia.mc.manager.socket.lib;

import android.os.Handler;
import android.os.Looper;

import com.valronia.core.log.Logger;
import com.valronia.mc.manager.socket.lib.request.Request;
import com.valronia.mc.manager.socket.lib.response.Response;
import com.valronia.mc.manager.socket.lib.response.SendDataError;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One WebSocket connection (Java-WebSocket) with its listeners, which are called on the main thread. Frames are
 * sent on the engine's thread. With auto-reconnect a connection the server closed is opened again after
 * {@link #RECONNECT_DELAY} ms, until {@link #release()} or {@link #disconnect()}; a failed connection is left
 * closed for its owner to replace.
 */
public class SocketConnection implements EngineCallback {
    /**
     * Counted from the close, in milliseconds.
     */
    static final long RECONNECT_DELAY = 5000L;

    private final SocketConfig config;
    private final WebSocketEngine engine;
    /**
     * Each loop walks a snapshot, so a listener may remove itself inside a callback without a
     * ConcurrentModificationException.
     */
    private final List<WebSocketListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Listener callbacks and reconnect timers both queue here, which lets disconnect clear them in
     * one call.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;
    /**
     * Both flags are volatile because callers and the socket's thread write them while onClose
     * reads them on the socket's thread.
     */
    private volatile boolean stopped;
    private volatile boolean failed;

    SocketConnection(SocketConfig config, WebSocketEngine engine) {
        this.config = config;
        this.engine = engine;
    }

    public void addListener(WebSocketListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WebSocketListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        // Read once into a local so a release that nulls the field cannot land between the null
        // check and isOpen.
        WebSocketClient c = client;
        return c != null && c.isOpen();
    }

    /** Opens the connection (the handshake runs on Java-WebSocket's own thread). */
    public synchronized void connect() {
        // Clearing both flags lets a connection stopped or failed earlier reconnect again.
        stopped = false;
        failed = false;
        if (client != null) {
            if (!client.isOpen()) {
                // An existing client is reopened with the same URL and settings; an open one is
                // left alone.
                client.reconnect();
            }
            return;
        }
        // No extra headers; the connect timeout comes from the config.
        client = new WebSocketClient(URI.create(config.getUrl()), new Draft_6455(), null, config.getConnectTimeout()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                post(() -> {
                    for (WebSocketListener l : listeners) {
                        // Each listener gets the handshake and then onOpen before the next
                        // listener is called.
                        l.onHandshake(handshake);
                        l.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                // Text frames take the same route as responses delivered through onReceive.
                onReceive(new Response(message));
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                post(() -> {
                    // The ByteBuffer is handed to listeners unchanged, on the main thread.
                    for (WebSocketListener l : listeners) l.onBinary(bytes, SocketConnection.this);
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Logger.debug("MCManager", "socket closed " + code + " " + reason);
                post(() -> {
                    for (WebSocketListener l : listeners) l.onClose();
                });
                // An error since the last connect sets failed, so a close that follows a failure
                // schedules no retry.
                if (config.isAutoReconnect() && !stopped && !failed) {
                    main.postDelayed(() -> {
                        // stopped is checked again when the timer fires, since disconnect may run
                        // during the 5000 ms wait. The retry goes through the engine, not
                        // client.connect.
                        if (!stopped) engine.connect(SocketConnection.this, SocketConnection.this);
                    }, RECONNECT_DELAY);
                }
            }

            @Override
            public void onError(Exception ex) {
                failed = true;
                SocketConnection.this.onError(ex);
            }
        };
        if (config.getPingInterval() > 0) {
            // Java-WebSocket takes this lost-connection timeout in seconds; 0 or less keeps the
            // library default.
            client.setConnectionLostTimeout(config.getPingInterval());
        }
        // Returns at once; the handshake result arrives in onOpen or onError.
        client.connect();
    }

    /** Sends a text frame through the engine's thread. */
    public void send(String text) {
        engine.sendRequest(this, new Request(text), this);
    }

    /** Runs on the engine's thread. */
    void emit(Request request) {
        WebSocketClient c = client;
        if (c == null || !c.isOpen()) {
            // Code 1 marks a send with no open client; it reaches listeners as a SendDataError.
            onSendFailure(request, 1, null);
            return;
        }
        try {
            c.send(request.getText());
        } catch (RuntimeException e) {
            // Code 3 marks a send that threw.
            onSendFailure(request, 3, e);
        }
    }

    /** Closes the connection; it does not reconnect until {@link #connect()} is called again. */
    public void disconnect() {
        stopped = true;
        // Drops pending reconnect timers and any listener callbacks still queued.
        main.removeCallbacksAndMessages(null);
        // stopped is already true, so the onClose this causes schedules no reconnect.
        close();
    }

    void close() {
        WebSocketClient c = client;
        if (c != null) {
            c.close();
        }
    }

    /** Closes the connection for good and forgets its listeners. */
    public void release() {
        disconnect();
        listeners.clear();
        // With the client gone, a later connect builds a new one instead of reconnecting the old
        // one.
        client = null;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("MCManager", "socket error " + throwable);
        post(() -> {
            for (WebSocketListener l : listeners) l.onError(throwable);
        });
    }

    @Override
    public void onSendFailure(Request request, int errorCode, Throwable cause) {
        SendDataError error = new SendDataError(request, errorCode, cause);
        post(() -> {
            for (WebSocketListener l : listeners) l.onMessage(error);
        });
    }

    @Override
    public void onReceive(Response response) {
        post(() -> {
            // Listeners receive the response text together with this connection.
            for (WebSocketListener l : listeners) l.onEvent(response.getText(), SocketConnection.this);
        });
    }

    @Override
    public void onStop() {
    }
}
