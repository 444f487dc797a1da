/*
 * Runs the OAuth sign-in for the app. A fresh start reads origin data and custom query parameters
 * from the launching intent, has AuthHelper build an authorization request, and opens
 * AuthWebViewActivity with that request's URL. The page's result comes back through
 * onActivityResult, and a redirect can also arrive through onNewIntent. Both go to handleIntent,
 * which passes the redirect URI to AuthHelper, and AuthHelper then calls onAuthResult.
 * onAuthResult sends one analytics event per status and finishes with a result, making the
 * returned user name the current account. When the activity is recreated, the pending request and
 * the flow fields are restored from the saved instance state instead of starting again.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationException;

import org.json.JSONException;

// Runs the sign-in web flow and reports its outcome
public class AuthActivity extends ThemedActivity {

    /**
     * Set to true in handleIntent when a redirect arrives, and kept across recreation through the
     * instance state.
     */
    private boolean redirected;
    /**
     * Origin string from the launching intent or the saved state. PhoenixAnalytics.addOrigin adds
     * it to every event this activity sends.
     */
    private String originData;
    /**
     * Set when the redirect is handed to AuthHelper. onAuthResult subtracts it from the current
     * time to get the exchange duration.
     */
    private long startTime;
    /**
     * Built in startSignIn or rebuilt from saved state in onCreate. handleIntent ends the flow
     * with status 9001 if it is still null.
     */
    AuthHelper authHelper;
    /**
     * Set on both pause and stop, and kept across recreation through the instance state.
     */
    private boolean authActivityStopped;
    /**
     * The caller's "prompt" query parameter. Each event in the flow sends it as p_type.
     */
    private String promptType;
    /**
     * Final spec id, taken from the caller's parameters or from the spec_id resource. It goes to
     * the web page as the regType extra and to analytics.
     */
    @VisibleForTesting
    String regType;

    /**
     * Copied from the redirect intent's extra in handleIntent, then attached to the result data in
     * finishWithResult.
     */
    boolean federatedIdp = false;

    /**
     * Run after the OK button has dismissed the error dialog.
     */
    private interface ResultCallback {
        void onComplete();
    }

    // Hands the redirect back to the auth helper for the code exchange
    private void handleRedirect(Uri authRequest) {
        startTime = System.currentTimeMillis();
        Map<String, Object> params = PhoenixAnalytics.addOrigin(null, originData);
        if (!TextUtils.isEmpty(promptType)) {
            params.put("p_type", promptType);
        }
        PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_redirect", params);
        // The helper exchanges the authorization response and reports back through onAuthResult
        // with a status, the data intent and any error.
        authHelper.handleAuthResponse(this, authRequest, AuthActivity.this::onAuthResult);
    }

    /**
     * A known authorization-request error maps to error_code 1 to 8 with a fixed message. For
     * example, ACCESS_DENIED gives code 3 and "Access denied". Any other non-null error gets code
     * 9, plus the library's own code and error string. A null error sends the failure event with
     * no error code. Every path ends in the error dialog with status 9001.
     */
    private void reportFailure(Intent authData, Map<String, Object> params, AuthorizationException authError) {
        if (authError != null) {
            final int errorCode;
            final String errorMsg;
            // Proper OIDC errors
            if (AuthorizationException.AuthorizationRequestErrors.INVALID_REQUEST.equals(authError)) {
                errorCode = 1;
                errorMsg = "Invalid request";
            } else if (AuthorizationException.AuthorizationRequestErrors.UNAUTHORIZED_CLIENT.equals(authError)) {
                errorCode = 2;
                errorMsg = "Unauthorized client";
            } else if (AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.equals(authError)) {
                errorCode = 3;
                errorMsg = "Access denied";
            } else if (AuthorizationException.AuthorizationRequestErrors.UNSUPPORTED_RESPONSE_TYPE.equals(authError)) {
                errorCode = 4;
                errorMsg = "Unsupported response type";
            } else if (AuthorizationException.AuthorizationRequestErrors.INVALID_SCOPE.equals(authError)) {
                errorCode = 5;
                errorMsg = "Invalid scope";
            } else if (AuthorizationException.AuthorizationRequestErrors.SERVER_ERROR.equals(authError)) {
                errorCode = 6;
                errorMsg = "Server error";
            } else if (AuthorizationException.AuthorizationRequestErrors.TEMPORARILY_UNAVAILABLE.equals(authError)) {
                errorCode = 7;
                errorMsg = "Temporarily unavailable";
            } else if (AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR.equals(authError)) {
                errorCode = 8;
                errorMsg = "Client error";
            } else {
                // General error
                errorCode = 9;
                errorMsg = "General error";
                params.put("phnx_sign_in_app_auth_error_code", authError.code);
                params.put("phnx_sign_in_app_auth_error_msg", authError.error);
            }
            params.put("error_code", errorCode);
            params.put("p_e_msg", errorMsg);
        }
        PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_failure", params);
        showErrorAndFinish(authError, 9001, authData);
    }

    /**
     * The activity finishes with the given status only after the user taps OK. runOnUiThread lets
     * a caller on any thread reach this point before the dialog is built.
     */
    private void showErrorAndFinish(final AuthorizationException error, final int status, final Intent data) {
        final ResultCallback callback = () -> finishWithResult(status, data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an error equal to AuthorizationException.GeneralErrors.NETWORK_ERROR gets the no-internet text. A
                // null error and every other error get the try-again text.
                if (error != null && AuthorizationException.GeneralErrors.NETWORK_ERROR.equals(error)) {
                    showErrorDialog(AuthActivity.this.getString(R.string.phoenix_no_internet_connection), callback);
                } else {
                    showErrorDialog(AuthActivity.this.getString(R.string.phoenix_try_again_error), callback);
                }
            }
        });
    }

    /**
     * Merges the caller's custom query parameters with a spec id into the map AuthHelper receives.
     * It then starts the web page with the built request URL as an activity for result.
     */
    private void startSignIn() {
        final Intent parent = getIntent();
        originData = parent.getStringExtra("com.quatador.mobile.platform.phoenix.core.OriginData");
        // The extra must be a HashMap. When it is missing, prompt, specId and login_hint all stay
        // unset.
        HashMap<String, String> queryParams = (HashMap<String, String>) parent.getSerializableExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams");
        Map<String, Object> params = PhoenixAnalytics.addOrigin(null, originData);
        HashMap<String, String> promptParam = new HashMap<>();
        String specId = null;
        if (!Util.isEmpty(queryParams)) {
            String prompt = queryParams.get("prompt");
            if (!TextUtils.isEmpty(prompt)) {
                promptType = prompt;
                params.put("p_type", promptType);
            }

            specId = queryParams.get("specId");

            promptParam.putAll(queryParams);
        }

        // The spec_id resource is used only when it is non-empty and the caller sent no specId of
        // its own. For example, a caller's specId=a stays a, while no parameters plus a resource
        // value b give specId b.
        if (!TextUtils.isEmpty(getString(R.string.spec_id)) && !promptParam.containsKey("specId")) {
            specId = getString(R.string.spec_id);
            promptParam.put("specId", specId);
        }

        PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_start", params);

        // AuthHelper gets the merged map, including every caller parameter and the chosen specId.
        authHelper = new AuthHelper(this, promptParam);
        authHelper.initAuthService(this);

        // regType takes the final specId, whether it came from the caller or from the resource.
        regType = specId;
        final Intent child = new Intent(this, AuthWebViewActivity.class);
        String userName = null;
        if (!Util.isEmpty(queryParams)) {
            userName = queryParams.get("login_hint");
        }
        if (!TextUtils.isEmpty(regType)) {
            child.putExtra("regType", regType);
        }
        if (!TextUtils.isEmpty(userName)) {
            child.putExtra("userName", userName);
        }

        String hint = parent.getStringExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint");
        child.putExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint", hint);

        // The web activity loads the full authorization request URI from the "url" extra.
        final String url = authHelper.getAuthRequestBuilder().build().toUri().toString();
        child.putExtra("url", url);
        child.setAction("phoenix_sign_in");
        startActivityForResult(child, 3333);
    }

    /**
     * When the data has a user name, the stored current account is unregistered from the device
     * before the new name becomes current. federatedIdp is attached to any non-null data.
     */
    private void finishWithResult(final int result, final Intent data) {
        if (data != null) {
            final String userName = data.getStringExtra("username");
            if (!TextUtils.isEmpty(userName)) {
                // This must run before setCurrentAccountName, because logoutStoredAccount finds
                // the old account through the stored name.
                logoutStoredAccount();
                CoreUtils.setCurrentAccountName(getApplicationContext(), userName);
            }
            data.putExtra("federatedIdp", federatedIdp);
        }
        setResult(result, data);
        finish();
    }

    /**
     * The dialog ignores back presses and outside touches, so the OK button's callback is what
     * finishes the activity. The dialog is not shown while the activity is already finishing.
     */
    private void showErrorDialog(String message, final ResultCallback callback) {
        final Dialog tryAgainDialog = new Dialog(this);
        DialogFactory.setupMessageDialog(tryAgainDialog, message, getString(R.string.phoenix_ok), view -> {
            tryAgainDialog.dismiss();
            callback.onComplete();
        });
        tryAgainDialog.setCancelable(false);
        tryAgainDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            tryAgainDialog.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @VisibleForTesting
    String getAccountName() {
        return CoreUtils.getCurrentAccountName(this.getApplicationContext());
    }

    /**
     * Does nothing when no current name is stored or the repository has no account with that id.
     */
    void logoutStoredAccount() {
        final String accountName = getAccountName();
        if (!TextUtils.isEmpty(accountName)) {
            final AccountRepository manager = AuthManager.getInstance(getApplicationContext());
            final Account3 account = (Account3) manager.findAccountById(accountName);
            if (account != null) {
                account.unregisterDevice(getApplicationContext(), null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity);

        // With saved state, the pending request is restored instead of starting a new sign-in.
        if (savedInstanceState != null) {
            originData = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.OriginData");
            redirected = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected");
            regType = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType");
            authActivityStopped = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped");

            try {
                authHelper = new AuthHelper(savedInstanceState);
                authHelper.initAuthService(this);
            } catch (JSONException e) {
                Encoders.Logger.logError("AuthActivity", "Exception while parsing auth request as a json string:" + e);
                PhoenixAnalytics.getInstance().logErrorMessage("phnx_auth_helper_failure", "AuthHelper init failed because of JSON Exception");
                // A JSON parse failure ends the flow as status 9001 with a null error, which leads
                // to the try-again dialog.
                onAuthResult(9001, null, null);
            }
        } else {
            startSignIn();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    // Start the reentrance logic
    void handleIntent(final Intent intent) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        redirected = true;

        // The data URI is the redirect that carries the authorization response.
        final Uri authRequest = intent.getData();
        federatedIdp = intent.getBooleanExtra("com.quatador.mobile.platform.phoenix.core.AuthActivity.federatedIdp", false);

        if (authHelper != null) {
            handleRedirect(authRequest);
        } else {
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_auth_helper_failure", "AuthHelper is null");
            onAuthResult(9001, null, null);
        }
    }

    // Reports the sign-in outcome and finishes the activity
    void onAuthResult(int status, Intent data, AuthorizationException error) {
        Map<String, Object> params = PhoenixAnalytics.addOrigin(null, originData);
        if (!TextUtils.isEmpty(promptType)) {
            params.put("p_type", promptType);
        }
        if (!TextUtils.isEmpty(regType)) {
            params.put("regType", regType);
        }
        // A RESULT_OK status needs a non-null data intent, because expn is read from it.
        if (status == RESULT_OK) {
            final String expn = data.getStringExtra("expn");
            if (!TextUtils.isEmpty(expn)) {
                params.put("expn", expn);
            }
            PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_success", params);
            long duration = System.currentTimeMillis() - startTime;
            // p_dur is added after the success event is sent, so only the sampled timing event
            // carries the duration.
            params.put("p_dur", duration);
            PhoenixAnalytics.getInstance().sendSampledEvent("phnx_exchange_code_for_token_time", params, 5);
            finishWithResult(status, data);
        } else if (status == 9001) {
            reportFailure(data, params, error);
        } else if (status == RESULT_CANCELED) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_user_canceled", params);
            finishWithResult(status, data);
        } else {
            PhoenixAnalytics.getInstance().sendEvent("phnx_sign_in_failure", params);
            finishWithResult(status, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int status, Intent data) {
        // A successful page result carries the redirect and is handled like a new intent. A cancel
        // finishes the flow as canceled. Other statuses, and RESULT_OK with null data, do nothing
        // here.
        if (status == RESULT_OK && data != null) {
            handleIntent(data);
        } else if (status == RESULT_CANCELED) {
            onAuthResult(RESULT_CANCELED, null, null);
        }
        super.onActivityResult(requestCode, status, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        authActivityStopped = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        authActivityStopped = true;
    }

    @Override
    protected void onDestroy() {
        // Releases what initAuthService set up on the helper.
        if (authHelper != null) {
            authHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (authHelper != null) {
            // Saves the pending request in the form that the AuthHelper saved-state constructor
            // reads back in onCreate.
            authHelper.saveAuthRequest(outState);
        }
        outState.putString("com.quatador.mobile.platform.phoenix.core.OriginData", originData);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected", redirected);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped", authActivityStopped);
        outState.putString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType", regType);
        super.onSaveInstanceState(outState);
    }
}
