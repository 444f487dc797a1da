package com.mirodor.flagship.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mirodor.flagship.core.analytics.tealium.ActivityPageTracker
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.DialogListener2
import review.InAppReviewPrompter
import javax.inject.Inject

/**
 * The home of an active customer: the home tab shows ActiveHomeFragment, the account tab the
 * account overview (AccountOverviewFragment), which opens the profile. Each visit may ask for a Play Store review.
 */
class ActiveUserActivity : MainTabActivity() {

    @Inject
    lateinit var playStoreInAppReview: InAppReviewPrompter

    /** The page tracker of this screen, for fragments that track third-party pages. */
    val pageTrackerProvider: dagger.Lazy<ActivityPageTracker>
        get() = tealiumPageViewTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        playStoreInAppReview.promptInAppReview(this)
    }

    override fun findComponent(id: String) = DialogListener2.DEFAULT

    override fun createContentFragment(): Fragment = ActiveHomeFragment.create()

    override fun onTabSelected(tab: Tab) {
        val fragment = when (tab) {
            Tab.HOME -> createContentFragment()
            Tab.ACCOUNT -> AccountOverviewFragment.newInstance(false)
            else -> return
        }
        attachContent(NavigationAction(fragment, StackAction.SetRoot, AnimationSpec(TransitionType.NONE)))
    }

    companion object IntentBuilder {
        fun buildIntent(
            context: Context,
            isUpgradeExperience: Boolean = false,
            isFromPayment: Boolean = false
        ): Intent = Intent(context, ActiveUserActivity::class.java).apply {
            putExtra(EXTRA_UPGRADE_EXPERIENCE, isUpgradeExperience)
            putExtra(EXTRA_FROM_PAYMENT, isFromPayment)
        }

        const val EXTRA_UPGRADE_EXPERIENCE = "extra_upgrade_experience"
        const val EXTRA_FROM_PAYMENT = "extra_from_payment"
    }
}
