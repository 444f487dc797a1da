/*
 * Pairs the text shown in a picker row with its value.
 */
package com.mirodor.flagship.core.ui.listpicker

data class ListPickerItem(val display: String, val value: Any)
