/*
 * Builds the payment review error view: renderView inflates the error-text layout against the
 * given parent and hides its title.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperCta
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class PaymentErrorTemplate(
    context: Context,
    private val parentLayout: ViewGroup,
    wrapperCtaList: List<WrapperCta>?,
    shopTemplate: ShopTemplate?,
    viewModel: PaymentViewModel
) : BaseTemplate(context) {

    init {
        SchedulerProvider.getInstance()
    }

    /**
     * Each call inflates a new view; nothing is cached between renders.
     */
    override fun renderView(nafResponse: NAFResponse?): View {
        val view = inflateView()
        val titleTextView = view.findViewById<TextView>(R.id.errorTitleTextView)
        // The title is hidden on every render, so any visible content comes from the layout as
        // inflated.
        titleTextView.hideView()
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.template_review_payment_errortext
    }

    override fun getParentView(): ViewGroup = parentLayout
}
