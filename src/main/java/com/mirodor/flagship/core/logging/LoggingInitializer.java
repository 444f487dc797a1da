package com.mirodor.flagship.core.logging;

public final class LoggingInitializer {
  /**
   * Calls o.a.a.k before o.a.a.h, passing a new FilteredLogTree each time.
   */
  public final void init() {
    o.a.a.k();
    o.a.a.h(new FilteredLogTree());
  }
}
