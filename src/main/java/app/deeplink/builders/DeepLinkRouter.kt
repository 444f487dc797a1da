package app.deeplink.builders

import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.ui.WebViewActivity
import timber.log.Timber

/**
 * Routes deep link URIs to the entry builder registered for their scheme and path.
 */
class DeepLinkRouter(private val deepLinkEntryBuilders: List<IntentHandler>) :
    IntentResolver {
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        Timber.d("[init] deepLinkEntryBuilders=$deepLinkEntryBuilders")
        deepLinkEntryBuilders.forEachIndexed { index, deepLinkEntryBuilder ->
            // the match code is the builder's position in the list
            uriMatcher.addURI(
                deepLinkEntryBuilder.getScheme(),
                deepLinkEntryBuilder.getPath(),
                index
            )
        }
    }

    /**
     * Picks the entry builder matching the uri and builds its intents,
     * falling back to opening the raw deep link in a web view.
     */
    override fun resolveIntents(
        context: Context,
        uri: Uri,
        landingScreenIntent: Intent,
        user: User?,
        rawDeeplinkUrl: String,
        triggerEvent: String
    ): List<Intent> {
        val uriMatchIndex = uriMatcher.match(uri)

        if (uriMatchIndex < 0 || uriMatchIndex >= deepLinkEntryBuilders.size) {
            Timber.d("[buildIntent] unable to find matching deepLinkEntryBuilder for uri=$uri")

            return listOf(
                landingScreenIntent,
                WebViewActivity.createIntent(
                    context,
                    rawDeeplinkUrl,
                    "Welcome Back"
                )
            )
        }

        val deepLinkEntryBuilder = deepLinkEntryBuilders[uriMatchIndex]

        Timber.d("[buildIntent] matched deepLinkEntryBuilder=$deepLinkEntryBuilder for uri=$uri")
        return when (deepLinkEntryBuilder.isAllowed(user)) {
            true -> deepLinkEntryBuilder.resolveIntents(context, landingScreenIntent, uri, triggerEvent)
            else -> {
                Timber.d("[buildIntent] deepLinkEntryBuilder unable to navigate to deep link")

                listOf(
                    landingScreenIntent,
                    WebViewActivity.createIntent(context, rawDeeplinkUrl, "Welcome Back")
                )
            }
        }
    }
}
