/*
 * Builds a call-to-action button for a page item, choosing the primary or secondary button layout
 * from the item's style. The layout is inflated while the object is constructed, so the container
 * and button fields exist before renderView runs. renderView then sets the button's title and
 * throttled click handler and adds the container to the parent layout.
 */
package com.mirodor.flagship.shop.cta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.account.model.PageTemplate
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.core.model.NAFCTAStyle
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.shop.paymentflow.BaseTemplate
import com.yahoo.harmony.R

class CtaTemplateView<T : WrapperItem?>(
    context: Context,
    private val parentLayout: ViewGroup,
    private val item: T,
    val page: PageTemplate,
    val viewModel: ShopViewModel
) : BaseTemplate(context) {
    private val defaultConfig: SchedulerProvider = SchedulerProvider.getInstance()
    /**
     * Runs at construction and calls getLayoutId, which can read item because constructor
     * properties are assigned before body initializers.
     */
    private var parentView: ViewGroup = inflateView().findViewById(R.id.pageCtaParent)
    private var ctaButton: LoadingButton = parentView.findViewById(R.id.pageCta)

    /**
     * A null item, a null style or any style other than SECONDARY all give the primary layout.
     */
    override fun getLayoutId() = item?.style?.let {
        when (NAFCTAStyle.fromType(it)) {
            NAFCTAStyle.SECONDARY -> R.layout.templatepage_button_secondary
            else -> R.layout.templatepage_button_primary
        }
    } ?: R.layout.templatepage_button_primary


    override fun getParentView() = parentLayout

    override fun renderView(response: NAFResponse?) : View = item?.let { item ->
        ctaButton.text = item.title ?: ""
        ctaButton.isClickable = true
        ctaButton.visibility = View.VISIBLE
        ctaButton.throttleClicks(defaultConfig) { _, _ ->
            when {
                // Non-close actions run only if they resolve against the page's actions and
                // renderView received a non-null response.
                item.action?.use == "close" -> {
                    viewModel.resetState()
                }
                else -> {
                    item.action?.toAction(page.actions)?.let {
                        response?.let {response ->
                            viewModel.executeCtaAction(it, response)
                        }

                    }
                }
            }
        }
        parentLayout.addView(parentView)
        parentView
    } ?: run {
        ctaButton.visibility = View.GONE
        parentLayout.addView(parentView)
        parentView
    }

}
