/*
 * Single failure a required field can report: no non-whitespace content.
 */
package com.mirodor.flagship.core.factories

sealed class RequiredFieldError {
  object Blank : RequiredFieldError()
}
