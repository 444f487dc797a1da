package com.mirodor.flagship.flow.ui.components;

import d.b.e_2;

/**
 * It holds no state, so every create() call gets the same INSTANCE.
 */
public final class ImeiFieldValidator_Factory implements e_2<ImeiFieldValidator> {
  private static final ImeiFieldValidator_Factory INSTANCE = new ImeiFieldValidator_Factory();

  public static ImeiFieldValidator_Factory create() {
    return INSTANCE;
  }

  /**
   * Gives the same result as get() without needing a factory instance.
   */
  public static ImeiFieldValidator newImeiFieldValidator() {
    return new ImeiFieldValidator();
  }

  @Override
  public ImeiFieldValidator get() {
    return new ImeiFieldValidator();
  }
}
