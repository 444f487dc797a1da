/*
 * Entry screen of the port-number flow. On every creation it sets mdnFlow to
 * NumberPortType.PORT_NUMBER in the injected StateStore, so later signup steps see the port path.
 * Its next button opens PortNumberEntryActivity in STANDARD mode.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.shared.common.ViewIds
import c.r.h.s.compat.device.StateStore
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.bindWaterfall
import com.mirodor.flagship.servicesignup.general.model.NumberPortType
import com.yahoo.harmony.R
import javax.inject.Inject

class PortOverviewActivity : BaseActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, PortOverviewActivity::class.java)
    }
  }

  @Inject
  lateinit var serviceSignupInfoSupplementRepository: StateStore

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    setContentView(R.layout.port_overview_activity)

    setSupportActionBar(findViewById(ViewIds.toolbar))
    findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar).bindWaterfall(findViewById(ViewIds.scrollview))
    setupToolbar()

    // update copies the stored state with only mdnFlow changed. This runs on each onCreate,
    // including recreation, and simply sets the same value again.
    serviceSignupInfoSupplementRepository.update { it.copy(mdnFlow = NumberPortType.PORT_NUMBER) }

    findViewById<Button>(ViewIds.nextButton).setDebouncedClickListener {
      it.trackClick()
      // STANDARD selects the number entry screen's normal mode.
      startActivity(PortNumberEntryActivity.createIntent(this, PortScreenMode.STANDARD))
    }
  }
}
