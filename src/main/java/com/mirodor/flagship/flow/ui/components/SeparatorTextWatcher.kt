package com.mirodor.flagship.flow.ui.components

import android.text.Editable
import android.text.TextWatcher

/**
 * Regroups the typed characters in blocks of four with [separator] between them ("1234 5678 9") and hands the
 * grouped text to [onAfterTextChanged] after each change. A change made from inside the callback (setting the
 * grouped text back) is not reported again.
 */
abstract class SeparatorTextWatcher(private val separator: Char) : TextWatcher {
    private var reporting = false

    abstract fun onAfterTextChanged(text: String)

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (reporting || editable == null) return
        val grouped = editable.toString().replace(separator.toString(), "").chunked(4).joinToString(separator.toString())
        reporting = true
        try {
            onAfterTextChanged(grouped)
        } finally {
            reporting = false
        }
    }
}
