/*
 * Sealed error type whose only case marks invalid field input.
 */
package com.mirodor.flagship.flow.ui.components

sealed class TextFormFieldWithButtonError  {
    object Invalid: TextFormFieldWithButtonError()
}
