/*
 * Runs a device compatibility check screen and turns its results into flow navigation. Selection
 * methods write into one shared formState, and checkDevice sends that form to the device service.
 * Results are pushed as CompatibilityEvent values through a consumable LiveData. When a DeviceInfo
 * arrives, dispatchDeviceCompatibility picks a page action by compatibility state and swap data,
 * rewrites the response's add-to-cart actions with the form values, and submits the chosen action
 * through the flow service. loadImages must run before getImage, because images is lateinit and
 * reading it earlier throws.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import c.r.h.s.compat.device.DeviceInfoService
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.servicesignup.general.model.CompatibilityState
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceInfo
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform

/**
 * UI actions are represented by subclasses of CompatibilityEvent.
 * This view model emits UI actions based on user inputs and flow changes (NAFResponse)
 * */
class DeviceFlowViewModel(
    private val flowRepository: NAFFlowService,
    private val deviceRepository: DeviceInfoService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * Both indexes are set only by selectDropDown and stay null until that dropdown is used;
     * selectPlatform does not clear them, even though it clears the matching text fields.
     */
    private var phoneModelIndex: Int? = null
    private var carrierIndex: Int? = null

    /**
     * Both Rx chains and the direct accept calls feed this one subject, so observers of
     * uiActionModels get every event in emission order.
     */
    private val uiActionModelSubject = ConsumableLiveData<CompatibilityEvent>()
    val uiActionModels: LiveData<CompatibilityEvent> = uiActionModelSubject
    /**
     * This single mutable form is shared by all selection methods and is read again when action
     * params are built, so later edits change what is dispatched.
     */
    val formState = DeviceCompatibilityCheckUserInput()

    /**
     * Null means no platform has been chosen yet; the code only ever sets it to true.
     */
    private var platformSelected: Boolean? = null
    private lateinit var images: Map<String, NAFImage>
    // region User Actions
    /*
    * Calls rep for comatibility check
    * */
    fun checkDevice() {
        // A blank IMEI becomes null, so the later deviceId?.let checks leave the imei param out
        // instead of sending an empty value.
        formState.deviceId?.let { if (it.isEmpty()) formState.deviceId = null }

        // startWith emits CtaLoading before the result. onErrorReturn turns a failure into a
        // CtaError event, so the stream completes normally instead of erroring into the LiveData.
        deviceRepository.getCompatibilityResponse(formState)
            .map<CompatibilityEvent> { deviceInfo -> CompatibilityEvent.CheckCompatibleCTASuccess(deviceInfo) }
            .toObservable()
            .startWith(CompatibilityEvent.CtaLoading)
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn { CompatibilityEvent.CtaError(it.toApiError().toGeneralError()) }
            .subscribe(uiActionModelSubject)
            .addTo(disposables)
    }

    fun getPhoneModelIndex(): Int? {
        return phoneModelIndex
    }

    fun getCarrierIndex(): Int? {
        return carrierIndex
    }

    fun selectPlatform(devicePlatform: DevicePlatform) {
        platformSelected = true
        uiActionModelSubject.accept(CompatibilityEvent.DevicePlatformSelected(devicePlatform))
        updateFormState { userInput ->
            userInput.selectedPlatform = devicePlatform
            /*
            * Changing the OS value affects all other fields in the UI,
            * so they are reset here
            * */
            userInput.selectedModel = ""
            userInput.selectedCarrier = ""
            userInput.deviceId = null
        }
    }

    /**
     * The index is stored for later lookup, and a null selectedValue is saved in the form as an
     * empty string. Any other ModelType value is ignored.
     */
    fun selectDropDown(dropDown: ModelType, selectedValue: String?, index: Int) {
        when (dropDown) {
            ModelType.CarrierModel -> {
                carrierIndex = index
                uiActionModelSubject.accept(CompatibilityEvent.CarrierModelSelected(selectedValue))
                updateFormState { userInput ->
                    userInput.selectedCarrier = selectedValue ?: ""
                }
            }
            ModelType.PhoneModel -> {
                phoneModelIndex = index
                uiActionModelSubject.accept(CompatibilityEvent.PhoneModelSelected(selectedValue))
                updateFormState { userInput ->
                    userInput.selectedModel = selectedValue ?: ""
                }
            }
            else -> { }
        }
    }

    fun onPhoneUnlocked(phoneUnlocked: Answer) {
        uiActionModelSubject.accept(CompatibilityEvent.PhoneUnlockedSelected(phoneUnlocked))
    }

    fun getPlatformSelected(): Boolean? {
        return platformSelected
    }

    /*
    * call flowRepository to submit the action
    * */
    fun dispatchAction(action: NAFAction, response: NAFResponse) {
        // On success the flow result is wrapped as CompatibleSuccess. Failures become CtaError
        // through the app-context error helper, so the observer sees a single event either way.
        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<CompatibilityEvent> { CompatibilityEvent.CompatibleSuccess(it) }
            .onErrorReturn { CompatibilityEvent.CtaError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiActionModelSubject)
            .addTo(disposables)
    }

    fun showResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    // endregion

    fun getImage(imageKey: String): NAFImage? {
        return images[imageKey]
    }

    fun dispatchDeviceCompatibility(deviceInfo: DeviceInfo, response: NAFResponse, page: NAFPage?) {
        // A null page does nothing, and then add-to-cart params are not applied either. Example:
        // with CanCompatibility and data isSwap set to the String "true" (or "TRUE", since
        // toBoolean ignores case), compatibleSwapFlow is chosen. A non-String isSwap falls back to
        // deviceLockedChecker. If the chosen key is missing, nothing is dispatched, but because
        // also runs before ?.let, the response's add-to-cart actions are still rewritten.
        page?.let {
            (when (deviceInfo.deviceCompatabilityState) {
                CompatibilityState.CanCompatibility -> {
                    if ((page.data["isSwap"] as? String)?.toBoolean() == true) {
                        page.actions["compatibleSwapFlow"]
                    } else {
                        page.actions["deviceLockedChecker"]
                    }
                }
                CompatibilityState.NMICompatibility -> page.actions["needMoreInfoIMEI"]
                CompatibilityState.NotCompatibility -> {
                    if (deviceInfo.isSwapEligible) {
                        page.actions["incompatibleSwappable"]
                    } else {
                        page.actions["incompatibleNotSwappable"]
                    }
                }
            }).also { applyAddToCartParams(response) }?.let { nafActionDef ->
                val action = NAFAction()
                action.destination = nafActionDef.destination
                action.type = nafActionDef.type

                // add the output params from the device checker into the params of the action
                action.params["os"] = formState.selectedPlatform.name
                action.params["deviceName"] = formState.selectedModel
                action.params["carrier"] = formState.selectedCarrier
                formState.deviceId?.let { action.params["imei"] = it }

                dispatchAction(action, response)
            }
        }
    }

    /**
     * add the output params from the device checker into the params of the add to cart actions
     */
    private fun applyAddToCartParams(response: NAFResponse) {
        // Every action on every page whose destination contains the add-to-cart path is changed in
        // place. Its type becomes ENDPOINT, and its params are replaced wholesale, so any params
        // it had before are dropped.
        response.pages.forEach { pageEntry ->
            pageEntry.value.actions.forEach { entry ->
                if (entry.value.destination.contains("/shop/deviceAddToCart")) {
                    entry.value.apply {
                        this.type = NAFActionType.ENDPOINT
                        this.params = mapOf(
                            "type" to "byod",
                            "os" to this@DeviceFlowViewModel.formState.selectedPlatform.name,
                            "carrier" to this@DeviceFlowViewModel.formState.selectedCarrier,
                            "deviceName" to this@DeviceFlowViewModel.formState.selectedModel
                        ).toMutableMap()

                        // The cast succeeds because params was just built with toMutableMap.
                        this@DeviceFlowViewModel.formState.deviceId?.let {
                            (this.params as MutableMap<String, Any>)["imei"] = it
                        }
                    }
                }
            }
        }
    }

    fun loadImages(page: NAFPage) {
        page.actions
        // Each call replaces the whole image map, so getImage only sees images from the most
        // recent page.
        images = page.images
    }

    /**
     * The update runs synchronously on the shared formState object, so the change is visible
     * immediately to checkDevice and to the param builders.
     */
    fun updateFormState(update: (DeviceCompatibilityCheckUserInput) -> Unit) {
        update(formState)
    }

    fun propagateSwapFlag(response: NAFResponse) {
        // The isSwap String from the page named by usePage is copied to every other page. Pages
        // are skipped when their key contains usePage, so for a usePage of "checker" both
        // "checker" and "checkerResult" are skipped. Non-String values are not propagated.
        val page = response.pages[response.usePage]
        (page?.data?.get("isSwap") as? String)?.let { isSwap ->
            response.pages.forEach {
                if (!it.key.contains(response.usePage.orEmpty())) {
                    it.value.data["isSwap"] = isSwap
                }
            }
        }
    }
}
