/*
 * Wraps another WebChromeClient and forwards each callback to it, so that WebView debugging output
 * can be added without changing the wrapped client's behavior. Each override first writes the
 * callback's arguments to Timber.d and then calls the same method on the delegate. Whatever the
 * delegate returns is returned unchanged. Because the log line runs before the forward, it appears
 * even when the delegate throws. Any WebChromeClient method not overridden here falls back to the
 * base class rather than reaching the delegate.
 */
package com.mirodor.flagship.core.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import com.mirodor.flagship.core.util.WebDebugStrings
import timber.log.Timber

/**
 * [WebChromeClient] that forwards every callback to [delegate], logging most of them.
 */
class DelegatingWebChromeClient(private val delegate: WebChromeClient) : WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        Timber.d("[onCloseWindow]")
        this.delegate.onCloseWindow(window)
    }

    /**
     * The suppression only silences the warning for overriding this deprecated overload; it is
     * still forwarded like the ConsoleMessage version below.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        Timber.d("[onConsoleMessage] message=$message - lineNumber=$lineNumber - sourceID=$sourceID")
        this.delegate.onConsoleMessage(message, lineNumber, sourceID)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // WebDebugStrings turns the ConsoleMessage into log text; the delegate's Boolean, where
        // true means it handled the message, is returned as-is.
        Timber.d("[onConsoleMessage] consoleMessage=${WebDebugStrings.consoleMessageToString(consoleMessage)}")
        return this.delegate.onConsoleMessage(consoleMessage)
    }

    override fun onCreateWindow(
        window: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Returning the delegate's answer lets it decide whether a new window is created; if it
        // returns true, it must also deliver resultMsg.
        Timber.d("[onCreateWindow] isDialog=$isDialog - isUserGesture=$isUserGesture - resultMsg=$resultMsg")
        return this.delegate.onCreateWindow(window, isDialog, isUserGesture, resultMsg)
    }

    override fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        quota: Long,
        estimatedDatabaseSize: Long,
        totalQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater?
    ) {
        // The quotaUpdater is passed through untouched, so the delegate alone sets the new
        // database quota.
        Timber.d("[onExceededDatabaseQuota] url=$url - databaseIdentifier=$databaseIdentifier - quota=$quota - estimatedDatabaseSize=$estimatedDatabaseSize - totalQuota=$totalQuota - quotaUpdater=$quotaUpdater")
        this.delegate.onExceededDatabaseQuota(
            url,
            databaseIdentifier,
            quota,
            estimatedDatabaseSize,
            totalQuota,
            quotaUpdater
        )
    }

    override fun onGeolocationPermissionsHidePrompt() {
        Timber.d("[onGeolocationPermissionsHidePrompt]")
        this.delegate.onGeolocationPermissionsHidePrompt()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // The callback is not invoked here; the delegate is responsible for granting or denying
        // geolocation to origin.
        Timber.d("[onGeolocationPermissionsShowPrompt] origin=$origin - callback=$callback")
        this.delegate.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onHideCustomView() {
        Timber.d("[onHideCustomView]")
        this.delegate.onHideCustomView()
    }

    /**
     * For this and the other JS dialog callbacks, a true return from the delegate means it now
     * owns result and must confirm or cancel it.
     */
    override fun onJsAlert(window: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Timber.d("[onJsAlert] url=$url - message=$message - result=$result")
        return this.delegate.onJsAlert(window, url, message, result)
    }

    override fun onJsBeforeUnload(
        window: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Same contract as onJsAlert: the delegate's true return means it will resolve result
        // itself.
        Timber.d("[onJsBeforeUnload] url=$url - message=$message - result=$result")
        return this.delegate.onJsBeforeUnload(window, url, message, result)
    }

    override fun onJsConfirm(
        window: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        Timber.d("[onJsConfirm] url=$url - message=$message - result=$result")
        return this.delegate.onJsConfirm(window, url, message, result)
    }

    override fun onJsPrompt(
        window: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        promptResult: JsPromptResult?
    ): Boolean {
        // promptResult is passed through, so the delegate supplies the prompt's answer, or the
        // WebView falls back to its default when the delegate returns false.
        Timber.d("[onJsPrompt] url=$url - message=$message - defaultValue=$defaultValue - result=$promptResult")
        return this.delegate.onJsPrompt(window, url, message, defaultValue, promptResult)
    }

    override fun onJsTimeout(): Boolean {
        Timber.d("[onJsTimeout]")
        return this.delegate.onJsTimeout()
    }

    /**
     * The request is forwarded unresolved; granting or denying it is left to the delegate.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        Timber.d("[onPermissionRequest] request=$request")
        this.delegate.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        Timber.d("[onPermissionRequestCanceled] request=$request")
        this.delegate.onPermissionRequestCanceled(request)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // WebView reports progress from 0 to 100 several times per load, so this line logs
        // repeatedly while a page loads.
        Timber.d("[onProgressChanged] newProgress=$newProgress")
        this.delegate.onProgressChanged(view, newProgress)
    }

    override fun onReachedMaxAppCacheSize(
        requiredStorage: Long,
        quota: Long,
        quotaUpdater: WebStorage.QuotaUpdater?
    ) {
        // Like the database quota callback, the quotaUpdater goes straight to the delegate, which
        // decides the new app cache size.
        Timber.d("[onReachedMaxAppCacheSize] requiredStorage=$requiredStorage - quota=$quota - quotaUpdater=$quotaUpdater")
        this.delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
    }

    override fun onReceivedIcon(window: WebView?, icon: Bitmap?) {
        Timber.d("[onReceivedIcon] icon=$icon")
        this.delegate.onReceivedIcon(window, icon)
    }

    override fun onReceivedTitle(window: WebView?, title: String?) {
        Timber.d("[onReceivedTitle] title=$title")
        this.delegate.onReceivedTitle(window, title)
    }

    /**
     * This is the only callback here forwarded without a Timber call.
     */
    override fun onReceivedTouchIconUrl(window: WebView?, url: String?, precomposed: Boolean) {
        this.delegate.onReceivedTouchIconUrl(window, url, precomposed)
    }

    override fun onRequestFocus(window: WebView?) {
        Timber.d("[onRequestFocus]")
        this.delegate.onRequestFocus(window)
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // This deprecated overload logs only the callback, while the three-argument version below
        // also logs the view and orientation.
        Timber.d("[onShowCustomView] callback=$callback")
        this.delegate.onShowCustomView(view, callback)
    }

    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        Timber.d("[onShowCustomView] view=$view - requestedOrientation=$requestedOrientation - callback=$callback")
        this.delegate.onShowCustomView(view, requestedOrientation, callback)
    }

    override fun onShowFileChooser(
        window: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // If the delegate returns true, it must eventually call filePathCallback, passing null
        // when the user cancels.
        Timber.d("[onShowFileChooser] filePathCallback=$filePathCallback - fileChooserParams=$fileChooserParams")
        return this.delegate.onShowFileChooser(window, filePathCallback, fileChooserParams)
    }

    companion object
}
