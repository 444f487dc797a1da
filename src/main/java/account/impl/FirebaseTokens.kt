package account.impl

import com.google.firebase.auth.FirebaseUser
import com.mirodor.flagship.account.model.TokenInfo
import io.reactivex.Single

/**
 * Utility class for retrieving user tokens from Firebase in a consistent manner.
 */
object FirebaseTokens {

    private const val ONE_SECOND_MILLIS = 1000L

    /**
     * Utility method for creating a single which retrieves the token info from Firebase for
     * [user], forcing a refresh of the token if [force] is set to true.
     */
    fun getTokenInfo(user: FirebaseUser, force: Boolean) =
        createTokenInfoSingle(user = user, force = force)

    /**
     * Creates a single which retrieves the token info from Firebase for
     * [user], forcing a refresh of the token if [force] is set to true.
     */
    private fun createTokenInfoSingle(user: FirebaseUser, force: Boolean) =
        Single.create<TokenInfo> { emitter ->
            user.getIdToken(force).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task is assumed to carry a result and a token; a null here
                    // throws rather than reaching the emitter as an error.
                    val result = task.result!!
                    val token = result.token!!
                    // The timestamps are in seconds and are scaled to millis, e.g. 90 s becomes
                    // 90000 ms.
                    val expirationMillis = result.expirationTimestamp * ONE_SECOND_MILLIS
                    val issuedAtMillis = result.issuedAtTimestamp * ONE_SECOND_MILLIS
                    val authTimeMillis = result.authTimestamp * ONE_SECOND_MILLIS
                    val tokenInfo =
                        TokenInfo(
                            token = token,
                            issuedAtTimestampEpochMillis = issuedAtMillis,
                            expirationTimestampEpochMillis = expirationMillis,
                            authTimestampEpochMillis = authTimeMillis)
                    emitter.onSuccess(tokenInfo)
                } else {
                    // A failed task is expected to carry an exception to pass on.
                    emitter.onError(task.exception as Throwable)
                }
            }
        }
}
