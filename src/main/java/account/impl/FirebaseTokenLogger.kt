/*
 * Logs each token info it receives, with its formatted timing, at debug level; it is meant as an
 * Rx success callback.
 */
package account.impl

import com.mirodor.flagship.account.model.TokenInfo
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object FirebaseTokenLogger:Consumer<TokenInfo> {

    override fun accept(firebaseTokenInfo: TokenInfo) {
        Timber.d("[getFirebaseToken] firebaseTokenInfo=$firebaseTokenInfo - timing=${firebaseTokenInfo.prettyTiming()}")
    }
}
