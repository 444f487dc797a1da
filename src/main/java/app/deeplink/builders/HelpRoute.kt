/*
 * Handles the help deep link for any user, opening the landing screen and then the care overview,
 * which receives the triggerEvent string as its fireSwrveEvent argument.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.care.ui.CareOverviewActivity

class HelpRoute : BaseIntentHandler() {

    companion object {
        private const val PATH = "help"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        return listOf(landingScreenIntent,
            CareOverviewActivity.createIntent(context, fireSwrveEvent = triggerEvent))
    }

    override fun isAllowed(user: User?): Boolean = true

    override fun getPath(): String = PATH
}
