/*
 * Wraps a value in the Valid or Invalid variant of ValidationResult, so callers can build either
 * outcome with one short call.
 */
package com.mirodor.flagship.core.factories;

public final class FactoryHelpers {
  public static final <T> ValidationResult.Invalid<T> invalid(T error) {
    return new ValidationResult.Invalid<T>(error);
  }

  public static final <T> ValidationResult.Valid<T> valid(T validValue) {
    return new ValidationResult.Valid<T>(validValue);
  }
}
