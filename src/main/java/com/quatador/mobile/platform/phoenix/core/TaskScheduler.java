/*
 * Lets callers schedule a Runnable and cancel scheduled work.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface TaskScheduler {

    void cancel();

    void schedule(Runnable runnable);

}
