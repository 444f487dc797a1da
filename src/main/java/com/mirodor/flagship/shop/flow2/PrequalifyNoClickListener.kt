/*
 * Switches the page to monthly payment. It clears pay-now, labels the payment with the shared
 * option's name (empty when none), reselects the current product variant, shows the monthly
 * prequalify text and sends that option's insurance tracking.
 */
package com.mirodor.flagship.shop.flow2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.resources.common.ViewIds
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage
import kotlin.jvm.internal.Ref

internal class PrequalifyNoClickListener(
        val selectedOption: Ref.ObjectRef<DevicePdpPage.Option?>,
        val owner: SingleConfigFragment,
        context: Context
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.setPayNowSelected(false)
        owner.setPaymentLabel(selectedOption.element?.name ?: "")
        owner.selectVariantById(owner.getSelectedProductId())
        (owner.getCachedView(ViewIds.monthlyPrequalify) as TextView?)?.showView()
        owner.sendInsuranceTracking(selectedOption.element?.tracking)
    }
}
