/*
 * Screen that lets the user turn on biometric unlock or put it off. Both paths go through
 * FingerprintAuthViewModel. The later button and a Retry state call loadLandingScreen with the
 * from-settings flag read from the launching intent. A successful prompt hands its unlocked cipher
 * to enableBiometrics. The activity observes uiModel and shows errors or starts the intent the
 * view model supplies.
 */
package com.mirodor.flagship.fingerprintauth.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fingerprint_auth_terms_activity.*
import app.auth.activation.CryptoMode
import timber.log.Timber

class FingerprintAuthTermsActivity : BaseActivity() {

  companion object {
    /**
     * This key must match the one completeTerms reads, or the flag there falls back to false.
     */
    fun newIntent(context: Context, authPassword: String, fromSettings: Boolean): Intent =
        Intent(context, FingerprintAuthTermsActivity::class.java).apply {
          putExtra("extra_auth_password", authPassword)
          putExtra("EXTRA_FROM_SETTINGS", fromSettings)
        }
  }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Created on first access, at the observe call in onCreate, so viewModelFactory must already be
   * injected by then or the lateinit access throws.
   */
  private val viewModel by lazy {
    viewModelFactory.let { ViewModelProviders.of(this, it).get(FingerprintAuthViewModel::class.java) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Skips inflating the layout and wiring listeners when the activity is already finishing.
    if (isFinishing) return
    setContentView(R.layout.fingerprint_auth_terms_activity)

    setSupportActionBar(toolbar)
    enableUpNavigation()

    viewModel.uiModel.observe(this, Observer { uiModel -> onUiModelChanged(uiModel!!) })

    setupLaterButton.setOnClickListener { completeTerms() }

    setupFingerprintAuthButton.setOnClickListener {
      val promptInfo = BiometricPrompt.PromptInfo.Builder()
          .setTitle(getString(R.string.biometric_setup_title))
          .setSubtitle(getString(R.string.biometric_setup_subtitle))
          .setNegativeButtonText(getString(R.string.cancel))
          .build()

      val biometricPrompt = BiometricPrompt(this, BaseActivity.MainThreadExecutor(),
          object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
              Timber.w("User failed or canceled biometric authentication")
            }

            override fun onAuthenticationFailed() {
              Timber.w("User's biometric auth failed. Maybe they used wrong finger")
            }

            // Biometrics are enabled only when the result carries both a crypto object and its
            // cipher; otherwise an error dialog is shown. Errors and failed attempts above only
            // log and leave the screen as it is.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
              val cryptoObject = result.cryptoObject
              if (cryptoObject != null && cryptoObject.cipher != null) {
                viewModel.enableBiometrics(cryptoObject.cipher!!)
              } else {
                Timber.e("Could not find a cipher in the CryptoObject")
                showErrorDialog(GeneralError(getString(R.string.biometric_cipher_error)))
              }
            }
          })
      // Passing an encrypt-mode crypto object makes the prompt return it in the success result,
      // which is where the cipher checked above comes from.
      val cipher = biometricAuthRepository.createCryptoObject(CryptoMode.ENCRYPT)
      biometricPrompt.authenticate(promptInfo, cipher)
    }
  }

  private fun completeTerms() {
    viewModel.loadLandingScreen(this, intent.getBooleanExtra("EXTRA_FROM_SETTINGS", false))
  }

  private fun onUiModelChanged(uiModel: FingerprintAuthUiModel) {
    Timber.d("[onUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      // Idle and Loading change nothing. Error shows a dialog only when its isRedelivered flag is
      // unset, and Retry runs the landing-screen request again.
      FingerprintAuthUiModel.Idle, FingerprintAuthUiModel.Loading -> { /* no-op */ }
      is FingerprintAuthUiModel.Error -> if (!uiModel.isRedelivered) showErrorDialog(uiModel.error)
      is FingerprintAuthUiModel.Retry -> { completeTerms() }
      is FingerprintAuthUiModel.IntentInfo -> startActivity(uiModel.intent)
    }
  }
}
