/*
 * Binds a switch row from page data. The description is shown as HTML, and its links dispatch
 * actions through the view model with this view's id. The switch starts from the isSelected flag,
 * and each toggle writes "true" or "false" to the parameter named by paramName. Optional textStyle
 * and textColor entries restyle the label only when present.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import app.factory.FlowViewModel
import app.resources.views.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.NAFActionRef
import com.yahoo.harmony.R

class CheckBox(context: Context) : NafDataItem(context) {
    companion object {
        private const val SELECTED_KEY = "isSelected"
        private const val DESC_KEY = "desc"
        private const val TEXT_COLOR = "textColor"
        private const val TEXT_STYLE = "textStyle"
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        // desc is cast to String without a check, so a missing or non-string value throws here.
        setHtmlTextViewContent(
          findViewById(ViewIds.switchText),
          pageData[DESC_KEY] as String
        ) { actionRef: NAFActionRef ->
            viewModel.executeAction(actionRef, id)
        }

        findViewById<SwitchCompat>(ViewIds.switchCheckbox).apply {
            // Throws if isSelected is absent; this sets the checked state before the listener is
            // attached.
            isChecked = pageData[SELECTED_KEY] as Boolean
            // paramName is read on each toggle, not at bind time, so a missing entry fails only
            // when the user flips the switch.
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setParam(pageData["paramName"] as String, isChecked.toString())
            }
        }

        val style = pageData[TEXT_STYLE]

        if (style != null) {
            setTextStyle(findViewById(ViewIds.switchText), style as String)
        }

        val textColor = pageData[TEXT_COLOR]

        if (textColor != null) {
            setCustomTextColor(
                findViewById(ViewIds.switchText),
                textColor as String
            )
        }
    }

    override fun getLayout(): Int = R.layout.comp_checkbox
}
