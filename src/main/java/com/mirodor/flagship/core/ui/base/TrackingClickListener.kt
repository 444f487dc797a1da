/*
 * Click listener that sends a link analytics event through the fragment's analytics manager, then
 * passes the click on to the wrapped callback.
 */
package com.mirodor.flagship.core.ui.base

import android.view.View
import com.mirodor.flagship.core.analytics.LinkTag

class TrackingClickListener(private val fragment: BaseFragment,
                            private val tealiumEvent: String,
                            private val linkLocation: String,
                            private val linkType: String,
                            private val callback: (View) -> Unit
) : View.OnClickListener {
  override fun onClick(view: View) {
    fragment.analyticsManagerProvider.get().let { analyticsManager ->
      val map = hashMapOf<String, String>()
      map[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
      map[LinkTag.LINK_LOCATION.tag] = linkLocation
      map[LinkTag.LINK_TYPE.tag] = linkType
      // The event string is both the event name and the TEALIUM_EVENT entry in the map. The
      // manager is fetched from the provider on every click.
      analyticsManager.trackEventMap(tealiumEvent, map)
      callback(view)
    }
  }
}
