package com.yahoo.actorkit;

/**
 * A queue that runs an actor's work in order, one task at a time.
 */
public abstract class QueueBase {
    private final String mName;

    protected QueueBase(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** Runs the task later, after the tasks queued before it. */
    public abstract void runAsync(Runnable task);

    /** Runs the task after the tasks queued before it and returns when it is done. */
    public abstract void runSync(Runnable task);
}
