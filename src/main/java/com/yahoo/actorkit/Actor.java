package com.yahoo.actorkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns some state that only its queue touches: callers hand work to runAsync or runSync.
 */
public abstract class Actor {
    private final String mName;
    private final QueueBase mQueue;

    protected Actor(String name, QueueBase queue) {
        mName = name;
        mQueue = queue;
    }

    public String getName() {
        return mName;
    }

    public QueueBase getQueue() {
        return mQueue;
    }

    public void runAsync(Runnable task) {
        mQueue.runAsync(task);
    }

    public void runSync(Runnable task) {
        mQueue.runSync(task);
    }

    /** A queue on this actor that holds its work, paused, until resume is called. */
    protected DeferredQueue createDeferredQueue(String name) {
        return new DeferredQueue(name);
    }

    /**
     * Holds its tasks while paused; once resumed, it hands them, in order, to the actor's queue.
     */
    public class DeferredQueue extends QueueBase {
        private final List<Runnable> mHeld = new ArrayList<>();
        private boolean mResumed;

        DeferredQueue(String name) {
            super(name);
        }

        public void resume() {
            synchronized (this) {
                mResumed = true;
                for (Runnable task : mHeld) {
                    mQueue.runAsync(task);
                }
                mHeld.clear();
            }
        }

        @Override
        public void runAsync(Runnable task) {
            synchronized (this) {
                if (!mResumed) {
                    mHeld.add(task);
                    return;
                }
            }
            mQueue.runAsync(task);
        }

        /** While paused, waits until the queue is resumed and the task has run. */
        @Override
        public void runSync(Runnable task) {
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            synchronized (this) {
                if (!mResumed) {
                    mHeld.add(() -> {
                        try {
                            task.run();
                        } finally {
                            done.countDown();
                        }
                    });
                } else {
                    done.countDown();
                }
            }
            if (done.getCount() == 0) {
                mQueue.runSync(task);
                return;
            }
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
