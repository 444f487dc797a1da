/*
 * Moshi-mapped base DTO. serialize copies a response's status, view tracking and action maps into
 * this same instance and returns it, creating no new object.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.Json

abstract class NAResponseDTO {
  @Json(name = "status") lateinit var status: Status
  @Json(name = "viewTracking") var viewTracking: Map<String, Any?>? = null
  @Json(name = "actionMaps") var actionMaps: Map<String, ActionMapDef>? = null

  fun serialize(resp: NAResponse) : NAResponseDTO {
    with(this) {
      status = resp.status
      viewTracking = resp.viewTracking
      actionMaps = resp.actionMaps
    }

    return this
  }

}
