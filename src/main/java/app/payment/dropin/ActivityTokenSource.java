package app.payment.dropin;

import android.app.Activity;

import g.a.s;

/**
 * Loads a token string for the given activity; the caller receives it through s.
 */
public interface ActivityTokenSource {
    s<String> loadToken(Activity activity);
}
