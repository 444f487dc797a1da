package com.mirodor.flagship.servicesignup.general.ui

import app.resources.common.ViewIds
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.showView

object AutopayTermsAgreeHandler: AutopayTermsStep {
    override fun getAgreementMode() = AgreementMode.Agreeable
    /**
     * The agree button is shown before its click handler is attached. A click marks the terms as
     * agreed in the view model.
     */
    override fun injectActivity(activity: AutopayTermsActivity) {
        activity.findViewById<LoadingButton>(ViewIds.agreeButton).showView()
        activity.findViewById<LoadingButton>(ViewIds.agreeButton).throttleClicks(activity.lifecycleOwner()) { _, _ ->
            activity.viewModel.setAgreed(true)
        }
    }
}
