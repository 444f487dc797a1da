/*
 * Dagger factory with no dependencies, where create() always returns the one shared factory
 * instance.
 */
package app.payment.dropin;

import dagger.internal.Factory;

public final class EmptyLauncherFactory implements Factory<ResultMapper> {
  private static final EmptyLauncherFactory instance = new EmptyLauncherFactory();

  public static EmptyLauncherFactory create() {
    return instance;
  }

  /**
   * get() still builds a new ResultMapper on each call.
   */
  @Override
  public ResultMapper get() {
    return new ResultMapper();
  }
}
