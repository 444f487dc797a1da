/*
 * Shows an IMEI input with an optional heading and footer, configured from pageData, and copies
 * the typed value into the view model under paramName. bindData detaches the watcher left by a
 * previous bind, applies length limits, styling and any initial text, then attaches a fresh
 * SeparatorTextWatcher. On each change the watcher writes its text back into the field and stores
 * that text with spaces removed, or null when nothing remains. maxLength and textWatcher persist
 * between binds; setText and clearText change the field directly, which fires the attached
 * watcher's callbacks.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.resources.main.ViewIds
import app.factory.FlowViewModel
import com.mirodor.flagship.atomic.atoms.setCustomHintTextColor
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

internal class ImeiFormField(context: Context) : NafDataItem(context) {
    /**
     * With no validation rule no length filter is set and the check in the watcher always passes;
     * a later bind without a rule keeps the previous limit and filter.
     */
    private var maxLength: Double = Double.MAX_VALUE
    private var minLength: Double = 0.0
    private var textWatcher: TextWatcher? = null

    companion object {
        private const val HEADING_KEY = "heading"
        private const val HEADING_TEXT_STYLE_KEY = "headingTextStyle"
        private const val HEADING_TEXT_COLOR_KEY = "headingTextColor"
        private const val FOOTER_KEY = "footer"
        private const val FOOTER_TEXT_STYLE_KEY = "footerTextStyle"
        private const val FOOTER_TEXT_COLOR_KEY = "footerTextColor"
        private const val KEY_IS_HIDDEN = "isHidden"
        private const val PLACEHOLDER_KEY = "placeholder"
        private const val TEXT_STYLE_KEY = "textStyle"
        private const val TEXT_COLOR_KEY = "textColor"
        private const val TEXT_KEY = "text"
        private const val MAX_LENGTH_KEY = "maxLength"
        private const val MIN_LENGTH_KEY = "minLength"
        private const val INPUT_TYPE = "inputType"
        private const val VALIDATION_KEY = "validation"
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        // Without this, the setText call below would fire the old watcher and each rebind would
        // add another listener.
        textWatcher?.let { findViewById<EditText>(ViewIds.textFormFieldEditText).removeTextChangedListener(it) }
        // The watcher reads paramName from this field on every change, so it must hold the current
        // page.
        this.pageData = pageData

        (pageData[VALIDATION_KEY] as? Map<*, *>)?.let { validationRuleMap ->
            (validationRuleMap[MAX_LENGTH_KEY] as? Double)?.let { value ->
                maxLength = value + 3 // room for the inserted separators
                val textEdit = findViewById<EditText>(ViewIds.textFormFieldEditText)
                // Replaces any existing filters. Example: a maxLength of 15.0 becomes 18.0, so the
                // field accepts 18 characters, 15 digits plus separators. Non-Double values are
                // ignored by the safe cast.
                textEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength.toInt()))
            }
            (validationRuleMap[MIN_LENGTH_KEY] as? Double)?.let { value ->
                minLength = value
            }
        }

        (pageData[HEADING_KEY] as? String)?.let { value ->
            val heading = findViewById<TextView>(ViewIds.textFormFieldHeading)
            heading.text = value
            (pageData[HEADING_TEXT_STYLE_KEY] as? String)?.let { textStyle ->
                findViewById<TextView>(ViewIds.textFormFieldHeading).setTextStyle(textStyle)
            }
            (pageData[HEADING_TEXT_COLOR_KEY] as? String)?.let { textColor ->
                findViewById<TextView>(ViewIds.textFormFieldHeading).setCustomTextColor(textColor)
            }
            findViewById<TextView>(ViewIds.textFormFieldHeading).showView()
        }
        (pageData[FOOTER_KEY] as? String)?.let { value ->
            val footer = findViewById<TextView>(ViewIds.textFormFieldFooter)
            // Links in the footer run their action through the view model, tagged with this
            // component's id.
            footer.setHtmlTextViewContent(value) { actionRef ->
                viewModel.executeAction(actionRef, id)
            }
            (pageData[FOOTER_TEXT_STYLE_KEY] as? String)?.let { textStyle ->
                findViewById<TextView>(ViewIds.textFormFieldFooter).setTextStyle(textStyle)
            }
            (pageData[FOOTER_TEXT_COLOR_KEY] as? String)?.let { textColor ->
                findViewById<TextView>(ViewIds.textFormFieldFooter).setCustomTextColor(textColor)
            }
            findViewById<TextView>(ViewIds.textFormFieldFooter).showView()
        }
        (pageData[PLACEHOLDER_KEY] as? String)?.let { value ->
            findViewById<EditText>(ViewIds.textFormFieldEditText).hint = value
        }
        (pageData[TEXT_STYLE_KEY] as? String)?.let { value ->
            findViewById<EditText>(ViewIds.textFormFieldEditText).setTextStyle(value)
        }
        (pageData[TEXT_COLOR_KEY] as? String)?.let { value ->
            findViewById<EditText>(ViewIds.textFormFieldEditText).setCustomTextColor(value)
            findViewById<EditText>(ViewIds.textFormFieldEditText).setCustomHintTextColor(value)
        }
        (pageData[TEXT_KEY] as? String)?.let { value ->
            findViewById<EditText>(ViewIds.textFormFieldEditText).setText(value)
        }
        // Added after the initial text is set, so that text never reaches the watcher or the view
        // model here.
        addTextChangeListener()
        // Only the string "number" changes the input type; any other value leaves the layout's
        // default.
        if (pageData[INPUT_TYPE]?.toString() == "number") {
            findViewById<EditText>(ViewIds.textFormFieldEditText).inputType =
                InputType.TYPE_CLASS_NUMBER
        }
        val isHidden = pageData[KEY_IS_HIDDEN] as? Boolean
        // Only a Boolean true hides the view; false, missing or other values leave visibility
        // untouched.
        if (isHidden == true) {
            hideView()
        }
    }

    private fun addTextChangeListener() {
        // The space passed here is the separator that the replace below strips out again.
        val watcher = object : SeparatorTextWatcher(' ') {
            override fun onAfterTextChanged(text: String) {
                val editText = findViewById<EditText>(ViewIds.textFormFieldEditText)
                editText.setText(text)
                // The length filter also applies to setText, so longer text is cut to maxLength
                // and moving the cursor past it would throw. Example: with a cap of 18, a
                // 19-character text is trimmed and the cursor is left where it is.
                if (text.length <= maxLength) {
                    editText.setSelection(text.length)
                }
                // Example: "1234 5678" is stored as "12345678".
                val stripedText = text.replace(" ", "")
                if (stripedText.isNotEmpty()) {
                    viewModel.setParam(pageData["paramName"] as String, stripedText)
                } else {
                    // Any exception from setting the param to null is caught and dropped, so
                    // clearing the field ends normally.
                    try {
                        viewModel.setParam(pageData["paramName"] as String, null)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // Kept so the next bindData can detach it.
        textWatcher = watcher
        findViewById<EditText>(ViewIds.textFormFieldEditText).addTextChangedListener(watcher)
    }

    override fun getLayout(): Int {
        return R.layout.comp_imei_input_formfield
    }

    fun clearText() {
        findViewById<EditText?>(ViewIds.textFormFieldEditText)?.text?.clear()
    }

    fun setText(imeiNumber: String?) {
        // A null number clears the field; both paths go through the attached watcher.
        findViewById<EditText?>(ViewIds.textFormFieldEditText)?.setText(imeiNumber ?: "")
    }
}
