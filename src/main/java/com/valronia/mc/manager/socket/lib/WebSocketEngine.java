/*
 * Runs every socket operation on one dedicated looper thread. sendRequest, connect and disconnect
 * wrap the SocketConnection action in a pooled EngineTask and post it to that thread's handler, so
 * operations run one at a time in posting order. The handler is created inside the thread's run,
 * after the constructor has started the thread. A call made before that point finds it null:
 * sending reports failure code 2, connecting reports an error and disconnecting only logs.
 */
package com.valronia.mc.manager.socket.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valronia.core.log.Logger;
import com.valronia.mc.manager.socket.lib.request.Request;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 引擎发送数据
 */
public class WebSocketEngine {
    /**
     * Started in the constructor, so each engine owns one running thread.
     */
    private EngineThread thread = new EngineThread();


    WebSocketEngine() {
        thread.start();
    }

    void sendRequest(SocketConnection connection, final Request request, EngineCallback callback) {
        if (thread.handler == null) {
            // Fails immediately through the callback with no cause, and nothing is queued.
            callback.onSendFailure(request, 2, null);
            return;
        }

        // The task is reused from the shared pool and goes back there after it runs.
        EngineTask task = EngineTask.obtain();
        task.type = EngineTask.TYPE_EMIT_REQUEST;
        task.request = request;
        task.listener = connection;
        thread.handler.post(task);

    }

    void connect(SocketConnection connection, EngineCallback callback) {
        if (thread.handler == null) {
            callback.onError(new Exception("WebSocketEngine not start!"));
            return;
        }
        EngineTask task = EngineTask.obtain();
        task.type = EngineTask.TYPE_CONNECT;
        task.listener = connection;
        thread.handler.post(task);

    }

    void disconnect(SocketConnection connection) {
        if (thread.handler != null) {
            EngineTask task = EngineTask.obtain();
            task.type = EngineTask.TYPE_DISCONNECT;
            task.listener = connection;
            thread.handler.post(task);
        } else {
            Logger.error("MCManager", "WebSocketEngine not start!");
        }
    }


    /** Stops the engine thread; requests sent afterwards fail. */
    void quit() {
        if (thread.handler != null) {
            // quitSafely lets tasks already due run before the loop stops, and the thread then
            // ends.
            thread.handler.getLooper().quitSafely();
        }
    }

    /**
     * Runnable that calls one SocketConnection method, chosen by type, and then returns itself to
     * the pool.
     */
    private static class EngineTask implements Runnable {
        static final int TYPE_EMIT_REQUEST = 0;
        static final int TYPE_CONNECT = 1;
        static final int TYPE_CLOSE = 2;
        static final int TYPE_DISCONNECT = 3;

        /**
         * Static and shared by all engines. obtain runs on caller threads and recycle runs on
         * engine threads, so every access locks on pool. The 10 is only an initial capacity.
         */
        private static Queue<EngineTask> pool = new ArrayDeque<>(10);

        private SocketConnection listener;
        private int type;
        private Request request;

        @Override
        public void run() {
            try {
                // The early returns still pass through finally, so the task is recycled either
                // way.
                if (listener == null) {
                    return;
                }

                if (type == TYPE_EMIT_REQUEST && request == null) {
                    return;
                }

                if (type == TYPE_EMIT_REQUEST) {
                    listener.emit(request);
                } else if (type == TYPE_CONNECT) {
                    listener.connect();
                } else if (type == TYPE_CLOSE) {
                    listener.close();
                } else if (type == TYPE_DISCONNECT) {
                    listener.disconnect();
                }
            } finally {
                // Clearing references before pooling keeps an idle task from holding on to a
                // connection or request.
                listener = null;
                request = null;
                recycle();
            }
        }

        /**
         * Takes a pooled task when one exists, otherwise allocates one. Holding the lock only for
         * poll keeps it short.
         */
        static EngineTask obtain() {
            EngineTask task;
            synchronized (pool) {
                task = pool.poll();
            }
            if (task == null) {
                task = new EngineTask();
            }
            return task;
        }


        void recycle() {
            synchronized (pool) {
                pool.offer(this);
            }
        }

    }

    /**
     * Adds no behaviour. Posted runnables are dispatched directly, not through handleMessage.
     */
    private static class EngineHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private class EngineThread extends Thread {
        private EngineHandler handler;

        @Override
        public void run() {
            super.run();
            // prepare must come before the Handler is created, because the no-argument constructor
            // binds to the current thread's looper. loop then blocks until quit.
            Looper.prepare();
            handler = new EngineHandler();
            Looper.loop();
        }
    }
}
