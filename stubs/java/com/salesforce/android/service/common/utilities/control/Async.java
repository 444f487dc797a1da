// Stand-in for the Salesforce Service SDK's Async (no package registry serves the SDK): the outcome of a job
// that is handed to its result or error handler once known, whichever comes first of the outcome and the
// handler, then to its completion handler on success; nothing is handed on after cancel.
package com.salesforce.android.service.common.utilities.control;

import androidx.annotation.NonNull;

public class Async<T> {
    private ResultHandler<? super T> mResultHandler;
    private ErrorHandler mErrorHandler;
    private CompletionHandler mCompletionHandler;
    private T mResult;
    private Throwable mError;
    private boolean mDone;
    private boolean mCancelled;
    private boolean mHandled;
    private boolean mCompleted;

    public synchronized Async<T> onResult(ResultHandler<? super T> handler) {
        mResultHandler = handler;
        deliver();
        return this;
    }

    public synchronized Async<T> onError(ErrorHandler handler) {
        mErrorHandler = handler;
        deliver();
        return this;
    }

    public synchronized Async<T> onComplete(CompletionHandler handler) {
        mCompletionHandler = handler;
        deliver();
        return this;
    }

    public synchronized boolean inProgress() {
        return !mDone && !mCancelled;
    }

    public synchronized boolean isComplete() {
        return mDone && mError == null;
    }

    public synchronized boolean hasFailed() {
        return mError != null;
    }

    public synchronized boolean isCancelled() {
        return mCancelled;
    }

    public synchronized void cancel() {
        mCancelled = true;
    }

    public synchronized void setResult(T result) {
        mResult = result;
        mDone = true;
        deliver();
    }

    public synchronized void setError(Throwable error) {
        mError = error;
        mDone = true;
        deliver();
    }

    private void deliver() {
        if (!mDone || mCancelled) {
            return;
        }
        if (!mHandled && mError == null && mResultHandler != null) {
            mHandled = true;
            mResultHandler.handleResult(this, mResult);
        } else if (!mHandled && mError != null && mErrorHandler != null) {
            mHandled = true;
            mErrorHandler.handleError(this, mError);
        }
        if (!mCompleted && mError == null && mCompletionHandler != null) {
            mCompleted = true;
            mCompletionHandler.handleComplete(this);
        }
    }

    /** The outcome handed through the given function once known (ChatLauncher's use). */
    public <R> Async<R> map(java.util.function.Function<? super T, ? extends R> function) {
        Async<R> mapped = new Async<>();
        onResult((async, result) -> mapped.setResult(function.apply(result)));
        onError((async, error) -> mapped.setError(error));
        return mapped;
    }

    public interface ResultHandler<T> {
        void handleResult(Async<?> async, @NonNull T result);
    }

    public interface CompletionHandler {
        void handleComplete(Async<?> async);
    }

    public interface ErrorHandler {
        void handleError(Async<?> async, @NonNull Throwable error);
    }
}
