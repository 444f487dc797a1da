package app.payment.dropin;

import android.app.Activity;

import io.reactivex.Single;

/**
 * Loads a token string for the given activity; the caller receives it through a Single.
 */
public interface ActivityTokenSource {
    Single<String> loadToken(Activity activity);
}
