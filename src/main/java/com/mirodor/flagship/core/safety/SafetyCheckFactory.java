/*
 * Stateless singleton Dagger factory whose get() builds a new SafetyCheck on every call and never
 * reuses one.
 */
package com.mirodor.flagship.core.safety;

import dagger.internal.Factory;

public final class SafetyCheckFactory implements Factory<SafetyCheck> {
  private static final SafetyCheckFactory INSTANCE = new SafetyCheckFactory();

  public static SafetyCheckFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public SafetyCheck get() {
    return new SafetyCheck();
  }
}
