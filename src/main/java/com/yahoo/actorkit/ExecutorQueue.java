package com.yahoo.actorkit;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A queue served by one worker thread of its own. A synchronous task waits at most the given
 * number of seconds; a task run from the worker thread itself runs at once.
 */
public class ExecutorQueue extends QueueBase {
    private final long mTimeoutSeconds;
    private volatile Thread mWorker;
    private final ExecutorService mExecutor;

    public ExecutorQueue(String name, long timeoutSeconds) {
        super(name);
        mTimeoutSeconds = timeoutSeconds;
        mExecutor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            mWorker = thread;
            return thread;
        });
    }

    @Override
    public void runAsync(Runnable task) {
        mExecutor.execute(task);
    }

    @Override
    public void runSync(Runnable task) {
        if (Thread.currentThread() == mWorker) {
            task.run();
            return;
        }
        Future<?> future = mExecutor.submit(task);
        try {
            future.get(mTimeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (TimeoutException e) {
            future.cancel(false);
        }
    }
}
