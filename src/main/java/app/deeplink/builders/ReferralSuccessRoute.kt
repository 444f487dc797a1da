/*
 * Handles the referralsuccess deep link for users whose composite customer state is ACTIVE,
 * opening the landing screen and then ReferralCelebrationActivity with the trigger event.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.model.compositeCustomerState
import com.mirodor.flagship.referral.ReferralCelebrationActivity

class ReferralSuccessRoute : BaseIntentHandler() {

    companion object {
        private const val PATH = "referralsuccess"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        return listOf(landingScreenIntent, ReferralCelebrationActivity.createIntent(context, triggerEvent))
    }

    /**
     * A null user or account compares as null rather than ACTIVE, so such users are refused.
     */
    override fun isAllowed(user: User?): Boolean =
            user?.account?.compositeCustomerState() == CustomerState.ACTIVE

    override fun getPath(): String = PATH
}
