/*
 * Keeps one shared factory, returned by every create() call, while each get() call builds a new
 * PasswordValidator that needs no dependencies.
 */
package com.mirodor.flagship.core.factories;

import dagger.internal.Factory;

public final class PasswordValidatorFactory implements Factory<PasswordValidator> {
  private static final PasswordValidatorFactory INSTANCE = new PasswordValidatorFactory();

  public static PasswordValidatorFactory create() {
    return INSTANCE;
  }

  @Override
  public PasswordValidator get() {
    return new PasswordValidator();
  }
}
