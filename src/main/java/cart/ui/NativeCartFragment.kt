/*
 * Shows a cart page described by a server response and drives checkout from it, with optional
 * single sign-on in front of checkout. onFragmentAttached must run first: it assigns the
 * activity-scoped SSO model that onViewReady, initViews and releaseViews all read. onViewReady
 * builds the cart rows through CartViewBuilder and wires the checkout button. initViews watches
 * three sources: the cart model's CTA results, the flow model's page loads and the SSO model's
 * sign-in states. A success on the single-config template fades the cart controls and then pushes
 * that page after a delay, which onDestroyView cancels.
 */
package cart.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.ViewModelProviders
import com.mobile.app.ViewIds
import app.factory.BasePageFragment
import app.factory.FlowState
import app.factory.FlowViewModel
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.cart.ScreenTemplate
import com.quatador.mobile.platform.phoenix.core.AccountRepository
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity
import com.mirodor.flagship.shop.accountcreated.AccountCreatedPage
import com.mirodor.flagship.shop.flow2.SingleConfigFragment
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.mirodor.flagship.signin.sso.SignInState
import com.mirodor.flagship.signin.sso.SsoSignInViewModel
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Acts as the GroupFinder for dialogs shown from this page, but findGroup returns an empty
 * listener for every group name, so such dialog callbacks do nothing here.
 */
class NativeCartFragment: BasePageFragment<ItemListPage>(), GroupFinder {

    /**
     * Builds the fragment for a response, storing the response as a Serializable argument so the
     * fragment can be recreated with it.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val fragment = NativeCartFragment()

            fragment.arguments = Bundle().apply {
                putSerializable(keys.responseKey(), response)
            }
            return fragment
        }
    }

    override fun findGroup(group: String): DialogListener {
        return DialogListener.empty()
    }

    override fun onFragmentAttached(context: Context) {
        super.onFragmentAttached(context)
        // The SSO model is scoped to the activity, so it is shared with other fragments of that
        // activity; the lateinit field it fills would throw if read before this runs.
        viewModelSso = ViewModelProviders.of(requireActivity(), viewModelFactory).get(SsoSignInViewModel::class.java)
    }

    /**
     * Returns null until the view exists or when the layout has no view with that id.
     */
    override fun getScrollView(): NestedScrollView?
    = view?.findViewById(ViewIds.nativveCartScroll)

    override fun onViewReady(parentRootView: View, bundle: Bundle?) {
        val localView = parentRootView
        // Pans the window instead of resizing it when the soft keyboard opens.
        this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Kept in a field because onActivityResult looks up the signed-in account with it; it is
        // null until this line runs.
        accountManager = AuthManager.getInstance(requireContext())
        // A null response is replaced by an empty NAFResponse, but page must already be a
        // ItemListPage or the cast throws.
        updateCartState(this.response ?: NAFResponse(), page as ItemListPage)

        page?.let{
            // Fills the cart layout from the page and response; the builder is not stored. This
            // first build passes the application context, while later rebuilds pass the activity.
            CartViewBuilder(requireActivity().applicationContext, requireView().findViewById(ViewIds.cartLinearLayout), it, null, response, viewModel, viewModelFlowTemplate)
        }
        // The back icon is chosen from the page by FlowUtils.
        setupToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))

        // Falls back to an empty title when either the page or its pageTitle is null.
        val titleText = page?.let{ it.pageTitle
                ?: ""} ?: ""
        setTitle(titleText)

        // The click handler is attached only when SSO is enabled; otherwise no handler is set
        // here.
        if (viewModelSso.isYahooSsoEnabled()) {
            // If the view is not a LoadingButton, as? yields null and no handler is set.
            val localView = localView.findViewById<View>(R.id.referralNext)
            (localView as? LoadingButton)?.throttleClicks(schedulerProvider) { _, _ ->
                when {
                    // Sign-up runs through the SSO model. When it later emits a fresh IntentInfo
                    // state, handleSsoUiModel calls checkout, so the user still reaches checkout
                    // after signing up.
                    !viewModelSso.isSignedIn() -> {
                        viewModelSso.launchSsoSignUp()
                    }
                    else -> {
                        // The checkout result comes back through getUiActionModel as CtaSuccess or
                        // CtaError.
                        viewModel.checkout()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are passed only to super.
        if(requestCode == 1502){ // request code for Yahoo Single sign on
            if (resultCode == Activity.RESULT_OK) {
                // this intent handle account add
                val userId = data?.getStringExtra("username")
                // With no username extra in the result, nothing further happens.
                if (userId != null) {
                    Timber.d("action: %s", data?.action)
                    Timber.d("intent : ")
                    val extras = data?.extras
                    for (key in extras!!.keySet()) {
                        Timber.d(" $key")
                    }
                    // The account is looked up in the repository set in onViewReady. If none
                    // matches, no details are fetched. The fetched details reach this page through
                    // the SSO model's uiModel.
                    val account = accountManager?.findAccountById(userId)
                    if (account != null) {
                        viewModelSso.getAccountDetails(account,userId)
                    }
                }
            } else if (resultCode == 9001) {
                // Any result code other than RESULT_OK, 9001 and RESULT_CANCELED is ignored.
                showError("Failed to log the user in")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showError("Cancelled log in")
            }
        }
    }

    /**
     * Mirrors initViews. The observers are owned by the fragment rather than its view, so they
     * would stay active after the view is released if they were not removed here.
     */
    override fun releaseViews() {
        viewModel.getUiActionModel().removeObservers(this)
        viewModelSso.uiModel.removeObservers(this)
        viewModelFlowTemplate.state.removeObservers(this)
    }

    override fun initViews() {
        // A null emission makes the !! throw.
        viewModel.getUiActionModel().observe(this, androidx.lifecycle.Observer<CartUiState> { uiState ->
            val state = uiState!!
            when (state) {
                is CartUiState.CtaError -> when {
                    // States flagged isRedelivered are skipped, so they cause no second dialog or
                    // navigation.
                    state.isRedelivered -> {}
                    else -> {
                        (activity as? LoadingHost)?.detachContent()
                        // An error whose message equals this fixed text, ignoring case, opens a
                        // care chat instead of an error dialog. This happens only when the host is
                        // one of the two activity types below; on any other host nothing is shown.
                        if(state.error.message.equals("If you never received a Northwind SIM card or need to order a replacement, please chat with Care", true)){
                            context?.let {
                                activity?.let {
                                    (it as? ProspectiveShopLandingActivity)?.let {
                                        it.startCareChat()
                                    }
                                    (it as? ColdSimActivateStartupActivity)?.let{
                                        it.startCareChat()
                                    }
                                }
                            }
                        }
                        else{
                            // Falls back first to the default GeneralError message and then to an
                            // empty string.
                            val errorMessage = state.error.message ?: GeneralError().message
                            showError(errorMessage ?: "")
                        }
                    }
                }
                is CartUiState.CtaSuccess -> when {
                    state.isRedelivered -> {}
                    else -> {
                        (activity as? LoadingHost)?.detachContent()
                        // Only the single-config template gets the animated hand-off; every other
                        // template goes to viewModel.handleResponse.
                        val pageTemplate = FlowUtils.helpers.currentTemplate(state.response)
                        if (pageTemplate == ScreenTemplate.TEMPLATE_SINGLECONFIG.templateName) {
                            // The same 200 ms is the fade length and the navigation delay, so the
                            // push happens as the fade ends.
                            val duration = 200L
                            // Cancels any earlier fade so two animators don't both set the alpha.
                            stopCartAnimations()
                            cartAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                                this.duration = duration
                                interpolator = LinearOutSlowInInterpolator()
                                // The value runs from 0 to 1 and is turned into alpha 1 minus
                                // value. For example, 0.25 gives the CTA and product image an
                                // alpha of 0.75.
                                addUpdateListener { valueAnimator ->
                                    (valueAnimator.animatedValue as? Float)?.let{
                                        setCartButtonsAlpha(view?.findViewById(ViewIds.cartLinearLayout), it)
                                    }
                                }
                                start()
                            }
                            // Posted on cartHandler so that onDestroyView can drop it before the
                            // view goes away.
                            cartHandler.postDelayed({
                                (activity as? LoadingHost)?.detachContent()
                                // If there is no action, or its fragment is not a
                                // SingleConfigFragment, nothing is pushed; the loading content is
                                // already detached.
                                var action = viewModel.createAction(this,state.response)
                                action?.fragment?.let{
                                    if (it is SingleConfigFragment) {
                                        // Copies the values from layoutArgs into the new fragment.
                                        // The keys must match the ones stored there, since
                                        // Bundle.getInt returns 0 for a missing key.
                                        val args = SingleConfigFragment.layoutArgs()
                                        val topSectionHeight = args.getInt("TOP_HEIGHT")
                                        val bottomSectionHeight = args.getInt("FULL_HEIGHT")
                                        val bagHeight = args.getInt("DEVICE_HEIGHT")
                                        val startColor = args.getInt("BGCOLOR1")
                                        val endColor = args.getInt("BGCOLOR2")
                                        it.saveLayoutArgs(topSectionHeight, bottomSectionHeight, bagHeight, startColor, endColor)

                                        // Pushes with no transition, since the cart fade has
                                        // already played.
                                        dispatchAction(NavigationAction(
                                                fragment = it,
                                                stackAction = StackAction.Push,
                                                animation = AnimationSpec(style = TransitionType.NONE))
                                        )

                                    }
                                }

                            } , duration.toLong())
                        }
                        else
                            viewModel.handleResponse(this, state.response)
                    }
                }
                is CartUiState.InfoSuccess ->
                    when {
                        state.isRedelivered -> {}
                        else -> {
                            // Rebuilds the rows from this fragment's own page and response, not
                            // from the state. Clearing the layout first keeps old rows from
                            // staying next to the new ones.
                            page?.let { page ->
                                requireView().findViewById<LinearLayout>(ViewIds.cartLinearLayout).removeAllViews()
                                CartViewBuilder(requireActivity(), requireView().findViewById<LinearLayout>(ViewIds.cartLinearLayout), page, null, response, viewModel, viewModelFlowTemplate)
                            }
                            (activity as? LoadingHost)?.detachContent()
                        }
                    }
                is CartUiState.Reset -> (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
                is CartUiState.Idle -> (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
                is CartUiState.Tracking -> trackEvent(
                        linkType = state.linkType,
                        tealiumEvent = state.tealiumEvent)
                else -> {}
            }
        })

        // A null SignInState makes the !! throw.
        viewModelSso.uiModel.observe(this, androidx.lifecycle.Observer<SignInState> {
            handleSsoUiModel(it!!)
        })

        viewModelFlowTemplate.state.observe(this, androidx.lifecycle.Observer<FlowState> {
            // Unlike the cart states, FlowSuccess and FlowError detach the loading content even
            // when redelivered, because detachContent runs before the isRedelivered check.
            if (it != null) {
                when (it) {
                    is FlowState.FlowSuccess -> {
                        (activity as? LoadingHost)?.detachContent()
                        when {
                            it.isRedelivered -> {}
                            else -> {
                                // A null usePage gives null here, which is treated as false and
                                // sent to handleResponse.
                                val navigateToCartNewLayout = it.response.usePage?.contains("bag")
                                if (navigateToCartNewLayout == true) {
                                    // The "bag" page must be present and be a ItemListPage,
                                    // otherwise this cast throws.
                                    val page = it.response.pages.get("bag") as ItemListPage
                                    updateCartState(it.response, page)
                                    requireView().findViewById<LinearLayout>(ViewIds.cartLinearLayout).removeAllViews()
                                    // Unlike the InfoSuccess rebuild, this one uses the newly
                                    // received response.
                                    CartViewBuilder(requireActivity(), requireView().findViewById<LinearLayout>(ViewIds.cartLinearLayout), page, null, it.response, viewModel, viewModelFlowTemplate)
                                } else
                                    viewModel.handleResponse(this, it.response)
                            }
                        }
                    }
                    is FlowState.FlowLoading ->  (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
                    is FlowState.FlowError -> {
                        (activity as? LoadingHost)?.detachContent()
                        when {
                            it.isRedelivered -> {}
                            else -> {
                                val errorMessage = it.error.message
                                showError(errorMessage ?: "")
                            }
                        }
                    }
                    is FlowState.FlowParam -> { }
                }.exhaustive
            }
        })

    }

    /**
     * Drops the pending delayed navigation before the base class tears the view down.
     */
    override fun onDestroyView() {
        cartHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int = R.layout.template_native_cart

    // allows the scroll logic to work as intended
    override fun getScrollTargetId() = R.id.nativveCartScroll

    /**
     * Cancelled and Dismissed are matched by equality and the other states by type. A state that
     * matches no branch is ignored.
     */
    private fun handleSsoUiModel(uiModel: SignInState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when {
            uiModel == SignInState.Cancelled -> Timber.d("====> ${uiModel.isRedelivered}")
            uiModel == SignInState.Dismissed -> { }
            uiModel is SignInState.IntentInfo ->
                when {
                    uiModel.isRedelivered -> {}
                    else -> viewModel.checkout()
                }
            // The intent and request code come from the state. Its result returns to
            // onActivityResult, which acts only on request code 1502.
            uiModel is SignInState.IntentInfoForResult ->
                when {
                    uiModel.isRedelivered -> {}
                    else -> startActivityForResult(uiModel.intent, uiModel.requestCode)
                }
            // Shows a dialog with a fixed title and button text; the message falls back to an
            // empty string.
            uiModel is SignInState.AccountCreateError ->
                requireContext().let {
                    val builder = MessageDialogFragment.Builder(it)
                    builder.setTitle("Customer limit has been exceeded.")
                    builder.setMessage(uiModel.error.message ?: "")
                    builder.setPositiveText("Come back Again")
                    builder.build().showForFragment(this, "Test")
                }
            // Passes the error object itself to showError, not a string as the other branches do.
            uiModel is SignInState.Error -> showError(uiModel.error)
            uiModel is SignInState.Closed ->
                when {
                    uiModel.isRedelivered -> {}
                    else -> {
                        ((response?.pages?.get("accountCreatedSuccess")) as? AccountCreatedPage)?.let {
                            it.cta?.let { cta ->
                                cta.action?.toAction(it.actions)?.let { action ->
                                    viewModel.callAction(action, response!!)
                                }
                            }
                        }

                        // Logged whether or not an action was called.
                        Timber.d("Navigate to Shipping page...")
                    }
                }
        }
    }

    /**
     * Kept so a new fade can cancel one still running.
     */
    private var cartAnimator: Animator? = null
    /**
     * Handler() binds to the Looper of the thread that first reads this, which is the observer
     * callback or onDestroyView.
     */
    private val cartHandler: Handler by lazy { Handler() }
    private var accountManager: AccountRepository? = null

    /**
     * Fades only the CTA and the product image; a null layout or a missing id is skipped.
     */
    private fun setCartButtonsAlpha(cartView: LinearLayout?, fadeInValue: Float) {
        val fadeOutValue = 1f - fadeInValue
        cartView?.findViewById<View>(R.id.cta)?.alpha = fadeOutValue
        cartView?.findViewById<View>(R.id.cartProductImage)?.alpha = fadeOutValue
    }

    private fun stopCartAnimations() {
        cartAnimator?.cancel()
    }

    /**
     * The response is assigned before loadPageItems runs, so loading the items happens with the
     * new response already set.
     */
    private fun updateCartState(response: NAFResponse, page: ItemListPage) {
        viewModelFlowTemplate.response = response
        viewModelFlowTemplate.loadPageItems(page)
    }

    /**
     * Scoped to this fragment, unlike the SSO model, which is scoped to the activity.
     */
    private val viewModel: CartViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CartViewModel::class.java]
    }

    private val viewModelFlowTemplate: FlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FlowViewModel::class.java]
    }

    /**
     * Assigned in onFragmentAttached; reading it earlier throws.
     */
    private lateinit var viewModelSso: SsoSignInViewModel
}
