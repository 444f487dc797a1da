/*
 * Renders a page fragment, built from a serialized NAFResponse by the companion factory, that lets
 * the user keep a current phone number or request a new one by zip code and area code. Static page
 * content is bound once from onViewReady through bindHeaderContent. After that, three
 * fragment-scoped view models drive the screen through LiveData observed in initViews:
 * CheckoutViewModel states switch between the keep-number and new-number layouts and open the next
 * fragment, PhoneZipViewModel states render area-code and carrier results, and
 * CarrierListViewModel states hide or report the carrier section. Text and editor-action streams
 * from RxBinding are mapped to validity flags and passed to small handler classes that are given
 * this fragment. Which submit button is visible is decided again and again from page.cta,
 * page.continueButton/cancelButton and whether page.bottomItems is non-empty.
 */
package com.mirodor.flagship.shop.phonezip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.SelectorListButton
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.DropDownSpinnerAdapter
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.SeparatorView
import com.mirodor.flagship.core.ui.SpinnerItem
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableAndClearError
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableAndSetError
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.scrollNestedToBottom
import com.mirodor.flagship.core.util.setup
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.servicesignup.general.ui.CarrierListViewModel
import com.mirodor.flagship.servicesignup.general.ui.DeviceCarrierState
import com.mirodor.flagship.shop.template.WrapperItemView
import app.cart.ResponseToBlockMapper
import app.cart.FlowUtils
import app.factory.BasePageFragment
import com.yahoo.harmony.R
import io.reactivex.Observable
import app.logging.Logger
import io.reactivex.subjects.BehaviorSubject

/**
 * Page fragment where the user keeps the current phone number or picks a new one by zip code.
 */
class PhoneZipScreen : BasePageFragment<CarrierShopPage>(){

    /**
     * Maps a port-in system code to the way showPortError presents it. Each constant carries the
     * code it matches; UNKNOWN_PORT_ERROR is the fallback for anything else.
     */
    enum class PortError(val error : String = ""){
        ACCOUNT_FIELD_PORT_ERROR("PORT-E001"),
        MDN_FIELD_PORT_ERROR("PORT-E002"),
        GENERIC_PORT_ERROR("PORT-E003"),
        UNKNOWN_PORT_ERROR(""),
        ;

        companion object{
            /**
             * Linear search in declaration order that returns the first constant whose code equals
             * the message exactly; for example, "PORT-E002" gives MDN_FIELD_PORT_ERROR, and any
             * code not listed gives UNKNOWN_PORT_ERROR. Matching is case-sensitive and does not
             * trim.
             */
            fun findByMessage(message: String): PortError {
                PortError.values().forEach {
                    if(message == it.error)
                        return it
                }
                return UNKNOWN_PORT_ERROR
            }
        }
    }

    /**
     * Keep-or-new choice used to seed choiceState; bindHeaderContent sets it to KEEP_OLDNUMBER
     * when the page offers a positive option, otherwise it stays DEFAULT.
     */
    enum class NumberChoice {
        KEEP_OLDNUMBER,
        NEW_NUMBER,
        DEFAULT
    }

    /**
     * Wraps a BehaviorSubject seeded with the initial value, so every subscriber immediately
     * receives the latest value before any later ones.
     */
    internal class StateHolder<T>(private var value: T) {
        val subject: BehaviorSubject<T> = BehaviorSubject.createDefault(value)
    }

    /**
     * Builds the fragment for a page response by placing the response in the arguments bundle
     * under BaseFragment.argResponseKey; the response must therefore be Serializable.
     */
    companion object factory : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return PhoneZipScreen().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }
    }

    /**
     * Kept as an internal mutable field next to the other input values.
     */
    internal var accountNumber = ""
    /**
     * Last zip code used for a lookup. bindZipCodeModules seeds it from the module's "value", and
     * executeZipAction overwrites it; renderZipUiModel writes it back into the zip field when area
     * codes arrive.
     */
    internal var zipCode = ""
    /**
     * Assigned only when showAreaCodeOptions handles a "cta" item that resolves to an action.
     * Reading it before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var newMDNSubmitNAFAction: NAFAction
    /**
     * Starts as DEFAULT and becomes KEEP_OLDNUMBER in bindHeaderContent when the page's choice has
     * a pos option.
     */
    internal var numberChoice : NumberChoice = NumberChoice.DEFAULT
    /**
     * Seeded once from numberChoice while the fragment is constructed, so its initial value is
     * DEFAULT. Assigning numberChoice later does not push anything into this subject.
     */
    private val choiceState = StateHolder(numberChoice)

    // The view models are created on first use.
    internal val viewModel: CheckoutViewModel by viewModels {
        // All three view models are fragment-scoped, so they survive configuration changes of this
        // fragment and are shared by nothing outside it.
        viewModelFactory
    }

    internal val viewModelZip: PhoneZipViewModel by viewModels {
        viewModelFactory
    }

    private val viewModelCarrier : CarrierListViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Called after successful submits and zip lookups so that field errors from an earlier port
     * failure (see showPortError) disappear.
     */
    internal fun clearInputErrors() {
        requireView().findViewById<TextInputLayout>(R.id.accountNumberTextInputLayout).disableAndClearError()
        requireView().findViewById<TextInputLayout>(R.id.phoneNumberTextInputLayout).disableAndClearError()
    }

    override fun getLayoutResId(): Int {
        return R.layout.template_phone_and_zip_screen
    }

    override fun getScrollTargetId(): Int {
        return R.id.rootLinearlayout
    }

    override fun getScrollView(): View {
        return requireView().findViewById<LinearLayout>(R.id.rootLinearlayout)
    }

    /**
     * The toolbar, title (empty when the page or title is null) and header are bound before the
     * input views are passed to setup; bindHeaderContent needs requireView, so it can only run
     * once the view exists.
     */
    override fun onViewReady(parentRootView: View, instanceState: Bundle?) {
        setToolbar(BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT, FlowUtils.helpers.backIconFor(page))
        setPageTitle(page?.pageTitle ?: "")
        bindHeaderContent(parentRootView.context)

        setup(requireView().findViewById<TextView>(R.id.zipCodeTitleTextView))
        setup(requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdit))
        setup(requireView().findViewById<Spinner>(R.id.carrierSelectionSpinner))
        setup(requireView().findViewById<TextInputEditText>(R.id.accountNumberEdit))
        setup(requireView().findViewById<TextInputEditText>(R.id.billingPinEdit))
        setup(requireView().findViewById<TextInputEditText>(R.id.billingPinZipCodeEdit))
    }

    /**
     * Binds static page content and chooses the button layout. When the page has both cancelButton
     * and continueButton, the two-button bottom pair is used and continueOldButton is hidden;
     * otherwise continueOldButton is the single action. In both branches bottomLayout is hidden.
     * Promo warnings are then inflated one by one.
     */
    private fun bindHeaderContent(context: Context) {
        page?.heading?.let {
            setHtmlTextViewContent(requireView().findViewById(R.id.titleTextView), it)
        }
        page?.let { mPage ->
            mPage.choice?.let {carrierNumberKeep ->
                setHtmlTextViewContent(requireView().findViewById(R.id.keepNumberTitleTextView),carrierNumberKeep.title)
                setHtmlTextViewContent(requireView().findViewById(R.id.keepNumberDescTextView),carrierNumberKeep.desc)

                // The positive option marks the keep-number path as the chosen one, and its button
                // gets a throttled click handler.
                carrierNumberKeep.options?.let { option ->
                    option.pos?.let {
                        numberChoice = NumberChoice.KEEP_OLDNUMBER
                        requireView().findViewById<SelectorListButton>(R.id.yesButton).text = it.text
                        requireView().findViewById<SelectorListButton>(R.id.yesButton)
                            .throttleClicks(clickBlock = RadioSelectionHandler(it, this))
                    }
                }
                // The negative option is wired to a separate handler on noButton, which leads to
                // the zip-code path.
                carrierNumberKeep.options?.let { option ->
                    option.neg?.let {
                        requireView().findViewById<SelectorListButton>(R.id.noButton).text = it.text
                        requireView().findViewById<SelectorListButton>(R.id.noButton)
                            .throttleClicks(clickBlock = RadioZipSubmitHandler(it, this))
                    }
                }
            }
        }

        // continueOldButton is always labelled and wired from page.cta when present, even if the
        // two-button branch below hides it right after.
        page?.let {
            it.cta?.let{ button ->
                requireView().findViewById<LoadingButton>(R.id.continueOldButton).text = button.title
                requireView().findViewById<LoadingButton>(R.id.continueOldButton)
                    .throttleClicks(SecondaryActionListener(button, this@PhoneZipScreen))
            }
        }

        // This branch is taken only when both buttons exist. Either one alone falls to the else
        // branch, which uses continueOldButton.
        if(page?.cancelButton != null && page?.continueButton != null){
            requireView().findViewById<View>(R.id.continueOldButton).hideView()
            requireView().findViewById<View>(R.id.bottomLayout).hideView()
            if (page?.continueButton != null) {
                page?.continueButton?.let {
                    requireView().findViewById<LoadingButton>(R.id.continueButton).text = it.title
                    requireView().findViewById<LoadingButton>(R.id.continueButton)
                        .throttleClicks(PrimaryActionListener(it, this@PhoneZipScreen))
                }
            } else {
                requireView().findViewById<View>(R.id.continueButton).hideView()
            }

            if (page?.cancelButton != null) {
                page?.cancelButton?.let {
                    requireView().findViewById<LoadingButton>(R.id.cancelButton).text = it.title
                    requireView().findViewById<LoadingButton>(R.id.cancelButton)
                        .throttleClicks(SecondaryActionListener(it, this@PhoneZipScreen))
                }
            } else {
                requireView().findViewById<View>(R.id.cancelButton).hideView()
            }

           // The BehaviorSubject replays its current value when subscribed, so this block runs
           // once immediately and sets continueButton from the current choice. The resetLoading
           // call below then runs after it.
           choiceState.subject.subscribe {
                if(it == NumberChoice.KEEP_OLDNUMBER)
                   requireView().findViewById<LoadingButton>(R.id.continueButton).resetLoading()
                else
                   requireView().findViewById<LoadingButton>(R.id.continueButton).setLoadingIdle()
            }

            requireView().findViewById<LoadingButton>(R.id.continueButton).resetLoading()

        }else{
            requireView().findViewById<View>(R.id.bottomLayout).hideView()
            // Same replay-on-subscribe pattern as the two-button branch, applied to
            // continueOldButton.
            choiceState.subject.subscribe {
                if(it == NumberChoice.KEEP_OLDNUMBER)
                   requireView().findViewById<LoadingButton>(R.id.continueOldButton).resetLoading()
                else
                   requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoadingIdle()
            }
            requireView().findViewById<LoadingButton>(R.id.continueOldButton).resetLoading()

        }

        // Each promo warning is bound into the promoWaring container. Its icon is looked up in
        // page.images by the warning's imageIcon key and is skipped when absent. Links in the
        // title are routed to executeActionRefToInfo.
        page?.let {page ->
            page.promoWarnings?.let {
                it.forEach {promoWaring ->
                    val promoWarningView = WrapperItemView(
                        requireContext(),
                        promoWaring,
                        requireView().findViewById(R.id.promoWaring)
                    )

                    val view = promoWarningView.bind()

                    page.images?.get(promoWaring.imageIcon)?.let {  view.findViewById<ImageView>(R.id.promoImage).loadImage(it)}

                    val tvTitle = view.findViewById<TextView>(R.id.promoText)
                    setHtmlTextViewContent(tvTitle, promoWaring.title, ::executeActionRefToInfo)
                }
            }
        }

    }

    /**
     * Resolves a link's action reference against page.actions and submits it as an info action.
     * Nothing happens when the reference does not resolve or when there is no response. The
     * outcome comes back as InfoSuccess or InfoError in handleSubmitState.
     */
    internal fun executeActionRefToInfo(actionRef: NAFActionRef) {
        val action = actionRef.toAction(page?.actions)
        action?.let { res ->
            response?.let {
                viewModel.submitInfoAction(res, it)
            }
        }
    }

    /**
     * Observers use the fragment itself as lifecycle owner, which is why releaseViews removes them
     * explicitly.
     */
    override fun initViews() {
        viewModel.uiState.observe(this) {
            handleSubmitState(it)
        }

        viewModelZip.uiState.observe(this) {
            renderZipUiModel(it)
        }

        viewModelCarrier.uiModel.observe(this) {
            renderCarrierUiModel(it)
        }
    }

    override fun releaseViews() {
        // The view model observers are removed here.
        viewModel.uiState.removeObservers(this)
        viewModelZip.uiState.removeObservers(this)
        viewModelCarrier.uiModel.removeObservers(this)
    }

    /**
     * Confirmed and DeviceCarrierList states leave the carrier UI unchanged. An error hides the
     * carrier layout and shows a dialog, but a redelivered error returns first, so neither happens
     * twice. Any other state only hides the layout.
     */
    private fun renderCarrierUiModel(uiModel : DeviceCarrierState){
        Logger.log("[onUiModelChanged] uiModel=$uiModel")

        fun hideCarrierUi(){
            requireView().findViewById<LinearLayout>(R.id.carrierLayout).hideView()
        }

        when (uiModel) {
            DeviceCarrierState.Confirmed,
            is DeviceCarrierState.DeviceCarrierList -> {

            }
            is DeviceCarrierState.DeviceCarrierError -> {
                if (uiModel.isRedelivered) {
                    return
                }
                hideCarrierUi()
                showErrorDialog(uiModel.error)
            }
            else -> {
                hideCarrierUi()
            }
        }
    }

    /**
     * Renders PhoneZipViewModel states for the area-code lookup and the old-number carrier lookup.
     * For Empty and Error, the loader and area-code UI are reset even on redelivery; only the
     * dialog is skipped when isRedelivered is set.
     */
    private fun renderZipUiModel(uiModel : PhoneNumberState){
        Logger.log("[onUiModelChanged] uiModel=$uiModel")

        // The zip field is re-enabled together with hiding the area-code section, so the user can
        // edit the zip again after a reset or a failure.
        fun hideAreaCodeUi(){
            requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit).enableViewTree()
            requireView().findViewById<LinearLayout>(R.id.selectAreaCodeLayout).hideView()
        }

        when (uiModel) {
            PhoneNumberState.Loading -> {
                hideAreaCodeUi()
            }

            // Done locks the zip field so it cannot change while the result is shown, clears field
            // errors and stops the host loader.
            PhoneNumberState.Done -> {
                clearInputErrors()
                (activity as? LoadingHost)?.setLoading(false,
                    LoaderStyle.LIGHTEN_BLUE_LOADER
                )
                requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit).disableViewTree()
            }

            is PhoneNumberState.PhoneNumberNewInfo->{
                (activity as? LoadingHost)?.detachContent()

                // Area codes are bound first, and then the section is made visible. Putting
                // zipCode back into the field goes through the textChangeEvents stream bound in
                // bindZipCodeModules, so zip validation runs again.
                showAreaCodeOptions(uiModel.newPhoneNumberList)
                requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit).enableViewTree()
                requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit).showView()

                requireView().findViewById<LinearLayout>(R.id.selectAreaCodeLayout).apply {
                    visibility = View.VISIBLE
                }

                if( zipCode.length > 0){
                    requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit).setText(zipCode)
                }

                // Without a page continueButton, the single continueOldButton is removed;
                // otherwise the bottom continueButton is relabelled with the "next" string.
                if (page?.continueButton == null) {
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton).apply {
                        visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<LoadingButton>(R.id.continueButton).text = resources.getString(R.string.next)
                }
            }

            PhoneNumberState.Empty -> {
                (activity as? LoadingHost)?.detachContent()
                hideAreaCodeUi()

                if (uiModel.isRedelivered) {
                    return
                }
                // An empty result gets a local error message built from a string resource, because
                // the state carries no error of its own.
                val error = GeneralError(getString(R.string.new_number_zip_error_empty_npanxx_list))
                showErrorDialog(error)
            }

            is PhoneNumberState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                hideAreaCodeUi()
                if (uiModel.isRedelivered) {
                    return
                }
                showErrorDialog(uiModel.error)
            }

            is PhoneNumberState.OldNumberSuccessInfo -> {
                (activity as? LoadingHost)?.detachContent()
                // The carrier list may be null, and showCarrierOptions then only shows the carrier
                // layout and hides a button.
                val items = uiModel.oldNumberCarrier

                showCarrierOptions(items)

                page?.let {
                    if(it.continueButton != null){
                        requireView().findViewById<LoadingButton>(R.id.continueButton).text = resources.getString(R.string.next)
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard, then sends the zip lookup only when the action reference resolves and a
     * response exists. zipCode is stored and put into the action's "zip" param only in that case,
     * so a failed resolution leaves the previous zipCode.
     */
    internal fun executeZipAction(text: String, actionRef: NAFActionRef?) {
        hideKeyboard(this)
        val action = actionRef?.toAction(page?.actions)
        action?.let { res ->
            response?.let {
                zipCode = text
                res.params["zip"] = text
                viewModelZip.performAction(res, it, page)
            }
        }
    }

    /**
     * Same flow as executeZipAction, but the number goes into the "mdn" param and no field keeps
     * it.
     */
    internal fun executeMdnAction(text: String, actionRef: NAFActionRef?) {
        hideKeyboard(this)
        val action = actionRef?.toAction(page?.actions)
        action?.let { res ->
            response?.let {
                res.params["mdn"] = text
                viewModelZip.performAction(res, it, page)
            }
        }
    }

    /**
     * Renders CheckoutViewModel states. Which button gets the loading state follows page.cta: when
     * the page has a cta, continueOldButton; when page or cta is null, the run block uses
     * continueButton. States carrying isRedelivered stop before dialogs, snackbars or navigation,
     * so those one-off effects run on the first delivery only.
     */
    private fun handleSubmitState(uiState: CheckoutUiState) {
        when (uiState) {
            is CheckoutUiState.CtaAccepted -> {
                page?.cta?.let {
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoading(true)
                } ?: run {
                    requireView().findViewById<LoadingButton>(R.id.continueButton).setLoading(true)
                }

                clearInputErrors()
                (activity as? LoadingHost)?.setLoading(
                    false,
                    LoaderStyle.LIGHTEN_BLUE_LOADER
                )
            }
            is CheckoutUiState.CtaError -> {
                page?.cta?.let {
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoading(false)
                } ?: run {
                    requireView().findViewById<LoadingButton>(R.id.continueButton).setLoading(false)
                }
                (activity as? LoadingHost)?.detachContent()

                if (uiState.isRedelivered) {
                    return
                }

                // Null error fields become empty strings. systemMsg picks the PortError case,
                // errorDetails is the snackbar text for known codes, and message is the field
                // error or the snackbar text for unknown codes.
                showPortError(
                    uiState.error.systemMsg ?: "",
                    uiState.error.errorDetails ?: "",
                    uiState.error.message ?: ""
                )
            }
            is CheckoutUiState.CtaSuccess -> {
                page?.cta?.let {
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoading(false)
                } ?: run {
                    requireView().findViewById<LoadingButton>(R.id.continueButton).setLoading(false)
                }
                (activity as? LoadingHost)?.detachContent()

                if (uiState.isRedelivered) {
                    return
                }
            }
            is CheckoutUiState.Idle -> {
                // Idle shows the keep-number layout. It picks continueButton when bottomItems is
                // non-empty and continueOldButton otherwise, resets the carrier, billing and phone
                // inputs, rebinds the phone module and selects yesButton.
                requireView().findViewById<View>(R.id.retainOldNumberLayout).showView()
                requireView().findViewById<View>(R.id.newPhoneNumberLayout).hideView()

                page?.let {
                    if(it.bottomItems != null && it.bottomItems?.isNotEmpty()!!){
                        requireView().findViewById<View>(R.id.continueButton).showView()
                        requireView().findViewById<LoadingButton>(R.id.continueButton).resetLoading()
                    }else {
                        requireView().findViewById<View>(R.id.continueOldButton).showView()
                        requireView().findViewById<LoadingButton>(R.id.continueOldButton).resetLoading()
                    }
                }?: run {
                    requireView().findViewById<View>(R.id.continueOldButton).showView()
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton).resetLoading()
                }

                requireView().findViewById<LinearLayout>(R.id.carrierLayout).hideView()
                clearBillingFields()
                requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdit).setText("")
                requireView().findViewById<View>(R.id.ctaPortInSubmit).hideView()
                bindPhoneNumberModules()
                requireView().findViewById<RadioGroup>(R.id.selectRadioGroup).check(R.id.yesButton)
            }
            is CheckoutUiState.Loading -> {
                // Loading shows the new-number layout. It binds the zip module, hides any earlier
                // area-code selection and selects noButton, so the radio group follows the state
                // and not the other way round.
                requireView().findViewById<View>(R.id.retainOldNumberLayout).hideView()
                requireView().findViewById<View>(R.id.newPhoneNumberLayout).showView()

                page?.cta?.let {
                    requireView().findViewById<View>(R.id.continueOldButton).showView()
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoadingIdle()
                } ?: run {
                    requireView().findViewById<View>(R.id.continueButton).showView()
                    requireView().findViewById<LoadingButton>(R.id.continueButton).setLoadingIdle()
                }

                bindZipCodeModules()

                requireView().findViewById<View>(R.id.selectAreaCodeLayout).hideView()
                requireView().findViewById<View>(R.id.newPhoneNumberSubmit).hideView()

                requireView().findViewById<RadioGroup>(R.id.selectRadioGroup).check(R.id.noButton)
            }
            is CheckoutUiState.Cleared -> {
                // Cleared hides both branch layouts without resetting any input.
                requireView().findViewById<View>(R.id.retainOldNumberLayout).hideView()
                requireView().findViewById<View>(R.id.newPhoneNumberLayout).hideView()
            }
            is CheckoutUiState.PosSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // The loader is detached before the redelivery check, so a redelivered success
                // still clears the loader but does not open the next fragment a second time.
                if (uiState.isRedelivered) {
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                viewModel.openFragment(this, uiState.response)
            }

            is CheckoutUiState.CtaSubmitPhoneSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) {
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                viewModel.openFragment(this, uiState.response)
            }

            is CheckoutUiState.Started ->{
                (activity as? LoadingHost)?.setLoading(false,
                    LoaderStyle.LIGHTEN_BLUE_LOADER
                )
            }

            is CheckoutUiState.InfoSuccess ->{
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) {
                    return
                }
                viewModel.openFragment(this, uiState.response)
            }

            is CheckoutUiState.InfoError ->{
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) {
                    return
                }
                // An error without a message shows nothing.
                uiState.error.message?.let { showSnackbarText(it) }
            }

            else -> {

            }
        }
    }

    /**
     * Binds the zip-code section from page.carrierItems. A "sep" item inserts one separator at
     * index 1 of newPhoneNumberLayout, and a "module" item fills the zip title, description, hint
     * and value and attaches validation, focus and editor-action handlers. The module id must map
     * to a NAFModule, or the cast throws; data that is not a string map is skipped.
     */
    private fun bindZipCodeModules() {
        page?.carrierItems?.forEach {
            when (it.type) {
                "sep" -> {
                    context?.let { c ->
                        // don't add if exist
                        if(requireView().findViewById<LinearLayout>(R.id.newPhoneNumberLayout).getChildAt(1) !is SeparatorView )
                            requireView().findViewById<LinearLayout>(R.id.newPhoneNumberLayout).addView(
                                SeparatorView(
                                    c
                                ), 1
                            )
                    }
                }
                "module" -> {
                    val module = (getModules()?.get(it.id) as NAFModule).data
                    @Suppress("UNCHECKED_CAST")
                    (module as? Map<String,Any>)?.let { m ->
                        setHtmlTextViewContent(
                            requireView().findViewById(R.id.zipCodeTitleTextView),
                            m["title"] as String?
                        )
                        setHtmlTextViewContent(
                            requireView().findViewById(R.id.zipCodeDescTitleTextView),
                            m["desc"] as String?
                        )
                        requireView().findViewById<TextInputLayout>(R.id.zipCodeTextInputLayout).hint = m["placeholder"] as String?
                        scrollNestedToBottom(requireView().findViewById(R.id.scrollview))

                        // Every text change is mapped to a zip validity flag for
                        // ZipSubmitObserver. Subscribing before the setText below means the
                        // prefilled zip is validated as well.
                        requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit)
                            .textChangeEvents()
                            .map { event ->
                                viewModelZip.isValidZipCode(event.text().toString())
                            }
                            .subscribe(ZipSubmitObserver(m, this))
                            .addTo(getDisposables())

                        // A missing or non-string "value" leaves the field and zipCode empty.
                        zipCode = m["value"] as? String ?: ""

                        requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit).setText(zipCode)

                        requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit)
                            .onFocusChangeListener = ZipFocusListener(m, this)

                        // The keyboard action reaches ZipActionConsumer only when the current text
                        // is a valid zip, so an invalid zip never starts a lookup from the
                        // keyboard.
                        requireView().findViewById<TextInputEditText>(R.id.zipCodeEdit)
                            .throttleAndFilterEnabledEditorActionEvents()
                            .filter { j -> viewModelZip.isValidZipCode(j.view().text.toString()) }
                            .subscribe(ZipActionConsumer(m, this))
                            .addTo(getDisposables())
                    }
                }
            }
        }
    }

    /**
     * Hides the account-number, billing-pin and billing-pin-zip rows and empties their fields, so
     * no stale billing data stays when the path is reset.
     */
    internal fun clearBillingFields(){
        requireView().findViewById<LinearLayout>(R.id.accountNumberLayout).hideView()
        requireView().findViewById<LinearLayout>(R.id.billingPinLayout).hideView()
        requireView().findViewById<LinearLayout>(R.id.billingPinZipCodeLayout).hideView()
        requireView().findViewById<TextInputEditText>(R.id.billingPinZipCodeEdit).setText("")
        requireView().findViewById<TextInputEditText>(R.id.billingPinEdit).setText("")
        requireView().findViewById<TextInputEditText>(R.id.accountNumberEdit).setText("")
    }

    /**
     * Field-specific codes show a generic snackbar and put the detailed message on the matching
     * input layout, for example PORT-E001 on the account-number field. Unknown codes show only the
     * detailed message.
     */
    private fun showPortError(errorCode: String, genericErrorMsg:String, errorMsg: String) {
        when (PortError.findByMessage(errorCode)) {
            PortError.ACCOUNT_FIELD_PORT_ERROR -> {
                showSnackbarText(genericErrorMsg)
                requireView().findViewById<TextInputLayout>(R.id.accountNumberTextInputLayout).enableAndSetError(errorMsg)
            }
            PortError.MDN_FIELD_PORT_ERROR -> {
                showSnackbarText(genericErrorMsg)
                requireView().findViewById<TextInputLayout>(R.id.phoneNumberTextInputLayout).enableAndSetError(errorMsg)
            }
            PortError.GENERIC_PORT_ERROR -> {
                showSnackbarText(genericErrorMsg)
            }
            PortError.UNKNOWN_PORT_ERROR -> {
                showSnackbarText(errorMsg)
            }
        }
    }

    /**
     * Binds the keep-number section from page.newNumberItems. A "sep" item inserts one separator
     * at index 0 of retainOldNumberLayout; a "module" item binds the phone field. As in
     * bindZipCodeModules, the module id must resolve to a NAFModule.
     */
    private fun bindPhoneNumberModules() {
        page?.newNumberItems?.forEach {
            when (it.type) {
                "sep" -> {
                    context?.let { c ->
                        // don't add if exist
                        if(requireView().findViewById<LinearLayout>(R.id.retainOldNumberLayout).getChildAt(0) !is SeparatorView )
                            requireView().findViewById<LinearLayout>(R.id.retainOldNumberLayout).addView(
                                SeparatorView(
                                    c
                                ), 0
                            )
                    }
                }
                "module" -> {

                    (getModules()?.get(it.id) as NAFModule).data.let { m ->
                        @Suppress("UNCHECKED_CAST") val map = m as? Map<String, Any>
                        map?.let { mMap ->
                            setHtmlTextViewContent(
                                requireView().findViewById(R.id.phoneNumberTitleTextView),
                                mMap["title"] as String?
                            )
                            setHtmlTextViewContent(
                                requireView().findViewById(R.id.phoneNumberDescTitleTextView),
                                mMap["desc"] as String?
                            )

                            // The hint comes from the module's "value", with a fixed English
                            // fallback when it is absent.
                            requireView().findViewById<TextInputLayout>(R.id.phoneNumberTextInputLayout).hint = mMap["value"] as String? ?: "Your phone number"
                            requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdit)
                                .textChangeEvents()
                                .map { event ->
                                    viewModelZip.isValidPhoneNumber(event.text().toString())
                                }
                                .subscribe(PhoneSubmitObserver(mMap, this))
                                .addTo(getDisposables())

                            // A non-empty bottomItems list means the bottom continueButton is the
                            // submit control; an empty or missing list hides ctaPortInSubmit
                            // instead.
                            page?.bottomItems?.let { bottomItems ->
                                if(bottomItems.isNotEmpty()) {
                                    requireView().findViewById<View>(R.id.continueButton).showView()
                                    requireView().findViewById<LoadingButton>(R.id.continueButton).resetLoading()
                                }else{
                                    requireView().findViewById<View>(R.id.ctaPortInSubmit).hideView()
                                }
                            }?: run{
                                requireView().findViewById<View>(R.id.ctaPortInSubmit).hideView()
                            }

                            requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdit)
                                .onFocusChangeListener = PhoneFocusListener(mMap, this)

                            // Only valid numbers reach PhoneTextObserver when the keyboard action
                            // fires.
                            requireView().findViewById<TextInputEditText>(R.id.phoneNumberEdit)
                                .throttleAndFilterEnabledEditorActionEvents()
                                .filter { j -> viewModelZip.isValidPhoneNumber(j.view().text.toString()) }
                                .subscribe(PhoneTextObserver(mMap, this))
                                .addTo(getDisposables())
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the adapter removes the old area codes, so a later showAreaCodeOptions call starts
     * from an empty spinner.
     */
    internal fun hideAreaCodeSelection() {
        requireView().findViewById<LinearLayout>(R.id.selectAreaCodeLayout).hideView()
        requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit).hideView()
        requireView().findViewById<Spinner>(R.id.selectAreaCodeSpinner).adapter = null
    }

    /**
     * Shows the carrier section and hides the primary button: continueOldButton when the page has
     * a cta, continueButton otherwise. A "sep" item appends a separator at the end of
     * carrierLayout. A "carrierSelectField" item fills the carrier spinner, with the item's desc
     * passed to the adapter, and attaches BillPaymentSetup with the whole item list.
     */
    private fun showCarrierOptions(items: List<WrapperItem>?) {
        requireView().findViewById<LinearLayout>(R.id.carrierLayout).showView()
        if(page?.cta != null)
            requireView().findViewById<View>(R.id.continueOldButton).hideView()
        else
            requireView().findViewById<View>(R.id.continueButton).hideView()

        context?.let { ctx ->
            items?.forEach {
                when (it.type) {
                    "sep" -> {
                        requireView().findViewById<LinearLayout>(R.id.carrierLayout)
                            .addView(SeparatorView(ctx))
                    }
                    "carrierSelectField" -> {
                        requireView().findViewById<View>(R.id.carrierPromoWaring).hideView()
                        requireView().findViewById<TextView>(R.id.carrierTitleTextView).text = it.title

                        it.selectData?.let { data ->
                            val spinnerItems = ArrayList<SpinnerItem>()
                            // Null entries in selectData become items with an empty name and a
                            // null value instead of being dropped, so spinner positions match the
                            // data list.
                            data.forEach { item ->
                                spinnerItems.add(SpinnerItem(item?.name ?: "", item?.value, items = item?.promoWarnings))
                            }

                            val adapter =
                                DropDownSpinnerAdapter(it.desc, ctx, R.layout.dropdownspinner_item_layout)
                            adapter.addAll(spinnerItems)
                            requireView().findViewById<Spinner>(R.id.carrierSelectionSpinner).adapter = adapter

                            page?.let {page ->
                                if(page.bottomItems != null && page.bottomItems?.isNotEmpty()!!) {
                                    scrollNestedToBottom(requireView().findViewById(R.id.scrollview))
                                    requireView().findViewById<View>(R.id.continueButton).showView()
                                    requireView().findViewById<LoadingButton>(R.id.continueButton).resetLoading()
                                }else{
                                    requireView().findViewById<View>(R.id.ctaPortInSubmit).hideView()
                                }
                            }?: run{
                                requireView().findViewById<View>(R.id.ctaPortInSubmit).hideView()
                            }

                            requireView().findViewById<Spinner>(R.id.carrierSelectionSpinner).onItemSelectedListener = BillPaymentSetup(it,ctx,this,items)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the area-code section for a new number. A "numberSelectField" item fills the spinner
     * and leaves its submit control disabled until a selection handler enables it. A "cta" item
     * resolves and stores the submit action. Items are handled in list order, so a later "cta" can
     * re-hide or re-disable what an earlier field showed.
     */
    private fun showAreaCodeOptions(list: List<CarrierShopPage.NumberSelection>?){
        requireView().findViewById<View>(R.id.newPhoneNumberSubmit).showView()
        requireView().findViewById<View>(R.id.selectAreaCodeLayout).showView()
        if(page?.cta != null)
            requireView().findViewById<View>(R.id.continueOldButton).hideView()
        else
            requireView().findViewById<View>(R.id.continueButton).hideView()

        list?.let {items->
            items.forEach {
                when (it.type) {
                    "numberSelectField" -> {
                        requireView().findViewById<TextView>(R.id.selectAreaCodeTitleTextView).text = it.title
                        // The item's value is shown as description text, while its desc is passed
                        // to the adapter.
                        requireView().findViewById<TextView>(R.id.selectAreaCodeDescTextView).text = it.value
                        requireView().findViewById<Spinner>(R.id.selectAreaCodeSpinner).onFocusChangeListener = FocusTrackingListener(it,this)
                        context?.let { ctx ->
                            val spinnerItems = ArrayList<SpinnerItem>()
                            // Every area-code entry must have a non-null name; the !! throws
                            // otherwise.
                            it.selectData?.forEach { item ->
                                spinnerItems.add(SpinnerItem(item.name!!, item.value))
                            }

                            val adapter =
                                DropDownSpinnerAdapter(it.desc, ctx, R.layout.dropdownspinner_item_layout)
                            adapter.addAll(spinnerItems)
                            requireView().findViewById<Spinner>(R.id.selectAreaCodeSpinner).adapter = adapter

                            scrollNestedToBottom(requireView().findViewById(R.id.scrollview))

                            page?.let {
                                // With bottom items, continueButton becomes the disabled submit
                                // and newPhoneNumberSubmit is hidden; otherwise
                                // newPhoneNumberSubmit stays visible but disabled.
                                if(it.bottomItems != null && it.bottomItems?.isNotEmpty()!!) {
                                    requireView().findViewById<View>(R.id.newPhoneNumberSubmit).hideView()
                                    requireView().findViewById<View>(R.id.continueButton).showView()
                                    requireView().findViewById<LoadingButton>(R.id.continueButton).isEnabled = false
                                }else{
                                    requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit).isEnabled = false
                                }
                            }?: run{
                                requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit).isEnabled = false
                            }

                            requireView().findViewById<Spinner>(R.id.selectAreaCodeSpinner).onItemSelectedListener = CarrierSpinnerListener(it,this)
                        }
                    }
                    "cta" -> {
                        // A cta whose reference does not resolve is skipped, and
                        // newMDNSubmitNAFAction stays unassigned. Without a response, the action
                        // is stored but no button is wired.
                        it.nafAction?.toAction(page?.actions)?.let { action ->
                            newMDNSubmitNAFAction = action

                            response?.let { res ->
                                if(page?.bottomItems != null && page?.bottomItems!!.isNotEmpty()) {
                                    requireView().findViewById<View>(R.id.continueOldButton).hideView()

                                    requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit).isEnabled = false
                                    requireView().findViewById<View>(R.id.newPhoneNumberSubmit).hideView()
                                    requireView().findViewById<View>(R.id.ctaPortInSubmit).hideView()

                                    requireView().findViewById<LoadingButton>(R.id.continueButton).isEnabled = false
                                }else{
                                    // The title must be non-null in this branch, because the !!
                                    // throws otherwise.
                                    requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit).apply {
                                        text = it.title!!
                                    }
                                    requireView().findViewById<LoadingButton>(R.id.newPhoneNumberSubmit)
                                        .throttleClicks(ZipContinueListener(res, action, it, this@PhoneZipScreen))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both layouts are invalidated after their children and visibility change, so they redraw
        // with the new content.
        requireView().findViewById<LinearLayout>(R.id.selectAreaCodeLayout).invalidate()
        requireView().findViewById<LinearLayout>(R.id.newPhoneNumberLayout).invalidate()
    }

    /**
     * Shows the submit button: continueButton with the submit label when bottomItems is non-empty,
     * continueOldButton otherwise. It then wires the action. The click target is chosen by
     * page.cta rather than by bottomItems, so the two choices are made independently. With a null
     * action or no response, only visibility and loading state change.
     */
    internal fun bindSubmitAction(action: NAFAction?) {
        page?.let {
            if(it.bottomItems != null && it.bottomItems!!.isNotEmpty()){
                requireView().findViewById<View>(R.id.continueButton).showView()
                requireView().findViewById<LoadingButton>(R.id.continueButton).setLoadingIdle()
                requireView().findViewById<LoadingButton>(R.id.continueButton).text = resources.getString(R.string.submit_text)
            }else{
                requireView().findViewById<View>(R.id.continueOldButton).showView()
                requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoadingIdle()
            }
        } ?: run{
            requireView().findViewById<View>(R.id.continueOldButton).showView()
            requireView().findViewById<LoadingButton>(R.id.continueOldButton).setLoadingIdle()
        }

        action?.let { res ->
            response?.let {
                if(page?.cta != null)
                    requireView().findViewById<LoadingButton>(R.id.continueOldButton)
                        .throttleClicks(ActionSubmitHandler(it, res, this@PhoneZipScreen))
                else
                    requireView().findViewById<LoadingButton>(R.id.continueButton)
                        .throttleClicks(ActionSubmitAltHandler(it, res, this@PhoneZipScreen))
            }
        }
    }

    /**
     * combineLatest emits only after each of the three streams has produced at least one value,
     * then again on every change. Until then, the target button keeps its current enabled state.
     * The combined flag goes to continueButton when bottomItems is non-empty and to
     * ctaPortInSubmit otherwise.
     */
    internal fun bindSubmitEnabledState(
        accountNumber: Observable<Boolean>,
        phoneNumber: Observable<Boolean>,
        newNumberEnabled : Observable<Boolean>
    ) {
        Observable
            .combineLatest(
                accountNumber, phoneNumber, newNumberEnabled,
                AllTrueCombiner)
            .subscribe { enabled ->
                page?.let {
                    if(it.bottomItems != null && it.bottomItems!!.isNotEmpty()){
                        requireView().findViewById<LoadingButton>(R.id.continueButton).isEnabled = enabled
                    } else {
                        requireView().findViewById<LoadingButton>(R.id.ctaPortInSubmit).isEnabled = enabled
                    }
                }?: run {
                    requireView().findViewById<LoadingButton>(R.id.ctaPortInSubmit).isEnabled = enabled
                }
            }.addTo(getDisposables())
    }
}
