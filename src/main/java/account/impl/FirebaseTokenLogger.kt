package account.impl

import com.mirodor.flagship.account.model.TokenInfo
import g.a.z.f_2

/**
 * Side effect only: logs each token info with its timing.
 */
internal object FirebaseTokenLogger:f_2<TokenInfo> {

    override fun accept(firebaseTokenInfo: TokenInfo) {
        o.a.a.l("[getFirebaseToken] firebaseTokenInfo=$firebaseTokenInfo - timing=${firebaseTokenInfo.prettyTiming()}")
    }
}
