/*
 * Describes a tracked page by its name. Login source, signup type and MDN flow type default to
 * Unspecified, and flags default to null.
 */
package com.mirodor.flagship.core.analytics.events

import com.mirodor.flagship.core.analytics2.EventFlagMapping

data class TealiumPageData(
    val pageName: String,
    val pageType: LoginSource = LoginSource.Unspecified,
    val flowName: SignupType = SignupType.Unspecified,
    val flowType: MdnFlowType = MdnFlowType.Unspecified,
    val flags: EventFlagMapping? = null,
) {
    companion object {
        /**
         * Empty page name with all defaults.
         */
        val emptyPageData : TealiumPageData =
            TealiumPageData("")
    }
}
