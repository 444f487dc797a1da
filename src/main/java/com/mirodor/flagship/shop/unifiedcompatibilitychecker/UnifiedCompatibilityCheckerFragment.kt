/*
 * Builds a compatibility-checker screen from a server response, where the page's "items" list
 * decides which views are created, many of them by reflection from a component class named after
 * the item type. When the view is ready, setUp first loads the response and page into the two view
 * models and then binds each item into compatibilityRootView, keeping references to the cta and
 * promoConflict views. initViews observes the device view model's UI events and the flow view
 * model's state, and releaseViews removes those observers. A PhoneUnlockedSelected event reveals
 * the cta and toggles the promo-conflict view, while flow states drive the loader and pass
 * successful responses back to the device view model.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.isVisible
import com.mirodor.flagship.core.util.showView
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.factory.FlowState
import app.factory.FlowState.FlowError
import app.factory.FlowState.FlowLoading
import app.factory.FlowState.FlowSuccess
import app.factory.FlowViewModel
import com.mirodor.flagship.flow.ui.components.Cta
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.mirodor.flagship.flow.ui.components.PromoConflict
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.CompatibilityEvent.PhoneUnlockedSelected
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_unified_compatibility_checker.*
import timber.log.Timber

class UnifiedCompatibilityCheckerFragment : BasePageFragment<UnifiedCompatibilityCheckerPage>() {

  private val viewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[DeviceFlowViewModel::class.java]
  }
  private val viewModelFlowTemplate by lazy {
    ViewModelProviders.of(this, viewModelFactory)[FlowViewModel::class.java]
  }
  /**
   * Both stay null when the page has no item of that type or when building it by reflection fails.
   */
  private var ctaView: Cta? = null
  private var promoConflictView: PromoConflict? = null

  private fun updateViewModels() {
    // Falls back to an empty NAFResponse when no response is available.
    viewModelFlowTemplate.response = response ?: NAFResponse()
    // Requires page to be a UnifiedCompatibilityCheckerPage, since both view models are loaded
    // from it before any item is bound.
    viewModelFlowTemplate.loadPageItems(page as UnifiedCompatibilityCheckerPage)
    viewModel.loadImages(page as UnifiedCompatibilityCheckerPage)
  }

  /**
   * A missing or non-list "items" entry binds nothing, and entries that are not maps are skipped,
   * so views appear in list order.
   */
  private fun bindItems() {
    (page
      ?.data
      ?.get("items") as? List<*>)
      ?.forEach { item ->
        (item as? Map<*, *>)
          ?.let { bindItem(it, item as Map<*, *>) }
      }
  }

  /**
   * Both arguments are the same map from bindItems, and item types not listed here are ignored.
   */
  private fun bindItem(dto: Map<*, *>, data: Map<*, *>) {
    when (dto["type"] as? String) {
      "cta" -> ctaView = createTemplateView(dto, compatibilityRootView) as? Cta
      "pageHeading" -> createTemplateView(dto, compatibilityRootView)
      "phoneUnlockedCheck" -> UnlockedCheckPage(
        requireContext(),
        data,
        compatibilityRootView
      ).createView(viewModel)
      "promoConflict" -> promoConflictView = createTemplateView(dto, compatibilityRootView) as? PromoConflict
    }
  }

  /**
   * Instantiates the component class named after the item's type
   * and adds it to [rootView].
   */
  private fun createTemplateView(dto: Map<*, *>, rootView: ViewGroup): View? {
    // Declared outside the try so the catch block can name the type in its log, and it stays empty
    // if the type cast itself fails.
    var templateType = ""
    return try {
      // For example, type "promoConflict" is capitalized to load
      // com.mirodor.flagship.flow.ui.components.PromoConflict, which must have a single-Context
      // constructor and be a NafDataItem.
      templateType = dto["type"] as String
      (Class
        .forName("com.mirodor.flagship.flow.ui.components.${templateType.capitalize()}")
        .getConstructor(Context::class.java)
        .newInstance(context) as NafDataItem)
        .apply {
          layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
          bindData(dto, viewModelFlowTemplate)
          rootView.addView(this)
          rootView.showView()
        }
    } catch (e: Exception) {
      // Any failure, such as an unknown class, a missing constructor or a failed cast, is recorded
      // and yields null, so the matching field in bindItem stays null.
      FirebaseCrashlytics.getInstance().recordException(e)
      Timber.e(e, "Could not build view for template type: $templateType")
      null
    }
  }

  override fun getLayoutResId(): Int = R.layout.template_unified_compatibility_checker

  override fun getScrollTargetId(): Int = R.id.compatibilityRootView

  override fun initViews() {
    viewModel.uiActionModels.observe(this, Observer { onEvent(it) })
    viewModelFlowTemplate.state.observe(this, Observer { it?.let { state -> onFlowState(state) } })
  }

  override fun getScrollView(): View = scrollview

  override fun releaseViews() {
    viewModel.uiActionModels.removeObservers(this)
    viewModelFlowTemplate.state.removeObservers(this)
  }

  /**
   * @see BasePageFragment.onViewReady
   */
  override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
    setUp(parentRootView.context)
    setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
    setTitle(page?.pageTitle.orEmpty())
  }

  /**
   * Used to build all views dynamically depending on
   * NAFResponse and its contents
   */
  private fun setUp(context: Context) {
    updateViewModels()
    bindItems()
  }

  private fun onEvent(event: CompatibilityEvent) {
    // Skips events that have already been handled, so re-observing does not replay them.
    if (event.isRedelivered) return
    when (event) {
      is PhoneUnlockedSelected -> {
        // The cta is shown on the first answer and stays visible afterwards.
        if (!ctaView.isVisible()) {
          ctaView.showView()
        }
        // Answering No shows the promo conflict and Yes hides it, while any other answer leaves it
        // unchanged.
        when (event.phoneUnlocked) {
          Answer.No -> promoConflictView.showView()
          Answer.Yes -> promoConflictView.hideView()
          else -> {}
        }
      }
      else -> {}
    }
  }

  private fun onFlowState(flowState: FlowState) {
    // Redelivered states are ignored, so the loader and the response are not processed twice.
    if (flowState.isRedelivered) return
    when (flowState) {
      is FlowSuccess -> {
        hideLoader()
        viewModel.showResponse(this, flowState.response)
      }
      is FlowError -> {
        hideLoader()
        showMessage(flowState.error.message.orEmpty())
      }
      is FlowLoading -> showLoader()
      else -> {}
    }
  }

  /**
   * Only affects the screen when the hosting activity implements LoadingHost, and otherwise does
   * nothing.
   */
  private fun showLoader() {
    (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
  }

  private fun hideLoader() {
    (activity as? LoadingHost)?.detachContent()
  }

  companion object FACTORY : ResponseToBlockMapper {
    /**
     * Stores the response as a serializable argument under BaseFragment.argResponseKey, where the
     * base fragment can read it back as response.
     */
    override fun toBlock(response: NAFResponse): BasePageFragment<*> =
      UnifiedCompatibilityCheckerFragment().apply {
        arguments = Bundle().apply {
          putSerializable(BaseFragment.argResponseKey, response)
        }
      }
  }

}
