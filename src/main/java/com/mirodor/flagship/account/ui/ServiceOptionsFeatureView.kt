/*
 * Lays out the service options by inflating its own children and, for each active account feature,
 * filling in that feature's text, top icon and click handling. The owner calls setListeners first,
 * then displayActiveFeatures. The handler and scheduler are read at display time, so a handler set
 * later has no effect on features already shown. Without setListeners, features still show but get
 * no click, and the lateinit scheduler is never read.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import com.mirodor.flagship.account.model.AccountFeature
import com.mirodor.flagship.account.model.AccountFeatures
import com.mirodor.flagship.account.model.Feature
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import timber.log.Timber

internal class ServiceOptionsFeatureView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Stays null until setListeners runs; while null, displayed features get no click handling.
     */
    private var touchHandler: ((Feature) -> Unit)? = null
    private lateinit var schedulerProvider: SchedulerProvider

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with attach set to true adds the children directly to this layout once its own
        // inflation has finished.
        LayoutInflater.from(context).inflate(R.layout.service_options_feature_view, this, true)
    }

    /**
     * Features missing from the list keep the layout's default look, and calling this again
     * applies the text and click wiring a second time.
     */
    fun displayActiveFeatures(activeFeatures: AccountFeatures) {
        activeFeatures.forEach { displayActiveFeature(it) }
    }

    private fun displayActiveFeature(activeFeature: AccountFeature) {
        when (activeFeature.id) {
            Feature.MOBILE_HOT_SPOT -> {
                findViewById<TextView>(ViewIds.mobileHotspotText).apply {
                    text = resources.getString(R.string.service_options_mobile_hot_spot_description_text)
                }

                findViewById<TextView>(ViewIds.mobileHotspotText).apply {
                    setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hot_spot, 0, 0)
                }

                // Clicks are wired only when a handler exists, so schedulerProvider is read only
                // after setListeners has set it.
                touchHandler?.let { handler ->
                    findViewById<TextView>(ViewIds.mobileHotspotText).run {
                        throttleViewClicks(schedulerProvider) { handler(Feature.MOBILE_HOT_SPOT) }
                    }
                }
            }
            Feature.WIFI_CALLING -> {
                findViewById<TextView>(ViewIds.wifiCallingText).apply {
                    text = resources.getString(R.string.service_options_wifi_calling_description_text)
                }

                findViewById<TextView>(ViewIds.wifiCallingText).apply {
                    setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wifi_calling, 0, 0)
                }

                touchHandler?.let { handler ->
                    findViewById<TextView>(ViewIds.wifiCallingText).run {
                        throttleViewClicks(schedulerProvider) { handler(Feature.WIFI_CALLING) }
                    }
                }
            }
            // An UNKNOWN feature leaves every view unchanged.
            Feature.UNKNOWN -> {
                Timber.d("[displayActiveFeature] UNKNOWN feature ${activeFeature.description}. no UI update needed")
            }
        }
    }


    /**
     * Only stores the handler and scheduler; views already displayed are not rewired.
     */
    fun setListeners(schedulerProvider: SchedulerProvider, event: (Feature) -> Unit) {
        touchHandler = event
        this.schedulerProvider = schedulerProvider
    }

}
