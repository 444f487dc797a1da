/*
 * Handles invite deep links for prospect users, opening the landing screen followed by
 * RegistrationEmailActivity, which gets the invite code taken from the link path and the trigger
 * event.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.model.isProspect
import com.mirodor.flagship.registration.ui.RegistrationEmailActivity
import logging.core.AppLogger

class InviteRoute : BaseIntentHandler() {

    companion object {
        private const val PATH = "*/invite/*"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        // The code is the segment right after "invite": segments [a, invite, X1] give index 2 and
        // code X1, and if "invite" is last or absent the code is empty.
        val inviteIndex: Int =
                if (uri.pathSegments.indexOf("invite") < 0) -1
                else uri.pathSegments.indexOf("invite").plus(1)
        val inviteCode: String = if (inviteIndex >= 0) uri.pathSegments.getOrNull(inviteIndex).orEmpty()
        else ""
        AppLogger.log("[buildIntent] inviteCode=$inviteCode")
        return listOf(landingScreenIntent,
            RegistrationEmailActivity.createIntent(context, inviteCode, triggerEvent))
    }

    override fun isAllowed(user: User?): Boolean {
        return user.isProspect
    }

    override fun getPath(): String = PATH
}
