/*
 * Builds a server-driven compatibility-check screen from the page's "items" list and keeps its
 * widgets in step with two view models. When the view is ready, the response and page go to the
 * flow view model and images are requested. Each item is then turned into a widget in the root
 * layout, and any platform already chosen is restored. Device view model events switch between the
 * Android path (IMEI field) and the iOS path (phone model, then carrier drop-downs), and the
 * call-to-action appears only once the chosen path is complete. Flow states toggle the loader,
 * show responses and check the IMEI length against bounds read from the item's validation.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.ViewIds
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.isVisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.ViewVisibilityKt.hideView as hideComponent
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.ViewVisibilityKt.showView as showComponent
import app.cart.ResponseToBlockMapper
import app.cart.FlowUtils
import app.factory.BasePageFragment
import app.factory.FlowState
import app.factory.FlowViewModel
import com.mirodor.flagship.flow.ui.components.ImeiFormField
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import com.yahoo.harmony.R
import timber.log.Timber

class UnifiedCompatibilityCheckerFragment3() : BasePageFragment<UnifiedCompatibilityCheckerPage>() {

    /**
     * The factory is read lazily, so viewModelFactory is not touched until a view model is first
     * used; both view models share it.
     */
    private val factoryLazy = lazy { viewModelFactory }

    /**
     * Fragment-scoped and created on first use; it emits the events handled in handleViewEvent and
     * holds formState.
     */
    private val viewModelLazy: Lazy<DeviceFlowViewModel> = lazy {
        ViewModelProviders.of(this, factoryLazy.value)[DeviceFlowViewModel::class.java]
    }
    private val viewModel: DeviceFlowViewModel
        get() = viewModelLazy.value

    /**
     * Also fragment-scoped; its state drives handleFlowEvent, and it holds the "imei" param read
     * there.
     */
    private val viewModelFlowTemplateLazy: Lazy<FlowViewModel> = lazy {
        ViewModelProviders.of(this, factoryLazy.value)[FlowViewModel::class.java]
    }
    private val viewModelFlowTemplate: FlowViewModel
        get() = viewModelFlowTemplateLazy.value
    /**
     * These widgets stay null until buildComponent meets an item of the matching type, so each use
     * goes through a safe call or a show/hide helper that takes a nullable value.
     */
    private var ctaComponent: ButtonPage<*>? = null
    private var imeiField: ImeiFormField? = null
    private var phoneOsSelector: OsSelectorPage<*>? = null
    private var phoneModelSelector: DropDownComponent<*>? = null
    private var carrierModelSelector: DropDownComponent<*>? = null
    /**
     * By default the IMEI bounds accept any length; the imeiFormField validation map may replace
     * them. With maxLength 15 in the data, the upper bound becomes 18.
     */
    private var maxLength: Double = Double.MAX_VALUE
    private var minLength: Double = 0.0
    /**
     * Set while bindDeviceOsState writes saved selections into the widgets, so PhoneModelSelected
     * handling does not reset the carrier drop-down during that time.
     */
    private var suppressEvents = false

    override fun getScrollView(): NestedScrollView? = view?.findViewById<NestedScrollView>(ViewIds.scrollview)

    override fun getScrollTargetId(): Int = R.id.compatibilityRootView

    override fun getLayoutResId(): Int = R.layout.template_unified_compatibility_checker

    override fun initViews() {
        // Both observers use the fragment as lifecycle owner and are removed again in
        // releaseViews.
        viewModel.uiActionModels.observe(this, Observer { evt -> handleViewEvent(evt) })
        viewModelFlowTemplate.state.observe(this, Observer { state ->
            if (state != null) handleFlowEvent(state)
        })
    }

    private fun populateViewModels() {
        val params = response
        // A missing response is replaced by an empty NAFResponse, so the flow view model always
        // gets one.
        viewModelFlowTemplate.response = params ?: NAFResponse()
        // page must be a non-null UnifiedCompatibilityCheckerPage here, or the cast throws.
        viewModelFlowTemplate.loadPageItems(page as UnifiedCompatibilityCheckerPage)
        viewModel.loadImages(page as UnifiedCompatibilityCheckerPage)
    }

    private fun hideLoader() {
        (activity as? LoadingHost)?.detachContent()
    }

    private fun bindDeviceOsState() {
        val state = viewModel.getPlatformSelected()
        // Saved selections are written back into the widgets only when the view model already has
        // a chosen platform.
        if (state != null) {
            suppressEvents = true
            phoneOsSelector?.setSelectedPlatform(viewModel.formState.selectedPlatform)
            when (viewModel.formState.selectedPlatform) {
                DevicePlatform.Android -> {
                    // For Android the IMEI text is restored; for iOS both drop-down positions are
                    // restored by index from the view model.
                    imeiField.showView()
                    imeiField?.setText(viewModel.formState.deviceId)
                    showComponent(ctaComponent)
                }
                DevicePlatform.iOS -> {
                    showComponent(phoneModelSelector)
                    phoneModelSelector?.setSelectedPosition(viewModel.getPhoneModelIndex())
                    showComponent(carrierModelSelector)
                    carrierModelSelector?.setSelectedPosition(viewModel.getCarrierIndex())
                    showComponent(ctaComponent)
                }
            }
            suppressEvents = false
        }
    }

    private fun handleViewEvent(event: CompatibilityEvent) {
        // Events marked as redelivered are skipped, so the same UI change is not applied twice.
        if (event.isRedelivered) return
        when (event) {
            is CompatibilityEvent.DevicePlatformSelected -> {
                when (event.devicePlatform) {
                    // Switching to Android clears the IMEI and hides the iOS drop-downs and the
                    // CTA; the CTA returns once the IMEI length passes the check in
                    // handleFlowEvent.
                    DevicePlatform.Android -> {
                        KeyboardUtils.hideKeyboard(this)
                        imeiField?.clearText()
                        imeiField.showView()
                        hideComponent(phoneModelSelector)
                        hideComponent(carrierModelSelector)
                        hideComponent(ctaComponent)
                    }
                    // Switching to iOS resets and shows the phone model list; the carrier list
                    // appears after a model is picked, and the CTA after a carrier.
                    DevicePlatform.iOS -> {
                        KeyboardUtils.hideKeyboard(this)
                        phoneModelSelector?.resetSelection()
                        showComponent(phoneModelSelector)
                        imeiField.hideView()
                        hideComponent(ctaComponent)
                    }
                }
            }
            is CompatibilityEvent.PhoneModelSelected -> {
                // A chosen model reveals a reset carrier list, except during a restore, where
                // bindDeviceOsState sets the carrier itself; clearing the model hides the carrier
                // list.
                if (event.phoneModel != null) {
                    if (!suppressEvents) {
                        carrierModelSelector?.resetSelection()
                        showComponent(carrierModelSelector)
                    }
                } else {
                    hideComponent(carrierModelSelector)
                }
            }
            is CompatibilityEvent.CarrierModelSelected -> {
                // The CTA is shown only while a carrier is selected.
                if (event.carrierModel != null) {
                    showComponent(ctaComponent)
                } else {
                    hideComponent(ctaComponent)
                }
            }
            is CompatibilityEvent.Dismissed -> {
                showLoader()
            }
            is CompatibilityEvent.CheckCompatibleCTASuccess -> {
                hideLoader()
                // Compatibility is dispatched only when a response exists; without one, only the
                // loader is hidden.
                response?.let {
                    viewModel.dispatchDeviceCompatibility(event.deviceInfo, it, page)
                }
            }
            is CompatibilityEvent.CtaError -> {
                hideLoader()
                // A null error message becomes an empty string.
                showErrorMessage(event.error.message ?: "")
            }
            is CompatibilityEvent.CompatibleSuccess -> {
                hideLoader()
                viewModel.showResponse(this, event.response)
            }
            else -> {}
        }
    }

    private fun handleFlowEvent(event: FlowState) {
        if (event.isRedelivered) return
        when (event) {
            is FlowState.FlowLoading -> showLoader()
            is FlowState.FlowSuccess -> {
                hideLoader()
                viewModel.showResponse(this, event.response)
            }
            is FlowState.FlowParam -> {
                // On each FlowParam state the IMEI is read, checked against the bounds and copied
                // into the form state. With minLength 15 and maxLength 15 in the data, lengths 15
                // through 18 pass.
                val imeiInput = viewModelFlowTemplate.getParam("imei")
                if (imeiInput.length >= minLength && imeiInput.length <= maxLength) {
                    // Within the bounds the CTA is shown only while the IMEI field is visible;
                    // outside them it is always hidden.
                    if (imeiField.isVisible()) {
                        showComponent(ctaComponent)
                    }
                } else {
                    hideComponent(ctaComponent)
                }
                viewModel.updateFormState {
                    it.deviceId = imeiInput
                }
            }
            else -> {}
        }
    }

    private fun buildItems() {
        // If the data is missing or "items" is not a list, nothing is built; entries that are not
        // maps are skipped.
        val items = page?.data?.get("items") as? List<*> ?: return
        items.forEach {
            val item = it as? Map<*, *> ?: return@forEach
            // The same map is passed as both item and originalItem.
            buildComponent(item, it as Map<*, *>)
        }
    }

    /*
    Creates the server driven component for the given item
     */
    private fun buildComponent(item: Map<*, *>, originalItem: Map<*, *>): Any? {
        // The item's "type" string chooses the branch, and unknown types build nothing. Every
        // branch needs the fragment's view, because view!! throws when it is null.
        return when (item["type"]) {
            "textBody" -> {
                // Text and heading items use the reflective builder and keep no reference.
                val root = view!!.findViewById<LinearLayout>(ViewIds.compatibilityRootView)
                createNafDataItem(item, root)
            }
            "pageHeading" -> {
                val root = view!!.findViewById<LinearLayout>(ViewIds.compatibilityRootView)
                createNafDataItem(item, root)
            }
            "phoneOS" -> {
                // The OS selector is kept so that bindDeviceOsState can restore the chosen
                // platform.
                phoneOsSelector =
                    OsSelectorPage(context = requireContext(),
                        pageData = originalItem,
                        container = view!!.findViewById(ViewIds.compatibilityRootView))
                phoneOsSelector?.createView(viewModel)
            }
            "imeiFormField" -> {
                val root = view!!.findViewById<LinearLayout>(ViewIds.compatibilityRootView)
                // If the built view is not an ImeiFormField, the safe cast leaves imeiField null.
                // Validation numbers are read only as Double, so values of another numeric type
                // are ignored and the defaults remain.
                imeiField = createNafDataItem(item, root) as? ImeiFormField
                (item["validation"] as? Map<*, *>)?.run {
                    (this["maxLength"] as? Double)?.let {
                        // the entered text may be three characters longer than maxLength
                        maxLength = it + 3
                    }
                    (this["minLength"] as? Double)?.let { minLength = it }
                }
            }
            "dropDown" -> {
                // Drop-downs are told apart by their "id"; any other id builds nothing.
                when (item["id"] as? String) {
                    "phoneModel" -> {
                        phoneModelSelector =
                            DropDownComponent(context = requireContext(), dropDown = ModelType.PhoneModel, mainViewParent = view!!.findViewById(ViewIds.compatibilityRootView), pageData = originalItem)
                        phoneModelSelector?.bindSpinner(viewModel)
                    }
                    "carrierModel" -> {
                        carrierModelSelector =
                            DropDownComponent(context = requireContext(), dropDown = ModelType.CarrierModel, mainViewParent = view!!.findViewById(ViewIds.compatibilityRootView), pageData = originalItem)
                        (carrierModelSelector)?.bindSpinner(viewModel)
                    }
                    null -> null
                    else -> Unit
                }
            }
            "cta" -> {
                // The CTA is bound to the device view model, and its visibility is driven by the
                // handlers above.
                ctaComponent =
                    ButtonPage(requireContext(), originalItem, view!!.findViewById(ViewIds.compatibilityRootView))
                ctaComponent?.bindViewModel(viewModel)
            }
            else -> {
            }
        }
    }

    /**
     * Create and build naf data item based on template type and add it to root group
     * @return the data item, or null if it could not be built.
     */
    private fun createNafDataItem(item: Map<*, *>, root: ViewGroup): View? {
        // Declared outside try so the catch can log it; it stays empty if "type" is not a String.
        var templateType = ""
        return try {
            templateType = item["type"] as String
            // The class is looked up by name: a "type" of textBody resolves to
            // com.mirodor.flagship.flow.ui.components.TextBody, which needs a public constructor
            // taking a Context.
            val enumClass = Class.forName("com.mirodor.flagship.flow.ui.components.${templateType.capitalize()}")
            val constructor = enumClass.getConstructor(Context::class.java)
            val dataItem = constructor.newInstance(context) as NafDataItem
            dataItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dataItem.bindData(item, viewModelFlowTemplate)
            root.addView(dataItem)
            root.showView()
            dataItem
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $templateType")
            null
        }
    }


    private fun showLoader() {
        (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
    }


    private fun initLayout() {
        // Page items are loaded into the flow view model before the views that bind to it are
        // built.
        populateViewModels()
        buildItems()
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // Set up UI
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initLayout()
        setupToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        val headingText = page?.pageTitle ?: ""
        setToolbarTitle(headingText)
        response?.let { viewModel.propagateSwapFlag(it) }
        // Must run after initLayout, since it writes into the widgets that buildItems creates.
        bindDeviceOsState()
    }

    override fun releaseViews() {
        // Removes the observers registered in initViews.
        viewModel.uiActionModels.removeObservers(this)
        viewModelFlowTemplate.state.removeObservers(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val fragment = UnifiedCompatibilityCheckerFragment3()
            // The response is stored as a serializable argument under BaseFragment.argResponseKey.
            fragment.arguments = Bundle().apply {
                putSerializable(BaseFragment.argResponseKey, response)
            }
            return fragment
        }
    }


}
