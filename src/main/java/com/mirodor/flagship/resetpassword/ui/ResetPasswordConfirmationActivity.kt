/*
 * Shows the screen that confirms a reset request was made, and closes it through either the close
 * button or Back. The AccountStatus passed in the intent selects the matching AccountStatusSource
 * from an injected set, which is only logged here. The activity must be started through
 * createIntent so the status extra is present.
 */
package com.mirodor.flagship.resetpassword.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.logging.Logger
import com.app.common.ViewIds
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.throttleButtonClicks
import com.yahoo.harmony.R
import javax.inject.Inject

/**
 * Confirmation Screen for when a user performs a password reset request.
 *
 */

class ResetPasswordConfirmationActivity : BaseActivity() {

    /**
     * A multibound set. Each entry is matched by its status field.
     */
    @Inject
    lateinit var resetPasswordNavigationSet: Set<@JvmSuppressWildcards AccountStatusSource>
    private lateinit var navigationProxy: AccountStatusSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        setContentView(R.layout.reset_password_confirmation_activity)
        window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_50)

        @Suppress("DEPRECATION")
        val customerState = intent.getSerializableExtra(RESET_PASSWORD_CUSTOMER_STATE) as AccountStatus
        // first throws if no source in the set has this status.
        navigationProxy = resetPasswordNavigationSet.first { it.status == customerState }
        Logger.debug("[onCreate] navigationProxy=$navigationProxy")

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        setupToolbar()

        findViewById<Button>(ViewIds.closeButton)
                .throttleButtonClicks(scheduler) {finish()}
    }

    override fun onBackPressedCustom() {
        finish()
    }

    companion object {
        private const val RESET_PASSWORD_CUSTOMER_STATE = "reset_password_customer_state"

        /**
         * Stores the status as a Serializable extra, which onCreate reads back under the same key.
         */
        fun createIntent(context: Context, resetPasswordCustomerState: AccountStatus): Intent {
            val intent = Intent(context, ResetPasswordConfirmationActivity::class.java)
            intent.putExtra(RESET_PASSWORD_CUSTOMER_STATE, resetPasswordCustomerState)
            return intent
        }
    }

}
