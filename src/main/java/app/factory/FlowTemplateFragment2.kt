package app.factory

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * A flow's template page pushed as a screen: one view per page item (the item's type names its class
 * in flow.ui.components), then the page's bottom items; an action's response is rendered by the flow.
 */
class FlowTemplateFragment2 : BasePageFragment<NAFPage>() {

    private val viewModel: FlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.template_flow

    override fun getScrollTargetId(): Int = R.id.rootScrollView

    override fun getScrollView(): View? = view?.findViewById<NestedScrollView>(R.id.rootScrollView)

    override fun initViews() {
        viewModel.state.observe(this, Observer { it?.let(::dispatchState) })
    }

    override fun releaseViews() {
        viewModel.state.removeObservers(this)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.TRANSPARENT, FlowUtils.backIconFor(page))
        viewModel.response = response ?: NAFResponse()
        val container = requireView().findViewById<LinearLayout>(R.id.layoutContainer)
        val p = page ?: return
        (viewModel.loadPageItems(p) + (p.bottomItems ?: emptyList())).forEach { addItemView(container, it) }
    }

    private fun addItemView(container: LinearLayout, item: Map<*, *>) {
        val type = item["type"] as? String ?: return
        try {
            val view = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                .getConstructor(Context::class.java).newInstance(container.context) as NafDataItem
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.bindData(item, viewModel)
            container.addView(view)
        } catch (e: Exception) {
            Timber.e(e, "Could not build view for template type: $type")
        }
    }

    private fun dispatchState(state: FlowState) {
        when (state) {
            is FlowState.FlowLoading -> (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            is FlowState.FlowError -> {
                (activity as? LoadingHost)?.detachContent()
                if (!state.isRedelivered) showSnackbarText(state.error.message ?: "")
            }
            is FlowState.FlowSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (!state.isRedelivered) viewModel.renderResponse(this, state.response)
            }
            is FlowState.FlowParam -> Unit
        }
    }

    companion object {
        fun newInstance(response: NAFResponse): FlowTemplateFragment2 = FlowTemplateFragment2().apply {
            arguments = Bundle().apply { putSerializable(BaseFragment.ARG_RESPONSE, response) }
        }

        fun create(response: NAFResponse) = newInstance(response)
    }
}
