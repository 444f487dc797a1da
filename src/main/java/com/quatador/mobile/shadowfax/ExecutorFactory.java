/*
 * Builds executors that each run one worker thread and queue further tasks in order, so work
 * submitted to one executor runs serially. Each executor gets its thread name from a shared
 * counter, and an uncaught exception thrown on that thread is logged along with the thread's name.
 */
package com.quatador.mobile.shadowfax;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ExecutorFactory {

    /**
     * Counts executors, not threads, so successive calls name their threads
     * "SingleThreadPoolExecutor-0", "-1", and so on.
     */
    static AtomicInteger threadCounter = new AtomicInteger(0);

    static ThreadPoolExecutor createSingleThreadExecutor() {
        ThreadFactory threadFactory = new NamedThreadFactory(
                "SingleThreadPoolExecutor-"
                        + threadCounter.getAndIncrement());
        // With core and max both 1 and an unbounded LinkedBlockingQueue, submissions never get
        // rejected for capacity; they wait in FIFO order behind the running task.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    static class NamedThreadFactory implements ThreadFactory {
        private String threadName = null;

        public NamedThreadFactory(String name) {
            this.threadName = name;
        }

        @Override
        public Thread newThread(Runnable run) {
            // Every thread this factory makes gets the same name, so a replacement worker created
            // after a task throws keeps the executor's name.
            Thread thread = new Thread(run, threadName);

            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    String tag = "ShadowfaxNamedThreadFactory";
                    // Only the thread name is logged; the Throwable itself is not passed to the
                    // log call.
                    Log.e(tag,
                            "Uncaught exception on background thread: "
                                    + thread.getName());
                }
            });
            return thread;
        }

    }
}
