/*
 * Supplies a device id that is made as a random UUID on the first request and kept in
 * SharedPreferences for later calls.
 */
package com.mirodor.flagship.core.deviceid

import android.content.SharedPreferences
import androidx.core.content.edit

import java.util.UUID

class SharedPrefsDeviceIdSource(private val sharedPrefs: SharedPreferences) : TokenStore {

    override fun getStoredToken(): String {
        var uuid = sharedPrefs.getString(UUID_KEY, null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()

            // edit without commit=true writes asynchronously, but the returned id can be used
            // right away.
            sharedPrefs.edit {
                putString(UUID_KEY, uuid)
            }
        }
        return uuid
    }

    companion object {
        const val UUID_KEY = "uuid"
    }
}
