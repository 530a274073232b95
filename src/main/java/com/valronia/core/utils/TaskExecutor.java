package com.valronia.core.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs work off the main thread. A submitted Runnable is its own handle for cancel.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Runnable, Future<?>> pending = new ConcurrentHashMap<>();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private TaskExecutor() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Runnable submit(final Runnable task) {
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            protected void done() {
                pending.remove(task, this);
            }
        };
        pending.put(task, future);
        executor.execute(future);
        return task;
    }

    public Runnable post(Runnable task) {
        return submit(task);
    }

    /**
     * Drops the task if it has not started; a running one finishes.
     */
    public void cancel(Runnable task) {
        Future<?> future = pending.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
