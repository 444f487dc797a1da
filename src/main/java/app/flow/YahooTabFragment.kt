/*
 * Shows a flow page's tab items as a vertical list and runs an item's action through
 * YahooTabViewModel when it is tapped. A tap sends the action and the fragment's current response
 * to the view model. The view model then publishes Loading, followed by Success or Error. deliver
 * turns these into a loader call, an error message, or navigation to the next response. The
 * observer is attached in initViews and removed in releaseViews.
 */
package app.flow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R

class YahooTabFragment : BasePageFragment<YahooTabPage>() {

    // Builds this fragment with the flow response as its argument
    companion object : ResponseToBlockMapper {

        /**
         * Puts the response into the new fragment's arguments under the base fragment's response
         * key; Bundle.putSerializable requires the response to be Serializable.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return YahooTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }

        }
    }

    /**
     * Created on first access, so viewModelFactory is only read once the fragment is in use.
     */
    private val viewModel: YahooTabViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[YahooTabViewModel::class.java]
    }

    private fun deliver(whistle: TabState) {
        when (whistle) {
            is TabState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is TabState.Error -> {
                // A state flagged as redelivered stops here, so the same error is not shown again.
                if (whistle.isRedelivered) {
                    return
                }

                (activity as? LoadingHost)?.detachContent()

                whistle.error.message.apply {
                    // A null message is shown as an empty string.
                    showError(this ?: "")
                }
            }
            is TabState.Success -> {
                if (whistle.isRedelivered) {
                    return
                }

                (activity as? LoadingHost)?.detachContent()

                // Navigation to the new response is handed to the view model, with this fragment
                // as the origin.
                viewModel.notifyResponse(this@YahooTabFragment, whistle.response)
            }
        }
    }

    private val adapter = NafTabsAdapter {
        runAction(it)
    }

    /**
     * Ignores taps that carry no action, and taps made while the fragment holds no response.
     */
    private fun runAction(action: NAFAction?) {
        if (action != null) {
            response?.let {
                viewModel.callAction(action = action, response = it)
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        setTitle(page?.pageTitle ?: "Yahoo! Apps")
        initLayout()
    }

    fun initLayout() {
        requireView().findViewById<RecyclerView>(ViewIds.items).adapter = adapter

        requireView().findViewById<RecyclerView>(ViewIds.items).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // With no page, the adapter gets no items.
        page?.apply {
            adapter.setItems(items, images, actions)
        }
    }

    override fun releaseViews() {
        viewModel.getUiState().removeObservers(this)
    }

    /**
     * Pairs with releaseViews, which removes this observer.
     */
    override fun initViews() {
        viewModel.getUiState().observe(this, { deliver(it!!) })
    }

    override fun getScrollView(): View? {
        return null
    }

    override fun getScrollTargetId(): Int {
        return R.id.rootLinearlayout;
    }

    override fun getLayoutResId(): Int {
        return R.layout.templatepage_yahoo_apps
    }
}
