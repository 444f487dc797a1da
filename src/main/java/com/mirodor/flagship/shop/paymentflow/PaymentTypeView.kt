/*
 * Renders the pay-today and pay-monthly choices from the response's paymentTypeSelection module
 * and turns a tap or a preset selection into view model calls. Each label is shown only when its
 * key exists. The retail path calls setProcessing(true) and the monthly path calls
 * selectCta(AFFIRM); both first rewrite the title with fixed HTML. renderView returns the inflated
 * view, or null after hiding everything when the module is missing or has no numeric
 * optionSelected.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R

class PaymentTypeView(context: Context, private val parentLayout: ViewGroup,
                      val viewModel: PaymentViewModel) : BaseTemplate(context) {

    private var pendingText = ""
    private val clickDebouncer = SchedulerProvider.getInstance()


    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getParentView(): ViewGroup? {
        return parentLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.template_review_payment
    }

    override fun renderView(response: NAFResponse?): View? {

        val rootView = inflateView()
        val payNow = rootView.findViewById(R.id.payNow) as TextView
        val payMonthly = rootView.findViewById(R.id.payMonthly) as TextView
        val title = rootView.findViewById(R.id.titleTextView) as TextView
        (response?.modules?.get("paymentTypeSelection")?.data as? Map<*, *>?)?.let { data ->

            (data?.get("title") as String?)?.let {
                title.visibility = View.VISIBLE
                setHtmlTextViewContent(title, it)
            } ?: let {
                title.visibility = View.GONE
            }

            // retail and monthly values must be Strings; any other type makes the cast throw.
            data?.get("retail")?.let { retail ->
                payNow.visibility = View.VISIBLE
                setHtmlTextViewContent(payNow, retail as String)
                payNow.throttleViewClicks(clickDebouncer) {
                    // Replaces the title text with fixed HTML naming the chosen type, then starts
                    // processing.
                    setHtmlTextViewContent(title, "Payment: <font color=\"#828c93\">Pay today</font>")
                    this.viewModel.setProcessing(true)
                } ?: let {
                    payNow.visibility = View.GONE
                }
            } ?: let {
                payNow.visibility = View.GONE
            }

            data?.get("monthly")?.let { monthly ->
                payMonthly.visibility = View.VISIBLE
                setHtmlTextViewContent(payMonthly, monthly as String)
                // Monthly taps select AFFIRM, matching the non-zero optionSelected case below.
                payMonthly.throttleViewClicks(clickDebouncer) {
                    setHtmlTextViewContent(title, "Payment: <font color=\"#828c93\">Pay monthly</font>")
                    this.viewModel.selectCta(ReviewScreenFragment.PaymentOption.AFFIRM)
                } ?: let {
                    payMonthly.visibility = View.GONE
                }
            } ?: let {
                payMonthly.visibility = View.GONE
            }


            // Without a numeric selection the block yields null and the fallback below hides everything
            (data?.get("optionSelected") as? Double)?.run {
                // The preset index takes the same path as a tap: 0.0 calls setProcessing(true),
                // and any other value, such as 1.0, selects AFFIRM. This runs during rendering,
                // before the user touches anything.
                if (this == 0.0) {
                    this@PaymentTypeView.viewModel.setProcessing(true)
                } else {
                    this@PaymentTypeView.viewModel.selectCta(ReviewScreenFragment.PaymentOption.AFFIRM)
                }
            }


        } ?: let {
            title.visibility = View.GONE
            payMonthly.visibility =  View.GONE
            payNow.visibility = View.GONE
            return null
        }
        return rootView
    }
}
