/*
 * Runs the home of an active customer as a tabbed activity. Home shows the fragment from
 * createContentFragment and account shows the account overview, each set as the new root with no
 * animation. Payment method picker callbacks go to the shared landing view model. Drop-in results
 * come back through onActivityResult, pass through the view model's drop-in helper and return to
 * the view model, with each subscription kept in compositeDisposable. A review prompt is requested
 * once per onCreate.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import com.mirodor.flagship.core.analytics.tealium.ActivityPageTracker
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.DialogListener2
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodListener
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.subscribeBy
import review.InAppReviewPrompter
import javax.inject.Inject

/**
 * The home of an active customer: the home tab shows ActiveHomeFragment, the account tab the
 * account overview (AccountOverviewFragment), which opens the profile. Each visit may ask for a
 * Play Store review. It hears the payment method picker and the drop-in for the landing view model
 * its tabs share.
 */
class ActiveUserActivity : MainTabActivity(), PaymentMethodListener {

    @Inject
    lateinit var playStoreInAppReview: InAppReviewPrompter

    /** The page tracker of this screen, for fragments that track third-party pages. */
    val pageTrackerProvider: dagger.Lazy<ActivityPageTracker>
        get() = tealiumPageViewTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, the review prompt is not
        // requested.
        if (isFinishing) return
        playStoreInAppReview.promptInAppReview(this)
    }

    /**
     * The view model is built on first use from viewModelFactory() and scoped to this activity,
     * not created in onCreate.
     */
    private val landingViewModel: ActiveLandingViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory())[ActiveLandingViewModel::class.java]
    }

    /**
     * Every id gets DialogListener2.DEFAULT, so dialogs looking up a component here receive the
     * default listener.
     */
    override fun findComponent(id: String) = DialogListener2.DEFAULT

    override fun onPaymentMethodSelected(paymentMethod: VisiblePaymentMethod, accountId: Int) {
        landingViewModel.onPaymentMethodSelected(paymentMethod, accountId, this)
    }

    override fun onAddNewPaymentMethod(paymentToken: String, accountId: Int) {
        // The drop-in request is chosen from the accountId value, and the view model then fetches
        // a client token for it.
        landingViewModel.retrieveClientTokenForBraintree(ActiveLandingBraintreeRequest.fromRequestCode(accountId))
    }

    override fun onPaymentMethodRemoved(paymentMethod: VisiblePaymentMethod) {
        // The dialog has an empty title and only an OK button, and it is tagged
        // "PAYMENT_METHOD_EXPIRED".
        MessageDialogFragment.Builder(this).apply {
            setTitle("")
            setMessage(getString(R.string.dialog_payment_method_expired_text))
            setNegativeText(getString(R.string.okay))
        }.build().showForActivity(this, "PAYMENT_METHOD_EXPIRED")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes that match an ActiveLandingBraintreeRequest are handled here. Only
        // the success result reaches the view model, and the disposable joins compositeDisposable.
        if (ActiveLandingBraintreeRequest.values().any { it.requestCode == requestCode }) {
            val request = ActiveLandingBraintreeRequest.fromRequestCode(requestCode)
            landingViewModel.braintreeManager.handleActivityResult(requestCode, resultCode, data)
                .subscribeBy(onSuccess = { landingViewModel.onBraintreeResponse(request, it, this) })
                .addTo(compositeDisposable)
        }
    }

    override fun createContentFragment(): Fragment = ActiveHomeFragment.create()

    /**
     * Any tab other than HOME or ACCOUNT returns early and leaves the current content in place.
     */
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
            // Both extras are always written, so a reader finds an explicit false rather than a
            // missing key.
            putExtra(EXTRA_UPGRADE_EXPERIENCE, isUpgradeExperience)
            putExtra(EXTRA_FROM_PAYMENT, isFromPayment)
        }

        const val EXTRA_UPGRADE_EXPERIENCE = "extra_upgrade_experience"
        const val EXTRA_FROM_PAYMENT = "extra_from_payment"
    }
}
