package com.mirodor.flagship.servicesignup.general.ui

import app.resources.common.ViewIds
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.showView

object AutopayTermsAgreeHandler: AutopayTermsStep {
    override fun getAgreementMode() = AgreementMode.Agreeable
    /**
     * The agree button is shown before its click handler is attached. A click asks the view model to
     * turn autopay on.
     */
    override fun injectActivity(activity: AutopayTermsActivity) {
        activity.findViewById<LoadingButton>(ViewIds.agreeButton).showView()
        activity.findViewById<LoadingButton>(ViewIds.agreeButton).throttleClicks(activity.scheduler) { _, _ ->
            activity.viewModel.updateAutopay(true)
        }
    }
}
