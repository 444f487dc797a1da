/*
 * Shows the refer-a-friend layout, uses its toolbar as the action bar and enables up navigation.
 * The companion builds the plain intent that opens it.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.activity_spread_the_word.*

/** The refer-a-friend screen: the home's referral card ("view stats") and the referral celebration open it. */
class SpreadTheWordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is finishing, the layout and toolbar are not set up.
        if (isFinishing) return
        setContentView(R.layout.activity_spread_the_word)
        setSupportActionBar(toolbar)
        enableUpNavigation()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, SpreadTheWordActivity::class.java)

        /**
         * Same intent as createIntent.
         */
        fun create(context: Context) = createIntent(context)
    }
}
