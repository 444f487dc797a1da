/*
 * Shows a fixed layout for the pre_active_welcome page. Its view hooks do nothing, and
 * onDestroyView only defers to BaseFragment.
 */
package com.mirodor.flagship.core.template.ui

import android.os.Bundle
import android.view.View
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.base.BaseFragment

@TealiumPage(flowName = "", pageName = "pre_active_welcome")
class PreActiveWelcomeFragment : BaseFragment() {
    /**
     * The layout is taken from com.yahoo.harmony.R rather than from this package's own resources.
     */
    override fun getLayoutResId(): Int = com.yahoo.harmony.R.layout.test_layout

    override fun initViews() {
    }

    override fun releaseViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(parentRootView: View, bundle: Bundle?) {
    }
}
