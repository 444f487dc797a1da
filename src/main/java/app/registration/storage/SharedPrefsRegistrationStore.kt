/*
 * Keeps the registration details in memory and persists only the referral code and campaign ID to
 * SharedPreferences. Those two values are restored when the store is created, and every write to
 * them is committed synchronously.
 */
package app.registration.storage

import android.content.SharedPreferences
import androidx.core.content.edit
import app.registration.model.RegistrationInfo

internal class SharedPrefsRegistrationStore(
    private val sharedPref: SharedPreferences
) : SettingsStore {

    /**
     * Only the two persisted fields are restored here, and every other field starts empty.
     */
    private var registrationInfo = RegistrationInfo(
        referralCode = sharedPref.getString(
            KEY_REFERRAL_CODE,
            ""
        ) ?: "",
        campaignId = sharedPref.getString(
            KEY_CAMPAIGN_ID,
            ""
        ) ?: ""
    )

    /**
     * When clearAll is true, both preference keys are overwritten with empty strings. When it is
     * false, the email, password, names and invite code are dropped, while the referral code and
     * campaign ID are kept in memory and left untouched in preferences.
     */
    override fun clear(clearAll: Boolean) {
        if (clearAll) {
            registrationInfo = RegistrationInfo()
            sharedPref.edit(commit = true) {
                putString(KEY_REFERRAL_CODE, "")
                putString(KEY_CAMPAIGN_ID, "")
            }
        } else {
            registrationInfo = RegistrationInfo(
                referralCode = registrationInfo.referralCode,
                campaignId = registrationInfo.campaignId
            )
        }
    }

    /**
     * The block receives the current value and its result replaces it. Only the referral code and
     * campaign ID of that result are written to preferences.
     */
    override fun update(updateBlock: (current: RegistrationInfo) -> RegistrationInfo) {
        registrationInfo = updateBlock(registrationInfo).copy()
        sharedPref.edit(commit = true) {
            putString(KEY_REFERRAL_CODE, registrationInfo.referralCode)
            putString(KEY_CAMPAIGN_ID, registrationInfo.campaignId)
        }
    }

    override fun getSettings() = registrationInfo

    companion object {
        private const val KEY_REFERRAL_CODE = "KEY_REFERRAL_CODE"
        private const val KEY_CAMPAIGN_ID = "KEY_CAMPAIGN_ID"
    }
}
