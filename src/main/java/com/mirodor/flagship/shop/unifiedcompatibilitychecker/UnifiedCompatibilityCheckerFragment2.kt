/*
 * Renders the compatibility-checker page from the item maps listed in its data and connects two
 * view models. DeviceFlowViewModel emits compatibility events, and FlowViewModel emits flow states
 * and holds form params. onViewReady first hands the response and page to the view models, then
 * builds a view for each item by its "type". An "imeiFormField" item sets the IMEI length bounds.
 * After that, each FlowParam state shows or hides the CTA button based on the current "imei"
 * length and copies the value into the form state. FACTORY creates the fragment with the response
 * stored in its arguments.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.util.makeVisible
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.factory.FlowState
import app.factory.FlowViewModel
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_unified_compatibility_checker.*
import timber.log.Timber

class UnifiedCompatibilityCheckerFragment2 : BasePageFragment<UnifiedCompatibilityCheckerPage>() {

    /**
     * These bounds accept any length until an "imeiFormField" validation map replaces them.
     */
    private var maxLength = Double.MAX_VALUE
    private var minLength = 0.0
    /**
     * Only the last "cta" item is kept here, so it is the only button that the IMEI check shows or
     * hides.
     */
    private var currentComponent: ButtonPage<*>? = null


    override fun getLayoutResId(): Int {
        return R.layout.template_unified_compatibility_checker

    }

    override fun getScrollTargetId(): Int {
        return R.id.compatibilityRootView

    }

    override fun releaseViews() {
        // These calls remove the observers that initViews registers with this fragment as owner.
        viewModel.uiActionModels.removeObservers(this)
        viewModelFlowTemplate.state.removeObservers(this)
    }


    override fun initViews() {
        // Observe action models
        viewModel.uiActionModels.observe(
            this,
            Observer { event ->
                handleEvent(event)
            }
        )

        viewModelFlowTemplate.state.observe(
            this,
            Observer { event ->
                event?.let {
                    handleStateChange(it)
                }
            })
    }

    private fun handleStateChange(event: FlowState) {
        // Redelivered states are skipped, so a replayed value does not show the loader or the
        // response a second time.
        if (event.isRedelivered) return
        when (event) {
            is FlowState.FlowLoading -> showLoading()
            is FlowState.FlowSuccess -> {
                hideLoading()
                viewModel.showResponse(this@UnifiedCompatibilityCheckerFragment2, event.response)
            }
            is FlowState.FlowParam -> {
                val imei = viewModelFlowTemplate.getParam("imei")
                // Both bounds are inclusive. For example, with minLength 15 and maxLength 18, an
                // IMEI of 16 characters shows the button and one of 14 hides it.
                if (imei.length >= minLength && imei.length <= maxLength) {
                    ViewVisibilityKt.showView(currentComponent)
                } else {
                    ViewVisibilityKt.hideView(currentComponent)
                }


                viewModel.updateFormState {
                    it.deviceId = imei
                }
            }
            else -> {}
        }
    }

    private fun showLoading() {
        (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
    }

    private fun hideLoading() {
        (activity as? LoadingHost)?.detachContent()
    }

    private fun handleEvent(event: CompatibilityEvent) {
        if (event.isRedelivered) return
        when (event) {
            is CompatibilityEvent.Dismissed -> {
                showLoading()
            }

            is CompatibilityEvent.CheckCompatibleCTASuccess -> {
                hideLoading()
                // When the fragment has no response, the compatibility result is not dispatched.
                response?.let { response ->
                    viewModel.dispatchDeviceCompatibility(event.deviceInfo, response, page)
                }
            }

            is CompatibilityEvent.CompatibleSuccess -> {
                hideLoading()
                viewModel.showResponse(this, event.response)
            }

            is CompatibilityEvent.CtaError -> {
                hideLoading()
                // A null error message is shown as an empty string.
                showMessage(event.error.message ?: "")
            }
            else -> {}
        }
    }

    /**
     * Both view models are created on first access through viewModelFactory and are scoped to this
     * fragment.
     */
    private val viewModel: DeviceFlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceFlowViewModel::class.java)
    }
    private val viewModelFlowTemplate: FlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowViewModel::class.java)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        // ADJUST_PAN moves the window when the keyboard opens, so the page is not resized.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The items are built before the toolbar and title are set.
        setUpPage(parentRootView.context)
        setToolbar(
            BackgroundStyle.WHITE,
            FlowUtils.helpers.backIconFor(page)
        )

        val pageName = page?.pageTitle ?: ""
        setPageTitle(pageName)
        // The selected platform is always set to iOS.
        viewModel.updateFormState {
            it.selectedPlatform = DevicePlatform.iOS
        }
    }

    private fun setUpPage(context: Context) {
        bindViewModels()
        populateTemplateItems()
    }

    private fun bindViewModels() {
        // An empty NAFResponse is used when the fragment has none, so the flow view model never
        // gets null.
        viewModelFlowTemplate.response = response ?: NAFResponse()
        // page must be non-null at this point, because the cast does not accept null.
        viewModelFlowTemplate.loadPageItems(page as UnifiedCompatibilityCheckerPage)

        viewModel.loadImages(page as UnifiedCompatibilityCheckerPage)
    }

    private fun populateTemplateItems() {
        page?.let { page ->
            page.data?.let { pageData ->
                val itemsList = pageData["items"] as? List<*>

                // Entries that are not maps are skipped. Each map is passed as both the component
                // and its page data.
                itemsList?.forEach { item ->

                    (item as? Map<*, *>)?.let { componentData ->
                        buildItemView(
                            component = componentData,
                            pageData = componentData
                        )
                    }
                }
            }
        }
    }


    private fun buildItemView(component: Map<*, *>, pageData: Map<*, *>): Any? {
        return when (component["type"] as? String) {
            "textBody" -> createItemView(component, compatibilityRootView)
            "pageHeading" -> createItemView(component, compatibilityRootView)
            "cta" -> {
                // A later "cta" item replaces the button stored earlier, although both are built.
                currentComponent = ButtonPage(
                    context = requireContext(),
                    pageData = pageData,
                    mainViewParent = compatibilityRootView
                )
                currentComponent?.bindViewModel(viewModel)
            }
            "imeiFormField" ->{
                createItemView(component, compatibilityRootView)
                val validation = component["validation"] as? Map<*, *>
                validation?.let {
                    (it["maxLength"] as? Double)?.let { max -> maxLength = max + 3 }
                    (it["minLength"] as? Double)?.let { min -> minLength = min }
                }
            }
            else -> Unit
        }
    }

    /**
     * Returns the view that was built, or null if any step fails.
     */
    private fun createItemView(component: Map<*, *>, parent: ViewGroup): View? {
        var type = ""

        return try {
            // A missing or non-string type throws here, is caught below, and leaves type empty in
            // the log message.
            type = component["type"] as String
            // The component class is looked up by the capitalized item type
            val className = "com.mirodor.flagship.flow.ui.components.${type.capitalize()}"
            // The lookup needs a class in the components package that has a public constructor
            // taking a Context and that implements NafDataItem. For example, "textBody" loads the
            // class TextBody.
            val clazz = Class.forName(className)
            val constructor = clazz.getConstructor(Context::class.java)
            val view = constructor.newInstance(context) as NafDataItem
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.bindData(component, viewModelFlowTemplate)
            parent.addView(view)
            parent.makeVisible()
            view
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $type")
            null
        }
    }

    override fun getScrollView(): View? {
        return scrollview

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY : ResponseToBlockMapper {
        /**
         * The response is put into the arguments as a Serializable under argResponseKey.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val f = UnifiedCompatibilityCheckerFragment2()
            val b = Bundle()
            b.putSerializable(BaseFragment.argResponseKey, response)
            f.arguments = b
            return f
        }
    }
}
