/*
 * A call-to-action page that inflates its layout during construction and finds the button's parent
 * and the button. bindViewModel sets the button text from "title" and sends throttled clicks to
 * the device check. It then hides the page when flagged and adds it to the supplied parent.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.core.model.NAFCTAStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R

class ButtonPage<out T : Map<*, *>>(
    context: Context,
    pageData: T,
    private val mainViewParent: ViewGroup,
    noPadding: Boolean = false
) : BasePage<T>(context, pageData, noPadding) {

    override fun getLayoutId(): Int {
        val style = NAFCTAStyle.fromType(pageData.get("style") as? String)
        // Every style, recognised or null, resolves to the same button layout.
        return style?.run {
            when (style) {
                else -> return R.layout.templatepage_button
            }
        } ?: R.layout.templatepage_button
    }

    /**
     * This runs inside the constructor. It works because pageData and mainViewParent are already
     * assigned when it runs.
     */
    private var parentView: ViewGroup = inflateLayout().findViewById(
        R.id.pageCtaParent
    )

    private var ctaButton: LoadingButton = parentView.findViewById(R.id.pageCta)

    override fun mainParentView(): ViewGroup = mainViewParent

    fun bindViewModel(viewModel: DeviceFlowViewModel): View {
        val title = pageData.get("title") as? String
        ctaButton.text = title ?: ""

        ctaButton.throttleClicks(schedulerProvider) { _, _ -> viewModel.checkDevice() }

        val isPageHidden = pageData.get("isHidden") as? Boolean
        isPageHidden?.apply {
            if (isPageHidden) hidePage()
        }
        // Android refuses a child that already has a parent, so a second bindViewModel call on the
        // same page would throw here.
        mainViewParent.addView(parentView)
        return parentView
    }

    companion object
}
