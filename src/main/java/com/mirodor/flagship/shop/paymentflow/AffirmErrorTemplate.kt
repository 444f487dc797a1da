/*
 * Builds an error view for the payment flow: renderView inflates this template's layout against
 * the given parent through BaseTemplate.inflateView and fills the title with the supplied text,
 * rendered as HTML.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.yahoo.harmony.R

class AffirmErrorTemplate(
    context: Context,
    private val parentLayout: ViewGroup,
    private val text: String?
) : BaseTemplate(context) {

    init {
        SchedulerProvider.getInstance()
    }

    override fun renderView(nafResponse: NAFResponse?): View {
        val view = inflateView()
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        // The NAFResponse argument is ignored; the title comes only from the constructor's text,
        // which may be null.
        titleTextView.setHtmlTextViewContent(text)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.template_affirm_error_layout
    }

    override fun getParentView(): ViewGroup = parentLayout
}
