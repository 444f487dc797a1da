/*
 * Builds a screen with a support toolbar whose waterfall effect follows the scroll view, plus two
 * choice buttons. Each button records its click and then either starts the new-number flow or
 * opens the port overview. Back navigation launches the service signup landing screen instead of
 * returning to the previous screen.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import app.resources.main.ViewIds
import signup.navigation.navigateToInitialNewNumberFlow
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.mirodor.flagship.core.cart.model.CartInfo
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.servicesignup.portnumber.ui.PortOverviewActivity
import com.yahoo.harmony.R

/**
 * Lets the user choose between getting a new number and porting an existing one.
 */
class NumberStrategyActivity : BaseActivity() {

    //region Launcher

    companion object Launcher {
        /**
         * The cart extra is added only when `cartInfo` is non-null, so "EXTRA_CART_INFO" may be
         * absent from the intent.
         */
        fun createIntent(context: Context, cartInfo: CartInfo? = null) = Intent(context, NumberStrategyActivity::class.java).apply {
            if (cartInfo != null) putExtra("EXTRA_CART_INFO", cartInfo)
        }
    }

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If `finish()` was already called, the layout, toolbar and click listeners are not set
        // up.
        if (isFinishing) return

        setContentView(R.layout.number_strategy_activity)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        setupToolbar()
        val actionBar = findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar)
        val scrollview = findViewById<ScrollView>(ViewIds.scrollview)
        // Both views come from the layout inflated above, so this must run after `setContentView`,
        // or the lookups find nothing.
        ToolbarUtils.attachWaterfall(actionBar, scrollview)

        val newNumberButton = findViewById<Button>(ViewIds.newNumberButton)
        newNumberButton.setDebouncedClickListener {
            // The click is tracked before navigating, so it is recorded even if navigation fails.
            it.trackClick()
            navigateToInitialNewNumberFlow()
        }

        val portNumberButton = findViewById<Button>(ViewIds.portNumberButton)
        portNumberButton.setDebouncedClickListener {
            it.trackClick()
            startActivity(PortOverviewActivity.createIntent(this))
        }
    }

    /**
     * Starts a fresh landing activity through its launcher with `true`, and does not finish this
     * one here.
     */
    override fun navigateBack() {
        startActivity(ServiceSignupLandingActivity.createIntent(this, true))
    }
}
