/*
 * Hosts the prospective-customer shop flow: on the first start it reads the launch intent to
 * choose the first screen or request, hands that request to ProspectiveShoppingLandingViewModel,
 * and turns each LandingState the view model emits into navigation, an error message or a new
 * activity. Screens are pushed and removed through a FragmentStackNavigator. Fragments call back
 * into the host overrides to set toolbar menu items, the loading state and the scroll view the
 * waterfall toolbar follows. onCreate must run first, because it sets the layout and the insets
 * listener. onStart then registers the observer and reads the extras once, on first launch only.
 */
package com.mirodor.flagship.shop.landing

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.payment.dropin.DropInHelper
import cart.ui.NativeCartFragment
import com.eldarix.android.Affirm
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.model.NAFPageStack
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity2
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.SaveIconEvent
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.composition.VisibilityState
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.makeGone
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.makeVisible
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.shop.address.AddressScreenFragment
import kotlinx.android.synthetic.main.prospect_customer_activity.*
import timber.log.Timber

class ProspectiveShopLandingActivity : BaseActivity2(), View.OnApplyWindowInsetsListener,
    LoadingHost, DialogInterface.OnDismissListener, Affirm.PrequalCallbacks {

    /**
     * Set from the system top inset in onApplyWindowInsets and used as the toolbar's top padding.
     * It stays 0 until insets arrive.
     */
    private var topInset: Int = 0
    /**
     * The last list passed to setItems, kept so onCreateOptionsMenu can rebuild the same toolbar
     * items when the menu is recreated.
     */
    private var menuItems: List<SaveIconEvent>? = null

    lateinit var dropInHelper: DropInHelper

    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    /**
     * onStart runs each time the activity returns to the foreground. This flag makes the observer
     * registration and the reading of launch extras happen once per instance.
     */
    private var firstLaunch = true
    /**
     * Assigned only inside onStart's first-launch branch, with an empty string when the extra is
     * absent. Being lateinit, reading it before that branch has run throws.
     */
    lateinit var direction: String
        private set

    val fragmentStack: FragmentStackNavigator = FragmentStackNavigator(supportFragmentManager)

    /**
     * Wrapped in lazy so viewModelFactory is read on first use rather than during construction.
     */
    private val factory = lazy { viewModelFactory }
    /**
     * Created on first access and scoped to this activity through ViewModelProviders.
     */
    private val viewModel: ProspectiveShoppingLandingViewModel by lazy {
        ViewModelProviders.of(this, factory.value).get(ProspectiveShoppingLandingViewModel::class.java)
    }

    override fun attachContent(action: NavigationAction) {
        // Navigate on the next main-loop pass
        Handler().post {
            try {
                fragmentStack.attachContent(action)
                KeyboardUtils.hideKeyboard(this)
            } catch (e: IllegalStateException) {
                Timber.e(e, "Error while opening minimized app")
            }
        }
    }

    override fun detachContent() {
        fragmentStack.detachContent()
    }

    override fun setLoading(isLoading: Boolean, style: LoaderStyle) {
        fragmentStack.setLoading(isLoading, style)
    }

    override fun setItems(menuItems: List<SaveIconEvent>) {
        this.menuItems = menuItems
        // Clearing first stops repeated calls from stacking duplicate entries. Each element then
        // inflates its own menu resource, so a list holding both Empty and Save shows both the
        // cart and save actions.
        toolbar.menu.clear()

        if (menuItems != null) {
            for (item in menuItems) {
                when (item) {
                    is SaveIconEvent.Empty -> {
                        menuInflater.inflate(
                            com.yahoo.harmony.R.menu.base_activity_menu,
                            toolbar.menu
                        )
                        setupToolbarMenu(toolbar.menu)
                        // Cart taps are throttled through the scheduler. The loaded cart comes
                        // back as a LandingState through the uiModel observer, not as a return
                        // value.
                        toolbar.menu.findItem(com.yahoo.harmony.R.id.menuCart)
                            .actionView
                            .throttleViewClicks(scheduler) {
                                viewModel.loadCart()
                            }
                    }
                    is SaveIconEvent.Save -> {
                        menuInflater.inflate(
                            com.yahoo.harmony.R.menu.save_menu,
                            toolbar.menu
                        )
                        // The listener may be null, in which case a tap on save does nothing.
                        val listener = item.listener
                        (toolbar
                            .menu
                            .findItem(com.yahoo.harmony.R.id.menuSave)
                            ?.actionView as? LoadingButton)?.throttleClicks(scheduler) { _, _ ->
                            listener?.refresh()
                        }
                        // The initial state is applied right after inflating, so the button never
                        // shows in the layout's default state.
                        bindItem(item, item.initialState)
                    }
                }
            }
        }
    }

    /**
     * Acts only on a Save target with a VisibilityState. The button lookup is null-safe, so
     * nothing happens if the save menu is not inflated. Example: SHOW_LOADING makes the button
     * visible with its spinner and disables it, so repeated taps do not fire refresh.
     */
    override fun bindItem(target: SaveIconEvent, visibilityState: Any?) {
        (target as? SaveIconEvent.Save)?.let {
            (visibilityState as? VisibilityState)?.let { state ->
                val button = toolbar
                    .menu
                    .findItem(com.yahoo.harmony.R.id.menuSave)
                    ?.actionView as? LoadingButton
                when (state) {
                    VisibilityState.HIDE -> {
                        button?.apply {
                            // Invisible rather than gone, so the button keeps its space in the
                            // toolbar.
                            this.makeInvisible()
                        }
                    }
                    VisibilityState.SHOW_DISABLED -> {
                        button?.apply {
                            makeVisible(this)
                            setLoading(false)
                            disable()
                        }
                    }
                    VisibilityState.SHOW_LOADING -> {
                        button?.apply {
                            makeVisible(this)
                            setLoading(true)
                            disable()
                        }
                    }
                    VisibilityState.SHOW_ENABLED -> {
                        button?.apply {
                            makeVisible(this)
                            setLoading(false)
                            enable()
                        }
                    }
                }
            }
        }
    }

    override fun onAffirmPrequalError(message: String?) {
        // Prequalification errors reuse the checkout error handling.
        onAffirmCheckoutError(message)
    }

    private fun handleCart() {
        viewModel.loadCart()
    }

    private fun handleGetStarted() {
        viewModel.loadStartup("")
    }

    private fun handleAddToCart(body: DeviceCompatibilityCheckUserInput?) {
        viewModel.addDeviceToCart(body)
    }

    /**
     * noConnectionView is shown or hidden here, which pairs with showsDefaultConnectionBanner
     * returning false below.
     */
    override fun onConnectivityChanged(isConnected: Boolean) {
        super.onConnectivityChanged(isConnected)
        if (isConnected) {
            makeGone(noConnectionView)
        } else {
            makeVisible(noConnectionView)
        }
    }

    override fun showMessage(
        message: String,
        duration: Int,
        callback: BaseTransientBottomBar.BaseCallback<Snackbar>?,
        view: View?
    ) {
        // The caller's view is ignored. Messages are always anchored to innerPageContent.
        super.showMessage(message, duration, callback, innerPageContent)
    }

    override fun showMessageRes(
        @StringRes messageRes: Int,
        duration: Int,
        callback: BaseTransientBottomBar.BaseCallback<Snackbar>?,
        view: View?
    ) {
        // Same anchoring as showMessage: the view argument is replaced by innerPageContent.
        super.showMessageRes(messageRes, duration, callback, innerPageContent)
    }

    override fun showGeneralError(
        error: GeneralError,
        fallbackErrorMessage: String,
        isPersistent: Boolean,
        view: View,
        duration: Int,
        callback: BaseTransientBottomBar.BaseCallback<Snackbar>?
    ) {
        // The view argument is replaced by rootView, so general errors always attach to the
        // activity root.
        super.showGeneralError(error, fallbackErrorMessage, isPersistent, rootView, duration, callback)
    }

    override fun onStart() {
        super.onStart()
        if (firstLaunch) {
            // For any other launch type, firstLaunch stays true, so a later onStart checks again.
            if (launchType == LaunchType.FIRST_LAUNCH) {
                viewModel.uiModel.observe(this, Observer { onUiModelChanged(it) })
                firstLaunch = false
                direction = intent.getStringExtra(directionKey) ?: ""
                // A response prepared through createIntent takes precedence, and the direction
                // extra is then not used for routing.
                val response = intent.extras?.getSerializable("swap_response") as? NAFResponse
                if (response != null) {
                    viewModel.handleResponse(this, response)
                } else {
                    // Recognised directions trigger a view model request whose result comes back
                    // through onUiModelChanged. An empty or unknown direction shows
                    // ShopLandingFragment as the root with no transition.
                    when (direction) {
                        "getStarted" -> handleGetStarted()
                        "cart" -> handleCart()
                        "addToCart" -> {
                            // May be null if the extra is missing; it is passed on unchanged.
                            val body = intent.getParcelableExtra<DeviceCompatibilityCheckUserInput>(
                                "device_info_key"
                            )
                            handleAddToCart(body)
                        }
                        else -> {
                            attachContent(
                                NavigationAction(
                                    ShopLandingFragment.newInstance(),
                                    StackAction.SetRoot,
                                    AnimationSpec(TransitionType.NONE)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onUiModelChanged(uiModel: LandingState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        if (uiModel == LandingState.Idle) {
            setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        } else if (uiModel is LandingState.ErrorState) {
            // The current content is detached through the navigator before any error is shown.
            detachContent()
            // Errors flagged as redelivered are not displayed again.
            if (!uiModel.isRedelivered) {
                if (uiModel.isAddToCartError) {
                    when {
                        // For add-to-cart errors, a message equal to this fixed text (ignoring
                        // case) opens the care chat instead of an error message. A null message
                        // falls through to the general error.
                        uiModel.error.message?.equals(
                            "If you never received a Visible SIM card or need to order a replacement, please chat with Care",
                            true
                        ) == true -> startCareChat()
                        else -> showGeneralError(uiModel.error)
                    }
                } else {
                    showGeneralError(uiModel.error)
                }
            }
        } else if (uiModel is LandingState.SuccessState) {
            detachContent()
            if (!uiModel.response.usePage.isNullOrEmpty() &&
            uiModel.response.usePage.equals("getStarted", true)) {
                // When usePage is "getStarted" in any case, the page stored under that key becomes
                // a root page with a back undo icon before the response is handled. If no page
                // exists under the key, both blocks are skipped.
                val stringId = uiModel.response.usePage
                uiModel.response.pages[stringId]?.apply {
                    stack = NAFPageStack.ROOT
                }
                uiModel.response.pages[stringId]?.apply {
                    undoIcon = "back"
                }
            }
            // Every success state reaches handleResponse, whether or not its page was adjusted
            // above.
            viewModel.handleResponse(this, uiModel.response)
        } else if (uiModel is LandingState.IntentInfo) {
            // States other than the four handled here are ignored.
            startActivity(uiModel.intent)
        }
    }

    private fun refreshFragments() {
        // Only fragments that extend BaseFragment restore their scroll position; others are
        // skipped.
        supportFragmentManager.fragments.forEach {
            (it as? BaseFragment)?.restoreScrollPosition()
        }
    }

    override fun onApplyWindowInsets(view: View?, insets: WindowInsets?): WindowInsets? {
        insets?.apply {
            topInset = this.systemWindowInsetTop
            val bottomInset = this.systemWindowInsetBottom
        }

        // Removing the listener after the first dispatch means the top inset is captured once, and
        // later inset changes do not re-pad the toolbar.
        rootView.setOnApplyWindowInsetsListener(null)

        // Only the top padding is replaced; left, right and bottom keep their current values.
        waterfallToolbar.setContentPadding(
            waterfallToolbar.contentPaddingLeft,
            topInset,
            waterfallToolbar.contentPaddingRight,
            waterfallToolbar.contentPaddingBottom
        )

        refreshFragments()
        // Returns the view's own inset handling, or null when the view is null.
        return view?.onApplyWindowInsets(insets)
    }

    /**
     * Returns the toolbar's measured height in pixels. Before layout the measured height is 0, so
     * the navbar_height dimension is returned instead.
     */
    override fun getLayoutId(): Int = if (toolbar.measuredHeight > 0) {
        toolbar.measuredHeight
    } else {
        resources.getDimensionPixelSize(com.yahoo.harmony.R.dimen.navbar_height)
    }

    override fun bindScrollView(view: ScrollView, bgType: BackgroundStyle) {
        // Exactly one scroll source is set and the other two are cleared, so the waterfall toolbar
        // follows only the most recently bound view.
        val waterfallEnabled = bgType == BackgroundStyle.TRANSPARENT
        waterfallToolbar.setScrollView(view)
        waterfallToolbar.setNestedScrollView(null)
        waterfallToolbar.setRecyclerView(null)
        waterfallToolbar.setBackgroundType(bgType)
        // The appearance is recomputed only for a transparent background. setListener always
        // recomputes it.
        if (waterfallEnabled) {
            waterfallToolbar.updateAppearance()
        }
    }

    override fun bindNestedScroll(view: NestedScrollView, bgType: BackgroundStyle) {
        val waterfallEnabled = bgType == BackgroundStyle.TRANSPARENT
        // Same pattern as bindScrollView, with the nested scroll view as the only source.
        waterfallToolbar.setScrollView(null)
        waterfallToolbar.setNestedScrollView(view)
        waterfallToolbar.setRecyclerView(null)
        waterfallToolbar.setBackgroundType(bgType)
        if (waterfallEnabled) {
            waterfallToolbar.updateAppearance()
        }
    }

    override fun bindRecyclerView(
        view: RecyclerView,
        bgType: BackgroundStyle
    ) {
        val waterfallEnabled = bgType == BackgroundStyle.TRANSPARENT
        // Same pattern, with the RecyclerView as the only source.
        waterfallToolbar.setScrollView(null)
        waterfallToolbar.setNestedScrollView(null)
        waterfallToolbar.setRecyclerView(view)
        waterfallToolbar.setBackgroundType(bgType)
        if (waterfallEnabled) {
            waterfallToolbar.updateAppearance()
        }
    }

    override fun setListener(
        bgType: BackgroundStyle
    ) {
        // Clears all three scroll sources, leaving the toolbar driven only by the background type.
        waterfallToolbar.setScrollView(null)
        waterfallToolbar.setNestedScrollView(null)
        waterfallToolbar.setRecyclerView(null)
        waterfallToolbar.setBackgroundType(bgType)
        waterfallToolbar.updateAppearance()
    }

    /**
     * Returns the captured top inset, which is 0 before onApplyWindowInsets has run.
     */
    override fun getItemCount(): Int = topInset

    companion object {
        /**
         * Name of the intent extra that onStart reads for the direction; getTag also returns it.
         */
        private var directionKey: String = "ChooseFragment"

        fun getTag(): String = directionKey

        fun createIntent(
            context: Context,
            response: NAFResponse? = null,
            clearTask: Boolean = false
        ): Intent = Intent(context, ProspectiveShopLandingActivity::class.java).apply {
            // The response is stored as a Serializable under "swap_response", the key onStart
            // reads back.
            if (response != null) {
                val bundle = Bundle()
                bundle.putSerializable(
                    "swap_response",
                    response
                )
                putExtras(bundle)
            }

            if (clearTask) {
                // NEW_TASK together with CLEAR_TASK starts this activity in a fresh task and
                // removes the activities already in it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // After a dialog closes with no fragment in innerPageContent, the base back handling is
        // called directly, skipping this class's onBackPressed override.
        val fragment = supportFragmentManager.findFragmentById(com.yahoo.harmony.R.id.innerPageContent)
        if (fragment == null) {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Back from the address screen reloads the cart, and back from the native cart routes home
        // through the view model. Every other screen uses the default back handling.
        val fragment = supportFragmentManager.findFragmentById(com.yahoo.harmony.R.id.innerPageContent)
        when {
            fragment is AddressScreenFragment -> viewModel.loadCart()
            fragment is NativeCartFragment -> viewModel.routeToHome(this)
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class finished the activity during its onCreate, no layout is set and no
        // listeners are attached.
        if (isFinishing) {
            return
        }

        // Layout-stable plus fullscreen draws content behind the status bar, which is why the
        // toolbar receives top-inset padding. The light-status-bar flag requests dark status
        // icons.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(com.yahoo.harmony.R.layout.prospect_customer_activity)
        setSupportActionBar(toolbar)
        setupActionBar()

        // Registered after setContentView so rootView exists; it fires onApplyWindowInsets once.
        rootView.setOnApplyWindowInsetsListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Rebuilds the toolbar from the saved items. Before any setItems call the list is empty,
        // so the menu is just cleared.
        setItems(menuItems.orEmpty())
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("[onOptionsItemSelected]")
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Up goes through onBackPressed, so the same per-screen back rules apply.
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Affirm consumes its own checkout results and returns true when it has. Only unhandled
        // results reach the base class.
        if (Affirm.handleCheckoutData(this, requestCode, resultCode, data)) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns false, and the activity toggles its own noConnectionView in onConnectivityChanged.
     */
    fun showsDefaultConnectionBanner(): Boolean = false

}
