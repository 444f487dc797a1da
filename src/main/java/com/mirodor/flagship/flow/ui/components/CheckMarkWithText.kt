/*
 * Binds a circular check box with an HTML label. It sets padding and fills and styles the label.
 * Then, on each toggle, it sends the page's tracking map to the view model and sets or clears the
 * acceptedTerms parameter.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import app.factory.FlowViewModel
import app.resources.views.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.yahoo.harmony.R

class CheckMarkWithText(context: Context) : NafDataItem(context) {
  companion object {
    private const val TEXT_KEY = "text"
    private const val ITEMS_KEY = "items"
    private const val TEXT_STYLE = "textStyle"
    private const val TEXT_COLOR = "textColor"
    private const val PARAM_TERMS = "acceptedTerms"
  }

  private fun setColor(pageData: Map<*, *>) {
    val textColor = pageData[TEXT_COLOR]
    if (textColor != null) {
      setCustomTextColor(findViewById(ViewIds.checkboxText), textColor as String)
    }
  }

  private fun setStyle(pageData: Map<*, *>) {
    val style = pageData[TEXT_STYLE]
    if (style != null) {
      setTextStyle(findViewById(ViewIds.checkboxText), style as String)
    }
  }

  override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
    // Padding is set before super.bindData. It uses 16 on three sides and 24 at the bottom, as
    // passed to getPixels, and a side keeps its current padding if getPixels yields null.
    setPadding(
      getPixels(16.0) ?: paddingLeft,
      getPixels(16.0) ?: paddingTop,
      getPixels(16.0) ?: paddingRight,
      getPixels(24.0) ?: paddingBottom
    )

    super.bindData(pageData, viewModel)
    setHtmlTextViewContent(findViewById(ViewIds.checkboxText), pageData[TEXT_KEY] as String)
    setStyle(pageData)
    setColor(pageData)

    findViewById<android.widget.CheckBox>(ViewIds.circularCheckbox).apply {
      setOnCheckedChangeListener { _, isChecked ->

        val conTracking = pageData["tracking"] as Map<*, *>
        viewModel.updateTracking(conTracking)

        // Unchecking sets the parameter to null instead of "false", so only a checked box leaves a
        // value.
        if (isChecked) {
          viewModel.setParam(
            PARAM_TERMS,
            isChecked.toString()
          )
        } else {
          viewModel.setParam(
            PARAM_TERMS,
            null
          )
        }
      }
    }
  }

  override fun getLayout(): Int = R.layout.circular_checkbox
}
