/*
 * Models deep-link routing results: nothing resolved yet, or a list of intents, possibly empty, to
 * launch.
 */
package com.mirodor.flagship.deeplink.ui

import android.content.Intent
import com.mirodor.flagship.core.ui.MessageState

sealed class UriRouterUiModel : MessageState() {
  object None : UriRouterUiModel()
  data class DeepLinkInfo(val deepLinkIntents: List<Intent>) : UriRouterUiModel()
}
