/*
 * Renders one text input of a data-driven form page and keeps a view-model parameter in step with
 * what the user types. Each call to bindData reads the page map for the hint, initial text, error
 * text, length limit and input type, and applies them to the layout's TextInputLayout and
 * TextInputEditText. It then installs a fresh TextWatcher. That watcher is the only path back to
 * the view model: every edit writes the text, or null when the field is empty, under the key given
 * by the map's paramName entry.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import app.core.common.ViewIds
import app.factory.FlowViewModel
import app.registration.validation.displayErrorWhenInvalid
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yahoo.harmony.R

internal class TextFormField(context: Context) : NafDataItem(context) {

    /**
     * Last length limit taken from the page's validation map; stays at Double.MAX_VALUE until one
     * arrives.
     */
    private var maxLength: Double = Double.MAX_VALUE
    private var textWatcher: TextWatcher? = null

    override fun getLayout() = R.layout.comp_text_formfield

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        // The watcher from an earlier bind is removed first, so a rebind does not stack listeners
        // and setting the initial text below does not fire setParam.
        textWatcher?.let { findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).removeTextChangedListener(it) }
        // The placeholder entry must be a String; a missing or other-typed value makes this cast
        // throw.
        findViewById<TextInputLayout>(ViewIds.textFormFieldLayout).hint = pageData[PLACEHOLDER_KEY] as String
        findViewById<TextInputLayout>(ViewIds.textFormFieldLayout).isEnabled = enabledState
        pageData[TEXT_KEY]?.let { s ->
            findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).setText(s as String)
        }
        findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).displayErrorWhenInvalid(
            findViewById<TextInputLayout>(ViewIds.textFormFieldLayout),
            { TextFieldValidator().validate(pageData[ERROR_TEXT_KEY] as? String ?: "") },
            { pageData[ERROR_TEXT_KEY] as? String ?: "" }
        )

        val validation: Map<*, *>? = pageData[VALIDATION_KEY] as? Map<*, *>
        if (validation != null) {
            // Only a Double is taken; a value of 12.7 gives a 12-character filter, since toInt
            // truncates.
            val validMaxLength: Double? = validation[MAX_LENGTH_KEY] as? Double
            if (validMaxLength != null) {
                maxLength = validMaxLength
                findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).filters =
                    arrayOf(InputFilter.LengthFilter(maxLength.toInt()))
            }
        }

        // The watcher is kept in textWatcher so the next bind can detach it.
        findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    viewModel.setParam(pageData["paramName"] as String, s.toString())
                } else {
                    try {
                        viewModel.setParam(pageData["paramName"] as String, null)
                    } catch (e: Exception){
                        // Failure to clear the parameter is ignored.
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }.also { textWatcher = it })

        val inputType = pageData[INPUT_TYPE]?.toString()
        // Any other value leaves the input type unchanged.
        if (inputType == "number") {
            findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).inputType =InputType.TYPE_CLASS_NUMBER
        }
    }


    companion object {
        private const val TEXT_KEY = "text"
        private const val PLACEHOLDER_KEY = "placeholder"
        private const val ERROR_TEXT_KEY = "errorText"
        private const val INPUT_TYPE = "inputType"
        private const val VALIDATION_KEY = "validation"
        private const val MAX_LENGTH_KEY = "maxLength"
    }

}
