/*
 * Reads app configuration back out of SharedPreferences, with built-in defaults for values that
 * may not have been saved. Toggles and endpoint paths are looked up by the enum's string form, and
 * three sections are answered with fixed values without touching storage.
 */
package com.mirodor.flagship.core.appconfig.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.model.FeatureToggle

class AppConfigPrefsStore(private val prefs: SharedPreferences) : ConfigSource {

  /**
   * Returns the stored order template id, or the built-in default when none was saved.
   */
  override fun getConfigJson(): String = prefs.getString("orderTemplateId", null) ?: "801L0000002cezDIAQ"

  override fun getConfigForKey(toggleType: FeatureToggle): String {
    return prefs.getString(toggleType.toString(), "")
        ?: throw IllegalStateException("no toggle found for $toggleType")
  }

  /**
   * True only when the stored AppSwapToggle value is "Y" in any letter case; a missing key reads
   * as "" and gives false.
   */
  override fun isConfigReady(): Boolean {
    val cases: String = getConfigForKey(FeatureToggle.AppSwapToggle)
    return cases.equals("Y", ignoreCase = true)
  }

  override fun getConfigForType(endpointType: AppConfigSection): String = when (endpointType) {
    AppConfigSection.HardcodedAppConfig -> "v1/appconfig"
    AppConfigSection.HardcodedApiMetaVersion -> "01"
    AppConfigSection.ChatApi -> "v1/token"
    else -> prefs.getString(endpointType.toString(), null)
        ?: throw IllegalStateException("no base path found for $endpointType")

  }

  /**
   * When nothing has been saved, the default JSON array yields a list of two names.
   */
  fun getCarrierNames(): List<String> {
    return Gson().fromJson(
        prefs.getString("carrierName", "[\"Examplecell\",\"Yahoo\"]"),
        Array<String>::class.java
    ).toList()
  }

}
