/*
 * Shows a listing page as a two-column item grid with a horizontal filter strip and an optional
 * sort spinner, all built from the page carried in the fragment's response. Filter and sort
 * choices are kept in fields and handed to the grid adapter by refreshGrid, which runs again after
 * every filter or sort change. Taps on items become actions sent through the view model. The
 * fragment observes the view model's uiState from initViews until releaseViews, and a success
 * passes the new response back to the view model for navigation.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.resources.ViewIds
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.SpinnerItem
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

class DeviceGridwallFragment : BasePageFragment<ListingPage>() {

    /**
     * Lazy, so the provider is only asked for the view model when it is first used rather than
     * while the fragment is being constructed; later calls reuse the same instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            getViewModelFactory()
        ).get(DeviceGridwallViewModel::class.java)
    }

    /**
     * Created with the fragment, so it lives longer than any one view; its callbacks send item
     * taps to sendAction or sendActionRef.
     */
    private val itemAdapter =
        GridWallAdapter(::sendAction, ::sendActionRef)

    private val filterAdapter =
        FilterAdapter(::filterChange)

    /**
     * Stays null when no complete sort item exists or there is no context; sortChange then leaves
     * sort and sortField untouched.
     */
    private var sortAdapter: DropDownAdapter? = null

    /**
     * Selection regex built by filterAdapter; null until the first filter change, and sent as an
     * empty string in action params while null.
     */
    private var filter: String? = null

    /**
     * Set from the chosen sort item's order value, not from its sort value.
     */
    private var sortField: String? = null

    private var sort: String? = null

    override fun getLayoutResId() = R.layout.template_devicegridwall

    override fun initViews() {
        viewModel.uiState.observe(this, Observer(::handleViewState))
    }

    override fun releaseViews() {
        viewModel.uiState.removeObservers(this)
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        // Without a response there is nothing to check, so the cart visibility is left as it was.
        val response = response ?: return

        // The cart is forced visible only when modules is a non-null empty list and the stored
        // flag is true; a null modules list skips this.
        if (response.modules?.isEmpty() == true && viewModel.shouldShowCartIcon()) {
            BaseActivity.cartVisibility = BaseActivity.CartVisibility.SHOW_CART
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        setToolbarTitle(page?.pageTitle ?: "")
        toolbarHost?.setDividerVisible(false)
        initLayout()
    }

    private fun initLayout() {
        // image / name grid
        with(requireView().findViewById<RecyclerView>(ViewIds.items)) {
            adapter = itemAdapter
        }
        with(requireView().findViewById<RecyclerView>(ViewIds.items)) {
            // Two columns, so items fill the grid in pairs, row by row.
            layoutManager = GridLayoutManager(this@DeviceGridwallFragment.context, 2)
            // Added each time initLayout runs, which happens once per new view in onViewReady.
            addItemDecoration(GridSpacingDecoration(4.dpToPx(), 4.dpToPx()))
        }

        // filters
        filterAdapter.setGroups(page?.filters)
        with(requireView().findViewById<RecyclerView>(ViewIds.filters)) {
            adapter = filterAdapter
            layoutManager = LinearLayoutManager(
                this@DeviceGridwallFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        // sort
        val sortItems = page?.sorts?.getOrNull(0)?.items?.filter { item ->
            item.title != null && item.order != null && item.sort != null
        }?.map { sortItem ->
            SpinnerItem(sortItem.title!!, sortItem)
        } ?: emptyList<SpinnerItem>()

        // sortItems comes only from the first sort group and keeps only items with a title, order
        // and sort, which is why title!! cannot fail; if, for example, every item lacks an order,
        // the spinner is hidden and sortAdapter stays null.
        if (sortItems.isNotEmpty()) {
            context?.let { ctx ->
                val placeholder = page?.sorts?.getOrNull(0)?.title ?: ""
                DropDownAdapter(
                    placeholder,
                    ctx,
                    R.layout.sort_dropdownspinner_view,
                    ::sortChange
                ).also { adapter ->
                    adapter.addAll(sortItems)
                    adapter.setDropDownViewResource(R.layout.sort_dropdownspinner_item)
                    adapter.bindSpinner(requireView().findViewById(ViewIds.sortBy))
                    requireView().findViewById<Spinner>(ViewIds.sortBy).adapter = adapter
                    // Kept so that sortChange can read the current selection.
                    sortAdapter = adapter
                }
            }

            requireView().findViewById<Spinner>(ViewIds.sortBy).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Spinner>(ViewIds.sortBy).visibility = View.GONE
        }
        // First fill of the grid, using whatever filter and sort values the fields hold, which are
        // null on first creation.
        refreshGrid()
    }

    override fun getScrollView(): View? = null

    override fun getScrollTargetId(): Int = R.id.rootLayout

    private fun filterChange(map: Map<String, String>?) {
        // The filter is rebuilt from the adapter's whole selection; the map passed in is used only
        // for tracking.
        filter = filterAdapter.buildSelectionRegex()
        refreshGrid()
        map?.let {
            trackEvent(it)
        }
    }

    /**
     * If nothing is selected or the value is not a SortItem, the previous sort stays in place, but
     * the grid is still refreshed.
     */
    private fun sortChange() {
        sortAdapter?.let {
            (it.getItemAt(it.selectedPosition)?.value as? ListingPage.SortItem)?.let { item ->
                sort = item.sort
                sortField = item.order
                item.clickTracking?.let { tracking ->
                    trackEvent(tracking)
                }
            }
        }
        refreshGrid()
    }

    /**
     * Tracks only when the page has pageTracking and the map has a "tealium_event" entry; that
     * entry's value is the event name, and the page tracking and the whole map go along as extras.
     */
    private fun trackEvent(tracking: Map<String, String>) {
        page?.pageTracking?.let { pageTraking ->
            tracking["tealium_event"]?.let { event ->
                analyticsManagerProvider.get().trackEventWithExtras(
                    event, pageTraking, tracking
                )
            }
        }
    }

    private fun refreshGrid() {
        // Without a page or its items, nothing is updated and the grid keeps what it showed
        // before.
        val page = page ?: return
        itemAdapter.updateItems(
            page.items ?: return,
            page.images,
            page.actions,
            filter,
            sort,
            sortField
        )
    }

    private fun sendAction(action: NAFAction?) {
        if (action == null) return
        val response = response ?: return
        // Changes the action's params in place so the call carries the active filter; with no
        // filter chosen the value is an empty string.
        action.params["filter"] = filter ?: ""
        viewModel.callAction(action, response)
    }

    private fun sendActionRef(ref: NAFActionRef?) {
        if (ref == null) return
        // The ref is resolved against the page's actions, and a ref that resolves to nothing is
        // dropped without any message.
        val action = ref.toAction(page?.actions) ?: return
        val response = response ?: return
        viewModel.callAction(action, response)
    }

    private fun handleViewState(viewState: ResultState) {
        when (viewState) {
            is ResultState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is ResultState.Error -> {
                // Redelivered states are skipped so that an error or success already handled is
                // not shown or acted on again.
                if (!viewState.isRedelivered()) {
                    (activity as? LoadingHost)?.detachContent()

                    showSnackbarText(viewState.error.message ?: "")
                }
            }
            is ResultState.Success -> {
                if (!viewState.isRedelivered()) {
                    (activity as? LoadingHost)?.detachContent()

                    viewModel.sendResponse(this, viewState.response)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching drops the views' links to adapters held by the fragment, since those adapters
        // outlive the view.
        requireView().findViewById<RecyclerView>(ViewIds.items).adapter = null
        requireView().findViewById<RecyclerView>(ViewIds.filters).adapter = null
        requireView().findViewById<Spinner>(ViewIds.sortBy).adapter = null
    }

    companion object FACTORY : ResponseToBlockMapper {
        /**
         * Each call makes a fresh fragment with the response serialized into its arguments under
         * BaseFragment.argResponseKey.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return DeviceGridwallFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }
    }
}
