/*
 * Lazily creates one shared thread pool and runs submitted tasks on it, each thread named with an
 * increasing counter. execute ignores a null task and logs a rejected task instead of throwing.
 */
package privacy.consent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

class PrivacyThreadPoolUtil {

    private static PrivacyThreadPoolUtil instance;
    private int threadCount = 0;

    private final ExecutorService executor;

    private PrivacyThreadPoolUtil() {
        final ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "PrivacyThreadPoolUtil-" + threadCount++);
            }
        };
        // One thread more than the available processors: two processors give three threads.
        final int numberOfThreads = 1 + Runtime.getRuntime().availableProcessors();
        executor = Executors.newScheduledThreadPool(numberOfThreads, threadFactory);
    }

    /**
     * Synchronized so racing first calls build one instance; getInstance checks without the lock
     * before calling here.
     */
    private synchronized static void init() {
        if (instance == null) {
            instance = new PrivacyThreadPoolUtil();
        }
    }

    public static void execute(@NonNull Runnable command) {
        if (command != null) {
            try {
                PrivacyThreadPoolUtil.getInstance().executor.execute(command);
            } catch (RejectedExecutionException ree) {
                PrivacyUtils.logException(ree);
            }
        }
    }

    @VisibleForTesting
    static PrivacyThreadPoolUtil getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }
}
