/*
 * Keeps one shared factory, returned by every create() call, while each get() call builds a new
 * EmailValidator with no dependencies.
 */
package com.mirodor.flagship.core.factories;

import dagger.internal.Factory;

public final class EmailValidatorFactory implements Factory<EmailValidator> {
  private static final EmailValidatorFactory INSTANCE = new EmailValidatorFactory();

  public static EmailValidatorFactory create() {
    return INSTANCE;
  }

  @Override
  public EmailValidator get() {
    return new EmailValidator();
  }
}
