// Stand-in for the Salesforce Service SDK's job queue (no package registry serves the SDK): runs each job on
// the executor and reports its result or error through the Async it returns.
package com.salesforce.android.service.common.utilities.threading;

import com.salesforce.android.service.common.utilities.control.Async;

import java.util.concurrent.Executor;

public class JobQueue {
    private final Executor mExecutor;

    public JobQueue(Executor executor) {
        mExecutor = executor;
    }

    public <T> Async<T> add(final Job<T> job) {
        final Async<T> async = new Async<>();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    async.setResult(job.run());
                } catch (Exception e) {
                    async.setError(e);
                }
            }
        });
        return async;
    }

    public interface Job<T> {
        T run() throws Exception;
    }
}
