/*
 * Reads deep link intents: the target is the data URI's query, and the data URI is rebuilt under
 * the visible scheme keeping only the path.
 */
package app.deeplink.builders

import android.content.Intent
import android.net.Uri

/**
 * Parses external deep link intents into app data uris
 */
class DeepLinkUriParser : IntentUriParser {

    override fun getTarget(intent: Intent): String? {
        val uriString = intent.dataString ?: return ""
        return Uri.parse(uriString).query
    }

    override fun isValidIntent(intent: Intent): Boolean = intent.data != null

    override fun getDataUri(intent: Intent): Uri? {
        val uriString = intent.dataString ?: return null
        val uri = Uri.parse(uriString)
        return Uri.parse("visible://${uri.path}")
    }
}
