/*
 * Tests the message-center socket two ways. One goes through the test server's warning push and
 * acknowledgment store. The other uses a local Recorder socket server, whose address is put into
 * the debug preference before connecting. Recorder stores every JSON frame the client sends and
 * answers two command codes. The heartbeat test advances idle time, then closes the server side to
 * force a reconnect. The finally block disconnects the facade singleton and stops the server, so
 * neither the connection nor the port outlives the test.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valronia.core.prefs.AppPrefs;
import com.valronia.messagecenter.MCManagerFacade;
import com.valronia.staff.AppTestSupport;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message-center socket: live vehicle warnings, the heartbeat, and reconnecting after the server drops it. */
@RunWith(RobolectricTestRunner.class)
public class SocketTest {

    @Test
    public void aLiveWarningOpensTheWarningDialogAndIsAcknowledged() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        AppTestSupport.main();
        JsonObject warn = JsonParser.parseString("{'warnTypeCode': 1, 'warnType': 'Removal', 'license': 'A12345',"
                + " 'deviceNo': 'D1', 'deviceType': 'wired', 'date': '2024-05-03 09:00:00', 'pos': 'Airport road'}").getAsJsonObject();
        // Pushes the warning on every poll until the dialog route opens, because the client may
        // not be connected for the first push; deepCopy gives each push its own object.
        waitFor(() -> {
            AppTestSupport.server().pushWarning(warn.deepCopy());
            return AppTestSupport.routesOpened().contains("/monitor/warn/dialog");
        });
        // Seeing the dialog leads to an acknowledgment stored on the server, and the first one
        // must carry code 0.
        waitFor(() -> !AppTestSupport.server().store().list("mcAcks").isEmpty());
        assertEquals(0, AppTestSupport.server().store().list("mcAcks").get(0).get("code").getAsInt());
    }

    /** A socket server that notes each frame the app sends and can drop the connection. */
    static class Recorder extends WebSocketServer {
        /**
         * frames is written on the server's thread and read on the test thread, hence the
         * copy-on-write list; opens is volatile for the same reason.
         */
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        volatile int opens;

        Recorder() {
            // Port 0 lets the system pick a free port; getPort reports it once bound, which the
            // test waits for.
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { opens++; }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {}
        @Override public void onError(WebSocket conn, Exception ex) {}
        @Override public void onStart() {}

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject m = JsonParser.parseString(message).getAsJsonObject();
            frames.add(m);
            int cmd = m.get("cmd").getAsInt();
            // Answers a cmd 1001 frame with cmd 100 and a cmd 0 frame with cmd 1101, both with
            // code 0; any other frame gets no reply. A frame without a numeric cmd makes getAsInt
            // throw inside the server thread.
            if (cmd == 1001 || cmd == 0) conn.send("{\"cmd\":" + (cmd == 0 ? 1101 : 100) + ",\"code\":0,\"msg\":\"\",\"msgId\":\"x\",\"t\":0}");
        }

        long count(int cmd) {
            return frames.stream().filter(f -> f.get("cmd").getAsInt() == cmd).count();
        }
    }

    @Test
    public void sendsHeartbeatsAndReconnectsAfterTheServerDropsIt() throws Exception {
        AppTestSupport.start(null);
        Recorder socket = new Recorder();
        socket.start();
        try {
            waitFor(() -> socket.getPort() > 0);
            // Set before login and connect so that the client dials this server instead of its
            // usual address.
            AppPrefs.getInstance().putString("key_debug_mc_url", "ws://127.0.0.1:" + socket.getPort());
            AppTestSupport.loginAs("13800000001");
            MCManagerFacade.INSTANCE.connect();
            // Exactly one 1001 frame after connecting, and it is taken as frames.get(0), so it
            // must be the first frame sent.
            waitFor(() -> socket.count(1001) == 1);
            JsonObject login = socket.frames.get(0);
            assertEquals("13800000001", login.get("phone").getAsString());
            assertEquals("1001", login.get("staffId").getAsString());

            // Thirty seconds of idle app time must produce exactly one cmd 0 frame.
            AppTestSupport.idleFor(30_000);
            waitFor(() -> socket.count(0) == 1);

            // Drops the connection from the server side; the client has to open a new one and log
            // in again.
            socket.getConnections().forEach(WebSocket::close);
            // Each poll advances one second of app time so any reconnect delay can elapse; done
            // once a second 1001 frame arrives.
            waitFor(() -> { AppTestSupport.idleFor(1_000); return socket.count(1001) == 2; });
            assertEquals(2, socket.opens);
            // Both handshakes reached onOpen, and only the new connection is still open.
            assertTrue(socket.getConnections().size() == 1);
        } finally {
            MCManagerFacade.INSTANCE.disconnect();
            socket.stop(500);
        }
    }
}
