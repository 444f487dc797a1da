/*
 * Shows the cancel-service screen: once the view is ready it sets a white toolbar with a back
 * button, records a pageview, and wires the cancel tab to open ServiceTerminationFragment with the
 * stored termination date. The base class drives layout, scrolling and view setup through the
 * overridden hooks.
 */
package com.mirodor.flagship.core.cancelservice

import android.os.Bundle
import android.view.View
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.cancel_service_layout.*

class CancelServiceFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.cancel_service_layout

    override fun getScrollView(): View = cancelServiceScrollview

    // Readable from outside but writable only inside this class.
    var terminationDate: String? = null
        private set

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.account_tab_title)

        analyticsManagerProvider.get().trackScreen(
                "pageview",
                hashMapOf(
                        FlowTag.PAGE_NAME.tag to "account_cancel_service",
                        FlowTag.TEALIUM_EVENT.tag to "pageview"
                )
        )

        initLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initLayout() {
        // Each tap logs a button event first and then navigates; a null terminationDate is passed
        // on as an empty string.
        cancelServiceTab.setThrottledClickListener {
            sendAnalyticsEvent("cancel_service", eventType = "button")
            dispatchAction(NavigationAction(ServiceTerminationFragment.createInstance(terminationDate ?: "")))
        }
    }

    companion object {}

    override fun releaseViews() {
    }

    // Refers to the same scroll view that getScrollView returns.
    override fun getScrollTargetId(): Int = R.id.cancelServiceScrollview

    override fun initViews() {
    }
}
