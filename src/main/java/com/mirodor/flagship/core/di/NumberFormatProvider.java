/*
 * Dagger factory that supplies a NumberFormat by calling getCurrencyFormat on the held
 * CurrencyFormatProvider each time get() runs.
 */
package com.mirodor.flagship.core.di;

import java.text.NumberFormat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NumberFormatProvider implements Factory<NumberFormat> {
  private final CurrencyFormatProvider module;

  public NumberFormatProvider(CurrencyFormatProvider module) {
    this.module = module;
  }

  @Override
  public NumberFormat get() {
    // Delegates to the static method, so get() and direct callers share the same null check.
    return provideNumberFormat(module);
  }

  public static NumberFormatProvider create(CurrencyFormatProvider module) {
    return new NumberFormatProvider(module);
  }

  public static NumberFormat provideNumberFormat(CurrencyFormatProvider instance) {
    // A null from getCurrencyFormat makes checkNotNull throw a NullPointerException with this
    // message, so no caller receives null.
    return Preconditions.checkNotNull(
        instance.getCurrencyFormat(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
