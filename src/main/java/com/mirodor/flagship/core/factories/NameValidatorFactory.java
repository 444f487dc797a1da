/*
 * Keeps one shared factory, returned by every create() call, while each get() call builds a new
 * NameValidator that needs no dependencies.
 */
package com.mirodor.flagship.core.factories;

import dagger.internal.Factory;

public final class NameValidatorFactory implements Factory<NameValidator> {
  private static final NameValidatorFactory INSTANCE = new NameValidatorFactory();

  public static NameValidatorFactory create() {
    return INSTANCE;
  }

  @Override
  public NameValidator get() {
    return new NameValidator();
  }
}
