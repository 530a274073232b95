/*
 * Hands out socket connections that all share one WebSocketEngine, built on the first create.
 * release quits that engine and clears the context, so the next create starts a new engine.
 */
package com.valronia.mc.manager.socket.lib;

import android.content.Context;

/**
 * Makes {@link SocketConnection}s that share one {@link WebSocketEngine} (its send thread); release stops it.
 */
public final class SocketFactory {
    private static WebSocketEngine engine;
    private static Context context;

    private SocketFactory() {
    }

    public static synchronized SocketConnection create(SocketConfig config) {
        if (engine == null) {
            engine = new WebSocketEngine();
        }
        return new SocketConnection(config, engine);
    }

    public static synchronized void init(Context appContext) {
        // Stores the application context rather than the one passed in, so this static field holds
        // no short-lived context such as an activity.
        context = appContext.getApplicationContext();
    }

    public static synchronized void release() {
        if (engine != null) {
            engine.quit();
            engine = null;
        }
        context = null;
    }
}
