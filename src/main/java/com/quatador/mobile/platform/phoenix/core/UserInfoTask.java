/*
 * Fetches the OpenID user info for one account on a background thread and reports a UserProfile,
 * or an error code with a message, to UserInfoCallback. doInBackground expects a Context and an
 * account id. fetchUserInfo posts with a bearer token, parses the answer, and accepts the profile
 * only when its sub matches the account's user id. A 401 or 403 on the first attempt goes to
 * refreshAndFetch, which exchanges identity credentials and retries once with the flag cleared.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import okhttp3.Headers;

import org.json.JSONException;

class UserInfoTask extends AsyncTask<Object, Void, Void> {

    private UserInfoCallback callback;

    UserInfoTask(@NonNull UserInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the default OAuth host and the openid/v1/userinfo path with format=json and
     * imgsize=large; BaseUri then adds its own parameters.
     */
    private String buildUserInfoUrl(Context context, OAuthConfig config) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(config.getHost())
                .appendEncodedPath("openid/v1/userinfo")
                .appendQueryParameter("format", "json")
                .appendQueryParameter("imgsize", "large");
        return new BaseUri(builder).getBuilder(context).toString();
    }

    private Headers buildAuthHeaders(String idToken) {
        Headers.Builder headersBuilder = new Headers.Builder();

        headersBuilder.add("Authorization", "Bearer " + idToken);
        return headersBuilder.build();
    }

    @Override
    protected Void doInBackground(Object... params) {
        fetchUserInfo((Context) params[0], (String) params[1], true);
        return null;
    }

    @VisibleForTesting
    void refreshAndFetch(final Context context, final String guid) {
        final AuthManager am = (AuthManager) AuthManager.getInstance(context);

        final Account3 account = (Account3) am.findAccountById(guid);
        // An unknown account is reported as error 3 with no request made, both here and in
        // fetchUserInfo.
        if (account == null) {
            callback.onError(3, "Account is not logged in");
            return;
        }

        account.exchangeIdentityCredentials(context, new SuccessCallback() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode, "Cannot get identity credentials when retry fetch user profile");
            }

            @Override
            public void onSuccess() {
                fetchUserInfo(context, guid, false);
            }
        });
    }

    @VisibleForTesting
    void fetchUserInfo(Context context, String guid, boolean isRetry) {
        final AuthManager am = (AuthManager) AuthManager.getInstance(context);
        Account3 account = (Account3) am.findAccountById(guid);
        if (account == null) {
            callback.onError(3, "Account is not logged in");
            return;
        }

        // Only the first attempt waits for credentials; the call after a refresh uses the
        // exchanged token directly.
        if (isRetry) {
            account.waitForCredentials(context, 0);
        }

        String accountId = account.getUserId();
        String idToken = account.getIdentityAccessToken();
        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);

        try {
            String profileString = AccountHttpClient.getInstance(context).postFormWithHeaders(context, buildUserInfoUrl(context, oAuthConfig), buildAuthHeaders(idToken));
            UserProfile userProfile = UserProfile.ProfileParser.parse(profileString);
            // Example: user id "abc" and sub "abc" succeed; sub "xyz", or a null user id, gives
            // error 2.
            if (accountId != null && accountId.equals(userProfile.getSub())) {
                callback.onSuccess(userProfile);
            } else {
                callback.onError(2, "Got different guid when fetching user info");
                return;
            }
        } catch (HttpConnectionException e) {
            int errCode = e.getStatusCode();
            // 401 or 403 on the first attempt triggers one refresh; any other status, or a repeat
            // after the refresh, is passed on with the exception message.
            if (isRetry && (403 == errCode || 401 == errCode)) {
                refreshAndFetch(context, guid);
            } else {
                callback.onError(errCode, e.getMessage());
            }
        } catch (JSONException json) {
            // Parse failures are reported as error 1 with the JSON exception's message.
            callback.onError(1, json.getMessage());
        }
    }

    interface UserInfoCallback {
        void onSuccess(@NonNull UserProfile profile);
        void onError(int errorCode, String errorMessage);
    }
}
