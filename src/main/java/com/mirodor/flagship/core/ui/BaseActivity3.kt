/*
 * Abstract base activity that adds sign-out to its subclasses. While an account or SSO session is
 * active, a sign-out menu item is shown. Choosing it opens a confirmation dialog whose listener is
 * found by group name through findGroup. Confirming signs out through the SSO view model when SSO
 * is enabled, otherwise through SignOutViewModel. onCreate observes both view models, and their
 * results clear cookies and move to the landing, onboarding or another screen.
 */
package com.mirodor.flagship.core.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import account.impl.AccountRepository
import com.mirodor.flagship.core.di.AppCookieManager
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.onboarding.NewOnboardingActivity
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.signin.sso.SignInState
import com.mirodor.flagship.signin.sso.SsoSignInViewModel
import com.yahoo.harmony.R
import timber.log.Timber

@SuppressLint("Registered")
abstract class BaseActivity3 : BaseActivity2(), GroupFinder {
    /**
     * Must be assigned before the options menu is built or canSignOut is called, because reading
     * an unset lateinit throws.
     */
    lateinit var accountRepository: AccountRepository

    /**
     * Both view models are created on first use with the inherited viewModelFactory, which must be
     * ready by then.
     */
    private val signOutableViewModel: SignOutViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SignOutViewModel::class.java]
    }

    private val ssoViewModel: SsoSignInViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SsoSignInViewModel::class.java]
    }

    /**
     * Only a positive click signs out; the other callbacks just defer to the interface defaults.
     */
    private val logoutDialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            if (ssoViewModel.isYahooSsoEnabled()) ssoViewModel.signOut() else signOutableViewModel.signOut()
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            super.onCancelled(dialog)
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            super.onNegativeClicked(dialog)
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
        }
    }

    /**
     * True when either the account repository or the SSO session reports a signed-in user.
     */
    protected fun canSignOut() = accountRepository.isLoggedIn() || ssoViewModel.isSignedIn()

    fun isLoggedIn() = canSignOut()

    /**
     * Subclasses overriding this must call super so LOGOUT_DIALOG still resolves to the sign-out
     * listener. Unknown names fall back to DialogListener.DEFAULT.
     */
    @CallSuper
    override fun findGroup(groupName: String?): DialogListener {
        return when (groupName) {
            LOGOUT_DIALOG -> logoutDialogListener
            else -> {
                Timber.d("[provide] unhandled dialog listener")
                DialogListener.DEFAULT
            }
        }
    }

    fun showLogoutDialog() {
        val builder = MessageDialogFragment.Builder(this).apply {
            setTitleRes(R.string.logout_dialog_title)
            setMessageRes(R.string.logout_dialog_description)
            setPositiveRes(R.string.logout_dialog_positive_button)
            setNegativeRes(R.string.logout_dialog_negative_button)
        }

        // The LOGOUT_DIALOG tag here must match the key checked in findGroup, or confirming would
        // not reach the sign-out listener.
        builder.build().showForActivity(this, LOGOUT_DIALOG)
    }

    private fun startProspectiveLanding() {
        startActivity(ProspectiveLandingActivity.createIntent(this, newTask = true, forceRemoveActivity = true))
    }

    private fun handleNavigationEvent(uiModel: SignOutableUiModel) {
        when (uiModel) {
            SignOutableUiModel.SignedOut -> {
                // Cookies are cleared before navigating to the prospective landing screen.
                AppCookieManager.getOrCreate(this).clearCookies(this)
                startProspectiveLanding()
            }
            // KeepScreen and SignOutFailed leave the user on the current screen.
            SignOutableUiModel.KeepScreen -> {
            }
            SignOutableUiModel.SignOutFailed -> {
            }
        }
    }

    private fun handleSignInUiModel(uiModel: SignInState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            is SignInState.Finished -> {
            }
            is SignInState.Completed -> {
                // Completed clears cookies first, then lets the SSO view model open the landing
                // screen.
                AppCookieManager.getOrCreate(this).clearCookies(this)
                ssoViewModel.openScreenLanding(this)
            }
            is SignInState.IntentInfo -> {
                // The new intent replaces this activity, whereas Skipped below opens onboarding
                // without finishing.
                startActivity(uiModel.intent)
                finish()
            }
            is SignInState.Skipped -> {
                startActivity(NewOnboardingActivity.createIntent(this, true))
            }
            else -> {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing, no observers are registered and the lazy view
        // models are never created.
        if (isFinishing) {
            return
        }

        // The !! means a null emission from either view model would throw.
        signOutableViewModel.uiModel.observe(this, Observer { handleNavigationEvent(it!!) })
        ssoViewModel.uiModel.observe(this, Observer { handleSignInUiModel(it!!) })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Checked only when the menu is built, so the item reflects the sign-in state at that
        // moment.
        if (canSignOut()) {
            menuInflater.inflate(R.menu.signoutable_activity_menu, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuSignOut -> {
                showLogoutDialog()
                // Consumes the sign-out item; every other item goes to the superclass.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val LOGOUT_DIALOG = "LOGOUT_DIALOG"
    }
}
