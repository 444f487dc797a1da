/*
 * Asks whether the user's phone is unlocked and routes the answer: yes opens shipping address
 * entry in standard presentation, and no opens DeviceLockedResponseActivity in its default mode
 * with the continue button hidden. Before wiring the buttons, onCreate passes the injected
 * StateStore a function that maps the stored supplement to model.copy() with no arguments.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.os.Bundle
import c.r.h.s.compat.device.StateStore
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.servicesignup.general.model.ServiceSignupInfoSupplement
import com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.device_unlocked_question_activity.*

class DeviceUnlockedQuestionActivity : BaseActivity() {
    // Must be injected before onCreate reaches the update call, since reading it unset throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var serviceSignupInfoSupplementRepository: StateStore

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) return
        setContentView(R.layout.device_unlocked_question_activity)
        setSupportActionBar(toolbar)
        setupToolbarNavigation()
        ToolbarUtils.attachScrollView(waterfallToolbar,scrollview)
        serviceSignupInfoSupplementRepository.update(ClearModelFunction)

        yesButton.throttleClicks { _, _ ->
            startActivity(ShippingAddressEntryActivity.createIntent(this, presentationMode = PresentationMode.STANDARD))
        }

        noButton.setDebouncedClickListener { view ->
            view.trackFocusedAnalytics()
            startActivity(DeviceLockedResponseActivity.createIntent(this))
        }
    }

    private object ClearModelFunction : (ServiceSignupInfoSupplement) -> ServiceSignupInfoSupplement {
        override fun invoke(model: ServiceSignupInfoSupplement) = model.copy()
    }
    // Runs on every resume, so coming back here from either next screen records another view.
    override fun onResume() {
        super.onResume()
        trackActivityView()
    }
}
