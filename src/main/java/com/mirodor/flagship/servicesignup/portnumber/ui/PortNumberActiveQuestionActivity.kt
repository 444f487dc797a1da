/*
 * Asks whether the number to port is still active and routes to the next screen based on the
 * answer. The phone number and carrier list arrive as intent extras and are only used on the "yes"
 * path, which forwards them to PortCarrierPickerActivity. "No" opens
 * PortNumberInactiveResponseActivity, which takes no extras.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.os.Bundle
import android.widget.Button
import app.shared.common.ViewIds
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.bindWaterfall
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarriers
import com.yahoo.harmony.R

class PortNumberActiveQuestionActivity : BaseActivity() {

  companion object {
    const val PORT_PHONE_NUMBER = "port_phone_number"
    /**
     * Extra holding a PortCarriers parcelable; it is read with getParcelableExtra, so it must be
     * put as a Parcelable.
     */
    const val PORT_CARRIER_INFO_LIST = "port_carrier_info_list"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    setContentView(R.layout.port_number_active_question_activity)

    val phoneNumber = intent.getStringExtra(PORT_PHONE_NUMBER)
    val carrierInfoList = intent.getParcelableExtra<PortCarriers>(PORT_CARRIER_INFO_LIST)

    setSupportActionBar(findViewById(ViewIds.toolbar))
    setupToolbar()

    // Binds the waterfall toolbar to the scroll view so the toolbar reacts to scrolling.
    findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar).bindWaterfall(findViewById(ViewIds.scrollview))

    findViewById<Button>(ViewIds.yesButton).setDebouncedClickListener {
      it.trackClick()
      // The picker intent is built only when both extras were present; otherwise
      // carrierPickerIntent is null.
      val carrierPickerIntent = if (phoneNumber != null && carrierInfoList != null) {
        PortCarrierPickerActivity.createIntent(
            this, phoneNumber, carrierInfoList)
      } else null
      startActivity(carrierPickerIntent)
    }

    findViewById<Button>(ViewIds.noButton).setDebouncedClickListener {
      it.trackClick()
      startActivity(PortNumberInactiveResponseActivity.createIntent(this))
    }
  }
}
