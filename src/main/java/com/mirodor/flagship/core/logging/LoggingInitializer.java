package com.mirodor.flagship.core.logging;

import timber.log.Timber;

public final class LoggingInitializer {
  /**
   * Calls Timber.k before Timber.h, passing a new FilteredLogTree each time.
   */
  public final void init() {
    Timber.d();
    Timber.d(new FilteredLogTree());
  }
}
