/*
 * Handles the external post-checkout deep link by opening just the landing screen, for users whose
 * customer state is PURCHASED or PREACTIVE.
 */
package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.User

class ExternalPostCheckoutRoute : BaseIntentHandler() {

    companion object {
        private const val PATH = "external_post_checkout"
    }

    override fun resolveIntents(context: Context, landingScreenIntent: Intent,
                                uri: Uri, triggerEvent: String): List<Intent> {
        return listOf(landingScreenIntent)
    }

    override fun isAllowed(user: User?): Boolean {
        // Checks the raw customerState, not compositeCustomerState; a null user or account yields
        // null, which matches neither state.
        val customerState = user?.account?.customerState
        return customerState == CustomerState.PURCHASED || customerState == CustomerState.PREACTIVE
    }

    override fun getPath(): String = PATH

}
