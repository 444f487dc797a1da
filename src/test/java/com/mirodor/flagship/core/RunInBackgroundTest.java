/*
 * Two TestSchedulers serve as io and main, with computation sharing io, so no work runs until the
 * test triggers a scheduler. Triggering main first yields nothing, triggering io then runs the
 * callable, and a second main trigger delivers the value. Together these show that
 * runInBackgroundSingle subscribes on io and delivers on main.
 */
package com.mirodor.flagship.core;

import com.mirodor.flagship.core.schedulers.SchedulerProvider;
import com.mirodor.flagship.core.util.RxSchedulerExtensions;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.TestScheduler;
import org.junit.Test;

public class RunInBackgroundTest {
  private final TestScheduler io = new TestScheduler();
  private final TestScheduler main = new TestScheduler();
  private final SchedulerProvider schedulers = new SchedulerProvider() {
    @Override public Scheduler mainThread() { return main; }
    @Override public Scheduler io() { return io; }
    @Override public Scheduler computation() { return io; }
  };

  @Test
  public void workRunsOnIoAndResultArrivesOnMain() {
    TestObserver<String> observer =
        RxSchedulerExtensions.runInBackgroundSingle(Single.fromCallable(() -> "done"), schedulers).test();
    // Main fires before io has run, so no value appears yet: delivery waits on the work.
    main.triggerActions();
    observer.assertNoValues();
    io.triggerActions();
    observer.assertNoValues();
    main.triggerActions();
    observer.assertValue("done");
  }
}
