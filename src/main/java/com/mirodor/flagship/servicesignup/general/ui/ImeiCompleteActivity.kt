/*
 * Shows the screen reached once a device compatibility check is complete, carrying the checked
 * device info it was launched with. The go button sends that device info on to the shop landing
 * screen, and the care button opens the care overview. Back navigation and the `NavigationState`
 * updates both run through `LandingViewModel`. `renderState` turns each state into a change to the
 * go button's loading state, a forward navigation, an error or a started intent.
 * `viewModelFactory` must be set before `onCreate` first reads the lazy `viewModel`.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.main.ViewIds
import signup.navigation.navigateForwards
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.NoOpSink
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R

class ImeiCompleteActivity : BaseActivity() {

    //region BoilerPlate
    companion object Launcher {
        /**
         * Stores the device info under "device_info_key", the same key `onCreate` reads back and
         * forwards to the shop screen; `isSwap` defaults to false.
         */
        fun createIntent(context: Context, deviceInfo: DeviceCompatibilityCheckUserInput, isSwap: Boolean = false): Intent =
                Intent(context, ImeiCompleteActivity::class.java)
                        .apply {
                            putExtra("device_info_key", deviceInfo)
                            putExtra("IS_SWAP", isSwap)
                        }
    }


    /**
     * `lateinit`, so reading `viewModel` before this is assigned throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access, which is the `observe` call in `onCreate`, so the factory only has to
     * be ready by then.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LandingViewModel::class.java)
    }

    //endregion

    //region LifeCycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If `finish()` was already called, for example during `super.onCreate`, no layout is
        // inflated and no observer or listener is attached.
        if (isFinishing) return
        setContentView(R.layout.imei_complete_activity)

        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        // The `!!` assumes the LiveData never emits null; a null value throws here.
        viewModel.uiModel.observe(this, Observer<NavigationState> { state ->
            renderState(state!!)
        })

        // May be null if the intent lacks the extra; it is forwarded unchanged.
        val deviceInfo = intent.getParcelableExtra<DeviceCompatibilityCheckUserInput>("device_info_key")

        val goButton = findViewById<LoadingButton>(ViewIds.goButton)
        // Opens the shop landing tagged "addToCart" with the same device info; this path does not
        // go through the view model or its loading state.
        goButton.throttleClicks { _, _ ->
            val shopIntent = ProspectiveShopLandingActivity.createIntent(this@ImeiCompleteActivity)
            shopIntent.putExtra(ProspectiveShopLandingActivity.getTag(), "addToCart")
            shopIntent.putExtra("device_info_key", deviceInfo)
            startActivity(shopIntent)
        }

        val backButton = findViewById<ImageView>(ViewIds.backButton)
        backButton.setDebouncedClickListener {
            navigateBack()
        }
        val careButton = findViewById<ImageView>(ViewIds.careButton)
        careButton.setDebouncedClickListener {
            startActivity(CareOverviewActivity.createIntent(this))
        }
    }
    //endregion

    override fun navigateBack() {
        viewModel.navigateToHome(this)
    }

    private fun renderState(state: NavigationState) {
        // Because the `when` is passed as an argument, it is an expression and has no `else`, so
        // it compiles only while every `NavigationState` case is handled.
        NoOpSink.consume(when (state) {
            is NavigationState.NavigateForward -> {
                val goButton = findViewById<LoadingButton>(ViewIds.goButton)
                goButton.setLoading(false)
                // A null destination skips the forward navigation, but the activity still
                // finishes.
                state.destination?.navigateForwards(this)
                finish()
            }

            is NavigationState.NavigationError -> {
                // A redelivered error returns early, leaving the button state as it was and
                // showing nothing again.
                if (state.isRedelivered) return
                val goButton = findViewById<LoadingButton>(ViewIds.goButton)
                goButton.setLoading(false)
                showGeneralError(state.error)
            }
            // The button keeps spinning after `Finished`; only a later forward or error state
            // stops it.
            NavigationState.Finished -> {
                val goButton = findViewById<LoadingButton>(ViewIds.goButton)
                goButton.setLoading(true)
            }
            is NavigationState.NavigateToIntent -> startActivity(state.intent)

        })
    }
}
