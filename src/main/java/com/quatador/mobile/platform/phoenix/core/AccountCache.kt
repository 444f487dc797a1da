/*
 * Turns a list of CachedAccount into a JSON string and back. The GUID, ID token and device secret
 * of each account are encrypted through KeystoreCipher with "AES/GCM/NoPadding", and the
 * auto-login flag is stored as a plain boolean. serializeAccounts and parseAccounts use the same
 * key names, so the output of one is the input of the other.
 */
package com.quatador.mobile.platform.phoenix.core

import androidx.annotation.RequiresApi
import org.json.JSONArray
import org.json.JSONObject

/**
 *  Helper class for serializing/deserializing account
 * Minimum API: 26
 */
@RequiresApi(api = 26)
internal class AccountCache {
    internal companion object {
        // each value is encrypted before it is put into the string
        @JvmStatic
        fun serializeAccounts(listOfAccounts: List<CachedAccount>): String {
            val root = JSONObject()
            val accountArray = JSONArray()
            // Each account becomes one object in the "AccountList" array, in input order, and
            // parseAccounts reads them back by index in that order.
            listOfAccounts.forEach {
                val accountJson = JSONObject()
                accountJson.put("AccountGUID", KeystoreCipher.getInstance().encrypt(it.guid, "AES/GCM/NoPadding"))
                accountJson.put("AccountIdToken", KeystoreCipher.getInstance().encrypt(it.idToken, "AES/GCM/NoPadding"))
                accountJson.put("AccountDeviceSecret", KeystoreCipher.getInstance().encrypt(it.deviceSecret, "AES/GCM/NoPadding"))
                accountJson.put("AccountAutoLoggedIn", it.autoLoggedIn)

                accountArray.put(accountJson)
            }

            root.put("AccountList", accountArray)

            return root.toString()
        }

        @JvmStatic
        fun parseAccounts(cacheList: String): ArrayList<CachedAccount> {
            val listOfAccounts = ArrayList<CachedAccount>()

            // An empty string gives an empty list without parsing. Any other input must be JSON
            // with an "AccountList" array, or the JSONObject and getJSONArray calls throw
            // JSONException.
            if (cacheList.isNotEmpty()) {
                val root = JSONObject(cacheList)
                val accountArray = root.getJSONArray("AccountList")

                for (i in 0 until accountArray.length()) {
                    val accountObj = accountArray.getJSONObject(i)

                    val encryptedGuid = accountObj.getString("AccountGUID")
                    // decrypt is given the same transformation name that serializeAccounts used
                    // for encrypt; the two must match for values to round-trip.
                    val guid = KeystoreCipher.getInstance().decrypt(encryptedGuid, "AES/GCM/NoPadding")
                    // always safe to get it, won't be null
                    val encryptedIdToken = accountObj.getString("AccountIdToken")
                    val idToken = KeystoreCipher.getInstance().decrypt(encryptedIdToken, "AES/GCM/NoPadding")

                    val encryptedDeviceSecret = accountObj.getString("AccountDeviceSecret")
                    val deviceSecret = KeystoreCipher.getInstance().decrypt(encryptedDeviceSecret, "AES/GCM/NoPadding")

                    // getBoolean throws JSONException if an entry has no "AccountAutoLoggedIn"
                    // key, so one malformed entry fails the whole parse.
                    val autoLoggedIn = accountObj.getBoolean("AccountAutoLoggedIn")

                    listOfAccounts.add(CachedAccount(guid, idToken, deviceSecret, autoLoggedIn))
                }
            }

            return listOfAccounts
        }
    }
}
