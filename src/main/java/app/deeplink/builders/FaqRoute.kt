/*
 * Handles the faq deep link for any user, building an intent list that starts with the landing
 * screen, with the SALESFORCE_FAQ remote toggle deciding what follows.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.care.ui.FaqTopicsActivity
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository

class FaqRoute(private val remoteConfigRepository: RemoteConfigRepository) : BaseIntentHandler() {

    companion object {
        private const val PATH = "faq"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        // With the toggle on, the care overview gets triggerFeedback set and no FAQ topics screen
        // follows; with it off, the care overview is followed by FaqTopicsActivity.
        return if (remoteConfigRepository.isEnabled(FeatureToggle.SALESFORCE_FAQ)) {
            listOf(landingScreenIntent,
                CareOverviewActivity.createIntent(context, triggerFeedback = true))
        } else {
            listOf(landingScreenIntent,
                CareOverviewActivity.createIntent(context),
                FaqTopicsActivity.createIntent(context))
        }
    }

    override fun isAllowed(user: User?): Boolean = true

    override fun getPath(): String = PATH
}
