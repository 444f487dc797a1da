/*
 * Hosts a bottom-tab screen. It wires a bottom navigation bar and its content area to coordinator
 * behaviors, rebuilds the toolbar menu from lists of SaveIconEvent, and lets the waterfall toolbar
 * follow whichever scrolling view the current page binds. All content changes and the loading
 * indicator go through one FragmentStackNavigator, and onStart picks the first content from intent
 * extras. Two activity-scoped view models are observed with the same pattern: an error shows a
 * general error and detaches content, a success detaches content and hands the response back to
 * the view model, and idle clears the loader. Window insets are applied once: they set the
 * toolbar's top padding, and then every attached BaseFragment restores its scroll position.
 */
package com.mirodor.flagship.core.ui

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowInsets
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.mirodor.flagship.account.ui.PrivacyAndSecurityFragment
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.BottomNavMainContentBehavior
import com.mirodor.flagship.core.ui.composition.BottomNavigationBehavior
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.SaveIconEvent
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.composition.VisibilityState
import com.mirodor.flagship.core.ui.dialog.ComponentFinder
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.makeGone
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.makeVisible
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.shop.landing.LandingState
import com.mirodor.flagship.shop.landing.ProspectiveShoppingLandingViewModel
import com.yahoo.harmony.R
import app.payment.dropin.DropInHelper
import kotlinx.android.synthetic.main.existing_customer_activity.*
import timber.log.Timber

/**
 * Subclasses supply the first content fragment and react to tab changes; everything else about the
 * tab host is shared here.
 */
abstract class MainTabActivity : BaseActivity3(),
        LoadingHost,
        View.OnApplyWindowInsetsListener, GroupFinder, ComponentFinder {

    enum class Tab {
        HOME, STORE, ACCOUNT
    }

    /**
     * Resolved lazily, so viewModelFactory is read only on first use; ViewModelProviders returns
     * the same instance for this activity until it is destroyed.
     */
    private val viewModelForCart: ProspectiveShoppingLandingViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProspectiveShoppingLandingViewModel::class.java)
    }

    protected val commonViewModel: AppListViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AppListViewModel::class.java)
    }

    // tag that identifies the home fragment
    @get:JvmName("homeFragmentTagValue")
    protected val homeFragmentTag = "HOME_FRAGMENT"

    // header title string, if one exists
    @get:JvmName("headerTitleValue") @set:JvmName("headerTitleValue")
    protected var headerTitle: String? = null

    /**
     * Not assigned in this class; reading it before a subclass or caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dropInHelper: DropInHelper

    /**
     * Filled from the window insets and used both as the toolbar's top padding and as the value of
     * getItemCount; it stays 0 until insets arrive.
     */
    private var systemInsetTop = 0

    /**
     * Last list given to setItems, kept so onCreateOptionsMenu can replay it; null before the
     * first call.
     */
    private var menuActions: List<SaveIconEvent>? = null

    /**
     * Built during construction around supportFragmentManager; setLoading, attachContent and
     * detachContent all delegate to it.
     */
    private val fragmentStackNavigator = FragmentStackNavigator(supportFragmentManager)

    /**
     * Installed on the bar's and content's CoordinatorLayout params in setupNavigation;
     * setupBehaviors later resets them.
     */
    private val bottomNavBehavior = BottomNavigationBehavior<BottomNavigationView>()
    private val mainContentBehavior = BottomNavMainContentBehavior<ConstraintLayout>()

    /**
     * Not assigned in this class, so it must be set before any read.
     */
    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    /**
     * true until the initial content has been attached on the first launch.
     */
    private var firstLaunchPending = true

    /**
     * The body runs at most once per activity instance, and only for LaunchType.FIRST_LAUNCH. For
     * example, with EXTRA_DISPLAY_SECURITY_VIEW true, the account tab is selected and the privacy
     * fragment is attached with no transition. With neither extra, the subclass fragment becomes
     * the stack root tagged "base".
     */
    override fun onStart() {
        super.onStart()
        if (firstLaunchPending && launchType == LaunchType.FIRST_LAUNCH) {
            firstLaunchPending = false
            if (intent.getBooleanExtra("extra_display_account_view", false)) {
                // switch tab to account
                bottomNavigationBar.selectedItemId = R.id.tab_account
                onTabSelected(Tab.ACCOUNT)
            } else if (intent.getBooleanExtra("EXTRA_DISPLAY_SECURITY_VIEW", false)) {
                bottomNavigationBar.selectedItemId = R.id.tab_account
                onTabSelected(Tab.ACCOUNT)
                attachContent(
                        NavigationAction(
                                fragment = PrivacyAndSecurityFragment.create(),
                                animation = AnimationSpec(TransitionType.NONE)
                        )
                )
            } else {
                attachContent(
                        NavigationAction(
                                fragment = createContentFragment(),
                                stackAction = StackAction.SetRoot,
                                animation = AnimationSpec(TransitionType.NONE),
                                tag = "base"
                        )
                )
            }
            // Both extras are removed so a later read of the same intent does not repeat the
            // redirect.
            intent.removeExtra("extra_display_account_view")
            intent.removeExtra("EXTRA_DISPLAY_SECURITY_VIEW")
        }
    }

    abstract fun createContentFragment(): Fragment

    protected abstract fun onTabSelected(tab: Tab)

    /**
     * Returns false on every call.
     */
    override fun shouldHandleBackPress(): Boolean {
        return false
    }

    /**
     * Fills toolbar.menu rather than the passed menu; a null store becomes an empty list, which
     * just clears the toolbar menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        setItems(menuActions ?: emptyList())
        return true
    }

    /**
     * When the base class has already begun finishing, no layout is set and no views are touched.
     * setContentView must come first because the synthetic view properties used below resolve
     * against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        // Lets content draw behind the status bar; onApplyWindowInsets then adds the top inset
        // back as toolbar padding.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        setContentView(R.layout.existing_customer_activity)
        setSupportActionBar(toolbar)
        initToolbar()
        // Registered once here; onApplyWindowInsets removes it on its first call.
        rootView.setOnApplyWindowInsetsListener(this)
        setupNavigation()
    }

    /**
     * Shows the bottom bar again by resetting its translation and recomputes the content's bottom
     * margin so it sits above the bar.
     */
    private fun setupBehaviors() {
        bottomNavBehavior.resetTranslationY(bottomNavigationBar)
        mainContentBehavior.updateBottomMargin(aboveNavContainer, bottomNavigationBar)
    }

    /**
     * Each call clears the menu first, so repeated calls do not pile up items. Each event then
     * inflates its own menu resource in list order, so [Empty, Save] yields the base items
     * followed by the save button.
     */
    override fun setItems(actions: List<SaveIconEvent>) {

        // save the argument so that menu creation calls can access it on demand
        menuActions = actions

        // remove any existing actions
        toolbar.menu.clear()

        actions.forEach {

            when (it) {

                is SaveIconEvent.Empty -> {
                    menuInflater.inflate(R.menu.base_activity_menu, toolbar.menu)
                    setupToolbarMenu(toolbar.menu)
                    // Clicks are throttled through scheduler; the cart load result arrives in
                    // onCartUiModelChanged.
                    toolbar.menu.findItem(R.id.menuCart).actionView.throttleViewClicks(scheduler) {
                        viewModelForCart.loadCart()
                    }
                }

                is SaveIconEvent.Save -> {
                    menuInflater.inflate(R.menu.save_menu, toolbar.menu)
                    val listener = it.listener
                    // If the item is missing or is not a LoadingButton, no click handler is set
                    // and bindItem below has no effect.
                    val view = toolbar.menu.findItem(R.id.menuSave)?.actionView as? LoadingButton
                    view?.throttleClicks(scheduler) { _, _ -> listener?.refresh() }
                    // Applies the event's initial state right after inflation, so the button never
                    // shows an unbound state.
                    bindItem(
                            it,
                            it.initialState
                    )
                }

                else -> {
                }
            }
        }
    }

    override fun onConnectivityChanged(connected: Boolean) {

        super.onConnectivityChanged(connected)

        if (connected) {
            noConnectionView.makeGone()
        } else {
            noConnectionView.makeVisible()
        }
    }

    /**
     * Hides the store tab and one other tab according to view model flags, then observes both view
     * models for this activity's lifecycle. The listener returns true to mark the tapped item
     * selected and false for unknown ids. One tab changes no content; it only calls loadAppList,
     * whose result reaches onCommonStateChanged.
     */
    private fun setupNavigation() {
        if (!commonViewModel.isShopEnabled) {
            bottomNavigationBar.menu.findItem(R.id.tab_store).isVisible = false
        }

        if (!commonViewModel.isYahooTabEnabled) {
            bottomNavigationBar.menu.findItem(R.id.tab_yahoo).isVisible = false
        }

        commonViewModel.uiModel.observe(this, Observer {
            // The !! throws a NullPointerException if the LiveData ever emits null.
            onCommonStateChanged(it!!)
        })

        viewModelForCart.uiModel.observe(this, Observer {
            onCartUiModelChanged(it!!)
        })

        bottomNavigationBar.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tab_home -> onTabSelected(Tab.HOME)
                R.id.tab_store -> onTabSelected(Tab.STORE)
                R.id.tab_account -> onTabSelected(Tab.ACCOUNT)
                R.id.tab_yahoo -> commonViewModel.loadAppList()
                else -> return@setOnNavigationItemSelectedListener false
            }
            true
        }

        // The cast throws ClassCastException unless the bar's parent is a CoordinatorLayout; the
        // params are reassigned so the new behavior takes effect.
        val navLayoutParams: CoordinatorLayout.LayoutParams = bottomNavigationBar.layoutParams as CoordinatorLayout.LayoutParams
        navLayoutParams.behavior = bottomNavBehavior
        bottomNavigationBar.layoutParams = navLayoutParams

        val contentLayoutParams: CoordinatorLayout.LayoutParams = aboveNavContainer.layoutParams as CoordinatorLayout.LayoutParams
        contentLayoutParams.behavior = mainContentBehavior
        aboveNavContainer.layoutParams = contentLayoutParams
    }

    /** Loads the cart; its response opens the cart screen. */
    protected fun navigateToCart() = viewModelForCart.loadCart()

    /**
     * Only ErrorState, SuccessState and Idle are acted on; any other state is ignored.
     */
    private fun onCartUiModelChanged(uiModel: LandingState) {

        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {

            is LandingState.ErrorState -> {
                // When isRedelivered() is true, the branch returns before either the error or
                // detachContent runs again.
                if (uiModel.isRedelivered()) return
                showGeneralError(error = uiModel.error)
                detachContent()
            }

            is LandingState.SuccessState -> {
                // Content is detached before the response goes to the view model, which receives
                // this activity to act on it.
                detachContent()
                viewModelForCart.handleResponse(
                        currentActivity = this,
                        response = uiModel.response)
            }

            LandingState.Idle -> setLoading(loading = false, style = LoaderStyle.LIGHTEN_BLUE_LOADER)
            else -> {
            }
        }
    }

    override fun setLoading(loading: Boolean, style: LoaderStyle) {
        fragmentStackNavigator.setLoading(loading, style)
    }

    override fun attachContent(action: NavigationAction) {
        fragmentStackNavigator.attachContent(action)
    }

    override fun detachContent() {
        fragmentStackNavigator.detachContent()
    }

    /**
     * Acts only on a Save event whose state is a VisibilityState, and only if the save item's view
     * is a LoadingButton. For example, SHOW_DISABLED makes the button visible, stops its spinner
     * and disables it. HIDE uses invisible, so the button keeps its space in the toolbar.
     */
    override fun bindItem(event: SaveIconEvent, state: Any?) {
        when (event) {

            is SaveIconEvent.Save -> {
                (state as? VisibilityState)?.let { visibilityState ->

                    (toolbar.menu.findItem(R.id.menuSave)?.actionView as? LoadingButton)
                            ?.let { view ->

                                when (visibilityState) {
                                    VisibilityState.SHOW_LOADING -> {
                                        view.makeVisible()
                                        view.setLoading(true)
                                        view.disable()
                                    }

                                    VisibilityState.SHOW_DISABLED -> {
                                        view.makeVisible()
                                        view.setLoading(false)
                                        view.disable()
                                    }

                                    VisibilityState.SHOW_ENABLED -> {
                                        view.makeVisible()
                                        view.setLoading(false)
                                        view.enable()
                                    }
                                    VisibilityState.HIDE -> view.makeInvisible()
                                }
                            }
                }

            }

            else -> {
            }
        }
    }

    /**
     * The caller's anchorView is ignored, and rootView is passed on instead; the other arguments
     * pass through unchanged.
     */
    override fun showGeneralError(
            error: GeneralError,
            fallbackErrorMessage: String,
            cancelable: Boolean,
            anchorView: View,
            duration: Int,
            callback: BaseTransientBottomBar.BaseCallback<Snackbar>?
    ) {

        super.showGeneralError(
                error,
                fallbackErrorMessage,
                cancelable,
                rootView,
                duration,
                callback
        )
    }

    /**
     * Both snackbar overloads replace any given anchor with innerPageContent.
     */
    override fun showSnackbar(
            message: String,
            duration: Int,
            callback: BaseTransientBottomBar.BaseCallback<Snackbar>?,
            anchorView: View?
    ) {
        super.showSnackbar(
                message, duration, callback, innerPageContent
        )
    }

    override fun showSnackbar(
            @StringRes messageRes: Int,
            duration: Int,
            callback: BaseTransientBottomBar.BaseCallback<Snackbar>?,
            anchorView: View?
    ) {
        super.showSnackbar(messageRes, duration, callback, innerPageContent)
    }

    override fun showErrorThemedSnackbar(
            message: String,
            duration: Int,
            anchorView: View?,
            errorTheme: Int,
            action: (() -> Unit)?
    ) {
        // Unlike the plain snackbars, a non-null anchorView is kept, and innerPageContent is used
        // only as the fallback.
        super.showErrorThemedSnackbar(
                message, duration, anchorView ?: innerPageContent as View, errorTheme, action
        )
    }

    /**
     * Runs only once because the listener removes itself; later inset changes do not update the
     * padding. Null insets leave systemInsetTop at its last value. Fragments are refreshed after
     * the padding changes, and the view then applies the insets itself; the result is null when v
     * is null.
     */
    override fun onApplyWindowInsets(v: View?, insets: WindowInsets?): WindowInsets? {

        insets?.let {
            systemInsetTop = insets.systemWindowInsetTop
            val bottomInset = insets.systemWindowInsetBottom
        }
        rootView.setOnApplyWindowInsetsListener(null) // reset
        waterfallToolbar.setContentPadding(
                waterfallToolbar.contentPaddingLeft,
                systemInsetTop,
                waterfallToolbar.contentPaddingRight,
                waterfallToolbar.contentPaddingBottom)
        refreshFragments()

        return v?.onApplyWindowInsets(insets)
    }

    /**
     * Instruct all attached fragments to revise scrolling position
     */
    private fun refreshFragments() {

        supportFragmentManager.fragments
                .mapNotNull { it as? BaseFragment }
                .forEach { it.restoreScrollPosition() }
    }

    protected fun getHeaderTitle(): String? {
        return headerTitle
    }

    protected fun getHomeFragmentTag(): String {
        return homeFragmentTag
    }

    /**
     * Returns the recorded top inset, which is 0 before the first inset pass.
     */
    override fun getItemCount(): Int {
        return systemInsetTop
    }

    /**
     * Before the toolbar has been measured, its measuredHeight is 0, so the navbar_height
     * dimension is returned instead; after layout, the real toolbar height is used.
     */
    override fun getLayoutId(): Int {

        return if (toolbar.measuredHeight > 0) {
            toolbar.measuredHeight
        } else {
            resources.getDimensionPixelSize(R.dimen.navbar_height)
        }
    }

    /**
     * The waterfall toolbar tracks one scrolling source at a time, so the other two are cleared.
     * Only a TRANSPARENT background triggers an immediate appearance update. This variant also
     * resets the bottom bar behaviors.
     */
    override fun bindScrollView(view: ScrollView, bgType: BackgroundStyle) {

        val isDetectingOverlap = bgType == BackgroundStyle.TRANSPARENT

        waterfallToolbar.scrollView = view
        waterfallToolbar.nestedScrollView = null
        waterfallToolbar.recyclerView = null
        waterfallToolbar.backgroundType = bgType

        if (isDetectingOverlap) {
            waterfallToolbar.updateAppearance()
        }
        setupBehaviors()
    }

    /**
     * The same as bindScrollView but for a RecyclerView, and it leaves the bottom bar behaviors
     * untouched.
     */
    override fun bindRecyclerView(view: RecyclerView, bgType: BackgroundStyle) {
        waterfallToolbar.scrollView = null
        waterfallToolbar.nestedScrollView = null
        waterfallToolbar.recyclerView = view
        waterfallToolbar.backgroundType = bgType

        if (bgType == BackgroundStyle.TRANSPARENT) {
            waterfallToolbar.updateAppearance()
        }
    }

    /**
     * The nested-scroll counterpart; it also skips setupBehaviors.
     */
    override fun bindNestedScroll(view: NestedScrollView, bgType: BackgroundStyle) {
        val isDetectingOverlap = bgType == BackgroundStyle.TRANSPARENT

        waterfallToolbar.scrollView = null
        waterfallToolbar.nestedScrollView = view
        waterfallToolbar.recyclerView = null
        waterfallToolbar.backgroundType = bgType

        if (isDetectingOverlap) {
            waterfallToolbar.updateAppearance()
        }
    }

    /**
     * Used for pages with no scrolling view: all sources are cleared, and the appearance is
     * updated whatever the background style, before the behaviors are reset.
     */
    override fun setListener(bgType: BackgroundStyle) {

        waterfallToolbar.scrollView = null
        waterfallToolbar.nestedScrollView = null
        waterfallToolbar.recyclerView = null
        waterfallToolbar.backgroundType = bgType

        waterfallToolbar.updateAppearance()
        setupBehaviors()
    }

    companion object

    /**
     * Mirrors onCartUiModelChanged for the common view model, but successes go to
     * handleFlowResponse; states other than ErrorResult, SuccessResult and IdleResult are ignored.
     */
    private fun onCommonStateChanged(state: ApiResult) {

        when (state) {

            is ApiResult.ErrorResult -> {
                if (state.isRedelivered()) return
                showGeneralError(error = state.error)
                detachContent()
            }

            is ApiResult.SuccessResult -> {
                detachContent()
                commonViewModel.handleFlowResponse(
                        currentActivity = this,
                        response = state.response
                )
            }

            ApiResult.IdleResult -> setLoading(
                    loading = false,
                    style = LoaderStyle.LIGHTEN_BLUE_LOADER
            )
            else -> {
            }
        }
    }

}
