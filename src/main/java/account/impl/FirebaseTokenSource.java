package account.impl;

import com.mirodor.flagship.account.model.FirebaseTokenInfo;

import io.reactivex.Single;

public interface FirebaseTokenSource {
    Single<FirebaseTokenInfo> getFirebaseToken(boolean forceRefresh);

    /**
     * Returns a String directly, unlike getFirebaseToken, which returns a Single.
     */
    String getCachedToken();

    // Default-argument bridge: bit 0 of the mask makes forceRefresh default to false
    static final class FirebaseTokenDefaults {
        /**
         * Mask 0 keeps the forceRefresh that was passed; a non-null handler throws before the mask is
         * checked.
         */
        public static Single<FirebaseTokenInfo> getFirebaseToken(FirebaseTokenSource source, boolean forceRefresh, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFirebaseToken");
            } else {
                if ((mask & 1) != 0) {
                    forceRefresh = false;
                }

                return source.getFirebaseToken(forceRefresh);
            }
        }
    }
}
