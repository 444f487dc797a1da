/*
 * Stores lost-device messages in SharedPreferences, keyed by the ImeiErrorType constant's name.
 * Its storage key is taken once at construction from LostDeviceMessage.getMessageJson().
 */
package com.mirodor.flagship.core.messages

import android.app.Application
import android.content.SharedPreferences
import com.mirodor.flagship.core.messages.model.ImeiErrorType

class SharedPrefsStore(private val sharedPrefs: SharedPreferences, application: Application) :
    LostDeviceMessageSource {
    private val storageKey: String
    override fun saveMessage(key: ImeiErrorType, value: String) {

        sharedPrefs.edit().let {
            it.putString(key.toString(), value)
            // commit() writes synchronously, blocking the calling thread until the save finishes.
            it.commit()
        }

    }

    /**
     * Storage key of this store
     *
     * @return key as a [String]
     */
    override fun getKey(): String {
        return storageKey
    }

    override fun getMessage(key: ImeiErrorType): String {
        // A missing entry yields an empty string, never null.
        return sharedPrefs.getString(key.toString(), "").orEmpty()
    }

    init {
        storageKey = LostDeviceMessage.getMessageJson()

    }
}
