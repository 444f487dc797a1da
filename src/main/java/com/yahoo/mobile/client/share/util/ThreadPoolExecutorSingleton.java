/*
 * Runs tasks on one shared scheduled thread pool. getInstance lazily creates the shared instance,
 * and stop shuts its pool down and clears the reference so the next getInstance builds a new one.
 * Every execute, submit, schedule and invoke method wraps each task in ThrowingRunnable or
 * ThrowingCallable before passing it to the pool. Wrapped runnables report their run time to the
 * optional duration stats that enableDurationStats sets up. A failed task hands its exception to
 * UiThreadUtils.runOnUiThread to be thrown on the main thread, not stored in the Future.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A shared {@link ScheduledExecutorService} that wraps each submitted task in a
 * {@link ThrowingRunnable} or {@link ThrowingCallable}, so that any {@link Exception}
 * thrown by a task is rethrown on the UI thread instead of being silently swallowed
 * by the underlying {@link ThreadPoolExecutor}.
 */
public class ThreadPoolExecutorSingleton implements ScheduledExecutorService {
    private static final String TAG = "ThreadPoolExecutorSingleton";

    private static final String THREADPOOL_PREFIX = TAG + "-ThreadPool";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One more thread than there are CPUs, for example 4 CPUs give 5 threads. A
     * ScheduledThreadPoolExecutor keeps this fixed core size and queues any extra tasks.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * Upper bound on how long stop waits for running tasks after interrupting them.
     */
    private static final long TERMINATION_TIMEOUT_MS = 500;

    /**
     * volatile lets the unlocked first check in getInstance see only a fully constructed instance.
     */
    private static volatile ThreadPoolExecutorSingleton sInstance = null;

    private ScheduledThreadPoolExecutor mExecutor;

    private NamedDurationSummaryStats mDurationSummaryStats;
    
    public static ThreadPoolExecutorSingleton getInstance() {

        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from each building one.
        if (sInstance == null) {
            synchronized (ThreadPoolExecutorSingleton.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolExecutorSingleton();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so instances built directly are separate pools that getInstance
     * never returns.
     */
    public ThreadPoolExecutorSingleton() {
        mExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, new NamedThreadFactory(THREADPOOL_PREFIX));
    }

    /**
     * Stats are created only when none exist and enable is true. Enable keeps existing stats, and
     * disable sets the field to null.
     */
    public void enableDurationStats(final Context appContext, final boolean enable) {
        if (mDurationSummaryStats == null && enable) {
            mDurationSummaryStats = new NamedDurationSummaryStats(appContext, "Stats-ThreadPool");
        } else if (!enable) {
            mDurationSummaryStats = null;
        }
    }

    public NamedDurationSummaryStats getDurationStats() {
        return mDurationSummaryStats;
    }

    /**
     * {@inheritDoc}
     */
    public boolean awaitTermination(final long timeout, final TimeUnit unit)
            throws InterruptedException {
        return mExecutor.awaitTermination(timeout, unit);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final Runnable command) {
        // Rejects null at the call site. Otherwise the wrapper would fail later on a worker thread
        // and the error would surface on the UI thread.
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        mExecutor.execute(new ThrowingRunnable(command));
    }

    /**
     * {@inheritDoc}
     */
    public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks)
            throws InterruptedException {
        // toThrowingCallables turns a null collection into an empty list, so a null argument
        // yields an empty result here.
        return mExecutor.invokeAll(toThrowingCallables(tasks));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks, final long timeout, final TimeUnit unit)
            throws InterruptedException {
        // Same wrapping as toThrowingCallables, except that a null collection fails on
        // tasks.size() with a NullPointerException.
        List<Callable<T>> throwingCallables = new ArrayList<>(tasks.size());
        for (Callable<T> callable : tasks) {
            if (callable == null) {
                throw new NullPointerException("Callable null");
            }
            throwingCallables.add(new ThrowingCallable<T>(callable));
        }
        return mExecutor.invokeAll(throwingCallables, timeout, unit);
    }

    /**
     * {@inheritDoc}
     */
    public <T> T invokeAny(final Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        // A failing task's wrapper returns null without throwing, so invokeAny can return null
        // from a failed task. An empty or null collection reaches the executor as an empty list,
        // which invokeAny rejects.
        return mExecutor.invokeAny(toThrowingCallables(tasks));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T invokeAny(final Collection<? extends Callable<T>> tasks, final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return mExecutor.invokeAny(toThrowingCallables(tasks), timeout, unit);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isShutdown() {
        return mExecutor.isShutdown();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isTerminated() {
        return mExecutor.isTerminated();
    }

    /**
     * {@inheritDoc}
     */
    public void shutdown() {
        mExecutor.shutdown();
    }

    /**
     * {@inheritDoc}
     */
    public List<Runnable> shutdownNow() {
        return mExecutor.shutdownNow();
    }

    /**
     * {@inheritDoc}
     */
    public <T> Future<T> submit(final Callable<T> task) {
        if (task == null) {
            throw new NullPointerException("Callable null");
        }
        return mExecutor.submit(new ThrowingCallable<T>(task));
    }

    /**
     * {@inheritDoc}
     */
    public <T> Future<T> submit(final Runnable task, final T result) {
        if (task == null) {
            throw new NullPointerException("Runnable null");
        }
        return mExecutor.submit(new ThrowingRunnable(task), result);
    }

    /**
     * {@inheritDoc}
     */
    public Future<?> submit(final Runnable task) {
        if (task == null) {
            throw new NullPointerException("Runnable null");
        }
        return mExecutor.submit(new ThrowingRunnable(task));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public ScheduledFuture<?>schedule(final Runnable command, final long delay, final TimeUnit unit) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        return mExecutor.schedule(new ThrowingRunnable(command), delay, unit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public <V> ScheduledFuture<V>schedule(final Callable<V> callable, final long delay, final TimeUnit unit) {
        if (callable == null) {
            throw new NullPointerException("Callable null");
        }
        return mExecutor.schedule(new ThrowingCallable<V>(callable), delay, unit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public ScheduledFuture<?>scheduleAtFixedRate(final Runnable command, final long initialDelay, final long period, final TimeUnit unit) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        return mExecutor.scheduleAtFixedRate(new ThrowingRunnable(command), initialDelay, period, unit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable command, final long initialDelay, final long delay, final TimeUnit unit) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        return mExecutor.scheduleWithFixedDelay(new ThrowingRunnable(command), initialDelay, delay, unit);
    }

    /**
     * Shuts down the thread pool, waits briefly for it to terminate and clears the shared instance
     * if this is it.
     */
    public void stop() {
        synchronized(ThreadPoolExecutorSingleton.class) {
            // Returns early only for a terminated pool that is not the shared one. The shared
            // instance always goes on, so its static reference gets cleared even if its pool
            // already terminated.
            if (mExecutor.isTerminated() && sInstance != this) {
                return;
            }

            // Interrupts running tasks and drops queued ones; the list of dropped tasks is
            // discarded.
            mExecutor.shutdownNow();
            try {
                // The result is ignored, so tasks that ignore interruption may still be running
                // when stop returns.
                mExecutor.awaitTermination(TERMINATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                if (Log.sLogLevel < 6) {
                    Log.e(TAG, "Error while stopping the thread pool", e);
                }
            }
            // Clearing only our own reference leaves alone any newer shared instance that
            // getInstance created after this one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * @return the instance of ThreadPoolExecutor used
     */
    public ThreadPoolExecutor getThreadPoolExecutor() {
        // Tasks given straight to this executor skip the wrappers, so they get no stats and no
        // rethrow on the UI thread.
        return mExecutor;
    }

    @NonNull
    private <T> List<Callable<T>> toThrowingCallables(@Nullable final Collection<? extends Callable<T>> callables) {
        // Gives the invoke methods an empty list instead of a NullPointerException for a null
        // collection.
        if (callables == null) return new ArrayList<>(0);

        List<Callable<T>> throwingCallables = new ArrayList<>(callables.size());
        for (Callable<T> callable : callables) {
            if (callable == null) {
                throw new NullPointerException("Callable null");
            }
            throwingCallables.add(new ThrowingCallable<T>(callable));
        }
        return throwingCallables;
    }

    /**
     * Non-static inner class, so run can read the outer mDurationSummaryStats field.
     */
    private class ThrowingRunnable implements Runnable {

        Runnable mRunnable;

        public ThrowingRunnable(@NonNull final Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            final Exception e;
            try {
                // elapsedRealtime keeps counting through device sleep. A start of 1000 and an end
                // of 1250 record 250 ms.
                final long startTimeMs = SystemClock.elapsedRealtime();
                mRunnable.run();
                // Reads the field once into a local, so a concurrent enableDurationStats(…, false)
                // cannot null it between the check and accept.
                final NamedDurationSummaryStats stats = mDurationSummaryStats;
                if (stats != null) {
                    final long durationMs = SystemClock.elapsedRealtime() - startTimeMs;
                    // Recorded under the caller's runnable, not the wrapper, and only when the run
                    // finished without an exception.
                    stats.accept(mRunnable, durationMs);
                }
                // Returns normally even after the catch below, so scheduleAtFixedRate and
                // scheduleWithFixedDelay tasks keep repeating after a failure.
                return;
            } catch (final Exception ex) {
                e = ex;
            }

            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rethrows the original exception unchanged, even if it is a checked one
                    throw rethrow(e);
                }

                // X is inferred as RuntimeException at the call above, so the compiler accepts
                // throwing a checked exception. The cast is erased and never checked at run time.
                @SuppressWarnings("unchecked")
                private <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
                    throw (X) thrown;
                }
            });
        }
    }

    /**
     * Unlike ThrowingRunnable, this wrapper records no duration stats and wraps the failure in a
     * RuntimeException before throwing it on the UI thread.
     */
    private class ThrowingCallable<T> implements Callable<T> {

        private Callable<T> mCallable;

        public ThrowingCallable(@NonNull final Callable<T> callable) {
            mCallable = callable;
        }

        @Override
        public T call() throws Exception {
            try {
                return mCallable.call();
            } catch(final Exception e) {
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(e);
                    }
                });
            }
            // Reached only after a failure. The Future then completes normally with null, so get()
            // raises no ExecutionException.
            return null;
        }
    }
}
