/*
 * Holds either a validator's error or its accepted value; the unused side is Nothing, so
 * covariance lets valid and invalid fit any ValidationResult.
 */
package com.mirodor.flagship.core.factories

sealed class ValidationResult<out E, out S> {
  val isInvalid: Boolean
    get() = this is Invalid

  fun isValid(): Boolean = this is Valid

  data class Invalid<out E>(val error: E) : ValidationResult<E, Nothing>()

  data class Valid<out S>(val validValue: S) : ValidationResult<Nothing, S>()
}

fun <S> valid(value: S): ValidationResult<Nothing, S> = ValidationResult.Valid(value)

fun <E> invalid(error: E): ValidationResult<E, Nothing> = ValidationResult.Invalid(error)
