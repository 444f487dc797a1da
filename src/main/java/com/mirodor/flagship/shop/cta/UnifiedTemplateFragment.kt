/*
 * Shows the page held by a UnifiedTemplate and reacts to ShopViewModel states. onViewReady walks
 * the page's wrapperItemList in order and picks a template for each item by its type string. That
 * template either binds itself to rootLayout or has the view from its renderView added there.
 * setupViews observes viewModel.uiModel: success states dismiss the fragment and route the
 * response onward, or follow a reviewOrder endpoint, and error states show a snackbar. Most states
 * check isRedelivered first, so a state already handled is not acted on again. Instances are
 * created through FACTORY.toUi, which stores the response in the arguments.
 */
package com.mirodor.flagship.shop.cta

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.cart.ResponseToUiMapper
import app.resources.ViewIds
import com.mirodor.flagship.account.model.PageTemplate
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.PageFragment
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.shop.template.HeaderTemplate
import com.mirodor.flagship.shop.template.SeparatorItemView
import com.mirodor.flagship.shop.template.SeparatorTemplate
import com.mirodor.flagship.shop.template.SubProductHeadingView
import com.mirodor.flagship.shop.template.SubProductItemView
import com.mirodor.flagship.shop.template.SubProductLineItemTemplate
import com.mirodor.flagship.shop.template.TemplateHeadingPage
import com.mirodor.flagship.shop.template.TemplateHeadingStylePage
import com.mirodor.flagship.shop.template.TemplateProductPage
import com.yahoo.harmony.R

class UnifiedTemplateFragment : PageFragment<UnifiedTemplate>() {
    /**
     * Resolved on first use, so viewModelFactory is not read while the fragment is being
     * constructed.
     */
    private val viewModelFactoryLazy: Lazy<ViewModelProvider.Factory> = lazy { viewModelFactory }
    /**
     * Lazy, so the ViewModelProviders lookup runs on the first .value and not at construction. It
     * is scoped to this fragment, so setupViews, clearBindings and every template given
     * viewModel.value share one ShopViewModel instance.
     */
    private val viewModel: Lazy<ShopViewModel> = lazy {
        ViewModelProviders.of(
                this,
                viewModelFactoryLazy.value
        ).get(ShopViewModel::class.java)
    }
    /**
     * Named companion that implements ResponseToUiMapper, so a NAFResponse can be turned into this
     * fragment without an existing instance.
     */
    companion object FACTORY : ResponseToUiMapper {

        /**
         * The response goes into the arguments bundle under BaseFragment.ArgumentKey.data. This keeps
         * it across fragment recreation, and NAFResponse must be Serializable.
         */
        override fun toUi(response: NAFResponse): PageFragment<*> {

            var theFragment: UnifiedTemplateFragment = UnifiedTemplateFragment()
            val args = Bundle()
            args.putSerializable(BaseFragment.ArgumentKey.data, response)
            theFragment.arguments = args
            return theFragment
        }
    }

    /**
     * requireView throws IllegalStateException if the fragment has no view yet, or no longer has
     * one after onDestroyView.
     */
    override fun getScrollableView(): View = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)

    override fun setupViews() {
        // The fragment itself is the lifecycle owner of this observer, and clearBindings removes
        // it again.
        viewModel.value.uiModel.observe(this, Observer { currentState ->
            when (currentState) {
               is UnifiedTemplateState.Loading -> {
                    (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
                }
                is UnifiedTemplateState.CtaError -> {

                    // Returning before detachContent means a redelivered error leaves the content
                    // as it is and shows no second snackbar.
                    if (currentState.isRedelivered)
                        return@Observer

                    (activity as? LoadingHost)?.detachContent()
                    // The text falls back to a new GeneralError's message when the error has none,
                    // and to an empty string at the snackbar if that is null too.
                    currentState.error.let { it ->
                        val messageText = it.message ?: GeneralError().message

                        showSnackbar(messageText ?: "")
                    }
                }

                is UnifiedTemplateState.CtaSuccess -> {
                    if (currentState.isRedelivered)
                        return@Observer


                    (activity as? LoadingHost)?.detachContent()

                    // Follow the page's "reviewOrder" endpoint if it has one, otherwise finish the flow
                    val thePage =  currentState.response.pages[currentState.response.usePage] as NAFPage?
                    val action: NAFAction? = thePage?.actions?.get("reviewOrder")?.let {
                        // Only the destination is copied from the page's action into a new
                        // NAFAction forced to type ENDPOINT; the original action's other fields
                        // are not carried over.
                        val act = NAFAction()
                        act.destination = it.destination
                        act.type=NAFActionType.ENDPOINT
                        act
                    }

                    // A null action or an empty destination falls through to the same
                    // dismiss-and-submit path as ReviewOrderCtaSuccess.
                    val actionToEndpoint = action != null && !action.destination.equals("")
                    if(actionToEndpoint) {
                        // This path does not dismiss the fragment; what happens next depends on
                        // executeReviewOrderAction.
                        action?.let { viewModel.value.executeReviewOrderAction(it, currentState.response) }
                    }
                    else{
                        // The fragment is dismissed first and the response is handed to
                        // routeFragmentResponse afterwards.
                        dismiss()
                        viewModel.value.routeFragmentResponse(this, currentState.response)
                    }
                }
                is UnifiedTemplateState.InfoError -> {
                    // Handled the same way as CtaError, including the early return before
                    // detachContent.
                    if (currentState.isRedelivered)
                        return@Observer


                    (activity as? LoadingHost)?.detachContent()
                    currentState.error.let { it ->
                        val messageText = it.message ?: GeneralError().message

                        showSnackbar(messageText ?: "")
                    }
                }

                is UnifiedTemplateState.Started -> {

                    (activity as? LoadingHost)?.setLoading(
                            false,
                            LoaderStyle.LIGHTEN_BLUE_LOADER
                    )
                }

                is UnifiedTemplateState.ReviewOrderCtaSuccess -> {
                    // Ends the same way as CtaSuccess does when there is no reviewOrder endpoint.
                    if (currentState.isRedelivered)
                        return@Observer

                    (activity as? LoadingHost)?.detachContent()
                    dismiss()
                    viewModel.value.routeFragmentResponse(this, currentState.response)
                }

                is UnifiedTemplateState.InfoSuccess -> {

                    (activity as? LoadingHost)?.detachContent()
                    // Unlike the other redelivery checks, this one comes after detachContent, so a
                    // redelivered InfoSuccess still detaches the content but does not dismiss or
                    // route again.
                    if (currentState.isRedelivered)
                        return@Observer

                    dismiss()
                    viewModel.value.routeFragmentResponse(this, currentState.response )
                }

                is UnifiedTemplateState.Idle ->{
                    // There is no redelivery check, so a re-delivered Idle state calls
                    // dismiss again.
                    dismiss()
                }
            }
        })
    }

    /**
     * Removes every observer registered on uiModel with this fragment as owner; reading
     * viewModel.value here creates the ViewModel if nothing created it earlier.
     */
    override fun clearBindings() {
        viewModel.value.uiModel.removeObservers(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.template_unified_template
    }

    override fun getScrollableId(): Int {
        return R.id.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        // When page is null the forEach is skipped and nothing is rendered.
        val page: UnifiedTemplate? = this.page
        // Items are handled in list order, and an item whose type matches no branch is skipped
        // because the when has no else.
        page?.wrapperItemList?.forEach {
            when (it.type) {
                "subproduct" -> {
                    // Like the other bind() branches, the template receives rootLayout and nothing
                    // is added here, whereas the selectedAddress, lineitem and sectionHeader
                    // branches add the renderView result to rootLayout in this method.
                    SubProductItemView(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }

                "subProductHeading" -> {
                    SubProductHeadingView(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }

                "subProductLineItem" -> {
                    SubProductLineItemTemplate(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }
                "sep" -> {
                    SeparatorItemView(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }

                "cta" -> {
                    // The view returned by renderView is discarded here, unlike in selectedAddress
                    // and lineitem; continue items take the same path.
                    CtaTemplateView((requireContext()), requireView().findViewById<LinearLayout>(ViewIds.rootLayout), it, page as PageTemplate,viewModel.value).renderView(getResponse())
                }
                "addressFaultItem" -> {
                    HeaderTemplate((requireContext()), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }

                "selectedAddress" -> {
                    // rootLayout is passed to the template as its parent and is also the container
                    // that the rendered view is added to.
                    requireView().findViewById<LinearLayout>(ViewIds.rootLayout).addView(  AddressTemplateView(
                            (requireContext()),
                            requireView().findViewById<LinearLayout>(ViewIds.rootLayout),
                            it,
                            page as PageTemplate,
                            viewModel.value
                    ).renderView(getResponse()))
                }

                "lineitem" -> {
                    requireView().findViewById<LinearLayout>(ViewIds.rootLayout).addView(  ReviewLineItemView(
                            (requireContext()),
                            requireView().findViewById<LinearLayout>(ViewIds.rootLayout),
                            it,
                            page as PageTemplate,
                            viewModel.value
                    ).renderView(getResponse()))
                }

                "continue" -> {
                    CtaTemplateView(
                            (requireContext()),
                            requireView().findViewById<LinearLayout>(ViewIds.rootLayout),
                            it,
                            page as PageTemplate,
                            viewModel.value
                    ).renderView(getResponse())
                }
                "iconHeading" -> {
                    // Example: a usePage of "unsupportedAddress" picks the styled heading. Any
                    // other value, a null usePage or a null response gives null.equals, which is
                    // false, so the plain heading is used.
                    if (getResponse()?.usePage.equals("unsupportedAddress")) {
                        TemplateHeadingStylePage(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                    } else {
                        TemplateHeadingPage(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                    }
                }

                "sectionHeader" -> {
                    // SectionHeaderView.renderView returns the filled view, and this branch adds
                    // it to rootLayout.
                    requireView().findViewById<LinearLayout>(ViewIds.rootLayout).addView(SectionHeaderView(
                            (requireContext()),
                            requireView().findViewById<LinearLayout>(ViewIds.rootLayout),
                            it
                    ).renderView(getResponse()))
                }

                "fullsep" -> {
                    // fullsep items use SeparatorTemplate, while sep items use SeparatorItemView.
                    SeparatorTemplate(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }

                "product" -> {
                    TemplateProductPage(requireContext(), it, requireView().findViewById<LinearLayout>(ViewIds.rootLayout)).bind()
                }

            }
        }
    }
}
