/*
 * Configures a promo-code text field and an apply button from a page-data map, then sends the
 * entered code to the view model as an action. bindData sets the padding, hint, text style, colors
 * and button label, and sets the button's first enabled state. It then adds a text watcher and a
 * throttled click listener. The watcher cuts the input to maxLength, which bindData reads from the
 * validation map, and switches the button through setEnabledState. The click listener puts the
 * current text into a new params map on the action reference, adds it to the tracking map, and
 * passes the action to executeAction.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import app.resources.main.ViewIds
import app.factory.FlowViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mirodor.flagship.atomic.atoms.setCustomBackgroundColor
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R

/**
 * Layout for a form field with a button to the right of it
 * Specifically this is built to handle the use case of a promo code
 */
class TextFormFieldWithButton(context: Context) : NafDataItem(context) {

    /**
     * Double.MAX_VALUE means there is no limit until bindData finds validation.maxLength. Being a
     * field, the value stays in place when bindData runs again with no new limit.
     */
    private var maxLength = Double.MAX_VALUE

    companion object {
        private const val PLACEHOLDER_KEY = "placeholder"
        private const val MAX_LENGTH_KEY = "maxLength"
        private const val ACTION_KEY = "actionReference"
        private const val PARAM_TYPE = "type"
        private const val PARAM_CODE_KEY = "promoCode"
        private const val PARAM_TYPE_VALUE = "promo"
        private const val BUTTON_STATE = "buttonEnabledState"
        private const val BUTTON_STYLE = "buttonStyle"
        private const val BUTTON_PLACE_HOLDER = "buttonPlaceHolder"
        private const val BUTTON_ALPHA = "buttonAlpha"
        private const val BACKGROUND_COLOR_KEY = "backgroundColor"
        private const val TEXT_STYLE = "textStyle"
        private const val TEXT_COLOR = "textColor"
        private const val PROMO_CODE_ENTERED = "promo_code_entered"
        private const val TRACKING = "tracking"
        private const val INPUT_TYPE = "inputType"
        private const val TEXT_KEY = "text"
        private const val VALIDATION_KEY = "validation"
    }

    /**
     * This is worked out from the inherited pageData each time it is read. Only "disabled" and
     * "serverDisabled" give false, so a missing or unknown value leaves the button enabled.
     */
    private val buttonEnabledState: Boolean
        get() {
            return when (pageData[BUTTON_STATE]) {
                "disabled" -> false
                "serverDisabled" -> false
                else -> true
            }
        }

    override fun getLayout(): Int = R.layout.comp_text_formfield_with_button

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        // Default padding, falling back to the current padding
        setPadding(getPixels(16.0) ?: paddingLeft, getPixels(
            24.0)?: paddingTop, getPixels(16.0) ?: paddingRight, getPixels(
            24.0)?: paddingBottom)

        super.bindData(pageData, viewModel)
        findViewById<TextInputLayout>(ViewIds.textFormFieldLayout).hint = pageData[PLACEHOLDER_KEY] as? String ?: ""

        setStyle(pageData)
        setColor(pageData)
        setBackgroundColor(pageData)
        //set button text
        findViewById<LoadingButton>(ViewIds.buttonPromoApply).text = pageData[BUTTON_PLACE_HOLDER] as? String ?: ""
        //set initial states
        setEnabledState(buttonEnabledState)

        //maxLength
        val validation = pageData[VALIDATION_KEY] as? Map<*, *>
        // maxLength changes only when a validation map exists and its maxLength value passes the
        // safe cast to Double. A value of any other type leaves the earlier limit in place.
        if (validation != null) {
            (validation[MAX_LENGTH_KEY] as? Double)?.let {
                maxLength = it
            }
        }

        //textChange listener
        findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // With maxLength 8.0 and the text "ABCDEFGHIJ", 8 < 10, so the field becomes
                // "ABCDEFGH" with the cursor at 8. setText runs this watcher again, and then the
                // length equals the limit, so nothing more is cut.
                if (maxLength < editable.toString().length) {
                    val trimmed = editable.toString().substring(0, maxLength.toInt())
                    findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).setText(trimmed)
                    findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).setSelection(trimmed.length)
                }

                // When the field is not empty, every InputFilter on the field is cleared, whatever
                // set it. The button is enabled while any text is present and disabled when the
                // field is empty.
                if(editable.isNotEmpty()) {
                    // Not empty, so clear any input filters
                    findViewById<EditText>(
                        ViewIds.textFormFieldEditText
                    ).filters = emptyArray<InputFilter>()

                    //enable button
                    setEnabledState(true)
                } else {
                    //if empty, disable button
                    setEnabledState(false)
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) { }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {}
        })

        //button click listener
        findViewById<LoadingButton>(ViewIds.buttonPromoApply).throttleClicks(schedulerProvider) { _, _ ->
            pageData[ACTION_KEY]?.let { action ->
                val actionRef = (action as? Map<*, *>)?.toNAFActionRef()
                // A new map is built on each click, so the action's params are replaced rather
                // than merged. The two keys set here are the ones listed in the executeAction
                // call.
                val promoCodeMap = mutableMapOf<String, Any>().apply {
                    this[PARAM_CODE_KEY] = findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).text.toString()
                    this[PARAM_TYPE] = PARAM_TYPE_VALUE
                }
                actionRef?.params = promoCodeMap
                // The tracking map is written in place, so the entered code is kept on the action
                // reference under promo_code_entered.
                actionRef?.tracking?.let {
                    (it as MutableMap<String, Any>)[PROMO_CODE_ENTERED] = findViewById<TextInputEditText>(ViewIds.textFormFieldEditText).text.toString()
                }
                // This runs only when the action key is present. The !! requires that value to be
                // a map that converts to a non-null action reference.
                viewModel.executeAction(
                    actionRef!!,
                    id,
                    listOf(PARAM_CODE_KEY, PARAM_TYPE)
                )
            }
        }
    }

    /**
     * true enables the button at full opacity; false disables it and dims it to 0.4 alpha.
     * bindData calls this for the first state, and the text watcher calls it on every edit.
     */
    private fun setEnabledState(isButtonState: Boolean) {
        if(isButtonState) {
            findViewById<LoadingButton>(ViewIds.buttonPromoApply).apply {
                //enable and reset
                isEnabled = true
                alpha = 1f
            }
        } else {
            findViewById<LoadingButton>(ViewIds.buttonPromoApply).apply {
                isEnabled = false
                alpha = 0.4f
            }
        }
    }

    /**
     * Each style helper does nothing when its key is missing, and casts a present value to String
     * before applying it.
     */
    private fun setStyle(pageData: Map<*, *>) {
        pageData[TEXT_STYLE]?.let { setTextStyle(findViewById<TextInputEditText>(ViewIds.textFormFieldEditText), it as String) }
    }

    private fun setColor(pageData: Map<*, *>) {
        pageData[TEXT_COLOR]?.let {
            setCustomTextColor(findViewById<TextInputEditText>(ViewIds.textFormFieldEditText), it as String)
        }
    }

    private fun setBackgroundColor(pageData: Map<*, *>) {
        pageData[BACKGROUND_COLOR_KEY]?.let {
            setCustomBackgroundColor(findViewById<TextInputLayout>(ViewIds.textFormFieldLayout), it as String)
        }
    }
}
