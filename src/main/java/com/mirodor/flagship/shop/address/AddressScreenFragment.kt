/*
 * Shows a server-described shipping address page, collects an address through an AddressEntryView
 * and sends it through ShippingAddressViewModel. The companion factory packs a NAFResponse into
 * the fragment arguments. onViewReady subscribes to the entry view's event stream, which forwards
 * entered addresses to the view model, then calls initLayout. initLayout fills in the texts, picks
 * either one continue button or a next/cancel pair, seeds the address from the page's form fields,
 * and wires the click handlers. A submission copies the view model's address into the chosen
 * action's params; the results come back as AddressUiState values on the LiveData observed in
 * initViews, and handleEvent turns them into routing or error messages.
 */
package com.mirodor.flagship.shop.address

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.ui.ViewIds
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.google.android.libraries.places.api.Places
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.AddressEntryView
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.AddressEntryState
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.gone
import com.mirodor.flagship.core.util.scrollNestedToBottom
import com.mirodor.flagship.core.util.visible
import com.yahoo.harmony.R

class AddressScreenFragment : BasePageFragment<AddressPage>() {

    /**
     * Lets flow code build this fragment straight from a NAFResponse; the response is the only
     * argument stored.
     */
    companion object FACTORY : ResponseToBlockMapper {

        override fun toBlock(response: NAFResponse): BasePageFragment<*> =
                AddressScreenFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(BaseFragment.keys.responseKey(), response)
                    }
                }
    }

    /**
     * Created on first use and scoped to this fragment through viewModelFactory, so reading it
     * earlier than initViews would create it early.
     */
    private val viewModel: ShippingAddressViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ShippingAddressViewModel::class.java)
    }

    /**
     * The address handed to the entry view as its starting value; set in initLayout from either
     * the view model or the form fields.
     */
    private var addressDetails: AddressDetails? = null
    /**
     * Staging values that initLayout reads from the page's form fields before turning them into
     * AddressDetails.
     */
    private var streetLine1 = ""
    private var streetLine2 = ""
    private var city = ""
    private var zip = ""
    private var state = ""

    /**
     * Must be assigned before onViewReady runs, because initLayout reads it and an unassigned
     * lateinit property throws when read.
     */
    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    override fun getLayoutResId(): Int = R.layout.template_address_screen

    override fun getScrollTargetId(): Int = R.id.scrollview

    override fun getScrollView(): View = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)

    override fun initViews() {
        // The observer assumes every emitted state is non-null; releaseViews removes it for this
        // owner.
        viewModel.getUiModel.observe(this, Observer { handleEvent(it!!) })
    }

    override fun releaseViews() {
        viewModel.getUiModel.removeObservers(this)
    }

    override fun onViewReady(parentRootView: View, bundle: Bundle?) {

        // toolbar style
        setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))

        // set page title
        setPageTitle(page?.pageTitle ?: "")

        // Entered addresses go to the view model, which is the source that submitAddressAndUpdate
        // reads later; entry errors only show a snackbar.
        val eventHandler = requireView()
            .findViewById<AddressEntryView>(ViewIds.addressEntryView).addressEntryViewResponseObservable
            .subscribe()
            { eventState ->
                when (eventState) {
                    is AddressEntryState.AddressInfo -> {
                        viewModel.updateShippingAddress(eventState.addressDetails)
                    }
                    is AddressEntryState.Error -> showErrorSnackbar(eventState.error)
                }
            }

        // Tied to the fragment's disposables so the subscription is disposed along with the others
        // it holds.
        eventHandler.addTo(getDisposables())

        // Runs after the subscription exists, so any event the entry view emits while it is being
        // initialized still reaches the view model.
        initLayout()
    }

    /**
     * functional calls to pass to the service address entry view
    */
    private fun scrollToTop() {
        val nestedScrollView = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)
        val addressEntryView = requireView().findViewById<AddressEntryView>(ViewIds.addressEntryView)
        // Brings the top edge of the entry view to the top of the scroll area.
        nestedScrollView.smoothScrollTo(0, addressEntryView.top)
    }

    private fun scrollToBottom() {
        // Scrolls down to the buttons only when the view model reports an address that is both
        // changed and valid, that is, one that could be submitted.
        if (viewModel.hasAddressChanged() && viewModel.isAddressValid()) {
            val nestedScrollView = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)
            nestedScrollView.scrollNestedToBottom()
        }
    }

    private fun submitAddressAndUpdate() {
        if (viewModel.hasAddressChanged() && viewModel.isAddressValid()) {
            // Prefers continueCta and falls back to nextCta, which matches the two button layouts
            // that initLayout can show.
            val cta = page?.continueCta ?: page?.nextCta
             // If the CTA, its action or the resolved action is null, nothing is submitted and no
             // error is shown.
             cta?.action?.toAction(page?.actions)?.let { action ->
                viewModel.shippingAddress?.let { shippingAddress ->
                    page?.formFields?.let { field ->
                        action.params[field.cityFormField?.paramName ?: "cityName"] = shippingAddress.city
                        action.params[field.apartmentNameField?.paramName ?: "address2"] = shippingAddress.streetLine2
                        action.params[field.stateFormField?.paramName ?: "state"] = shippingAddress.state
                        action.params[field.streetNameField?.paramName ?: "address1"] = shippingAddress.streetLine1
                        action.params[field.zipFormField?.paramName ?: "zip"] = shippingAddress.zip
                    }
                }

                // Submission also needs the page response; without one, the filled action is
                // dropped.
                response?.let { response ->
                    viewModel.submitPrimaryAction(action, response)
                }
            }
        } else {

            // An unchanged or invalid address is reported on the first address line, whichever
            // button was pressed.
            val errorMessage = getString(R.string.shipping_address_entry_must_select_error)

            requireView().findViewById<AddressEntryView>(ViewIds.addressEntryView)
                    .setAddressLineOneError(errorMessage)
        }
    }

    /**
     * Empties the staged values so that the streetLine1 check in initLayout leaves the view
     * model's address in place.
     */
    private fun clearAddressFields() {
            streetLine1 = ""
            streetLine2 = ""
            city = ""
            state = ""
            zip = ""
    }

    /**
     * Renders the page and sets up the address entry and its buttons.
     */
    private fun initLayout() {
        // Each heading text is set only when the page supplies it; the views keep their layout
        // defaults otherwise.
        if (page?.heading != null) {
            val htmlText = page?.heading
            setHtmlTextViewContent(requireView().findViewById<TextView>(ViewIds.titleTextView), htmlText!!)
        } 

        if (page?.subheading != null) {
            val htmlText = page?.subheading
            setHtmlTextViewContent(requireView().findViewById<TextView>(ViewIds.descTextView), htmlText!!)
        } 
        
        if (page?.sectionHeader != null) {
            val htmlText = page?.sectionHeader?.title
            setHtmlTextViewContent(requireView().findViewById<TextView>(ViewIds.shippingTextView), htmlText!!)
        }

        if (page?.footNote != null) {
            requireView().findViewById<TextView>(ViewIds.footnoteTextView).text = page?.footNote?.desc
        }
        
        // The footnote view is shown only when the page has a footNote.
        requireView().findViewById<TextView>(ViewIds.footnoteTextView).apply { if (page?.footNote != null) visible() else gone() }

        if (page?.continueCta != null) {
            requireView().findViewById<LoadingButton>(ViewIds.continueButton).apply {
                text = page?.continueCta?.title ?: ""
                isEnabled = page?.continueCta?.enabled ?: true
            }
        }

        // Two-button mode: used only when continueCta is absent and nextCta or cancelCta is
        // present; it hides the single button and the title row.
        if(page?.continueCta == null && (page?.nextCta != null || page?.cancelCta != null)) {
            requireView().findViewById<LinearLayout>(ViewIds.bottomLayout).visible()
            requireView().findViewById<LinearLayout>(ViewIds.addressTitleLayout).gone()
            requireView().findViewById<LoadingButton>(ViewIds.continueButton).gone()

            if(page?.nextCta != null) {
                requireView().findViewById<LoadingButton>(ViewIds.continueCTAButton).apply {
                    text = page?.nextCta?.title ?: ""
                    isEnabled = page?.nextCta?.enabled ?: true
                }
            }

            if(page?.cancelCta != null) {
                requireView().findViewById<LoadingButton>(ViewIds.cancelCTAButton).apply {
                    text = page?.cancelCta?.title ?: ""
                    isEnabled = page?.cancelCta?.enabled ?: true
                }
            }
        }        

        // Form-field values seed the address only when the view model has none yet; otherwise the
        // staged values are cleared so the view model's address is kept.
        if (viewModel.shippingAddress == null) {         
            page?.formFields?.let {
                streetLine1 = it.streetNameField?.value ?: ""
                streetLine2 = it.apartmentNameField?.value ?: ""
                city = it.cityFormField?.value ?: ""
                state = it.stateFormField?.value ?: ""
                zip = it.zipFormField?.value ?: ""
            }
        } else {
            clearAddressFields()
        }     
        
        addressDetails = viewModel.shippingAddress
        // A non-empty street line replaces addressDetails and updates the view model; for example,
        // a streetNameField value of "1 Elm St" plus empty other fields becomes AddressDetails("1
        // Elm St", "", "", "", "").
        if (streetLine1.isNotEmpty()) {

            addressDetails = AddressDetails(
                streetLine1,
                streetLine2,
                city,
                state,
                zip)

            viewModel.updateShippingAddress(addressDetails)
        }
        
        requireView().findViewById<AddressEntryView>(ViewIds.addressEntryView).apply {
            // Gets a new Places client, which needs the Places SDK to have been initialized first,
            // plus the three callbacks above so the entry view can scroll and submit on its own.
            initialize(
                    addressEntryViewConfig,
                    false,
                    Places.createClient(requireContext()),
                    addressDetails,
                    ::scrollToTop,
                    ::scrollToBottom,
                    ::submitAddressAndUpdate,
                    page?.formFields)
        }

        // The click wiring follows the same continueCta check as the layout; throttleClicks limits
        // repeated taps that would each submit.
        if (page?.continueCta != null) {
            requireView().findViewById<LoadingButton>(ViewIds.continueButton).apply {
                throttleClicks(schedulerProvider) { _, _ ->
                    submitAddressAndUpdate()
                }
            }
        } else if (page?.cancelCta != null || page?.nextCta != null) {

            // Replaces any sectionHeader title set earlier with a fixed string.
            val addressTitle = requireView().findViewById<TextView>(ViewIds.shippingTextView)
            addressTitle.text = resources.getString(R.string.service_address_entry_title)

            requireView().findViewById<LoadingButton>(ViewIds.continueCTAButton).apply {
                throttleClicks(schedulerProvider) { _, _ ->
                    submitAddressAndUpdate()
                }
            }

            requireView().findViewById<LoadingButton>(ViewIds.cancelCTAButton).apply {
                throttleClicks(schedulerProvider) { _, _ ->
                    response?.usePage = "cancelConfirmation"

                    response?.let {
                        viewModel.routeFlowResponse(this@AddressScreenFragment, it)
                    }!!
                }
            }
        }

        // input for the address entry
        val debouncedTextChangeEvents =
                requireView().findViewById<AutoCompleteTextView>(ViewIds.addressLine1Edit)
                        .textChangeEvents()

        // The continue button is enabled whenever the first address line holds text and disabled
        // when it is empty.
        val disposable = debouncedTextChangeEvents
                .map { it.text().isNotEmpty() }
                .subscribe()
                { ctaEnable ->
                    if (ctaEnable) {
                        // textChangeEvents sends the current text when subscribed, so the button
                        // state is set at once from the field's existing text.
                        requireView().findViewById<LoadingButton>(ViewIds.continueButton).enable()
                    } else {
                        requireView().findViewById<LoadingButton>(ViewIds.continueButton).disable()
                    }
                }
        disposable.addTo(getDisposables())

        // Set again after the text subscription, so the CTA's enabled flag overrides the first
        // text-based state until the text changes.
        if (page?.continueCta != null) {
            requireView().findViewById<LoadingButton>(ViewIds.continueButton).apply {
                text = page?.continueCta?.title ?: ""
                isEnabled = page?.continueCta?.enabled ?: true
            }
        }
    }

    /**
     * Every branch stops or removes the loader first, before it checks for redelivery, so a
     * replayed state still clears the loader.
     */
    private fun handleEvent(e: AddressUiState) {
        when (e) {
            is AddressUiState.Dismissed -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is AddressUiState.CtaError -> {
                (activity as? LoadingHost)?.detachContent()

                val event = e
                // A state that was already delivered is not acted on again, which avoids repeating
                // snackbars or navigation.
                if (event.isRedelivered) {
                    return
                }

                event.error.message?.let {
                    showSnackbarText(message = it)
                }
            }
            is AddressUiState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()

                val event = e
                if (event.isRedelivered) {
                    return
                }

                // Continue-button pages route the result as given. Other pages route it only when
                // usePage names an address-correction page (compared ignoring case), and otherwise
                // go on through the page's "reviewOrder" action as a secondary submission.
                if (page?.continueCta != null) {
                    viewModel.routeFlowResponse(this@AddressScreenFragment, e.response)
                } else {
                    if (e.response.usePage.equals("invalidShippingAddress", true) || e.response.usePage.equals("suggestedAddress", true)) {
                        viewModel.routeFlowResponse(this@AddressScreenFragment, e.response)
                    } else {
                        val action = page?.actions?.get("reviewOrder")
                        val response = NAFAction().apply {
                            destination = action?.destination.toString()
                            type = action?.type!!
                        }

                        if (response != null) {
                            viewModel.submitSecondaryAction(response, e.response)
                        }
                    }
                }

                viewModel.shippingAddress?.let { shippingAddress ->
                    if (page?.formFields != null) {
                        val addressMap = LinkedHashMap<String, String>()
                        addressMap["street"] = shippingAddress.streetLine1
                        addressMap["city"] = shippingAddress.city
                        addressMap["state"] = shippingAddress.state
                        addressMap["zipcode"] = shippingAddress.zip

                        TextViewHelper.logEvent("user_address", addressMap)
                    }
                }
            }
            is AddressUiState.ReviewOrderCtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()

                val event = e
                if (event.isRedelivered) {
                    return
                }

                // Both the review-order and submit results go straight to flow routing using the
                // response they carry.
                viewModel.routeFlowResponse(this, event.response!!)
            }
            is AddressUiState.Error -> {
                (activity as? LoadingHost)?.detachContent()

                val event = e
                if (event.isRedelivered) {
                    return
                }

                event.error.message?.let {
                    showSnackbarText(message = it)
                }
            }
            is AddressUiState.Idle, is AddressUiState.Cleared -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is AddressUiState.SubmitSuccess -> {
                (activity as? LoadingHost)?.detachContent()

                val event = e
                if (event.isRedelivered) {
                    return
                }

                viewModel.routeFlowResponse(this, event.response!!)
            }
        }
    }
}
