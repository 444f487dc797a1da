/*
 * Implements getScheme for IntentHandler, and it always returns the empty string set in the
 * constructor.
 */
package app.deeplink.builders;

public abstract class BaseIntentHandler implements IntentHandler {
    private final String scheme;

    public BaseIntentHandler() {
        scheme = "";
    }

    @Override
    public String getScheme() {
        return scheme;
    }
}
