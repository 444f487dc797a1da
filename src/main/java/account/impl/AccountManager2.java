package account.impl;

import android.content.Intent;

import com.quatador.mobile.platform.phoenix.core.Account2;
import com.mirodor.flagship.account.model.TokenInfo;
import com.mirodor.flagship.account.model.User;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface AccountManager2 {
    /**
     * The only LoggedInEvent instance, because its constructor is private.
     */
    LoggedInEvent LOGGED_IN_EVENT = LoggedInEvent.INSTANCE;

    boolean isLoggedIn();

    Single<User> getCurrentUser();

    Single<User> getApiGeeAccount(String accessToken, Account2 account);

    Single<Intent> getLoginIntent();

    Single<Intent> getSignupIntent();

    Completable logout();

    void saveAccountId(String guid);

    void saveToken(TokenInfo tokenInfo);

    Single<Intent> screenLandingIntent(boolean isLogin, boolean isLinkPhoneNumberFromHome, boolean isAddDevice, boolean isInviteSuccess, boolean isInviteDynamicLink);

    final class LoggedInEvent {
        private static final String NAME = "LOGEDIN";

        /**
         * Returns the same constant for every caller; code matching the event by name must use
         * this exact string.
         */
        public final String getName() {
            return NAME;
        }

        static final LoggedInEvent INSTANCE = new LoggedInEvent();

        private LoggedInEvent() {
        }
    }

    final class AccountManagerDefaults {
        // Applies the default arguments whose bits are set in mask.
        public static s getApiGeeAccount(AccountManager2 accountManager, String accessToken, Account2 account, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getApiGeeAccount");
            }
            // Bit 1 sends an empty accessToken and bit 2 a null account; mask 3 applies both.
            return accountManager.getApiGeeAccount((mask & 1) != 0 ? "" : accessToken, (mask & 2) != 0 ? null : account);
        }

        // Applies the default arguments whose bits are set in mask.
        public static s screenLandingIntent(AccountManager2 accountManager, boolean isLogin, boolean isLinkPhoneNumberFromHome, boolean isAddDevice, boolean isInviteSuccess, boolean isInviteDynamicLink, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: screenLandingIntent");
            }
            // Bit 1 forces isLogin to true, while bits 2, 4, 8 and 0x10 force the other four flags
            // to false. Mask 0x11 gives isLogin true and isInviteDynamicLink false, with the rest
            // as passed.
            return accountManager.screenLandingIntent((mask & 1) != 0 ? true : isLogin, (mask & 2) != 0 ? false : isLinkPhoneNumberFromHome, (mask & 4) != 0 ? false : isAddDevice,
                    (mask & 8) != 0 ? false : isInviteSuccess, (mask & 0x10) == 0 ? isInviteDynamicLink : false);
        }
    }
}
