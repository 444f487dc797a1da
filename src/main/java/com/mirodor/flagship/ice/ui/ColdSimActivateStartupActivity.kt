/*
 * Hosts the cold-SIM and eSIM activation start-up screens and reacts to UiModel states from
 * StartupViewModel. When started with a saved flow response, it relaunches that flow. When started
 * with a SIM type, it either begins email verification for cold SIM or shows EsimUserFragment. For
 * cold SIM the states chain: a verified result fetches the current user, AccountData then triggers
 * the start-up fetch, and its FlowSuccess picks which page the next flow opens. Fragment attach,
 * detach and loading calls go through a FragmentStackNavigator.
 */
package com.mirodor.flagship.ice.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BaseViewModelActivity
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.servicesignup.general.ui.EsimUserFragment
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.activity_activate_service.*
import timber.log.Timber

class ColdSimActivateStartupActivity : BaseViewModelActivity(), LoadingHost {

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StartupViewModel::class.java)
    }
    private val compositionDelegate = FragmentStackNavigator(supportFragmentManager)
    /**
     * Assigned only in the SIM-type branch of onCreate; submitUserSimType reads it, so it must be
     * set before that call.
     */
    private lateinit var userSimType : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup when the activity is already finishing after the base onCreate.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_activate_service)
        setSupportActionBar(toolbar)
        setupToolbar()

        // The observer asserts that each delivered state is non-null.
        viewModel.liveUiModel.observe(this, Observer { uiModel ->
            onUiModelChanged(uiModel!!)
        })

        val isFlowResponse = intent.getBooleanExtra(isFlowResponseKey, false)
        // Set by newIntentForResponse; a missing or non-NAFResponse extra leaves the screen
        // without content.
        if (isFlowResponse) {
            (intent.getSerializableExtra(responseExtraKey) as? NAFResponse)?.let {
                viewModel.launchFlow(this, it)
            }
        } else {
            // The cast fails if the extra is absent, so the activity must have been started
            // through newIntentForSimType.
            userSimType = intent.getStringExtra(userSimTypeKey) as String

            // Compared ignoring case, so "coldsim" also takes the verification path.
            if (userSimType.equals("ColdSIM", ignoreCase = true)) {
                viewModel.checkEmailVerified()
            } else {
                attachContent(
                    NavigationAction(
                        EsimUserFragment.newInstance(),
                        StackAction.SetRoot,
                        AnimationSpec(TransitionType.NONE)
                    )
                )
            }
        }
    }

    /**
     * With one fragment left, back closes the activity instead of popping to an empty stack.
     */
    override fun onBackNavigation() {
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackNavigation()
        }
    }

    private fun submitUserSimType() {
        viewModel.fetchStartup(userSimType)
    }

    private fun onUiModelChanged(uiModel: UiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            is UiModel.Idle -> {} // do nothing
            is UiModel.LoaderDismissed ->
                setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            is UiModel.Error -> {
                detachContent()
                showError(uiModel.error)
            }
            is UiModel.LoginError -> {
                detachContent()
                showMessage(R.string.prospective_landing_log_in_error)
                setBackButtonVisible(false)
            }
            is UiModel.AccountData -> {
                detachContent()
                viewModel.optInRequired = uiModel.isDeviceLocked
                submitUserSimType()
            }
            is UiModel.IntentInfo -> startActivity(uiModel.intent)
            is UiModel.VerificationState -> {
                detachContent()
                // Here verified is true, so deviceLocked becomes true; unverified users go
                // straight to the start-up fetch with deviceLocked unchanged.
                if (uiModel.verified) {
                    viewModel.deviceLocked = uiModel.verified
                    viewModel.fetchCurrentUser()
                }
                else {
                    submitUserSimType()
                }
            }
            is UiModel.LoaderCancelled ->
                setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            is UiModel.FlowError -> {
                detachContent()
                // A redelivered error is skipped so it is not shown a second time.
                if (uiModel.isRedelivered()) {
                    return
                }
                showError(uiModel.error)
            }
            is UiModel.FlowSuccess -> {
                detachContent()
                // Page choice: locked, opt-in required and lock screen not yet shown gives
                // "UnloackPhone" and records it as shown, so the next success with the same flags
                // gives "SIMActivationSteps"; not locked gives "emailVerificationPending".
                if (viewModel.deviceLocked) {
                    if (viewModel.optInRequired && !viewModel.isDeviceLockScreenShown()) {
                        uiModel.response.usePage = "UnloackPhone"
                        viewModel.markDeviceLockScreenShown()
                    } else {
                        uiModel.response.usePage = "SIMActivationSteps"
                    }
                    viewModel.launchFlow(this, uiModel.response)

                } else {
                    uiModel.response.usePage = "emailVerificationPending"
                    viewModel.launchFlow(this, uiModel.response)
                }
            }
        }
    }

    override fun attachContent(action: NavigationAction) {
        compositionDelegate.attachContent(action)
    }

    override fun detachContent() {
        compositionDelegate.detachContent()
    }

    override fun setLoading(loading: Boolean, style: LoaderStyle) {
        compositionDelegate.setLoading(loading, style)
    }

    /**
     * Intent extra keys shared by the two factory methods and onCreate.
     */
    companion object {
        val responseExtraKey = "NFA_EMAILCONFPENDING"
        val userSimTypeKey = "USER_SIM_TYPE"
        val isFlowResponseKey = "IS_FLOW_RESPONSE"

        fun newIntentForSimType(context: Context, userSimType: String) =
            Intent(context, ColdSimActivateStartupActivity::class.java).apply {
                putExtra(userSimTypeKey, userSimType)
            }

        fun newIntentForResponse(context: Context, nafResponse: NAFResponse) =
            Intent(context, ColdSimActivateStartupActivity::class.java).apply {
                putExtra(responseExtraKey, nafResponse)
                putExtra(isFlowResponseKey, true)
            }
    }
}
