/*
 * Dagger factory for LoggingInitializer, which has no dependencies; one shared factory is exposed
 * through getInstance().
 */
package com.mirodor.flagship.core.logging;

import dagger.internal.Factory;

public final class LoggingInitializerFactory implements Factory<LoggingInitializer> {
  public LoggingInitializerFactory() {
  }

  @Override
  public LoggingInitializer get() {
    return new LoggingInitializer();
  }

  private static final LoggingInitializerFactory INSTANCE = new LoggingInitializerFactory();

  public static LoggingInitializerFactory getInstance() {
    return INSTANCE;
  }
}
