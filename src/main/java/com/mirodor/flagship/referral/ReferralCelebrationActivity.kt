/*
 * Shows a celebration screen after a referral step, with its image loaded by Glide each time the
 * screen resumes. Tapping the "got it" button records a click, opens SpreadTheWordActivity and
 * closes this screen. Closing the screen records a separate "close" click. The launcher builds the
 * intent and attaches a trigger event only when one is given.
 */
package com.mirodor.flagship.referral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.resources.views.ViewIds
import com.bumptech.glide.Glide
import com.mirodor.flagship.account.ui.SpreadTheWordActivity
import com.mirodor.flagship.core.analytics.trackClick
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R

@TealiumPage(flowName = "", pageName = "referrals_celebration", tealiumEvent = "pageview")
class ReferralCelebrationActivity: BaseActivity() {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing once the base setup has run, the layout and click
        // handling are skipped.
        if (isFinishing) return

        setContentView(R.layout.activity_referral_celebration)

        findViewById<LoadingButton>(ViewIds.referralNext).throttleClicks(scheduler) { _, _ ->
            analyticsManager.get().trackClick("got_it", "")
            startActivity(SpreadTheWordActivity.createIntent(this))
            // Finishing here keeps this screen out of the back stack, so pressing back from the
            // next screen does not come back to it.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        Glide.with(this).load(R.drawable.referral_caching).into(findViewById<ImageView>(ViewIds.referralImage))
    }

    override fun trackClose() {
        super.trackClose()
        analyticsManager.get().trackClick("close", "")
    }

    companion object ReferralLauncher {
        fun createIntent(context: Context, fireSwrveEvent: String) =
            Intent(context, ReferralCelebrationActivity::class.java).apply {
                // An empty event name adds no extra, so the receiving code sees the extra as
                // absent rather than blank.
                if (fireSwrveEvent.isNotEmpty()) putExtra("TriggerEvent", fireSwrveEvent)
            }
    }
}
