/*
 * Handles the account deep link by opening only the landing screen, and only for users whose
 * composite customer state is ACTIVE.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.model.compositeCustomerState

class AccountDeepLinkRoute : BaseIntentHandler() {

    companion object {
        private const val PATH = "account"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        return listOf(landingScreenIntent)
    }

    override fun isAllowed(user: User?): Boolean {
        // A null user or account makes the comparison false, so the link is refused.
        return user?.account?.compositeCustomerState() == CustomerState.ACTIVE
    }

    override fun getPath(): String = PATH
}
