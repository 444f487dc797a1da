/*
 * Function object taking a parent and a child view, built like TrackingClickListener. It fills a
 * map with the event, location and type tags and hands it to the fragment's analytics manager.
 */
package com.mirodor.flagship.core.ui.base

import android.view.View
import com.mirodor.flagship.core.analytics.LinkTag

/**
 * Tracks a link event, then forwards both views to [callback].
 */
class TrackingLambda(private val fragment: BaseFragment,
                     private val tealiumEvent: String,
                     private val linkLocation: String,
                     private val linkType: String,
                     private val callback: (View, View) -> Unit
) : (View, View) -> Unit {

  override fun invoke(parentView: View, childView: View) {
    fragment.analyticsManagerProvider.get().let { analyticsManager ->
      val map = hashMapOf<String, String>()
      map[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
      map[LinkTag.LINK_LOCATION.tag] = linkLocation
      map[LinkTag.LINK_TYPE.tag] = linkType
      // The callback runs only after trackEventMap returns. Both views reach it unchanged.
      analyticsManager.trackEventMap(tealiumEvent, map)
      callback(parentView, childView)
    }
  }
}
