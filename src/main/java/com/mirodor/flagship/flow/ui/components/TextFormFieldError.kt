/*
 * Single-case error type; Invalid is its only value for text fields.
 */
package com.mirodor.flagship.flow.ui.components

internal sealed class TextFormFieldError {
    object Invalid : TextFormFieldError()
}
