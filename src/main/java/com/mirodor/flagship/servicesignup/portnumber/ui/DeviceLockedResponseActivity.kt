/*
 * Shows the screen telling the user their phone is locked, in one of two modes chosen by a boolean
 * Intent extra. Callers build the launch Intent through createIntent, and onCreate reads that
 * extra back to decide whether the continue button shows and whether the title and description are
 * replaced. With the button shown, tapping it moves on to ImeiCompleteActivity with a
 * default-constructed DeviceCompatibilityCheckUserInput.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.ui.ImeiCompleteActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.device_locked_response_activity.*

class DeviceLockedResponseActivity : BaseActivity() {

    companion object {
        private val showCompatibleScreenExtra = "SHOW_DEVICE_COMPATIBLE_SCREEN"

        /**
         * Held in the companion, so a single value is shared by every instance; each onCreate
         * overwrites it with its own Intent's extra.
         */
        private var isCompatibleScreen = false

        /**
         * Leaving the flag at its default of false gives the plain locked screen with the continue
         * button gone.
         */
        fun createIntent(context: Context, showDeviceCompatibleScreen: Boolean = false): Intent {
            val intent = Intent(context, DeviceLockedResponseActivity::class.java)
            intent.putExtra(showCompatibleScreenExtra, showDeviceCompatibleScreen)
            return intent
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stop before inflating the layout if the base class already finished this activity.
        if (isFinishing) return
        setContentView(R.layout.device_locked_response_activity)
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        isCompatibleScreen = intent.getBooleanExtra(showCompatibleScreenExtra, false)

        if (isCompatibleScreen) {
            continueButton.visibility = View.VISIBLE
            titleText.text = getString(R.string.your_phone_locked)
            descriptionText.text = "But we're not going to make you wait. Your carrier can unlock your phone for you, so give them a call. Heads up: if  you're still making payments on your device, you might have to pay that off first."
        } else {
            continueButton.visibility = View.GONE
        }

        continueButton.setDebouncedClickListener {
            launchActivity(ImeiCompleteActivity.createIntent(this, DeviceCompatibilityCheckUserInput()))
        }


        setSupportActionBar(toolbar)
        setupToolbarNavigation()
    }
}
