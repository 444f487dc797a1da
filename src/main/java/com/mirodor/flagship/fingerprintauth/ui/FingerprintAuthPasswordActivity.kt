/*
 * Screen where the user re-enters their password. The Next button shows only while the trimmed
 * input is non-empty, and tapping it starts the progress circle and asks the view model to
 * reauthenticate. The view model's uiModel drives renderState. A valid result completes the
 * progress animation, and the end of that animation opens the terms screen with the trimmed
 * password and the from-settings flag. An error shows a message and stops the progress.
 */
package com.mirodor.flagship.fingerprintauth.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.fingerprintauth.ui.PasswordUiModel.PasswordError
import com.mirodor.flagship.fingerprintauth.ui.PasswordUiModel.PasswordValid
import com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity
import com.yahoo.harmony.R
import io.reactivex.functions.Function
import javax.inject.Inject
import kotlinx.android.synthetic.main.fingerprint_auth_password_activity.*
import timber.log.Timber

class FingerprintAuthPasswordActivity : BaseActivity() {

    companion object {
        private const val EXTRA_FROM_SETTINGS = "EXTRA_FROM_SETTINGS"
        /**
         * fromSettings is stored as an extra and passed on unchanged to
         * FingerprintAuthTermsActivity once the password is accepted.
         */
        fun newIntent(context: Context, fromSettings: Boolean = false) =
            Intent(context, FingerprintAuthPasswordActivity::class.java).apply {
                putExtra(EXTRA_FROM_SETTINGS, fromSettings)
            }
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so viewModelFactory is first read here on first access; it must be injected by then or
     * the lateinit access throws.
     */
    private val viewModel: FingerprintAuthPasswordViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FingerprintAuthPasswordViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing at this point, no layout, observers or listeners
        // are set up.
        if (isFinishing) return
        setContentView(R.layout.fingerprint_auth_password_activity)
        setSupportActionBar(toolbar)
        setupActionBar()

        // The !! means a null emission from uiModel would throw.
        viewModel.uiModel.observe(this, Observer { renderState(it!!) })

        TextViewHelper.maskView(fingerprintAuthPasswordEdit)
        // Each text change maps to whether the trimmed text is non-empty, so input made only of
        // spaces keeps Next hidden; the subscription joins compositeDisposable.
        fingerprintAuthPasswordEdit.textChangeEvents()
                .map(TextNotEmptyPredicate)
                .subscribe { hasValidInput ->
                    if (hasValidInput) {
                        nextButton.show()
                    } else {
                        nextButton.hide()
                    }
                }
                .addTo(compositeDisposable)

        nextButton.setDebouncedClickListener {
            fabProgressCircle.startProgress()
            // The raw, untrimmed text is sent, whereas the terms screen later receives the trimmed
            // text.
            viewModel.reauthenticate(fingerprintAuthPasswordEdit.text.toString())
        }

        forgotPasswordTextButton.setDebouncedClickListener {
            startActivity(ResetPasswordActivity.createIntent(this))
        }

        fabProgressCircle.addOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        // This runs when the circle finishes the completion animation that renderState starts for
        // PasswordValid.
        fabProgressCircle.attachListener(::fabCompletionAnimationFinished)
    }

    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        startActivity(
                FingerprintAuthTermsActivity.newIntent(this,
                        fingerprintAuthPasswordEdit.text!!.trimmedString(),
                        intent.getBooleanExtra(EXTRA_FROM_SETTINGS, false)))
    }

    private fun renderState(uiModel: PasswordUiModel) {
        when (uiModel) {
            is PasswordValid -> {
                fabProgressCircle.completeProgress(false)
            }
            is PasswordError -> {
                // A redelivered error is ignored, so its message is not shown a second time.
                if (uiModel.isRedelivered) {
                    return // Error was already delivered
                }
                showError(uiModel.error)
                fabProgressCircle.stopProgress()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden before any menu item is handled, including the action bar's
        // navigation item.
        KeyboardUtils.hideKeyboard(this@FingerprintAuthPasswordActivity)
        return super.onOptionsItemSelected(item)
    }

    private object TextNotEmptyPredicate: Function<TextViewTextChangeEvent, Boolean> {
        override fun apply(textChangeEvent: TextViewTextChangeEvent) =
                !TextUtils.isEmpty(textChangeEvent.text().trimmedString())
    }
}
