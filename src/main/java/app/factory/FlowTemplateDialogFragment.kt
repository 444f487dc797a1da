/*
 * Builds a flow screen from a NAFPage by turning each item's "type" into a component class,
 * creating it reflectively and binding it to the shared FlowTemplateViewModel. Main items fill a
 * container first, then a weighted spacer, then the page's bottom items. setupViews subscribes to
 * the view model's state and clearBindings removes that subscription; onViewReady triggers
 * rendering. On a success state the dialog closes, passes the new modules to open
 * GroupEditFragment or FlowTemplateFragment instances and hands the response back to the view
 * model.
 */
package app.factory

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import app.resources.ViewIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.account.ui.GroupEditFragment
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.PageFragment
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.yahoo.harmony.R
import timber.log.Timber

class FlowTemplateDialogFragment : PageFragment<NAFPage>() {


    /**
     * The view model is created on first access through the viewModel delegate, so this fragment's
     * viewModelFactory must be ready by then.
     */
    private val viewModelDelegate = lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowTemplateViewModel::class.java)
    }

    /**
     * Assigned only in renderTemplate; reading it before rendering throws.
     */
    private lateinit var items: List<Map<*, *>>

    override fun getScrollableId(): Int = R.id.rootScrollView

    override fun getScrollableView(): View? =
            view?.findViewById<NestedScrollView>(ViewIds.rootScrollView)

    override fun getLayoutResId(): Int = R.layout.template_flow

    override fun setupViews() {
        // Every state emission goes to dispatchState; the non-null assertion means a null state
        // throws.
        viewModel.state.observe(this, Observer { dispatchState(it!!) })
    }

    @SuppressLint("DefaultLocale")
    private fun renderTemplate(context: Context) {
        // The view model receives the response before any item binds to it, so components can read
        // it during bindData.
        viewModel.setResponse(response ?: NAFResponse())
        page?.let { p ->
            if (p.backgroundImage != null) {
                // The background image name is a key into the page's images map, and its
                // lowercased src is looked up as a drawable name in this package.
                val src = page?.images?.get(p.backgroundImage)?.src
                if (src != null) {
                    requireView().findViewById<NestedScrollView>(ViewIds.rootScrollView).setBackgroundResource(resources.getIdentifier(src.toLowerCase(), "drawable", context.packageName))
                }

            }
        }
        val items: List<Map<String, Any>> = page?.let {
            viewModel.loadPageItems(it)
        } ?: emptyList()
        this.items = items
        for (item in items) {
            var type = ""
            try {
                type = item["type"] as String
                // Example: type "textBlock" resolves to the class TextBlock in the components
                // package, which must have a constructor taking a Context and must be a
                // NafDataItem.
                val classType = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                val constructor = classType.getConstructor(Context::class.java)
                val instance = constructor.newInstance(context) as NafDataItem
                instance.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                instance.bindData(item, viewModel)

                requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).addView(instance)

            } catch (e: Exception) {
                // Any failure, such as a missing type or an unknown class, is recorded and that
                // item is skipped while the remaining items still render.
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $type")
            }
        }
        // The zero-height spacer with weight 1 takes up the container's leftover space, which
        // places the bottom items after it at the end of the container.
        requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).addView(View(context).also { v ->
            v.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
            )
        })
        // Bottom items go through the same reflective lookup, but each view is added to the
        // container before bindData runs, the reverse of the main items.
        page?.let { p ->
            for (item in p.bottomItems ?: emptyList()) {
                var type = ""
                try {
                    type = item["type"] as String
                    val classType = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                    val constructor = classType.getConstructor(Context::class.java)
                    val instance = (constructor.newInstance(context) as NafDataItem).also { nafview ->
                        nafview.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).addView(instance)
                    instance.bindData(item, viewModel)

                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Timber.e(e, "Could not build view for template type: $type")
                }
            }
        }
    }

    override fun clearBindings() {
        // Removes every observer this fragment registered in setupViews.
        viewModel.state.removeObservers(this)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        when (FlowUtils.layoutFor(page)) {
            CloseButtonStyle.NONE -> {
                val shouldShowBackButton = activity?.supportFragmentManager?.backStackEntryCount ?: 0 > 1
                if (shouldShowBackButton) {
                    CloseButtonStyle.BACK
                }
            }
            else -> {
                // No action required
            }
        }
        // Rendering needs the inflated view, because renderTemplate finds the scroll view and the
        // container through requireView.
        renderTemplate(parentRootView.context)
    }

    private val viewModel: FlowTemplateViewModel by viewModelDelegate




    private fun dispatchState(state: FlowState) {
        when (state) {
            is FlowState.FlowLoading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is FlowState.FlowError -> {
                (activity as? LoadingHost)?.detachContent()
                // A redelivered error still detaches the content but doesn't show the snackbar
                // again.
                if (state.isRedelivered) return
                showSnackbarText(state.error.message ?: "")
            }
            is FlowState.FlowSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered) return
                // Runs at most once per success, since a redelivered success returns early.
                dismiss()
                // The loop calls bindModules on the last matching fragment once for each fragment
                // of that type, so two GroupEditFragments mean two calls on the last one.
                fragmentManager?.fragments!!
                        .forEach {
                            if (it is GroupEditFragment) {
                                (fragmentManager?.fragments?.last { c -> c is GroupEditFragment } as GroupEditFragment).bindModules(state.response.modules)
                            }
                            if (it is FlowTemplateFragment) {
                                (fragmentManager?.fragments?.last { c -> c is FlowTemplateFragment } as FlowTemplateFragment).bindModules(state.response.modules)
                            }
                        }
                // The view model takes this fragment and the new response last, after the
                // dismissal and the module updates.
                viewModel.renderResponse(this, response = state.response)
            }
            is FlowState.FlowParam -> Unit
        }.exhaustive
    }

    companion object
}
