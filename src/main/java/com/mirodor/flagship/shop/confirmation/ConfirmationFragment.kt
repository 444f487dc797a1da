/*
 * Builds an order confirmation screen from a server page model and runs the actions its buttons
 * and text links trigger. onViewReady walks the page's main and bottom item lists and passes each
 * item to renderItem. renderItem picks a template by the item's page type and by whether the page
 * template is "unifiedCartConfirmation", then appends the bound view to a layout. Nested children
 * of vertical layouts go through addWrapperItem, which switches on a string type instead. Button
 * clicks and HTML links call the view model, whose uiState is observed from initViews until
 * releaseViews and handled in handleViewState.
 */
package com.mirodor.flagship.shop.confirmation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.shared.ui.ViewIds
import app.factory.BasePageFragment
import app.cart.ResponseToBlockMapper
import com.mirodor.flagship.account.model.HyperlinkItemViewType
import com.mirodor.flagship.account.model.PageConfirmationLineItemViewType
import com.mirodor.flagship.account.model.PageCtaButtonViewType
import com.mirodor.flagship.account.model.PageFullSepViewType
import com.mirodor.flagship.account.model.PageIconHeadingViewType
import com.mirodor.flagship.account.model.PageLineItemViewType
import com.mirodor.flagship.account.model.PageProductViewType
import com.mirodor.flagship.account.model.PagePromoType
import com.mirodor.flagship.account.model.PageSepViewType
import com.mirodor.flagship.account.model.PageSubProductHeadingViewType
import com.mirodor.flagship.account.model.PageSubProductLineItemViewType
import com.mirodor.flagship.account.model.PageSubProductViewType
import com.mirodor.flagship.account.model.PageVerticalLayout
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.shop.template.ButtonTemplate
import com.mirodor.flagship.shop.template.DottedLineSeparatorView
import com.mirodor.flagship.shop.template.StyledSubProductHeadingView
import com.mirodor.flagship.shop.template.ConfirmationTemplate
import com.mirodor.flagship.shop.template.FooterTemplate
import com.mirodor.flagship.shop.template.SeparatorItemView
import com.mirodor.flagship.shop.template.SeparatorTemplate
import com.mirodor.flagship.shop.template.SubProductHeadingView
import com.mirodor.flagship.shop.template.SubProductItemView
import com.mirodor.flagship.shop.template.SubProductLineItemStyledTemplate
import com.mirodor.flagship.shop.template.SubProductLineItemTemplate
import com.mirodor.flagship.shop.template.SubProductTemplate
import com.mirodor.flagship.shop.template.TemplateHeadingPage
import com.mirodor.flagship.shop.template.TemplateLineItemPage
import com.mirodor.flagship.shop.template.TemplateLineItemStylePage
import com.mirodor.flagship.shop.template.TemplateProductPage
import com.mirodor.flagship.shop.template.TemplateProductReviewPage
import com.mirodor.flagship.shop.template.VerticalLayoutTemplate
import com.yahoo.harmony.R

//Default template with Image, title, description
//Unified Cart template with icon, title and button with call to action
class ConfirmationFragment :
    BasePageFragment<LandingPage>() {

    /**
     * Created on first access, not at construction, so the fragment is attached and
     * getViewModelFactory can be called by then; the view model is scoped to this fragment.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders
            .of(this, getViewModelFactory())
            .get(LandingViewModel::class.java)
    }
    private val viewModel: LandingViewModel by viewModelLazy

    /**
     * Items are added to the containers in list order, so the screen order follows wrapperItemList
     * and then wrapperBottomList.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        val page = this.page

        // A page with a title gets a back button and that title; a page without one gets no close
        // button. Both cases pass the same header string resource.
        if (page?.pageTitle != null) {
            setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.billing_summary_order_header)
            setTitle(page.pageTitle.toString())
        } else {
            setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.NONE, R.string.billing_summary_order_header)
        }

        // Main items are rendered with isBottom false, so even CTA buttons here land in the
        // scrolling confirmationLayout.
        page?.wrapperItemList?.forEach { item ->
            renderItem(item, false)
        }

        //Just for adding padding at bottom of scrollview
        val linearLayout = requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
        // A zero-height view with weight 1 takes whatever vertical space the items leave in the
        // LinearLayout. It is added after the main items and before any bottom items, so it sits
        // below them.
        linearLayout.addView(View(context)
            .apply { layoutParams = LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1f) })

        // The bottom container is shown only when the list has at least one item; a null or empty
        // list hides it. Only PageCtaButtonViewType reads isBottom, so other item types from this
        // list still go into confirmationLayout.
        if (page?.wrapperBottomList != null && page.wrapperBottomList!!.size > 0) {
                requireView().findViewById<FrameLayout>(ViewIds.bottomLayout).showView()
                page.wrapperBottomList?.forEach { item ->
                    renderItem(item, true)
                }
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.bottomLayout).hideView()
        }
    }

    /**
     * Dispatches on the runtime class of item.pageType, binds one template into a container and
     * then patches the bound view: images looked up in page.images, HTML text with link callbacks.
     * Types matched by no branch add nothing.
     */
    private fun renderItem(item: WrapperItem, isBottom: Boolean) {

        when (item.pageType) {

            is PageIconHeadingViewType -> {
                // In the unified template a heading whose title contains "action" is bound as
                // usual, then its header title is set again as HTML. Links in that text call
                // executeActionRefToInfo when tapped.
                if (page?.template.equals("unifiedCartConfirmation")
                    && item.title!!.contains("action"))
                {
                    val unifiedConfirmation = ConfirmationTemplate(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )
                        .bind().findViewById<TextView>(R.id.pageHeaderTitle)
                    unifiedConfirmation.setHtmlTextViewContent( item.title ) { executeActionRefToInfo(it)  }

                } else if (page?.template.equals("unifiedCartConfirmation"))
                {
                    // Unified headings without "action" in the title keep only the text the
                    // template itself binds.
                    ConfirmationTemplate(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )
                        .bind()
                } else {
                    // Pages with any other template, or no template, use the plain heading view.
                    TemplateHeadingPage(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )
                        .bind()
                }
            }

            is PageConfirmationLineItemViewType -> {
                // Confirmation line items use the same template whatever the page template is;
                // only the order logging below depends on it.
                ConfirmationTemplate(
                    requireContext(),
                    item,
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                ).bind()

                // The unified template logs an order id when the title is non-empty and contains
                // "Order". The id is the text after the first '#'. For "Order #1234" indexOf gives
                // 6, so "1234" is logged. With no '#', indexOf returns -1, substring(0) runs, and
                // the whole title is logged.
                if (
                    page?.template.equals("unifiedCartConfirmation")
                    && item.title!!.isNotEmpty()
                    && item.title!!.contains("Order")
                ) {
                    item.title?.run {
                        logOrderInfo(this.substring(this.indexOf("#") + 1))
                    }
                }
            }

            is PageSubProductHeadingViewType -> {
                // The unified template gets the styled heading; every other template gets the
                // plain one.
                if (page?.template.equals("unifiedCartConfirmation")) {
                    StyledSubProductHeadingView(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                        ).bind()
                } else {
                    SubProductHeadingView(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    ).bind()
                }
            }

            is PageSepViewType -> {
                if (page?.template.equals("unifiedCartConfirmation")) {
                    // Comparing with true treats a null isDashed as solid.
                    if (item.isDashed == true) {
                        DottedLineSeparatorView(
                            requireContext(),
                            item,
                            requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                        ).bind()
                    } else {
                        // In the unified template a solid separator uses the same view as in any
                        // other template.
                        SeparatorItemView(
                            requireContext(),
                            item,
                            requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                        ).bind()
                    }
                } else {
                    SeparatorItemView(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    ).bind()
                }
            }

            is PageSubProductLineItemViewType -> {
                // Both branches differ only in the template class. The image comes from
                // page.images keyed by item.imageIcon, and nothing is loaded when the key is
                // missing.
                if (page?.template.equals("unifiedCartConfirmation")) {
                    val templateSubProductLineItem = SubProductLineItemStyledTemplate(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )

                    templateSubProductLineItem.bind().run {
                        // page is read again inside run, so a null page or a missing image key
                        // simply skips loading.
                        val imageResource = page?.images?.get(item.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.PageSubProductLineItemImageView).loadImage(imageResource)
                        }
                    }
                } else {
                    val templateSubProductLineItem = SubProductLineItemTemplate(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )

                    templateSubProductLineItem.bind().run {
                        val imageResource = page?.images?.get(item.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.PageSubProductLineItemImageView).loadImage(imageResource)
                        }
                    }
                }
            }

            is PageSubProductViewType -> {
                if (page?.template.equals("unifiedCartConfirmation")) {
                    // Sub products in the unified template also get their value re-rendered as
                    // HTML with tappable links. The non-unified branch below only loads the image.
                    val templateSubProduct = SubProductTemplate(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )

                    templateSubProduct.bind().run {
                        val imageResource = page?.images?.get(item.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.templatePageSubProductImage).loadImage(imageResource)
                        }
                        // Overwrites whatever the template put in the value view so that action
                        // links in item.value work.
                        this.findViewById<TextView>(R.id.templatePageSubProductParentValue).run {
                            setHtmlTextViewContent(item.value) { executeActionRefToInfo(it) }
                        }
                    }
                } else {
                    // Other templates show the value as SubProductItemView binds it, without link
                    // handling.
                    val templateSubProduct = SubProductItemView(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )

                    templateSubProduct.bind().run {
                        val imageResource = page?.images?.get(item.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.templatePageSubProductImage).loadImage(imageResource)
                        }
                    }
                }
            }

            is PageFullSepViewType -> {
                // Full-width separators look the same under every page template.
                SeparatorTemplate(
                    requireContext(),
                    item,
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                ).bind()
            }

            is PageProductViewType -> {
                // A product has an image and child rows placed inside its selfWrapperView. The
                // unified template uses the review layout and the styled line item for the
                // children.
                if (page?.template.equals("unifiedCartConfirmation")) {
                    val template = TemplateProductReviewPage(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )

                    template.bind().run {
                        val imageResource = page?.images?.get(item.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.templatePageProductParentImage).loadImage(imageResource)
                        }
                        // filterNotNull drops null entries. Only PageLineItemViewType children are
                        // rendered, and other child types are skipped. Each child is bound into
                        // the product's own selfWrapperView, not into the page container.
                        item.selfWrapperItem?.filterNotNull()?.let { selfItems ->
                            val child = this.findViewById<LinearLayout>(R.id.selfWrapperView)
                            selfItems.forEach { selfItem ->
                                when (selfItem.pageType) {
                                    is PageLineItemViewType -> {
                                        TemplateLineItemStylePage(
                                            requireContext(),
                                            selfItem,
                                            child,
                                            true
                                        ).bind().run {
                                            // Title and description are set again as HTML so links
                                            // inside them reach executeActionRefToInfo.
                                            findViewById<TextView>(R.id.templatePageLineItemParentTitle).run {
                                                setHtmlTextViewContent(selfItem.title, { executeActionRefToInfo(it) })
                                            }
                                            findViewById<TextView>(R.id.templatePageLineItemParentDesc).run {
                                                setHtmlTextViewContent(selfItem.desc,{ executeActionRefToInfo(it) })
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                } else {
                    // Other templates differ from the unified branch only in the product and child
                    // line-item classes.
                    val template = TemplateProductPage(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    )

                    template.bind().run {
                        val imageResource = page?.images?.get(item.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.templatePageProductParentImage).loadImage(imageResource)
                        }
                        item.selfWrapperItem?.filterNotNull()?.let { selfItems ->
                            val child = this.findViewById<LinearLayout>(R.id.selfWrapperView)
                            selfItems.forEach { selfItem ->
                                when (selfItem.pageType) {
                                    is PageLineItemViewType -> {
                                        TemplateLineItemPage(
                                            requireContext(),
                                            selfItem,
                                            child,
                                            true
                                        ).bind().run {
                                            findViewById<TextView>(R.id.templatePageLineItemParentTitle).run {
                                                setHtmlTextViewContent(selfItem.title) { executeActionRefToInfo(it) }
                                            }
                                            findViewById<TextView>(R.id.templatePageLineItemParentDesc).run {
                                                setHtmlTextViewContent(selfItem.desc) { executeActionRefToInfo(it) }
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }

            is PageLineItemViewType -> {
                // Top-level line items get only what the template binds. No HTML link handling is
                // added here, unlike the product children above.
                if (page?.template.equals("unifiedCartConfirmation"))
                {
                    TemplateLineItemStylePage(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    ).bind()
                } else {
                    TemplateLineItemPage(
                        requireContext(),
                        item,
                        requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                    ).bind()
                }
            }

            is PageCtaButtonViewType -> {
                // Buttons from wrapperBottomList go into the bottom container, which onViewReady
                // has shown. All other buttons go into the scrolling layout.
                val linearLayout = if (isBottom) {
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayoutBottom)
                } else {
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                }

                ButtonTemplate(
                    requireContext(),
                    item,
                    linearLayout
                )
                    .bind().findViewById<LoadingButton>(R.id.pageCta).run {
                        // Clicks are throttled through the base class's scheduler provider. A tap
                        // resolves item.action against page.actions and calls callAction only when
                        // the action resolves and a response exists; otherwise the tap does
                        // nothing. handleViewState then reacts to the Cta states the view model
                        // posts.
                        throttleClicks(schedulerProvider) { _, _ ->
                            item.action?.toAction(page?.actions)?.let { action ->
                                response?.let {
                                    viewModel.callAction(action, it)
                                }
                            }
                        }
                    }

            }

            is PagePromoType -> {
                // Promo blocks hide the image when page.images has no entry for imageIcon, and
                // hide the text when the title is null. Otherwise the title is rendered as HTML
                // with tappable links.
                FooterTemplate(
                    requireContext(),
                    item,
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                ).bind().run {
                    val imageResource = page?.images?.get(item.imageIcon)
                    if (imageResource != null) {
                        this.findViewById<ImageView>(R.id.promoImage).loadImage(imageResource)
                    } else {
                        this.findViewById<ImageView>(R.id.promoImage).hideView()
                    }
                    if (imageResource == null) {
                        this.findViewById<ImageView>(R.id.promoImage).hideView()
                    }
                    val title = item.title
                    if (title != null) {
                        this.findViewById<TextView>(R.id.promoText).run {
                            setHtmlTextViewContent(title) { executeActionRefToInfo(it) }
                        }
                    } else {
                        this.findViewById<TextView>(R.id.promoText).hideView()
                    }
                }
            }

            is HyperlinkItemViewType -> {
                // Hyperlink items reuse the footer template. Only an image is patched in, looked
                // up by the templatePageProductParentImage id in the bound view.
                FooterTemplate(
                    requireContext(),
                    item,
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout)
                ).bind().run {
                    val imageResource = page?.images?.get(item.imageIcon)
                    if (imageResource != null) {
                        this.findViewById<ImageView>(R.id.templatePageProductParentImage).loadImage(imageResource)
                    }
                }
            }

            is PageVerticalLayout -> {
                // The template's bound view becomes the parent of the children. The cast below
                // requires it to be a LinearLayout, or a ClassCastException is thrown.
                val group = VerticalLayoutTemplate(
                    requireContext(),
                    item,
                    requireView().findViewById<LinearLayout>(ViewIds.confirmationLayout),
                    true
                ).bind()

                // Children are routed by their string type through addWrapperItem, not by
                // pageType, and null entries are dropped first.
                if (item.selfWrapperItem != null) {
                    item.selfWrapperItem?.filterNotNull()?.forEach { wrapperItem ->
                        addWrapperItem(wrapperItem, group as LinearLayout)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Renders one child of a vertical layout into parentView by matching wrapperItem.type against
     * fixed strings. It always uses the plain, non-unified templates. A type matching no branch
     * adds nothing, because the when has no else branch.
     */
    private fun addWrapperItem(
        wrapperItem: WrapperItem,
        parentView: ViewGroup
    ) {
        when (wrapperItem.type) {
            "subproduct" -> {

                val componentWrapper = SubProductItemView(requireContext(),
                    wrapperItem,
                    parentView
                )

                componentWrapper.bind()
            }

            "lineitem" -> {

                // Line items here get title and description re-rendered as HTML with link
                // callbacks, unlike top-level line items in renderItem.
                TemplateLineItemPage(
                    requireContext(),
                    wrapperItem,
                    parentView
                ).bind().run {
                    val title = this.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
                    title.setHtmlTextViewContent(wrapperItem.title) { executeActionRefToInfo(it) }
                    val value = this.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
                    value.setHtmlTextViewContent(wrapperItem.desc) { executeActionRefToInfo(it) }
                }
            }

            "sep" -> {

                val componentWrapper = SeparatorItemView(requireContext(),
                    wrapperItem, parentView
                )

                componentWrapper.bind()
            }

            "subProductHeading" -> {

                val componentWrapper = SubProductHeadingView(requireContext(),
                    wrapperItem,
                    parentView
                )

                componentWrapper.bind()
            }

            "iconHeading" -> {

                val componentWrapper = TemplateHeadingPage(requireContext(),
                    wrapperItem,
                    parentView
                )
                componentWrapper.bind()
            }

            "promo" -> {

                // Same image and title handling as the PagePromoType branch of renderItem, applied
                // to the nested item.
                FooterTemplate(
                    requireContext(),
                    wrapperItem, parentView
                )
                    .bind().run {
                        val imageResource = page?.images?.get(wrapperItem.imageIcon)

                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.promoImage).loadImage(imageResource)
                        } else {
                            this.findViewById<ImageView>(R.id.promoImage).hideView()
                        }
                        if (imageResource == null) {
                            this.findViewById<ImageView>(R.id.promoImage).hideView()
                        }
                        if (wrapperItem.title != null) {
                            this.findViewById<TextView>(R.id.promoText).run {
                                setHtmlTextViewContent(wrapperItem.title) { executeActionRefToInfo(it) }
                            }
                        } else {
                            this.findViewById<TextView>(R.id.promoText).hideView()
                        }
                    }
            }

            "product" -> {

                // Nested products render only PageLineItemViewType children into their
                // selfWrapperView and skip other child types. The image is loaded after the
                // children, from page.images by imageIcon.
                TemplateProductPage(
                    requireContext(),
                    wrapperItem,
                    parentView
                )
                    .bind().run {
                        wrapperItem.selfWrapperItem?.filterNotNull()?.let { selfItems ->
                            val child = this.findViewById<LinearLayout>(R.id.selfWrapperView)
                            selfItems.forEach { selfItem ->
                                when (selfItem.pageType) {
                                    is PageLineItemViewType -> {
                                        // The child's context comes from the selfWrapperView it is
                                        // added to.
                                        TemplateLineItemPage(
                                            child.context,
                                            selfItem,
                                            child,
                                            true
                                        ).bind().run {
                                            val title =
                                                this.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
                                            title.setHtmlTextViewContent(selfItem.title) { executeActionRefToInfo(it) }
                                            val value =
                                                this.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
                                            value.setHtmlTextViewContent(selfItem.desc) { executeActionRefToInfo(it) }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }

                        val imageResource = page?.images?.get(wrapperItem.imageIcon)
                        if (imageResource != null) {
                            this.findViewById<ImageView>(R.id.templatePageProductParentImage)
                                .loadImage(imageResource)
                        }
                    }
            }

            "fullsep" -> {

                val componentWrapper =
                    SeparatorTemplate(requireContext(),
                        wrapperItem, parentView
                    )
                componentWrapper.bind()

            }

            "subProductLineItem" -> {

                // The image key is read before binding. Visibility is set both ways: shown and
                // loaded when the key exists in page.images, hidden otherwise.
                val componentWrapper = SubProductLineItemTemplate(
                    requireContext(),
                    wrapperItem,
                    parentView
                )
                val imageResource = page?.images?.get(wrapperItem.imageIcon)
                componentWrapper.bind().run {
                    val view = this.findViewById<ImageView>(R.id.PageSubProductLineItemImageView)
                    if (imageResource != null) {
                        view.showView()
                        view.loadImage(imageResource)
                    } else {
                        view.hideView()
                    }
                }
            }
        }

    }


    /**
     * Registers the uiState observer with the fragment as lifecycle owner, so updates arrive only
     * while the fragment is at least started. The non-null assertion means a null state would
     * throw.
     */
    override fun initViews() {
        viewModel.uiState.observe(this, Observer { state ->
            handleViewState(state!!)
        })
    } // initViews()

    /**
     * Every state except Loading first detaches the loading content of the hosting activity. The
     * safe cast skips this when the activity is not a LoadingHost.
     */
    private fun handleViewState(state: LandingState) {
        when (state) {
            is LandingState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is LandingState.IntentInfo -> {
                (activity as? LoadingHost)?.detachContent()
                // The intent comes ready-made in the state; the fragment only starts it.
                startActivity(state.intent)
            }
            is LandingState.CacheHit -> {
                (activity as? LoadingHost)?.detachContent()
                // context is null once the fragment is detached, and then no navigation happens.
                context?.run { viewModel.navigateToHome(this) }
            }
            is LandingState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // Redelivered states are skipped so a response is handled only once. LiveData
                // hands its latest value to each new observer, for example when initViews
                // registers again.
                if (state.isRedelivered) {
                    // not new delivery, do nothing
                } else {
                    viewModel.handleResponse(this, state.response)
                }
            }
            is LandingState.CtaError -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered) {
                    // not new delivery, do nothing
                } else {
                    // A null error message still shows a snackbar, with empty text. The InfoError
                    // branch below shows nothing in that case.
                    showSnackbarText(state.error.message ?: "")
                }
            }
            is LandingState.InfoSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered) {
                    // not new delivery, do nothing
                } else {
                    // A success without a response body only detaches the loader.
                    state.response?.let { viewModel.handleResponse(this, it) }
                }
            }
            is LandingState.InfoError -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered) {
                    // not new delivery, do nothing
                } else {
                    state.error.message?.run {
                        showSnackbarText(this)
                    }
                }
            }
            else -> {}
        }
    } // handleViewState()

    /**
     * Used by every HTML link callback in this file. The tapped action ref is resolved against
     * page.actions, and callDirectAction runs only when the action resolves and a response exists.
     */
    private fun executeActionRefToInfo(actionRef: NAFActionRef) {
        actionRef.toAction(page?.actions)?.let { action ->
            response?.let {
                viewModel.callDirectAction(action, it)
            }
        }
    }

    /**
     * Sends one event with a single "orderid" parameter. The order id is whatever substring
     * renderItem passed, and may be the whole title.
     */
    private fun logOrderInfo (orderId: String) {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["orderid"] = orderId
        TextViewHelper.logEvent("user_order_info", params)
    }

    /**
     * Pairs with initViews. Each initViews call registers a new Observer instance, so without this
     * removal a later initViews would leave two observers handling each state.
     */
    override fun releaseViews() {
        viewModel.uiState.removeObservers(this)
    }

    /**
     * The layout must contain the views this file looks up through ViewIds: confirmationLayout,
     * confirmationLayoutBottom, bottomLayout and scrollview.
     */
    override fun getLayoutResId(): Int {
        return R.layout.template_confirmation_screen
    }

    /**
     * Valid only while the view exists; requireView throws before onCreateView or after the view
     * is destroyed.
     */
    override fun getScrollView(): NestedScrollView {
        return requireView().findViewById(ViewIds.scrollview)
    }

    override fun getScrollTargetId(): Int {
        return R.id.confirmationLayout
    }

    /**
     * Creates the fragment for a server response. The response is stored as a Serializable in the
     * arguments under BaseFragment.argResponseKey, and arguments are kept when the system
     * recreates the fragment.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val fragment = ConfirmationFragment()
            val args = Bundle()
            args.putSerializable(BaseFragment.argResponseKey, response)
            fragment.arguments = args
            return fragment
        }
    }
}
