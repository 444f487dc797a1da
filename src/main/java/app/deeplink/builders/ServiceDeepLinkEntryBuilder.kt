/*
 * Builds the intents for the "service" deep link path: the landing screen first, then the service
 * options screen carrying the trigger event.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.model.compositeCustomerState
import com.mirodor.flagship.account.ui.ServiceOptionsActivity

class ServiceDeepLinkEntryBuilder : BaseIntentHandler() {
    private val path = "service"

    override fun resolveIntents(
        context: Context,
        landingScreenIntent: Intent,
        uri: Uri,
        triggerEvent: String
    ): List<Intent> = listOf(
        landingScreenIntent,
        ServiceOptionsActivity.createIntent(context, triggerEvent)
    )

    /**
     * A null user or account gives null, which never equals ACTIVE, so the link is refused and the
     * router falls back to the landing screen plus a web view.
     */
    override fun isAllowed(user: User?) =
        user?.account?.compositeCustomerState() == CustomerState.ACTIVE

    override fun getPath(): String = path
}
