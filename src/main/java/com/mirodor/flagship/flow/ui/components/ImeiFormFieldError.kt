/*
 * Errors ImeiFieldValidator reports; Invalid is the one it returns for non-blank text.
 */
package com.mirodor.flagship.flow.ui.components

sealed class ImeiFormFieldError {
    object Invalid : ImeiFormFieldError()
}
