package signup.navigation

import android.app.Activity
import androidx.core.app.TaskStackBuilder
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.servicesignup.general.model.CartStatusForwardsNavigation
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity
import timber.log.Timber

/*
 * Contains [CartStatusForwardsNavigation] extensions and other navigation helpers for the service signup flow.
 */

/**
 * Initiates navigation to the screen specified by the current [CartStatusForwardsNavigation].
 *
 * @param activity current [BaseActivity] that will invoke forwards navigation
 * @param supplyForResult if true and screen transitions aren't disabled, navigation goes through the
 * [BaseActivity] launch helpers instead of the plain [Activity] ones
 * @param requestCode if non-null, the value that will be passed in as requestCode when starting the [Activity]
 */
fun CartStatusForwardsNavigation.navigateForwards(
    activity: BaseActivity,
    supplyForResult: Boolean = false,
    requestCode: Int? = null
) {
    // disableScreenTransition overrides supplyForResult and falls back to the plain Activity start
    // calls.
    if (supplyForResult && disableScreenTransition.not()) {
        // In both branches a null requestCode picks the variant without a request code.
        if (requestCode == null) {
            activity.startActivityWithTransition(intent)
        } else {
            activity.startActivityForResultWithTransition(intent, requestCode)
        }
    } else {
        if (requestCode == null) {
            activity.startActivity(intent)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

/**
 * Start at zip code entry screen
 *
 * @param clearStack do we need to clear the current stack
 */
fun Activity.navigateToInitialNewNumberFlow(clearStack: Boolean = false) {
    Timber.d("[navigateToInitialNewNumberFlowScreen] clearStack=$clearStack")

    val zipCodeEntry = ZipCodeEntryActivity.createIntent(this)
    if (clearStack) {
        // TaskStackBuilder replaces the task with landing followed by zip code entry, so Back from
        // zip code entry goes to landing.
        TaskStackBuilder.create(this)
            .addNextIntent(ServiceSignupLandingActivity.createIntent(this))
            .addNextIntent(zipCodeEntry)
            .startActivities()
    } else {
        // Without clearStack, zip code entry is pushed on top of the current stack.
        this.startActivity(zipCodeEntry)
    }
}
