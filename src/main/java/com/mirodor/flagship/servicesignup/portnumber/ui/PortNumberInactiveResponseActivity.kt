/*
 * Screen for a number that is not active. Its one button records the click and restarts the
 * new-number flow with clearStack = true, so the user cannot navigate back into the port screens.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.shared.common.ViewIds
import signup.navigation.navigateToInitialNewNumberFlow
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R

class PortNumberInactiveResponseActivity : BaseActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, PortNumberInactiveResponseActivity::class.java)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    setContentView(R.layout.port_number_inactive_response_activity)

    setSupportActionBar(findViewById(ViewIds.toolbar))
    setupToolbar()

    // The click is recorded with trackClick before navigating.
    findViewById<Button>(ViewIds.selectNewNumberButton).setDebouncedClickListener {
      it.trackClick()
      navigateToInitialNewNumberFlow(clearStack = true)
    }
  }
}
