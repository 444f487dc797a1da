/*
 * Declares two remote calls returning RxJava Singles: validating a short code for a line id, and
 * fetching stats for an account number. AccountServiceDefaults forwards validateShortCode with a
 * default chosen by a bit mask.
 */
package account.impl;

import com.mirodor.flagship.account.model.ShortCodeResponse;
import com.mirodor.flagship.account.model.Stats;

import io.reactivex.Single;

public interface AccountService {
    Single<ShortCodeResponse> validateShortCode(String lineId, String shortCode);

    Single<Stats> fetchStats(String accountNumber);

    final class AccountServiceDefaults {
        // Applies the default arguments whose bits are set in mask.
        public static io.reactivex.Single<ShortCodeResponse> validateShortCode(AccountService accountService, String lineId, String shortCode, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: validateShortCode");
            }
            // Only bit 2 is tested, and it replaces shortCode with an empty string. lineId has no
            // default, so mask 1 forwards both arguments unchanged.
            return accountService.validateShortCode(lineId, (mask & 2) != 0 ? "" : shortCode);
        }
    }
}
