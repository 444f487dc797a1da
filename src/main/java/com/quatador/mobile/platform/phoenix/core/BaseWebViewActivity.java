/*
 * Runs a WebView that shows account pages, fills the WebView cookie jar before each load, and
 * handles the flow's own navigation rules. onCreate checks the network, then builds the WebView
 * and calls startPageLoad with the subclass's default URL. With no matching account, startPageLoad
 * resets the cookies and loads at once. With an account, a background thread closes the shared
 * static pageLoadLock, resets the cookies, and refreshAccountAndLoad opens the lock again before
 * the URL loads. Navigation callbacks block on that lock. They turn mobile-exchange URLs into
 * actions such as a cookie refresh, a token refresh, opening a URL or dismissing the page, and
 * they end the activity with a result once the OAuth redirect URI is reached.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InflateException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import analytics.core.SnoopyAnalytics2;
import acookie.provider.ACookieProvider;

import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.util.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

abstract class BaseWebViewActivity extends ThemedActivity {
    /**
     * Stays null when onCreate finds no network, because initWebView is skipped;
     * loadUrlAfterUnlock checks for that.
     */
    WebView webView;
    ProgressBar progressBar;

    PhoenixWebViewClient webViewClient;
    /**
     * Counts cookie-refresh exchanges. It is saved in onSaveInstanceState, so
     * handleRefreshCookies' limit of one still holds after the activity is recreated.
     */
    int retryCount;
    /**
     * Filled lazily by getCookieManager. Every cookie write goes through that getter, so callers
     * never see this null.
     */
    CookieManager cookieManager = null;

    String userName;
    boolean federatedIdp = false;

    /**
     * Static, so one lock is shared by every instance of every subclass. It starts open. The
     * account branch of startPageLoad closes it while cookies are reset, and refreshAccountAndLoad
     * opens it on every outcome. loadUrlAfterUnlock and both shouldOverrideUrlLoading overloads
     * wait on it.
     */
    @VisibleForTesting
    static ConditionVariable pageLoadLock = new ConditionVariable(true);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the intent extra, so a recreated activity keeps its
        // retry count instead of starting again at zero.
        if (savedInstanceState != null) {
            userName = savedInstanceState.getString(SAVED_USER_NAME);
            retryCount = savedInstanceState.getInt(SAVED_RETRY_COUNT, 0);
        } else {
            userName = getIntent().getStringExtra("userName");
            retryCount = 0;
        }

        // Without a network only the dialog appears and its buttons finish the activity. No
        // WebView is built and no load starts.
        if (!AccountHttpClient.isNetworkAvailable(getApplicationContext())) {
            showNetworkDialog(null);
            Map<String, Object> params = getEventParams(getDefaultUrl());
            params.put("error_code", 1);
            params.put("p_e_msg", "No Network");
            PhoenixAnalytics.getInstance().sendEvent("phnx_" + getPageName() + "_page_error", params);
        } else {
            initWebView();
            startPageLoad(getDefaultUrl());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(SAVED_USER_NAME, userName);
        outState.putInt(SAVED_RETRY_COUNT, retryCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The sign-in pages show credentials, so they are kept out of screenshots and recents.
        UiUtils.setSecureFlag(this);

        super.onStart();
    }

    static String buildMobileExchangeUrl(Context context) {
        String oauthDomain = context.getString(StringResources.oath_idp_top_level_domain);
        if (Util.isEmpty(oauthDomain)) {
            throw new IllegalArgumentException("oath_idp_top_level_domain is missing");
        }
        return String.format("https://mobileexchange.%s", oauthDomain);
    }

    static String buildDismissUrl(Context context) {
        return Uri.parse(buildMobileExchangeUrl(context)).buildUpon().appendPath("dismiss").toString();
    }

    /**
     * Account callbacks may report on any thread, so the dialog is posted to the UI thread. Error
     * -24 shows the network dialog with a message; -21 and every other code show the refresh-token
     * dialog.
     */
    private void handleAccountError(int error) {
        runOnUiThread(() -> {
            if (-21 == error) {
                showRefreshTokenDialog(userName);
            } else if (-24 == error) {
                showNetworkDialog(getString(StringResources.phoenix_unable_to_turn_on_account));
            } else {
                showRefreshTokenDialog(userName);
            }
        });
    }

    /**
     * Blocks the calling thread until pageLoadLock is open, then logs the page start and posts the
     * load with the subclass's extra headers to the UI thread. The null check covers a WebView
     * that was never built.
     */
    private void loadUrlAfterUnlock(String url) {
        pageLoadLock.block();
        PhoenixAnalytics.getInstance().sendEvent("phnx_" + getPageName() + "_page_start", getEventParams(url));
        runOnUiThread(() -> {
            if (webView != null) {
                webView.loadUrl(url, getExtraHeaders());
            }
        });
    }

    /**
     * Default analytics extras. Subclasses may return a map, which getEventParams hands to
     * PhoenixAnalytics.addPath together with the URL.
     */
    @Nullable
    Map<String, Object> getExtraParams() {
        return null;
    }

    /**
     * Return extra HTTP headers to load with each request
     */
    protected Map<String, String> getExtraHeaders() {
        return new HashMap<>();
    }

    private static final String SAVED_USER_NAME = "saved_user_name";
    /**
     * Prefixed with the class name so the key stays distinct from keys subclasses may store in the
     * same Bundle.
     */
    private static final String SAVED_RETRY_COUNT = BaseWebViewActivity.class.getName() + ".SavedRetryCount";

    abstract String getPageName();

    abstract String getDefaultUrl();

    /**
     * Inflates the layout, finds the views and configures the WebView. Inflation, argument,
     * reflection and missing-package failures are logged and become a message dialog that finishes
     * the activity; any other exception is rethrown. The try block throws no checked exceptions,
     * so rethrowing the caught Exception still compiles.
     */
    @VisibleForTesting
    void initWebView() {
        try {
            initLayout();
            webView = findViewById(ViewIds.webView);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            progressBar = findViewById(ViewIds.progressBar);

            configureWebView();

        } catch (Exception e) {
            // In case any of these exceptions are thrown, we simply display an alert dialog
            // showing an error
            if (e instanceof  IllegalArgumentException
                    || e instanceof InflateException
                    || e instanceof InvocationTargetException
                    || UiUtils.isCausedBy(e, PackageManager.NameNotFoundException.class)) {

                PhoenixAnalytics.getInstance().logErrorMessage("phnx_webview_exception", e.getClass().toString());

                DialogHelper.showMessageAndFinish(this,
                        getString(StringResources.phoenix_webview_name_not_found_error));
            } else {
                throw e;
            }
        }
    }

    /**
     * An inner class, so it reads and changes the activity's userName, retryCount and
     * federatedIdp. The old string-based overloads and the newer request-based ones route to the
     * same logic, so behaviour does not depend on the API level.
     */
    class PhoenixWebViewClient extends WebViewClient {
        @Nullable
        @RequiresApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The subclass hook runs first; a non-null response replaces the network fetch.
            WebResourceResponse interceptedResponse = interceptRequest(request.getUrl().toString());
            if (interceptedResponse != null) {
                return interceptedResponse;
            }

            // super calls WebViewClient's own string overload, not this class's override, so
            // interceptRequest runs only once per request.
            return super.shouldInterceptRequest(view, request.getUrl().toString());
        }

        /**
         * Logs the failure as a page_error event with the WebView's error code and description
         * before the default handling.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Map<String, Object> params = getEventParams(failingUrl);
            params.put("error_code", errorCode);
            params.put("p_e_msg", description);
            PhoenixAnalytics.getInstance().sendEvent("phnx_" + getPageName() + "_page_error", params);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Waits, on the thread delivering the callback, until a pending cookie reset has
            // finished, so navigation never runs against a half-filled cookie jar.
            pageLoadLock.block();
            boolean handled = false;

            // The two checks are separate ifs, not else-if, so a URL matching both is handled as
            // an action and also ends the activity.
            if (isMobileExchangeUrl(request.getUrl().toString())) {
                handleCustomUrl(view.getContext(), request.getUrl().toString());
                handled = true;
            }

            // Reaching the OAuth redirect URI ends the web flow: the URL goes back as the activity
            // result and the activity finishes.
            if (isSignInUrl(request.getUrl().toString())) {
                setResultUrl(request.getUrl().toString());
                finish();
                handled = true;
            }

            // true cancels the WebView's own navigation; false lets it load the URL normally.
            return handled;
        }

        private void setResultUrl(String url) {
            // The redirect URL is the result's data, and the federatedIdp flag travels as an extra
            // next to it.
            Intent data = new Intent();
            data.setData(Uri.parse(url));

            data.putExtra("com.quatador.mobile.platform.phoenix.core.AuthActivity.federatedIdp", federatedIdp);
            setResult(RESULT_OK, data);
        }

        private void handleCustomUrl(Context context, String url) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();

            // Drops the leading slash: a path of /refresh_cookies gives the action
            // refresh_cookies, and an empty path gives "".
            String action = (path.length() > 0 ? path.substring(1) : "");

            Map<String, Object> params = getEventParams(url);
            // Only the fallback handleUnknownPath uses the parsed query map; the named actions
            // read their parameters from the Uri directly.
            HashMap<String, String> queryParams = CoreUtils.getQueryParams(uri);

            if ("refresh_cookies".equals(action)) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_cookies", params);
                handleRefreshCookies(context, uri, params);
            } else if ("refresh_oath_tokens".equals(action)) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_oath_tokens", params);
                handleRefreshOathTokens(context, uri, params);
            } else if ("openurl".equals(action)) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_open_url", params);
                String targetUrl = uri.getQueryParameter("url");

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // There's no outside application to open url, display it inside WebView
                    PhoenixAnalytics.getInstance().sendEvent("phnx_no_browser", null);
                    startPageLoad(targetUrl);
                }

            } else {
                handleUnknownPath(context, action, queryParams);
            }
        }

        /**
         * A prefix match against the redirect URI of a default OAuth config, which is built again
         * on every call.
         */
        private boolean isSignInUrl(String url) {
            OAuthConfig config = OAuthConfig.createDefault(BaseWebViewActivity.this);
            return !TextUtils.isEmpty(url) && url.startsWith(config.getRedirectUri().toString());
        }

        /**
         * Allows one cookie exchange per activity: with retryCount 0 it goes ahead and sets the
         * count to 1; a second request then logs max_retry and shows the error dialog. The page to
         * return to is taken from "done", then ".done", then the default URL. Without a user name
         * or a stored account, the error dialog is shown instead.
         */
        void handleRefreshCookies(Context context, Uri uri, Map<String, Object> params) {

            if (retryCount >= 1) { // run it at most once
                PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_cookies_max_retry", params);
                showLoadError();
                return;
            }

            String doneUrl = uri.getQueryParameter("done");
            if (Util.isEmpty(doneUrl)) {
                doneUrl = uri.getQueryParameter(".done");
            }
            if (Util.isEmpty(doneUrl)) {
                doneUrl = getDefaultUrl();
            }

            if (Util.isEmpty(userName)) {
                showLoadError();
                return;
            }

            AuthManager am = (AuthManager) AuthManager.getInstance(context);
            final Account3 account = (Account3) am.findAccountById(userName);

            if (account != null) {
                // Raised before the async work starts, so a second refresh request arriving during
                // the exchange already hits the limit.
                retryCount++;
                final ConditionVariable refreshDone = new ConditionVariable();
                final String finalDoneUrl = doneUrl;
                // The exchange and its wait run on a background thread, so the navigation callback
                // on the UI thread returns at once. The reload itself is posted to the UI thread.
                AsyncTask.execute(() -> {
                    account.exchangeIdentityCredentials(context, new SuccessCallback() {
                        @Override
                        public void onSuccess() {
                            // reloadPage goes through startPageLoad again, so the refreshed
                            // account cookies are written into the jar before the done URL loads.
                            runOnUiThread(() -> reloadPage(finalDoneUrl));
                            refreshDone.open();
                        }

                        @Override
                        public void onError(int error) {
                            ErrorMapper.buildErrorMap(params, error);
                            PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_cookies_failure", params);
                            handleAccountError(error);
                            refreshDone.open();
                        }
                    });
                    // Blocks this background thread until the exchange reports back.
                    refreshDone.block();
                    refreshDone.close();
                });
            } else {
                PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_cookies_no_account", params);
                showLoadError();
            }
        }

        /**
         * Unlike the cookie refresh, this path has no retry limit and no background thread. The
         * page comes from the "openUrl" parameter or else the default URL. On success the
         * account's current tcrumb is set on that URL before reloading.
         */
        void handleRefreshOathTokens(Context context, Uri uri, Map<String, Object> params) {
            String urlToLoad = uri.getQueryParameter("openUrl");
            if (Util.isEmpty(urlToLoad)) {
                urlToLoad = getDefaultUrl();
            }
            if (Util.isEmpty(userName)) {
                showLoadError();
                return;
            }

            AuthManager am = (AuthManager) AuthManager.getInstance(context);
            final Account3 account = (Account3) am.findAccountById(userName);

            if (account != null) {
                final String finalUrl = urlToLoad;
                account.refreshTokensAfterPasswordChange(context, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // A tcrumb already in the URL is replaced, not duplicated: ...?tcrumb=old
                        // becomes ...?tcrumb=<account tcrumb>.
                        String openUrl = Encoders.UriQueryBuilder
                                .replaceQueryParameter(Uri.parse(finalUrl), "tcrumb", account.getTcrumb())
                                .toString();
                        // The callback's thread is not fixed here, so the reload is posted to the
                        // UI thread.
                        runOnUiThread(() -> reloadPage(openUrl));
                    }

                    @Override
                    public void onError(int error) {
                        ErrorMapper.buildErrorMap(params, error);
                        PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_oath_tokens_failure", params);
                        handleAccountError(error);
                    }
                });
            } else {
                showLoadError();
            }
        }

        boolean isMobileExchangeUrl(String url) {
            // Builds the prefix from resources on every call, so an empty domain resource makes
            // this throw IllegalArgumentException.
            return !TextUtils.isEmpty(url) && url.startsWith(buildMobileExchangeUrl(BaseWebViewActivity.this));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar hides on every finished page, including pages that failed to load.
            UiUtils.ProgressBarUtils.hideProgressBar(progressBar);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // this method is required for older version of android
            pageLoadLock.block();
            boolean handled = false;
            if (isMobileExchangeUrl(url)) {
                handleCustomUrl(view.getContext(), url);
                handled = true;
            }

            if (isSignInUrl(url)) {
                setResultUrl(url);
                finish();
                handled = true;
            }

            return handled;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            Map<String, Object> params = getEventParams(view.getUrl());
            params.put("error_code", error.getPrimaryError());
            params.put("p_e_msg", "SSL Error");

            PhoenixAnalytics.getInstance().sendEvent("phnx_" + getPageName() + "_page_error", params);
            showLoadError();
            handler.cancel();
            view.stopLoading();
            super.onReceivedSslError(view, handler, error);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = interceptRequest(url);
            if (response != null) {
                return response;
            }

            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Default fallback for exchange actions: only "dismiss" finishes, and any other action is
     * ignored. Subclasses override this to add actions.
     */
    protected void handleUnknownPath(Context context, String path, HashMap<String, String> queryParams) {
        if ("dismiss".equals(path)) {
            finish();
        }
    }

    /**
     * Default hook that intercepts nothing, so every request goes to the network.
     */
    protected WebResourceResponse interceptRequest(String url) {
        return null;
    }

    /**
     * Does nothing once the activity is finishing, so repeated failures don't stack error dialogs.
     * The dialog it shows finishes the activity.
     */
    @VisibleForTesting
    void showLoadError() {
        if (isFinishing()) {
            return;
        }

        UiUtils.ProgressBarUtils.hideProgressBar(progressBar);
        DialogHelper.showMessageAndFinish(this, getString(StringResources.phoenix_try_again_error));
    }

    boolean isAirplaneModeOn(Context context) {
        // Reads the global setting and treats a missing value as 0, meaning airplane mode is off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * The dialog can't be dismissed by back or an outside touch, so the user has to pick a button.
     * Both buttons finish the activity; Continue starts a new sign-in for the given name first.
     */
    void showRefreshTokenDialog(String userName) {
        final Dialog dialog = new Dialog(this);
        DialogFactory.setupTwoButtonDialog(dialog,
                getString(StringResources.phoenix_unable_to_turn_on_account),
                getString(StringResources.phoenix_invalid_refresh_token_error),
                getString(StringResources.phoenix_continue),
                (v) -> {
                    dialog.dismiss();
                    startReSignIn(userName);
                    finish();
                },
                getString(StringResources.phoenix_cancel),
                (v) -> {
                    dialog.dismiss();
                    finish();
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * In airplane mode a two-button dialog offers cancel or the system settings. Otherwise it
     * shows a plain message when errorMessage is null or empty, or a titled message when one is
     * given. Every dialog is skipped if the activity is already finishing.
     */
    void showNetworkDialog(String errorMessage) {
        if (isAirplaneModeOn(this)) {
            final Dialog airPlaneDialog = new Dialog(this);
            DialogFactory.setupTwoButtonDialog(airPlaneDialog,
                    getString(StringResources.phoenix_login_airplane_title),
                    getString(StringResources.phoenix_login_airplane_mode),
                    getString(StringResources.phoenix_cancel),
                    (v) -> runOnUiThread(
                            new DismissAndFinish(BaseWebViewActivity.this, airPlaneDialog)),
                    getString(StringResources.phoenix_android_settings),
                    (v) -> runOnUiThread(new OpenSettingsRunnable(BaseWebViewActivity.this, airPlaneDialog)));
            airPlaneDialog.setCancelable(false);
            airPlaneDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                airPlaneDialog.show();
            }
        } else {
            final Dialog alertDialog = new Dialog(this);
            if (TextUtils.isEmpty(errorMessage)) {
                DialogFactory.setupMessageDialog(alertDialog,
                        getString(StringResources.phoenix_no_internet_connection_and_try_again),
                        getString(StringResources.phoenix_ok),
                        (v) -> {
                            alertDialog.dismiss();
                            finish();
                        });
            } else {
                DialogFactory.setupTitledMessageDialog(alertDialog, errorMessage, getString(StringResources.phoenix_no_internet_connection),
                        getString(StringResources.phoenix_ok),
                        (v) -> {
                            alertDialog.dismiss();
                            finish();
                        });
            }
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Without a matching account the work runs on the caller's thread. Cookies are cleared, then
     * the cached and refreshed b cookies and the URL's a cookies are set, and only TrapActivity
     * and AuthWebViewActivity go on to load. Every other subclass finishes. With an account, the
     * same reset runs on a background thread, and refreshAccountAndLoad then adds the account's
     * cookies and loads.
     */
    protected void startPageLoad(String url) {
        AuthManager am = (AuthManager) AuthManager.getInstance(this);
        final Account3 account = (Account3) am.findAccountById(userName);
        if (account == null) {
            clearAllCookies();
            refreshBCookie();
            setBCookie();
            setCookiesForUrl(url);
            if (this instanceof TrapActivity || this instanceof AuthWebViewActivity) {
                loadUrlAfterUnlock(url);
            } else {
                finish();
            }
        } else {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Closed before anything is cleared, so navigation callbacks and pending loads
                    // wait until the account's cookies are back in the jar. refreshAccountAndLoad
                    // opens the lock on success and on error.
                    pageLoadLock.close();
                    clearAllCookies();
                    refreshBCookie();
                    setCookiesForUrl(url);
                    refreshAccountAndLoad(account, url);
                }
            });
        }
    }

    /**
     * Used by the refresh callbacks, so a reload redoes the full cookie reset rather than only
     * calling loadUrl.
     */
    void reloadPage(String url) {
        startPageLoad(url);
    }

    /**
     * Request code 9002 identifies this sign-in's result. The page name goes along as the origin
     * extra.
     */
    void startReSignIn(String url) {
        PhoenixAnalytics.getInstance().sendEvent("phnx_webview_refresh_cookies_sign_in_start", getEventParams(null));

        SignInIntentBuilder siBuilder = new SignInIntentBuilder();
        siBuilder.setUrl(url);
        Intent siIntent = siBuilder.build(BaseWebViewActivity.this);
        siIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", getPageName());
        startActivityForResult(siIntent, 9002);
    }

    /**
     * Reuses the stored cookies when the intent action is phoenix_sign_in, or when the account has
     * cookies and its expiry time, in seconds, is at least 1200 s away. With an expiry at now+1500
     * the stored cookies are used; at now+600 the credentials are exchanged first. After an
     * exchange the URL gets the new tcrumb. Both outcomes open pageLoadLock.
     */
    @VisibleForTesting
    void refreshAccountAndLoad(final Account3 account, final String url) {
        if ("phoenix_sign_in".equals(getIntent().getAction())
                || (account.getIdentityCookies() != null
                && account.getIdentityCookies().size() != 0
                && (account.getIdentityExpiryTime() - System.currentTimeMillis() / 1000) >= 1200L)) {
            setAccountCookies(account);
            // The lock has to be open before loadUrlAfterUnlock, which blocks on it, or this
            // background thread would wait on itself.
            pageLoadLock.open();
            loadUrlAfterUnlock(url);
        } else {
            account.exchangeIdentityCredentials(BaseWebViewActivity.this, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    setAccountCookies(account);
                    pageLoadLock.open();
                    String newUrl = Encoders.UriQueryBuilder
                            .replaceQueryParameter(Uri.parse(url),
                                    "tcrumb",
                                    account.getTcrumb())
                            .build().toString();
                    loadUrlAfterUnlock(newUrl);
                }

                @Override
                public void onError(int errorCode) {
                    // Opened on failure too, so callbacks waiting on the lock are released before
                    // the error dialog appears.
                    pageLoadLock.open();
                    handleAccountError(errorCode);
                }
            });
        }
    }

    Map<String, Object> getEventParams(String url) {
        return PhoenixAnalytics.addPath(getExtraParams(), url);
    }

    /**
     * Clears all cookies for every domain.
     */
    @VisibleForTesting
    void clearAllCookies() {
        // Before Lollipop the removal is synchronous. Later versions remove cookies asynchronously
        // and deliver the callback on a Looper thread, so a short-lived HandlerThread supplies one
        // while the calling thread blocks until the callback opens the condition. The factory
        // methods let tests replace the thread, handler and condition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getCookieManager().removeAllCookie();
        } else {
            ConditionVariable conditionVariable = createConditionVariable();
            HandlerThread handlerThread = createHandlerThread();
            handlerThread.start();
            createHandler(handlerThread.getLooper()).post(() ->
                    getCookieManager().removeAllCookies((value) -> conditionVariable.open()));
            conditionVariable.block();
            conditionVariable.close();
            // quitSafely lets the already posted work finish before the thread's looper stops.
            handlerThread.quitSafely();
        }
    }

    /**
     * Sets the corresponding a cookies for the url's domain in the WebView cookie jar.
     *
     * @param url to retrieve acookie to set in Webview cookie jar
     */
    @VisibleForTesting
    void setCookiesForUrl(String url) {
        // Invalid URLs are skipped, so no a cookie lookup runs for them.
        if (!URLUtil.isValidUrl(url)) {
            return;
        }

        ACookieProvider cookieProvider = ACookieProvider.fromContext(getApplicationContext());
        acookie.provider.CookieData2 cookieData = cookieProvider.getCookieForUrl(url);
        if (cookieData != null) {
            // All three cookie strings go under the domain of the A1 cookie.
            String domain = cookieData.getA1CookieHttpCookie2().getDomain();
            getCookieManager().setCookie(domain, cookieData.getA1CookieString());
            getCookieManager().setCookie(domain, cookieData.getA3CookieString());
            getCookieManager().setCookie(domain, cookieData.buildA1sCookie());
        }
    }

    /**
     * Sets b cookie we have in AuthActivity to be accessible by WebView
     */
    @VisibleForTesting
    void setBCookie() {
        // Uses only the provider's cached data and makes no fetch; refreshBCookie fetches a new
        // value separately.
        CookieData cookieData = BCookieProviderFactory.getDefault(this).getCachedCookieData();

        if (cookieData != null) {
            HttpCookie bCookie = cookieData.bCookie;
            if (bCookie != null) {
                // Writes just name=value, so the cookie carries no Secure, HttpOnly or age
                // attributes here.
                getCookieManager().setCookie(bCookie.getDomain(), bCookie.getName() + "=" + bCookie.getValue());
            }
        }
    }

    protected void initLayout() {
        applyLayout(LayoutResources.phoenix_webview);
    }

    protected void applyLayout(int res) {
        setContentView(res);
    }

    // Clears the night mode bits on API 21 to 24
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // N_MR1 is API 25, so the night-mode bits are cleared on API 21 to 24 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @VisibleForTesting
    void setAccountCookies(final Account3 account) {
        // Every identity cookie is written under its own domain using HttpCookie's string form.
        for (HttpCookie cookie : account.getIdentityCookies()) {
            getCookieManager().setCookie(cookie.getDomain(), cookie.toString());
        }
    }

    @VisibleForTesting
    protected void refreshBCookie() {
        // Asynchronous: the fetched cookie is written in onPostExecute on the UI thread, which can
        // be after the page load has already started.
        newBCookieTask().execute();
    }

    BCookieFetchTask newBCookieTask() {
        return new BCookieFetchTask(getCookieManager());
    }

    @VisibleForTesting
    void configureWebView() {
        // One client instance is reused, so its handlers see the activity's current fields.
        webView.setWebViewClient(getWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    protected PhoenixWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new PhoenixWebViewClient();
        }
        return webViewClient;
    }

    ConditionVariable createConditionVariable() {
        return new ConditionVariable();
    }

    /**
     * CookieSyncManager is created first because older platform versions need it before the cookie
     * manager is used.
     */
    protected CookieManager getCookieManager() {
        if (cookieManager == null) {
            CookieSyncManager.createInstance(getApplicationContext());
            cookieManager = CookieManager.getInstance();
        }
        return cookieManager;
    }

    Handler createHandler(Looper looper) {
        return new Handler(looper);
    }

    HandlerThread createHandlerThread() {
        return new HandlerThread("PhoenixBaseWebView");
    }

    /**
     * This class fetches a b cookie object in the background.
     * It then sets the cookie to webview cookie jar.
     */
    static class BCookieFetchTask extends AsyncTask<Void, Void, HttpCookie> {

        /**
         * When the reference has been cleared by the time the fetch finishes, the cookie is simply
         * dropped.
         */
        private WeakReference<CookieManager> managerRef;

        BCookieFetchTask(CookieManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        protected HttpCookie doInBackground(Void... args) {
            return SnoopyAnalytics2.getCookie();
        }

        @Override
        protected void onPostExecute(HttpCookie bCookie) {
            if (bCookie == null) {
                return;
            } else if (managerRef.get() != null) {
                // Adds only the attributes the string lacks. For a string of name=value with the
                // secure flag set and a max age of 3600, the result is name=value; Secure;
                // HttpOnly; MaxAge=3600. Without the secure flag no Secure part is added.
                String cookieString = bCookie.toString();

                if (!cookieString.contains(" Secure")) {
                    cookieString = cookieString.concat(bCookie.getSecure() ? "; Secure" : "");
                }

                if (!cookieString.contains(" HttpOnly")) {
                    cookieString = cookieString.concat("; HttpOnly");
                }

                if (!cookieString.contains(" MaxAge=")) {
                    cookieString = cookieString.concat("; MaxAge=" + bCookie.getMaxAge());
                }

                managerRef.get().setCookie(bCookie.getDomain(), cookieString);
            }
        }
    }
}
