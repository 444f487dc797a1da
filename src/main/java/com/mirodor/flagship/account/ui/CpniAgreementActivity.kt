/*
 * Shows the CPNI agreement layout, with its toolbar as the action bar and up navigation on.
 * Callers start it with the intent from createIntent.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.cpni_agreement_activity.*

class CpniAgreementActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, CpniAgreementActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup if the activity is already finishing after the base onCreate, so no layout
        // is inflated.
        if (isFinishing) return
        setContentView(R.layout.cpni_agreement_activity)
        setSupportActionBar(toolbar)
        enableUpNavigation()
    }
}
