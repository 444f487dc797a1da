/*
 * Builds a yes/no screen from a page-data map that asks whether the phone is unlocked and passes
 * the answer to the view model. createView inflates the layout, fills the title and description,
 * wires both buttons, sets their labels, then applies the hidden state and attaches the view to
 * the container. A tap first restyles both buttons so the tapped one looks chosen, then sends
 * Answer.Yes or Answer.No.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.yahoo.harmony.R

class UnlockedCheckPage<T : Map<*, *>>(
    context: Context,
    pageData: T,
    private val container: ViewGroup,
    noPadding: Boolean = false
) : BasePage<T>(context, pageData, noPadding) {


    override fun mainParentView(): ViewGroup = container
    override fun getLayoutId(): Int = R.layout.templatepage_phone_unlocked_check

    companion object {}

    /**
     * Public but lateinit, so reading either button before createView throws.
     */
    lateinit var ctaYes: TextView
    lateinit var ctaNo: TextView

    fun createView(viewModel: DeviceFlowViewModel): View {
        val v = inflateLayout()

        val title = v.findViewById<TextView>(R.id.title)
        val desc = v.findViewById<TextView>(R.id.desc)
        ctaYes = v.findViewById<TextView>(R.id.ctaPositive)
        ctaNo = v.findViewById<TextView>(R.id.ctaNegative)

        bindTitle(pageData, title)
        bindDesc(pageData, desc)

        // The listeners are not throttled, so each repeated tap calls onPhoneUnlocked again; each
        // listener reads the other button, which is already assigned above.
        ctaYes.setOnClickListener {
            applyButtonStyles(it as TextView, ctaNo)
            viewModel.onPhoneUnlocked(Answer.Yes)
        }
        ctaNo.setOnClickListener {
            applyButtonStyles(it as TextView, ctaYes)
            viewModel.onPhoneUnlocked(Answer.No)
        }
        bindCtas(pageData, ctaYes, ctaNo)

        applyHiddenState(pageData, v)

        container.addView(v)
        return v
    }

    /**
     * Only changes backgrounds and keeps no record of the answer; the view model holds that.
     */
    private fun applyButtonStyles(selected: TextView, unselected: TextView) {
        selected.background = selected.context.getDrawable(R.drawable.btn_outlined_blue_rounded)
        unselected.background = unselected.context.getDrawable(R.drawable.btn_tertiary_selected_bg)
    }

    /**
     * Reads "title" as HTML plus optional "titleTextStyle" and "titleTextColor", skipping values
     * that are not strings.
     */
    private fun <T: Map<*, *>> bindTitle(data: T, textView: TextView) {
        data.let {

            (it["title"] as? String)?.let { title ->
                setHtmlTextViewContent(textView, title)
            }
            (it["titleTextStyle"] as? String)?.let { style ->
                textView.setTextStyle(style)
            }
            it["titleTextColor"]?.let { color ->
                (color as? String)?.let { textView.setCustomTextColor(it) }
            }
        }
    }

    /**
     * Uses the "desc" key family the same way the title uses "title".
     */
    private fun <T: Map<*, *>> bindDesc(data: T, textView: TextView) {
        data.let {
            (it["desc"] as? String)?.let { desc ->
                setHtmlTextViewContent(textView, desc)
            }
            (it["descTextStyle"] as? String)?.let { style ->
                textView.setTextStyle(style)
            }
            it["descTextColor"]?.let { color ->
                (color as? String)?.let { textView.setCustomTextColor(it) }
            }
        }
    }

    /**
     * Reads a "ctas" list and labels buttons by id "positive" or "negative"; other ids are
     * ignored, a repeated id lets the later title win, and a missing title leaves that button's
     * text as inflated.
     */
    private fun <T: Map<*, *>> bindCtas(data: T, ctaPositive: TextView, ctaNegative: TextView) {
        data.let {
            it["ctas"]?.let { it ->
                (it as? List<Map<*, *>>)?.forEach { item ->
                    item["id"]?.let { it ->
                        when(it) {
                            "positive" -> {
                                (item["title"] as? String)?.let { title ->
                                    setHtmlTextViewContent(ctaPositive, title)
                                }
                            }
                            "negative" -> {
                                (item["title"] as? String)?.let { title ->
                                    setHtmlTextViewContent(ctaNegative, title)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
