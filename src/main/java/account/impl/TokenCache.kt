/*
 * Holds one lazily created, shared token info that callers set and clear; reading the token gives
 * an empty string while nothing is stored.
 */
package account.impl

import com.mirodor.flagship.account.model.TokenInfo

class TokenCache private constructor() {

    private var hasToken = false
    private var tokenInfo: TokenInfo? = null

    /**
     * Resets both fields and always returns true.
     */
    fun clearToken(): Boolean {
        hasToken = false
        tokenInfo = null
        return true
    }

    val token: String
        get() = tokenInfo?.token ?: ""

    fun setTokenInfo(tokenInfo: TokenInfo) {
        this.tokenInfo = tokenInfo
        hasToken = true
    }

    companion object {
        private var instance: TokenCache? = null

        fun getInstance(): TokenCache {
            if (instance != null) {
                return instance!!
            } else {
                instance = TokenCache()
                return instance!!
            }
        }
    }
}
