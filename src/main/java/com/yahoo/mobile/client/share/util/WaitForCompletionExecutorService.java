package com.yahoo.mobile.client.share.util;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An {@link ExecutorService} with extra methods to wait for all
 * the tasks given to it to complete. This includes
 * a {@link #allTasksSucceeded()} method that returns success if the {@link Future} result of
 * all tracked Tasks is true and no {@link Exception}s were thrown while executing them.
 */
public class WaitForCompletionExecutorService implements ExecutorService {

    private static final String THREADPOOL_PREFIX = "WaitForCompletionExecutorService-ThreadPool";
    private static final String TAG = "WaitForCompletionExecutorService";

    private ThreadPoolExecutor mExecutor;

    private static final int CORE_POOL_SIZE = 4;
    /**
     * Core and maximum are equal, so this is a fixed pool of 4 threads. The 1000 ms keep-alive
     * then has no effect on them.
     */
    private static final int MAXIMUM_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_MS = 1000;
    /**
     * Default total wait for awaitTermination(); it is a single overall wait, not a per-task
     * limit.
     */
    private static final int TASK_TIMEOUT_MS = 10000;
    private static final int QUEUE_SIZE = 128;

    private long mTaskTimeoutMs;

    /**
     * Bounded to 128 entries, so with 4 busy threads a submission beyond 132 pending tasks is
     * rejected. With the custom constructor, threads above poolSize are only started once this
     * queue is full.
     */
    private BlockingQueue<Runnable> mRunnableQueue = new LinkedBlockingQueue<Runnable>(QUEUE_SIZE);
    /**
     * Holds only the futures from submit(Callable) and both invokeAll overloads. Entries are never
     * removed.
     */
    private List<Future<?>> mFuturesList = new ArrayList<>();

    public WaitForCompletionExecutorService() {

        mTaskTimeoutMs = TASK_TIMEOUT_MS;
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                                           MAXIMUM_POOL_SIZE,
                                           KEEP_ALIVE_MS,
                                           TimeUnit.MILLISECONDS,
                                           mRunnableQueue,
                                           new NamedThreadFactory(THREADPOOL_PREFIX));
    }

    /**
     * Allows you to set your own pool sizes, keep-alive time, task timeout and thread name prefix.
     */
    public WaitForCompletionExecutorService(int poolSize, int maximumPoolSize, long keepAliveMs, long taskTimeoutMs, String threadPoolPrefix) {
        mTaskTimeoutMs = taskTimeoutMs;
        mExecutor = new ThreadPoolExecutor(poolSize,
                                           maximumPoolSize,
                                           keepAliveMs,
                                           TimeUnit.MILLISECONDS,
                                           mRunnableQueue,
                                           new NamedThreadFactory(threadPoolPrefix));
    }

    /**
     * Waits till all Tasks complete on this thread pool, using the
     * configured task timeout.
     *
     * @throws InterruptedException If interrupted while waiting
     */
    public boolean awaitTermination() throws InterruptedException {
        // Returns true only after shutdown() has been called and all tasks have ended. Without
        // shutdown it waits the full timeout and returns false.
        return awaitTermination(mTaskTimeoutMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns whether all tracked tasks succeeded. Returns false if the executor
     * is not terminated yet, if a task threw an Exception, or if a task's result
     * is not a true {@link Boolean}.
     */
    public boolean allTasksSucceeded() {
        // Requiring termination first means that future.get() below does not wait on tasks that
        // are still running.
        if (!isTerminated())
            return false;

        // With no tracked futures, a terminated executor reports success.
        boolean allTasksSucceeded = true;
        for (Future<?> future : mFuturesList) {
            try {
                // This will throw if the task exited with an Exception.
                // We first take the generic Object and later cast to Boolean
                // in case the result is not a Boolean result.
                // This will save the caller a ClassCastException
                Object result = future.get();
                // The first false result ends the scan; a null result counts as a failure, like
                // any non-Boolean result.
                if (result instanceof Boolean) {
                    allTasksSucceeded = (Boolean) result;
                    if (!allTasksSucceeded)
                        return allTasksSucceeded;
                } else {
                    // The result was not a Boolean. We don't recognize this as true
                    return false;
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "allTasksSucceeded: ", e);
                return false;
            } catch (ExecutionException e) {
                Log.e(TAG, "allTasksSucceeded: ", e);
                return false;
            } catch (CancellationException e) {
                Log.e(TAG, "allTasksSucceeded: ", e);
                return false;
            }
        }
        return allTasksSucceeded;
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
        // Not tracked, so its outcome never affects allTasksSucceeded.
        mExecutor.execute(command);
    }

    /**
     * {@inheritDoc}
     */
    public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks)
            throws InterruptedException {
        // Blocks until every task is done; all the resulting futures are then tracked.
        List<Future<T>> futuresList = mExecutor.invokeAll(tasks);
        mFuturesList.addAll(futuresList);
        return futuresList;
    }

    /**
     * Not supported.
     */
    @Deprecated
    public <T> T invokeAny(final Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        throw new UnsupportedOperationException();
    }

    /**
     * @return True if the executor is shutdown
     */
    public boolean isShutdown() {
        return mExecutor.isShutdown();
    }

    /**
     * @return True the executor is terminated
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
     *
     * The returned {@link Future} is tracked by {@link #allTasksSucceeded}.
     * @see BooleanCallable
     */
    public <T> Future<T> submit(final Callable<T> task) {
        Future<T> future = mExecutor.submit(task);
        mFuturesList.add(future);

        return future;
    }

    /**
     * Not supported.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public <T> T invokeAny(final Collection<? extends Callable<T>> tasks, final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     *
     * Please note, the {@link #allTasksSucceeded} will return true for all
     * tasks that did not throw an {@link Exception} and returned a type {@link Future<Boolean>}
     * @see BooleanCallable
     */
    @Override
    public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks, final long timeout, final TimeUnit unit)
            throws InterruptedException {
        // Tasks not finished within the timeout are cancelled, and their futures are still added
        // to the tracked list.
        List<Future<T>> futuresList = mExecutor.invokeAll(tasks, timeout, unit);
        mFuturesList.addAll(futuresList);
        return futuresList;
    }

    /**
     * {@inheritDoc}
     *
     * It is recommended to use an instance of {@link BooleanCallable} instead of a
     * simple {@link Runnable} as its result is tracked by {@link #allTasksSucceeded}.
     * @see BooleanCallable
     */
    @Override
    public <T> Future<T> submit(final Runnable task, final T result) {
        // We don't add this Future to the mFuturesList,
        // since this Future does not confirm that the Runnable completed successfully
        return mExecutor.submit(task, result);
    }

    /**
     * {@inheritDoc}
     *
     * It is recommended to use an instance of {@link BooleanCallable} instead of a
     * simple {@link Runnable} as its result is tracked by {@link #allTasksSucceeded}.
     * @see BooleanCallable
     *
     */
    @Override
    public Future<?> submit(final Runnable task) {
        // Because we can't guarantee that the Future returned will
        // tell us if this completed successfully, we don't add it to
        // the futures list
        return mExecutor.submit(task);
    }

    /**
     * call() returns FALSE, so an instance used without overriding it makes allTasksSucceeded
     * return false. Subclasses must return TRUE to report success.
     */
    public static class BooleanCallable implements Callable<Boolean> {

        @Override
        public Boolean call() throws Exception {
            return Boolean.FALSE;
        }
    }
}
