package com.mirodor.flagship.core.logging;

import timber.log.Timber;

public final class LoggingInitializer {
  /**
   * Uproots every tree, then plants a new FilteredLogTree.
   */
  public final void init() {
    Timber.uprootAll();
    Timber.plant(new FilteredLogTree());
  }
}
