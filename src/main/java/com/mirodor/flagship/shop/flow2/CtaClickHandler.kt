/*
 * Turns a click on one CTA into a submitted flow action. The CTA's action is resolved against the
 * owner page's actions and given the selected product id. The CTA at index 0 also gets payment and
 * insurance params. The action then gets merged tracking and the owner's tracking params before
 * the view model submits it with the current response. A missing product id, action, resolved
 * action or response ends the click without submitting anything.
 */
package com.mirodor.flagship.shop.flow2

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import app.resources.common.ViewIds
import com.mirodor.flagship.core.model.NAFCTA

/**
 * Builds the CTA's action with the selected product, payment and insurance choices and submits it.
 */
internal class CtaClickHandler(
        val cta : NAFCTA,
        val index: Int,
        val owner: SingleConfigFragment
) :  (View, View) -> Unit {
    override fun invoke(parentView: View, childView: View) {
        val productId = owner.getSelectedProductId()
        productId?.let {
            cta.action?.let {
                val action = it.toAction(owner.page?.actions)
                action?.let {
                    action.params.put("productSkuId", productId)
                    if (index == 0) {
                        // Payment is "retail" when the pay-now radio button is checked and
                        // "monthly" otherwise.
                        action.params.put("payment", if ((owner.getCachedView(ViewIds.payNow) as AppCompatRadioButton).isChecked) "retail" else "monthly")
                        val ic = owner.insuranceChoice
                        ic?.let {
                            action.params.put("insurance", if (ic) "true" else "false")
                            // insuranceState is added only when insurance was chosen, the
                            // insurance view model reports a selection and a request key exists.
                            if (ic && owner.insuranceViewModel.insuranceSelected) {
                                owner.insuranceViewModel.requestKey?.let {
                                    action.params.put("insuranceState", it)
                                }
                            }
                        }
                    }
                    val extraTracking = owner.mergeTracking(action.tracking)
                    extraTracking?.let {
                        action.tracking = action.tracking + extraTracking
                    }
                    action.params.putAll(owner.getTrackingParams())
                    owner.getCurrentResponse()?.let {
                        owner.viewModel.submitIndexedAction(index, action, it)
                    }
                }
            }
        }
    }

}
