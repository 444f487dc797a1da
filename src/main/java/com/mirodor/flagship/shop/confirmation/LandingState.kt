/*
 * UI states for the landing screen. They cover loading and idle markers, an Intent to launch,
 * action-call results, a cache-hit signal, and separate errors for loading, actions and info.
 * InfoSuccess is a plain class with hand-written value equality on its nullable response.
 */
package com.mirodor.flagship.shop.confirmation

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class LandingState : MessageState() {
  object Loading : LandingState()
  object Idle : LandingState()
  data class IntentInfo(val intent: Intent) : LandingState()

  data class CtaSuccess(val response: NAFResponse) : LandingState()
  data class CtaError(
    val error: GeneralError
  ) : LandingState()

  object CacheHit : LandingState()
  data class Error(val error: GeneralError = GeneralError()) : LandingState()

  data class InfoError(val error: GeneralError = GeneralError()) : LandingState()
  /**
   * The constructor is protected and the setter private, so the response can only be assigned
   * inside this class.
   */
  class InfoSuccess protected constructor() : LandingState() {
    var response: NAFResponse? = null
      private set

    // Value equality on the response, like a data class
    override fun equals(other: Any?): Boolean {
      if (this !== other) {
        if (other is InfoSuccess && response == other.response) {
          return true
        }
        return false
      }
      return true
    }

    /**
     * Kept consistent with equals: equal responses give equal hashes, and a null response hashes
     * to 0.
     */
    override fun hashCode(): Int = response?.hashCode() ?: 0

    override fun toString(): String = "InfoSuccess(response=$response)"
  }
}
