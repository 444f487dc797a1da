/*
 * Renders a server-described cancel-confirmation page. It applies an optional background image,
 * then builds each page item and bottom item as a view by reflectively instantiating a component
 * class named after the item's "type" value, binding it to the shared FlowViewModel. A weighted
 * spacer between the two groups pushes the bottom items toward the end of the container. The
 * fragment observes the view model's flow state and dismisses on success or error, opening the
 * prospective landing screen when the successful id is "cancelSetupCTA".
 */
package com.mirodor.flagship.ice.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.dialog.PageFragment
import com.mirodor.flagship.core.util.exhaustive
import app.cart.ResponseToUiMapper
import app.factory.FlowState
import app.factory.FlowViewModel
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.yahoo.harmony.R
import java.lang.reflect.Constructor
import kotlinx.android.synthetic.main.template_cancel_confirmation.*
import timber.log.Timber

@TealiumPage(flowName = "", pageName = "app_setup_cancel_confirm", tealiumEvent = "pageview")
class CancelConfirmationFragment : PageFragment<NAFPage>() {

    /**
     * The lambda runs only on first access, so it can refer to factoryLazy even though that
     * property is declared after it.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, factoryLazy.value).get(FlowViewModel::class.java)
    }

    private val factoryLazy = lazy { viewModelFactory }
    private val viewModel: FlowViewModel by viewModelLazy


    companion object CancelConfirmationFactory : ResponseToUiMapper {
        /**
         * Stores the response in the arguments under BaseFragment.responseKey for the base
         * fragment to read back.
         */
        override fun toUi(response: NAFResponse): PageFragment<*> = CancelConfirmationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(BaseFragment.responseKey, response)
            }
        }
    }

    private lateinit var items: List<Map<*, *>>

    /**
     * Skips closing when the fragment is no longer attached to an activity.
     */
    override fun closeModal() {
        if (activity != null) {
            super.closeModal()
        }
    }


    @SuppressLint("DefaultLocale")
    override fun onViewReady(containerView: View, state: Bundle?) {
        // Falls back to an empty NAFResponse so the view model never holds null.
        viewModel.response = response ?: NAFResponse()

        // backgroundImage is a key into page.images; that image's src is lowercased and looked up
        // as a drawable name, and getIdentifier yields 0 when no drawable matches.
        page?.backgroundImage?.let { key ->
            page?.images?.get(key)?.src?.let { name ->
                val scrollView = rootScrollView

                scrollView.setBackgroundResource(
                    resources.getIdentifier(
                        name.toLowerCase(),
                        "drawable",
                        context?.packageName
                    )
                )
            }
        }

        // A null page yields an empty list, so no item views are built.
        items = page?.let(viewModel::loadPageItems).orEmpty()
        items.forEach { input ->
            var type = ""
            try {
                // A missing or non-String "type" throws here and is caught below, leaving type
                // empty in the log message.
                type = input["type"] as String

                // Example: type "textBlock" becomes class
                // com.mirodor.flagship.flow.ui.components.TextBlock; the class needs a public
                // constructor taking a Context.
                val clazz = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                val ctor: Constructor<*>? = clazz?.getConstructor(Context::class.java)
                val ev = ctor?.newInstance(context) as NafDataItem


                ev.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                ev.bindData(input, viewModel)
                layoutContainer.addView(ev)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                // A failing item is only recorded and logged, so the remaining items are still
                // built.
                Timber.e(ex, "Could not build view for template type: $type")
            }
        }

        // empty spacer that takes the remaining height via its layout weight
        val tmpView =
            View(context).also { it.layoutParams = LinearLayout.LayoutParams(-1, 0, 1F) }
        // Added after the page items and before the bottom items, so the bottom items follow the
        // space the spacer takes.
        layoutContainer.addView(tmpView)

        // A null bottomItems list adds nothing after the spacer.
        page?.bottomItems?.forEach { input ->
            var type = ""
            try {
                type = input["type"] as String

                val clazz = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                val ctor: Constructor<*>? = clazz?.getConstructor(Context::class.java)
                val ev = ctor?.newInstance(context) as NafDataItem

                ev.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                layoutContainer.addView(ev)
                ev.bindData(input, viewModel)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                Timber.e(ex, "Could not build view for template type: $type")
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.template_cancel_confirmation

    override fun getScrollableId(): Int = R.id.layoutContainer

    override fun getScrollableView(): View = scrollview

    override fun setupViews() {
        // The !! throws if the LiveData ever emits null.
        viewModel.state.observe(this, Observer { state -> dispatchState(state!!) })
    }

    override fun clearBindings() {
        // Removes the observer registered in setupViews.
        viewModel.state.removeObservers(this)
    }

    private fun dispatchState(state: FlowState) {
        when (state) {
            is FlowState.FlowLoading -> {
                // show loader (if needed)
            }
            is FlowState.FlowSuccess -> {
                dismiss()

                // The comparison ignores case, so "CANCELSETUPCTA" also launches the landing
                // screen; context?.let skips the launch when no context is available.
                if (state.id.equals("cancelSetupCTA", ignoreCase = true)) {
                    context?.let {
                        startActivity(ProspectiveLandingActivity.createIntent(it, true, true))
                    }
                } else Unit
            }
            is FlowState.FlowError -> {
                // show errors (if needed)
                dismiss()
            }
            is FlowState.FlowParam -> {
            }
        }.exhaustive
    }
}
