/*
 * Shows the about screen: the app version, three buttons that each open a legal page in
 * WebViewActivity using a URL from AppInfoViewModel, and a tap handler on the version text.
 * onCreate wires everything once, and the Rx subscription is tied to compositeDisposable.
 */
package com.mirodor.flagship.care.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.view.touches
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.AppInfo
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.attachWaterfall
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.about_activity.*

class AboutActivity : BaseActivity() {

    // Created lazily, so the factory is only asked for the view model when a button click or
    // version tap first needs it.
    private val viewModel: AppInfoViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(AppInfoViewModel::class.java)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, AboutActivity::class.java)
    }

    override fun isNavigationEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Base setup may already have finished the activity, and building the layout then would be
        // wasted, so the method stops here.
        if (isFinishing) return

        setContentView(R.layout.about_activity)
        setSupportActionBar(toolbar)
        setupActionBar()
        waterfallToolbar.attachWaterfall(scrollview)
        // The app's version name fills the placeholder in the about_version_format string.
        versionText.text = getString(R.string.about_version_format).format(AppInfo.getAppVersionName(this))
        setThrottledClickListener(termsAndConditionsButton) {
            startActivity(
                WebViewActivity.createIntent(
                    this,
                    viewModel.termsAndConditionsUrl,
                    getString(R.string.terms_and_conditions_webview_title)
                )
            )
        }
        setThrottledClickListener(termsOfUseButton) {
            startActivity(
                WebViewActivity.createIntent(
                    this,
                    viewModel.termsOfUseUrl,
                    getString(R.string.terms_of_use_webview_title)
                )
            )
        }
        setThrottledClickListener(privacyPolicyButton) {
            startActivity(
                WebViewActivity.createIntent(
                    this,
                    viewModel.privacyPolicyUrl,
                    getString(R.string.privacy_policy_webview_title)
                )
            )
        }

        // Only ACTION_DOWN events pass the filter, so one press calls onVersionTapped once instead
        // of again for every move or release event.
        versionText.touches()
            .filter { it.action == MotionEvent.ACTION_DOWN }
            .subscribe { viewModel.onVersionTapped() }
            .addTo(compositeDisposable)

    }

}
