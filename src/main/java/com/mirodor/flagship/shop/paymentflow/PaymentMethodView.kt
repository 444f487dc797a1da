/*
 * Renders the two card payment choices of the review screen as radio buttons, filled from the
 * response's paymentMethodSelection module. renderView inflates the layout and labels and styles
 * both buttons from the first two options. It wires each button to PaymentViewModel.selectCta with
 * its PaymentOption, then clicks the first one so it starts chosen. It returns the inflated view,
 * or null when the module is absent, and in that case the caller adds nothing.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatRadioButton

import com.mirodor.flagship.account.model.WrapperCta
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.core.util.applyDefaultStyle
import com.yahoo.harmony.R

class PaymentMethodView(context: Context, private val parentLayout: ViewGroup, list: List<WrapperCta>?, shopTemplate: ShopTemplate?, val viewModel: PaymentViewModel) : BaseTemplate(context) {


    /**
     * One scheduler shared by the click throttling of both buttons.
     */
    private val clickDebouncer = SchedulerProvider.getInstance()


    override fun getParentView(): ViewGroup? {
        return parentLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.template_review_payment_buttons
    }

    override fun renderView(response: NAFResponse?): View? {

        val rootView = inflateView()
        // The casts throw if the inflated layout lacks these ids.
        val sameCardButton = rootView.findViewById(R.id.sameCardButton) as AppCompatRadioButton
        sameCardButton.applyDefaultStyle()

        val anotherCardButton = rootView.findViewById(R.id.anotherCardButton) as AppCompatRadioButton

        // Payment method buttons come from the paymentMethodSelection module
        (response?.modules?.get("paymentMethodSelection")?.data as Map<*, *>?)?.let { data ->

            (data?.get("options") as List<*>).let { options ->

                val option0 = options[0] as Map<*, *>
                // options must hold at least two maps, each with a String name; fewer entries or a
                // missing name throws instead of falling back.
                val option0Name = option0["name"] as String
                sameCardButton.visibility = View.VISIBLE
                setHtmlTextViewContent(sameCardButton, option0Name as String)
                sameCardButton.isClickable = true

                sameCardButton.throttleViewClicks(clickDebouncer) {
                    this.viewModel.selectCta(ReviewScreenFragment.PaymentOption.SAME_CARD)
                }

                // Clicked after its handler is attached, so the radio button starts checked as the
                // default choice.
                sameCardButton.performClick()

                // Colour and style keys are optional; a missing key or a non-String value leaves
                // the button's default look.
                val titleTextColor0 = option0?.get("titleTextColor") as? String?
                titleTextColor0?.let {
                    sameCardButton.setCustomTextColor(it)
                }

                val titleTextStyle0 = option0?.get("titleTextStyle") as? String?
                titleTextStyle0?.let {
                    sameCardButton.setTextStyle(it)
                }

                // The second option drives ANOTHER_CARD the same way, but it is not clicked, so it
                // starts unchecked.
                val option1 = options[1] as Map<*, *>
                val option1Name = option1["name"] as String

                anotherCardButton.visibility = View.VISIBLE
                setHtmlTextViewContent(anotherCardButton, option1Name as String)
                anotherCardButton.isClickable = true

                anotherCardButton.throttleViewClicks(clickDebouncer) {
                    this.viewModel.selectCta(ReviewScreenFragment.PaymentOption.ANOTHER_CARD)
                }


                val titleTextColor1 = option1?.get("titleTextColor") as? String?
                titleTextColor1?.let {
                    anotherCardButton.setCustomTextColor(it)
                }

                // Keeps the block non-null so the fallback below is skipped
                val titleTextStyle1 = option1?.get("titleTextStyle") as? String?
                titleTextStyle1?.let {
                    anotherCardButton.setTextStyle(it)
                } ?: Unit

            }

        } ?: let {
            sameCardButton.visibility = View.GONE
            anotherCardButton.visibility = View.GONE
            // Returning null tells the caller to skip attaching this view.
            return null
        }
        return rootView
    }

}
