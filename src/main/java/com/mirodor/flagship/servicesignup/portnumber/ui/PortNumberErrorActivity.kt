/*
 * Error screen for the port flow that offers two ways out. "Yes" restarts the new-number flow with
 * the back stack cleared. "No" returns to the service signup landing screen with startFresh set.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.shared.common.ViewIds
import signup.navigation.navigateToInitialNewNumberFlow
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.UnderlineButton
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import com.yahoo.harmony.R

class PortNumberErrorActivity : BaseActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, PortNumberErrorActivity::class.java)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    setContentView(R.layout.port_number_error_activity)

    // Sets the status bar to the standard colour.
    window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)
    setSupportActionBar(findViewById(ViewIds.toolbar))
    setupToolbar()

    // The LoadingButton click handler goes straight to the new-number flow. clearStack = true
    // keeps the port screens from staying on the back stack.
    findViewById<LoadingButton>(ViewIds.yesButton).onLoadingClick { _, _ ->
      navigateToInitialNewNumberFlow(clearStack = true)
    }

    findViewById<UnderlineButton>(ViewIds.noButton).setDebouncedClickListener {
      it.trackClick()
      startActivity(ServiceSignupLandingActivity.createIntent(this, startFresh = true))
    }
  }
}
