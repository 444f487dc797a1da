/*
 * Shows a server-described page as a vertical list of atoms plus a column of call-to-action
 * buttons, and sends their taps either to CtaViewModel or into a sign-in flow. setupViews builds
 * the list and buttons from page. initViews subscribes to both view models, and handleState and
 * renderSignInState turn their states into loaders, toasts, dialogs and screen launches. The
 * activity-scoped SSO view model is fetched in onFragmentAttached, so that must run before
 * initViews or any CTA tap. onActivityResult finishes the sign-in-screen path by loading the
 * account's details.
 */
package com.mirodor.flagship.shop.atomic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.quatador.mobile.platform.phoenix.core.AccountRepository
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.mirodor.flagship.atomic.atoms.AtomRecyclerAdapter
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.signin.SignInActivity
import com.mirodor.flagship.signin.sso.SignInState
import com.mirodor.flagship.signin.sso.SsoSignInViewModel
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_atomic.*
import timber.log.Timber

class AtomicFragment : BasePageFragment<AtomicPage>(), GroupFinder {

    /**
     * Reading viewModelFactory is put off until viewModel is first used, rather than done when the
     * fragment is constructed.
     */
    private val viewModelFactoryLazy = lazy {
        viewModelFactory
    }

    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, viewModelFactoryLazy.value).get(CtaViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so CTA states belong to this page only, while viewModelSso is
     * scoped to the host activity and shared with it.
     */
    private val viewModel by viewModelLazy

    private val adapter = AtomRecyclerAdapter()

    /**
     * Assigned in onFragmentAttached; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModelSso: SsoSignInViewModel

    private var accountManager: AccountRepository? = null

    /**
     * Every group id maps to the default listener, so dialogs looked up through this fragment get
     * no page-specific handling.
     */
    override fun findGroup(groupId: String): DialogListener {
        return DialogListener.DEFAULT
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setupToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        setPageTitle(page?.pageTitle ?: "")

        // Kept for onActivityResult, which turns the returned username into an account.
        accountManager = AuthManager.getInstance(requireContext())
        setupViews(parentRootView.context)
    }

    override fun onFragmentAttached(context: Context) {
        super.onFragmentAttached(context)
        viewModelSso = ViewModelProviders.of(requireActivity(), viewModelFactory).get(SsoSignInViewModel::class.java)
    }

    private fun setupViews(context: Context) {

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // A tap resolves the atom's action reference against the page's action list. The view
        // model runs it only if the reference resolves and a response is present; otherwise the
        // tap does nothing.
        adapter.setList(page?.atoms) { actionRef ->
            actionRef.toAction(page?.actions)?.also { action ->
                response?.also { response ->
                    viewModel.callAction(action, response)
                }
            }
        }

        // Cleared first so that calling setupViews again does not stack duplicate buttons.
        ctas.removeAllViews()

        // The index goes to the view model and comes back in the CtaLoading, CtaError and
        // CtaSuccess states, where handleState uses it with getChildAt to find the tapped button.
        page?.ctas?.forEachIndexed { index, nafcta ->
            nafcta.createView(ctas.context)?.also { view ->
                view.throttleClicks { _, _ ->
                    // Sign-in CTAs go through SSO when it is enabled, otherwise through the sign-in screen
                    if (nafcta.action?.use == "signin") {
                        // For sign-in CTAs the resolved action is only checked for presence;
                        // nothing from it is passed on.
                        nafcta.action?.let { action ->
                            val subscription = action.toAction(page?.actions)
                            subscription?.let {
                                // With SSO on, a user who is already signed in gets no reaction;
                                // with SSO off, the sign-in screen opens and its result arrives in
                                // onActivityResult.
                                if (viewModelSso.isYahooSsoEnabled()) {
                                    if (!viewModelSso.isSignedIn()) {
                                        viewModelSso.launchSsoSignUp()
                                    }
                                } else {
                                    launchSignInActivity()
                                }
                            }
                        }
                    } else {
                        nafcta.action?.let { action ->
                            action.toAction(page?.actions)?.also { subscription ->
                                response?.also { response ->
                                    viewModel.callActionWithIndex(index, subscription, response)
                                }
                            }
                        }
                    }
                }
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Leaves a 16dp gap, converted to pixels, under each button.
                layoutParams.setMargins(0, 0, 0, 16.dpToPx())
                view.layoutParams = layoutParams
                ctas.addView(view)
            }
        }
    }

    override fun initViews() {
        // The !! throws if the LiveData ever emits null; the same holds for the SSO observer
        // below.
        viewModel.uiState.observe(this, Observer {
            handleState(it!!)
        })

        viewModelSso.uiModel.observe(this, Observer {
            renderSignInState(it!!)
        })
    }

    /**
     * Each non-loading state detaches the activity's loader and resets the tapped button. States
     * flagged isRedelivered stop right after that reset, so their toast or response is not handled
     * a second time.
     */
    private fun handleState(uiState: CtaState) {
        when (uiState) {
            CtaState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is CtaState.AtomError -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                showToast(uiState.error.message ?: "")
            }
            is CtaState.AtomSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                viewModel.handleResponse(this, uiState.response)
            }
            is CtaState.CtaLoading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
                (ctas.getChildAt(uiState.index) as? LoadingButton)?.setLoading(true)
            }
            is CtaState.CtaError -> {
                (activity as? LoadingHost)?.detachContent()
                (ctas.getChildAt(uiState.index) as? LoadingButton)?.setLoading(false)
                if (uiState.isRedelivered) return
                showToast(uiState.error.message ?: "")
            }
            is CtaState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                (ctas.getChildAt(uiState.index) as? LoadingButton)?.setLoading(false)
                if (uiState.isRedelivered) return
                viewModel.handleResponse(this, uiState.response)
            }
        }
    }

    /**
     * Intent and Closed states that are redelivered are skipped, so a screen is launched only
     * once. Cancelled is only logged, while Dismissed and any state not listed are ignored.
     */
    private fun renderSignInState(uiModel: SignInState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            SignInState.Cancelled -> Timber.d("====> ${uiModel.isRedelivered}")
            SignInState.Dismissed -> return
            is SignInState.IntentInfo -> {
                if (uiModel.isRedelivered) return
                // NEW_TASK together with CLEAR_TASK starts the target in a fresh task, which
                // finishes every activity in the current task, including this fragment's host.
                uiModel.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(uiModel.intent)
            }
            is SignInState.IntentInfoForResult -> {
                if (uiModel.isRedelivered) return
                // If the intent already carries this username extra, the launch is skipped.
                val username = uiModel.intent?.extras?.getString("LogggedUsre")
                if (username != null) {
                    return
                }
                // The outcome returns through onActivityResult with uiModel.requestCode.
                startActivityForResult(uiModel.intent, uiModel.requestCode)
            }
            is SignInState.AccountCreateError -> {
                val builder: MessageDialogFragment.Builder = MessageDialogFragment.Builder(requireContext())
                builder.setTitle("Customer limit has been exceeded.")
                builder.setMessage(uiModel.error.message ?: "")
                builder.setPositiveText("Come back Again")
                val exitDialog = builder.build()
                exitDialog.showForFragment(this, "Test")
            }
            is SignInState.Error -> showErrorMessage(uiModel.error.message ?: "")
            is SignInState.Closed -> {
                if (uiModel.isRedelivered) return
                // Closed hands navigation to the SSO view model, which is given the context to
                // open the landing screen.
                viewModelSso.openScreenLanding(requireContext())
            }
            else -> {}
        }
    }

    /**
     * onActivityResult acts only on request code 1502.
     */
    private fun launchSignInActivity() {
        activity?.also {
            startIntentForResult(SignInActivity.createIntent(it))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK without a username extra does nothing. Result code 9001 and RESULT_CANCELED
        // each show a toast, and any other result code is ignored.
        if (requestCode == 1502) {
            if (resultCode == Activity.RESULT_OK) {
                data?.getStringExtra("username")?.also {
                    Timber.d("action: %s", data?.action)
                    Timber.d("intent : ")
                    data?.extras?.also { bundle ->
                        for (key in bundle.keySet()) {
                            Timber.d(" $key : ${bundle.get(key)}")
                        }
                    }
                    // If no account matches the username, no details are requested.
                    accountManager?.findAccountById(it)?.also { account ->
                        viewModelSso.getAccountDetails(account, it)
                    }
                }
            } else if (resultCode == 9001) {
                showToast("Failed to log the user in")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showToast("Cancelled log in")
            }
        }
    }

    /**
     * Undoes initViews, so neither LiveData keeps delivering to this owner after the views are
     * released.
     */
    override fun releaseViews() {
        viewModel.uiState.removeObservers(this)
        viewModelSso.uiModel.removeObservers(this)
    }

    override fun getScrollView(): View? = scrollview

    /**
     * Puts the response into the fragment's arguments, which Android keeps when it recreates the
     * fragment, so the same page data is available again.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return AtomicFragment().also {
                it.arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }
    }

    override fun getScrollTargetId(): Int {
        return R.id.scrollview
    }

    override fun getLayoutResId(): Int {
        return R.layout.template_atomic
    }
}
