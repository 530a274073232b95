// Stand-in for the company's message-center socket: login, heartbeat, warning pushes and their receipts.
package com.valronia.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * JSON text frames: login {cmd:1001, phone} is answered {cmd:100, code} (0 when that user has a session, else
 * 1); heartbeat {cmd:0} is answered {cmd:1101, code}; each warning of collection mcWarnings not yet sent is
 * pushed to logged-in sockets as {cmd:2001, mt:1, content: the warning as JSON text}; receipts {cmd:2101}
 * are stored in collection mcAcks.
 */
final class MessageSocket extends WebSocketServer {
    private final BackendServer server;
    private final CountDownLatch started = new CountDownLatch(1);

    MessageSocket(BackendServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) { }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String msgId = Families.s(m, "msgId");
        switch (m.has("cmd") ? m.get("cmd").getAsInt() : -1) {
            case 1001 -> {
                String phone = Families.s(m, "phone");
                boolean ok = server.store().hasSession(phone);
                conn.setAttachment(ok ? phone : null);
                send(conn, 100, ok ? 0 : 1, msgId);
                if (ok) pushPending();
            }
            case 0 -> send(conn, 1101, conn.getAttachment() != null ? 0 : 1, msgId);
            case 2101 -> server.store().insert("mcAcks", m);
            default -> BackendServer.log("socket: unknown message " + text);
        }
    }

    private void send(WebSocket conn, int cmd, int code, String msgId) {
        JsonObject r = new JsonObject();
        r.addProperty("cmd", cmd);
        r.addProperty("code", code);
        r.addProperty("msg", code == 0 ? "" : "not logged in");
        r.addProperty("msgId", msgId);
        r.addProperty("t", System.currentTimeMillis());
        conn.send(r.toString());
    }

    /** Sends every stored warning not yet sent to the logged-in sockets, if there are any. */
    void pushPending() {
        if (getConnections().stream().noneMatch(c -> c.getAttachment() != null)) return;
        List<JsonObject> warnings = server.store().list("mcWarnings");
        Collections.reverse(warnings); // oldest first
        for (JsonObject w : warnings) {
            if (w.has("sent")) continue;
            w.addProperty("sent", true);
            JsonObject content = w.deepCopy();
            content.remove("sent");
            JsonObject push = new JsonObject();
            push.addProperty("cmd", 2001);
            push.addProperty("mt", 1);
            push.addProperty("msgId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            push.addProperty("t", System.currentTimeMillis());
            push.addProperty("content", content.toString());
            for (WebSocket c : getConnections()) if (c.getAttachment() != null) c.send(push.toString());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        BackendServer.log("socket: " + ex);
    }
}
