/*
 * Handles the registration deep link for prospect users, opening the landing screen and then a
 * RegistrationEmailActivity intent built from the context alone, so the uri and triggerEvent
 * arguments go unused.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.model.isProspect
import com.mirodor.flagship.registration.ui.RegistrationEmailActivity

class RegistrationRoute : BaseIntentHandler() {

    companion object {
        private const val PATH = "registration"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        return listOf(landingScreenIntent,
            RegistrationEmailActivity.createIntent(context))
    }

    override fun isAllowed(user: User?): Boolean {
        // isProspect is called on a nullable User, so how a null user is treated rests on that
        // extension.
        return user.isProspect
    }

    override fun getPath(): String = PATH
}
