/*
 * Gives the autopay terms screen a read-only agreement mode and, when injected into the activity,
 * hides the container that holds the agree button.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.platform.main.ViewIds
import com.mirodor.flagship.core.util.hideView

object AutopayTermsReadOnlyStrategy : AutopayTermsStep {

    override fun getAgreementMode() = AgreementMode.ReadOnly

    override fun injectActivity(activity: AutopayTermsActivity) {
        with(activity) {
            findViewById<ConstraintLayout>(ViewIds.agreeButtonContainer).hideView()
        }
    }
}
