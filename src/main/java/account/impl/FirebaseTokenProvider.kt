/*
 * Supplies the current Firebase ID token, either as a plain string or as a deferred Single. The
 * string path reads the shared TokenCache when the YAHOO_SSO toggle is on. Otherwise it blocks on
 * the Single without forcing a refresh. The Single checks for a signed-in user when subscribed and
 * emits NoToken if there is none.
 */
package account.impl

import com.androidhuman.rxfirebase2.auth.RxFirebaseAuth
import com.google.firebase.auth.FirebaseAuth
import com.mirodor.flagship.account.model.FirebaseTokenInfo
import com.mirodor.flagship.account.model.NoToken
import com.mirodor.flagship.account.model.TokenInfo
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import io.reactivex.Single
import java.util.concurrent.Callable
import timber.log.Timber

class FirebaseTokenProvider(
    private val firebaseAuth: FirebaseAuth,
    private val remoteConfigComponent: RemoteConfigRepository
):FirebaseTokenSource {

    override fun getCachedToken():String{
       return if(remoteConfigComponent.isEnabled(FeatureToggle.YAHOO_SSO)){
            TokenCache.getInstance().token
        }else{
            // Blocks the calling thread until the lookup finishes; a null token, or a result that
            // is not a TokenInfo, yields "NA".
            when (val tokenInfo = getFirebaseToken(false).blockingGet()) {
                is TokenInfo -> tokenInfo.token ?: "NA"
                else -> "NA"
            }
        }
    }

    /**
     * Resolves the current FirebaseUser and retrieves its token; emits NoToken when no user is signed in
     */
    override fun getFirebaseToken(forceNetworkRefresh: Boolean):Single<FirebaseTokenInfo> {

        // Deferral makes the currentUser check run on each subscription rather than once, when the
        // Single is built.
        return Single.defer(Callable {
            val firebaseUser = firebaseAuth.currentUser
            if(firebaseUser == null){
                Single.just(NoToken)
            }else{
                Timber.d("[getFirebaseToken] retrieving token - forceNetworkRefresh=$forceNetworkRefresh")
                RxFirebaseAuth.getCurrentUser(firebaseAuth)
                    .toSingle()
                    .flatMap { FirebaseTokens.getTokenInfo(it, forceNetworkRefresh) }
                    .doOnSuccess(FirebaseTokenLogger)
            }
        })
    }


}
