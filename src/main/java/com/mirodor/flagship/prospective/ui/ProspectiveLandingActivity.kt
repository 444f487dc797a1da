/*
 * Runs the landing screen for a user without an active account and wires its buttons to sign-in,
 * the device compatibility check, the store flow and care. ProspectiveViewModel supplies the store
 * URL, the shop flags and the account states that are loaded on resume. SsoSignInViewModel
 * supplies sign-in states. A store request sets a pending flag, and the flow opens at once if the
 * URL is known or later when the URL state arrives. A sign-in result comes back through
 * onActivityResult, which selects the account and asks for its details, and every view is looked
 * up through a lazily filled id cache.
 */
package com.mirodor.flagship.prospective.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.logging.Logger
import app.resources.views.ViewIds
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.AccountRepository
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.events.EventExtras
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.makeGone
import com.mirodor.flagship.core.util.makeVisible
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityInitCheckActivity
import com.mirodor.flagship.shop.OmniscriptWebViewActivity
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.mirodor.flagship.signin.SignInActivity
import com.mirodor.flagship.signin.sso.SignInState
import com.mirodor.flagship.signin.sso.SsoSignInViewModel
import com.yahoo.harmony.R
import java.util.HashMap
import javax.inject.Inject

@TealiumPage(flowName = "", pageName = "home", tealiumEvent = "pageview")
class ProspectiveLandingActivity : BaseActivity(), GroupFinder {

    /**
     * True from a store-flow request until the purchase flow opens, so extra clicks in between are
     * ignored and the URL observer knows to open the flow when the URL arrives.
     */
    private var launchPending = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first access; the lateinit factory must be injected by then, or reading it throws.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProspectiveViewModel::class.java)
    }

    /**
     * Assigned in onCreate; the sign-in callbacks and onActivityResult read it, so they must not
     * run before onCreate has done so.
     */
    lateinit var viewModelSso: SsoSignInViewModel


    /**
     * Last URL from an OmniscriptUrl state, null until one has been delivered.
     */
    private var storeUrl: String? = null

    /**
     * Set in onCreate from AuthManager; onActivityResult resolves the returned user name through
     * it, and a null here skips the sign-in handling.
     */
    private var accountManager: AccountRepository? = null

    /**
     * With a known URL the flow opens now; otherwise the purchase button shows loading and is
     * disabled while the flag stays true, so onOmniscriptStoreUiModelChanged finishes the launch.
     */
    private fun launchStoreFlow() {
        if (!launchPending) {
            launchPending = true
            storeUrl?.let { openPurchaseFlow(it) } ?: run {
                (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).setLoading(true)
                (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).disable()
            }
        }
    }

    /**
     * Clears the pending flag first so a later click can start again; the URL is used only on the
     * web path, and the native-shop flag is read on each call.
     */
    private fun openPurchaseFlow(url: String) {
        launchPending = false
        if (viewModel.isNativeShopUpperFunnelEnabled()) {
            startActivity(ProspectiveShopLandingActivity.createIntent(this))
        } else {
            startActivity(OmniscriptWebViewActivity.createIntent(this, url))
        }
    }

    /**
     * Loading changes nothing; OmniscriptUrl re-enables the button, stores the URL and completes a
     * pending launch; Error disables the button and shows a dialog.
     */
    private fun onOmniscriptStoreUiModelChanged(uiModel: OmniscriptStoreUiModel) {
        Logger.debug("[onOmniscriptStoreUiModelChanged] uiModel=$uiModel")
        when(uiModel) {
            is OmniscriptStoreUiModel.Loading -> {
            }
            is OmniscriptStoreUiModel.OmniscriptUrl -> {
                (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).setLoading(false)
                (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).enable()

                // Stored so later clicks open the flow without waiting for another load.
                this.storeUrl = uiModel.url
                if (launchPending) {
                    openPurchaseFlow(uiModel.url)
                }
            }
            is OmniscriptStoreUiModel.Error -> {
                (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).setLoading(false)
                (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).disable()

                showErrorDialog(GeneralError(getString(R.string.prospective_landing_store_load_error_message)))
            }

        }
    }


    /**
     * Reacts to each sign-in state from SsoSignInViewModel, which launchSsoSignIn in the sign-in
     * click handler starts.
     */
    private fun onUiModelChanged(uiModel: SignInState) {
        Logger.debug("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            SignInState.Finished -> {


            }
            // A cancelled sign-in is only logged; the screen stays as it is.
            SignInState.Cancelled -> Logger.debug("====> ${uiModel.isRedelivered}")
            is SignInState.IntentInfo -> {

                // Finishing removes the landing screen, so back does not return to it from the
                // started screen.
                startActivity(uiModel.intent);
                finish()
            }
            is SignInState.AccountCreateError -> {
                // The dialog shows the error message, or an empty one if that is null, and is
                // shown under the tag "Test".
                val dialogBuilder = MessageDialogFragment.Builder(this)
                dialogBuilder.setTitle("Customer limit has been exceeded.")
                dialogBuilder.setMessage(uiModel.error.message ?: (""))
                dialogBuilder.setPositiveText("Come back Again")
                dialogBuilder.build().showForActivity(this, "Test")
            }

            is SignInState.Error -> {
                showErrorDialog(uiModel.error)
            }
            is SignInState.IntentInfoForResult -> {
                val intent = uiModel.intent


                // The intent is started for a result only when it or its extras are null or the
                // extras hold no string under this key; otherwise the state is dropped.
                if (intent == null || intent.extras == null || intent.extras!!.getString("LogggedUsre") == null) {
                    startActivityForResult(uiModel.intent, uiModel.requestCode)
                }
            }
            is SignInState.Closed -> viewModelSso.openScreenLanding(this)
            else -> {
            }
        }
    }


    /**
     * Loading, Idle and Error change nothing; GetAccountData keeps the SIM type; IntentInfo starts
     * the given activity.
     */
    private fun onAccountUiModelChanged(uiModel: AccountUiModel) {
        when (uiModel) {
            is AccountUiModel.Loading, is AccountUiModel.Idle -> {
            }
            is AccountUiModel.Error -> {
            }
            is AccountUiModel.GetAccountData -> {
                val user = uiModel.user
                // simType is a companion field, so its value is shared by every instance of this
                // activity in the process.
                simType = user?.account?.simType
            }
            is AccountUiModel.IntentInfo -> {
                // The non-null assertion throws on a null intent before startActivity is reached.
                Logger.info(uiModel.intent!!::class.java.name)

                startActivity(uiModel.intent)
            }
        }
    }

    /**
     * Positive click on the logout dialog signs the user out through the view model after the
     * default handling.
     */
    private val dialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            viewModel.signOut()
        }
    }

    /**
     * Only the tag "LOGOUT_DIALOG" gets the sign-out listener; any other tag, null included, gets
     * the default listener and a log line.
     */
    @CallSuper
    override fun findGroup(id: String?): DialogListener {
        return when (id) {
            "LOGOUT_DIALOG" -> dialogListener
            else -> {
                Logger.info("[provide] unhandled dialog listener")
                DialogListener.DEFAULT
            }
        }
    }

    override fun trackActivityView(extras: EventExtras?) {
        tealiumPageViewTracker.get().trackActivityView(this, 0, pageEventExtras = extras)
    }

    /**
     * Only request code 1502 is handled: RESULT_OK with a "username" extra makes the matching
     * account current, requests its details and hides sign-in if now signed in; 9001 and cancel
     * only show a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1502) {
            if (resultCode == Activity.RESULT_OK) {
                val accountName: String? = data?.getStringExtra("username")
                if (accountName != null) {
                    // A null repository or no account for that name ends the handling here without
                    // a message.
                    val acc =  accountManager?.findAccountById(accountName)

                    if (acc != null) {

                        showToast("${acc.getDisplayName()} : Account Logged In")

                        CurrentAccount.set(this, acc.accountId)
                        Logger.info(" Token received")
                        viewModelSso.getAccountDetails(acc, accountName)
                        if (viewModelSso.isSignedIn()) {
                            (findCachedViewById(ViewIds.signInButton) as Button).makeGone()

                        }

                    }

                }

            } else if (resultCode == 9001) {
                showToast("Failed to log the user in")
            } else if (resultCode === Activity.RESULT_CANCELED) {
                showToast("Cancelled log in")
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // BaseActivity may already be finishing; returning here skips the layout and all view
        // setup.
        if (isFinishing) {
            return
        }

        cartVisibility = CartVisibility.HIDE_CART
        setContentView(R.layout.harmony_prospective_landing_activity)

        // The observer is attached before the load is requested, and LiveData also hands a late
        // observer the latest value.
        viewModel.storeUi.observe(this, Observer(this::onOmniscriptStoreUiModelChanged))

        viewModel.loadOmniscriptStoreUrl()

        viewModelSso = ViewModelProviders.of(this, viewModelFactory).get(SsoSignInViewModel::class.java)
        viewModelSso.uiModel.observe(this, Observer(this::onUiModelChanged))
        accountManager = AuthManager.getInstance(this);

        (findCachedViewById(ViewIds.signInButton) as Button).throttleClicks{
            // With SSO enabled, sign-in runs through the view model and returns via
            // onUiModelChanged; otherwise SignInActivity opens.
            if (viewModelSso.isYahooSsoEnabled()) {
                viewModelSso.launchSsoSignIn()

            } else {
                openScreen(SignInActivity.createIntent(this))

            }
        }
        // An existing session hides the sign-in button from the first frame; onActivityResult
        // repeats this check after a sign-in.
        if (viewModelSso.isSignedIn()) {
            (findCachedViewById(ViewIds.signInButton) as Button).makeGone()
        }


        (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).throttleClicks { _, _ ->
            cartVisibility = CartVisibility.HIDE_CART
            openScreen(DeviceCompatibilityInitCheckActivity.createIntent(this, true))
        }

        (findCachedViewById(ViewIds.byodFlowButton) as Button).throttleClicks {
            // This button starts the store flow, while its loading state is shown on the purchase
            // button.
            launchStoreFlow()

        }

        (findCachedViewById(ViewIds.careButton) as ImageView).throttleClicks {
            cartVisibility = CartVisibility.HIDE_CART
            openScreen(CareOverviewActivity.createIntent(this))
        }
    }

    override fun onResume() {
        // The observer added on an earlier resume is dropped first, so each state is handled once.
        viewModel.accountUi.removeObservers(this)
        viewModel.accountUi.observe(this, Observer(this::onAccountUiModelChanged))
        // When opted in, the sign-in button is relabelled as logout and the account is loaded; the
        // result arrives in onAccountUiModelChanged. super.onResume runs last.
        if (viewModel.isCpniOptedIn()) {
            (findCachedViewById(ViewIds.signInButton) as Button).text = resources.getString(R.string.logout)
            viewModel.loadAccount()
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        accountManager?.let {
            CurrentAccount.get(this)
        }


        // Runs on every start: with the shop off, the instruction text and purchase button are
        // hidden and the other button gets the pre-active label.
        if (!viewModel.isShopEnabled()) {
            (findCachedViewById(ViewIds.prospectiveHomeInstructionText) as TextView).makeGone()
            (findCachedViewById(ViewIds.byodFlowButton) as Button).text = getString(R.string.pre_active_landing_button)
            (findCachedViewById(ViewIds.devicePurchaseFlowButton) as LoadingButton).makeGone()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Shows the no-connection bar while offline and hides it once connected.
     */
    override fun onConnectivityChanged(connected: Boolean) {
        super.onConnectivityChanged(connected)
        val errorToolbarView = findCachedViewById(ViewIds.noConnectionView) as View
        if (connected) {
            errorToolbarView.makeGone()
        } else errorToolbarView.makeVisible()
    }

    /**
     * The map is created on first lookup and never cleared; a missing view is searched again on
     * each call, because a stored null reads as a miss.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun findCachedViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }

    companion object Launcher {

        private var simType: String? = null

        /**
         * newTask adds NEW_TASK and CLEAR_TASK, so the screen becomes the root of a fresh task;
         * the extra "force_to_login_page" is always written, false by default.
         */
        fun createIntent(context: Context, newTask: Boolean = false, forceRemoveActivity: Boolean = false): Intent{
            val intent = Intent(context, ProspectiveLandingActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            intent.putExtra("force_to_login_page", forceRemoveActivity)
            return intent
        }

    }
}
