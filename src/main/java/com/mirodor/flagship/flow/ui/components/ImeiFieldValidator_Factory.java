/*
 * Dagger factory for the argument-free ImeiFieldValidator; create() returns one shared factory,
 * while newImeiFieldValidator() and get() each build a new validator.
 */
package com.mirodor.flagship.flow.ui.components;

import dagger.internal.Factory;

public final class ImeiFieldValidator_Factory implements Factory<ImeiFieldValidator> {
  private static final ImeiFieldValidator_Factory INSTANCE = new ImeiFieldValidator_Factory();

  public static ImeiFieldValidator_Factory create() {
    return INSTANCE;
  }

  public static ImeiFieldValidator newImeiFieldValidator() {
    return new ImeiFieldValidator();
  }

  @Override
  public ImeiFieldValidator get() {
    return new ImeiFieldValidator();
  }
}
