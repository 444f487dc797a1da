/*
 * Shows a notice screen whose one button leads to ZipCodeEntryActivity. The click navigates with
 * NavigationDirection.BACKWARD_ONLY and then finishes this activity, so this screen is closed once
 * the next one is launched.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.resources.view.ViewIds
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.NavigationDirection
import com.mirodor.flagship.core.ui.composition.ToolbarController
import com.yahoo.harmony.R

class MdnExpiredActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the activity is already finishing when the base onCreate returns, no layout or listener
    // is set up.
    if (isFinishing) return

    setContentView(R.layout.mdn_expired_activity)
    window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

    val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
    setSupportActionBar(toolbar)

    ToolbarController.apply(this)

    val selectNumberButton = findViewById<Button>(ViewIds.selectNumberButton)
    selectNumberButton.throttleClicks {
      val intent = ZipCodeEntryActivity.createIntent(this)
      navigateTo(intent, NavigationDirection.BACKWARD_ONLY)
      finish()
    }
  }

  companion object
}
