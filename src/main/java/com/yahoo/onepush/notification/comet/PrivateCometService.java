/*
 * Sets up a comet client for the private endpoint, which authenticates with a cookie. The
 * constructor checks its arguments, hands the cookie to the client, adds an Origin header naming
 * the private server and stores the authentication level. The shorter constructor defaults that
 * level to subscribe-only.
 */
package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.client.Client;

public class PrivateCometService extends CometService {

    public enum AuthenticationLevel {
        SUBSCRIBE_ONLY,
        ALL
    }

    private static final String sPRIVATE_COMET_SERVER = "https://pr.comet.service.example";
    private static final String PRIVATE_COMET_SERVICE_ENDPOINT =
        sPRIVATE_COMET_SERVER + "/comet";

    private static final String sHTTP_HEADER_ORIGIN = "Origin";

    private final AuthenticationLevel mAuthenticationLevel;

    public PrivateCometService(String ytCookie, AuthenticationLevel authenticationLevel, Client.ClientIdStorage storage, Context context) {
        // The superclass constructor runs first and creates the client, so the checks below run
        // only after that client exists.
        super(PRIVATE_COMET_SERVICE_ENDPOINT, context, storage);

        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }

        if (authenticationLevel == null) {
            throw new IllegalArgumentException("authenticationLevel is null");
        }

        updateYTCookie(ytCookie);
        // The Origin value is the server root, without the /comet path.
        mClient.setCustomHeader(sHTTP_HEADER_ORIGIN, sPRIVATE_COMET_SERVER);

        mAuthenticationLevel = authenticationLevel;
    }

    public PrivateCometService(String ytCookie, Client.ClientIdStorage storage, Context context) {
        this(ytCookie, AuthenticationLevel.SUBSCRIBE_ONLY, storage, context);
    }

    /**
     * Can be called later to replace the cookie on the existing client. A null or empty cookie
     * throws.
     */
    public void updateYTCookie(String ytCookie) {
        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }

        mClient.updateYTCookie(ytCookie);
    }
}
