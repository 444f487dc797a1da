/*
 * Shows a web page in a WebView, configured through intent extras that the companion's
 * createIntent and addExtras write and that onCreate and handleUrlLoading read back.
 * configureWebView installs a client that sends HTTP-auth challenges to a login dialog, SSL errors
 * to the SslErrorDelegate view model, and link decisions to handleUrlLoading. A chrome client
 * drives the progress bar. The pending auth handler sits in the companion: the web client sets it,
 * and LoginDialogListener answers it once findGroup hands that listener out for the "LOGIN_DIALOG"
 * tag. Back presses walk the web history before leaving the activity.
 */
package com.mirodor.flagship.core.ui

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.common.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.ui.dialog.WebViewLoginDialog
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

open class WebViewActivity : BaseActivity(), GroupFinder, DownloadListener {

    // region [constants and vars]
    @Inject open lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy, so the injected factory must be set before the first SSL error asks for the view
     * model. It is scoped to this activity, so it survives configuration changes.
     */
    private val viewModel: SslErrorDelegate by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SslErrorDelegate::class.java]
    }
    // Flag to show help for a specific page
    private var showHelp: Boolean = true
    // Whether a link the web view does not load itself (a custom scheme) may open another app
    private var allowExternalLinks: Boolean = true

    // region [companion]
    companion object IntentBuilder {
        /**
         * Kept in the companion so the nested LoginDialogListener, which has no activity
         * reference, can reach it. There is a single slot, so a second challenge before the user
         * answers replaces the first.
         */
        private var pendingAuthHandler: HttpAuthHandler? = null

        /**
         * Every default here matches the fallback used when onCreate reads the same extra.
         */
        fun createIntent(context: Context,
                         url: String,
                         title: String = "",
                         showProgressBar: Boolean = true,
                         showHelp: Boolean = true,
                         showNavBar: Boolean = true,
                         downloadListener: Boolean = false,
                         allowExternalLinks: Boolean = true): Intent {
            return addExtras(Intent(context, WebViewActivity::class.java),
                    url, title, showProgressBar, showHelp, showNavBar, downloadListener, allowExternalLinks)
        }

        /**
         * Writes the extras onto an intent the caller supplies. The keys, including
         * "DOWNLOAD_LISTENER", must stay identical to those read in onCreate and handleUrlLoading.
         */
        fun addExtras(
                intent: Intent,
                url: String,
                title: String = "",
                showProgressBar: Boolean = true,
                showHelp: Boolean = true,
                showNavBar: Boolean = true,
                downloadListener: Boolean = false,
                allowExternalLinks: Boolean = true): Intent {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("show_progressbar", showProgressBar)
            intent.putExtra("show_help", showHelp)
            intent.putExtra("show_nav_bar", showNavBar)
            intent.putExtra("DOWNLOAD_LISTENER", downloadListener)
            intent.putExtra("allow_external_links", allowExternalLinks)
            return intent
        }
    }

    private val dialogListener: DialogListener = LoginDialogListener()

    /**
     * Declared as a nested class rather than an inner one, so it can only reach companion state
     * such as pendingAuthHandler.
     */
    private class LoginDialogListener : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            // When the fragment has no dialog, only an error is logged and the pending handler is
            // left unanswered.
            dialog.dialog?.run {
                val username = (findViewById(R.id.usernameEdit) as EditText).text.toString()
                val password = (findViewById(R.id.passwordEdit) as EditText).text.toString()
                // The password is deliberately kept out of the log.
                Timber.d("[onDialogPositiveClicked] username=$username, password=REDACTED")
                // proceed answers the stored challenge with the typed credentials. It does nothing
                // when no challenge is pending.
                pendingAuthHandler?.proceed(username, password)
            } ?: run {
                Timber.e(NullPointerException(), "Could not parse passwordDialog")
            }
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            super.onCancelled(dialog)
            // Cancels the challenge and clears the slot so a later dialog cannot answer a stale
            // handler. The negative button does the same.
            pendingAuthHandler?.cancel()
            pendingAuthHandler = null
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            super.onNegativeClicked(dialog)
            pendingAuthHandler?.cancel()
            pendingAuthHandler = null
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
        }
    }
    // endregion [companion]


    // region [internal]

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(showProgressBar: Boolean) {

        // The view type is inferred from the parameter, so this resolves the same WebView
        // configured below.
        CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById(ViewIds.webview), true)

        findViewById<WebView>(ViewIds.webview).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Built here and then wrapped in LoggingWebViewClient when installed, rather than set
        // directly.
        val webViewClient = object : WebViewClient() {

            override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler?,
                    host: String?,
                    realm: String?) {
                // The handler is stored before the dialog opens, so the listener has it when the
                // user answers.
                pendingAuthHandler = handler
                showLoginDialog()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The decision to proceed or cancel the SSL error is left entirely to the view
                // model.
                viewModel.onReceivedSslError(handler, error)
            }

            // Both overloads, the request-based one and the string-based one, defer to
            // handleUrlLoading, so link handling is the same whichever the platform calls.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUrlLoading(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrlLoading(url)
            }
        }

        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // showProgressBar is captured from configureWebView's argument. When it is false,
                // progress callbacks never touch the bar.
                if (!showProgressBar) return
                // Progress runs from 0 to 100. For example, 40 with the bar GONE shows it and sets
                // 40, and 100 then hides it. The visibility checks avoid repeating show or hide on
                // every callback.
                if (progress < 100 && findViewById<ProgressBar>(ViewIds.progressIndicator).visibility == View.GONE) {
                    findViewById<ProgressBar>(ViewIds.progressIndicator).showView()
                }
                findViewById<ProgressBar>(ViewIds.progressIndicator).progress = progress
                if (progress == 100 && findViewById<ProgressBar>(ViewIds.progressIndicator).visibility != View.GONE) {
                    findViewById<ProgressBar>(ViewIds.progressIndicator).hideView()
                }
            }
        }

        findViewById<WebView>(ViewIds.webview).apply {
            setWebViewClient(LoggingWebViewClient(webViewClient))
            setWebChromeClient(DelegatingWebChromeClient(webChromeClient))
        }
    }

    private fun showLoginDialog() {
        Timber.d("[showLoginDialog]")
        // The tag passed to showForActivity is the one findGroup maps to dialogListener.
        val builder: MessageDialogFragment.Builder = WebViewLoginDialog.Builder(this)
        builder.run {
            setTitleRes(R.string.webview_login_dialog_title)
            setMessageRes(R.string.webview_login_dialog_description)
            setPositiveRes(R.string.webview_login_dialog_positive_button)
            setNegativeRes(R.string.webview_login_dialog_negative_button)
            build()
        }.showForActivity(this, "LOGIN_DIALOG")
    }

    override fun isMenuEnabled(): Boolean {
        return showHelp
    }

    override fun findGroup(group: String?): DialogListener {
        // Any other tag, or null, gets DialogListener.DEFAULT.
        return when (group) {
            "LOGIN_DIALOG" -> dialogListener
            else -> DialogListener.DEFAULT
        }
    }

    /**
     * Shared logic for shouldOverrideUrlLoading
     *
     * @param url the URL to be loaded
     * @return false if the WebView loads the URL, true if the OS handles the URL
     */
    protected open fun handleUrlLoading(url: String) : Boolean {
        // Only http and https URLs are loaded in place, by returning false. A URL such as
        // "tel:123" falls to the else branch.
        if (URLUtil.isNetworkUrl(url)) {
            // Reads the extra again, with the same default of true as onCreate, so the bar appears
            // as soon as navigation starts.
            if (intent.getBooleanExtra("show_progressbar", true)) {
                findViewById<ProgressBar>(ViewIds.progressIndicator).showView()
            }
            // the current WebView will load the URL
            Timber.d("[shouldOverrideUrlLoadingLogic] isNetworkUrl=true")
            return false
        } else {
            if (!allowExternalLinks) {
                Timber.d("[shouldOverrideUrlLoadingLogic] url=$url - external links not allowed here")
                // Returning true stops the WebView from loading the URL, so the link does nothing.
                return true
            }
            // allow the OS to handle the custom scheme
            Timber.d("[shouldOverrideUrlLoadingLogic] url=$url - isNetworkUrl=false - allow OS to handle the custom scheme")
            try {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Timber.d("error [shouldOverrideUrlLoadingLogic] url=$url - ActivityNotFoundError")
            }
            return true
        }
    }

    protected fun canGoBack(): Boolean {
        return findViewById<WebView>(ViewIds.webview).canGoBack()
    }

    // endregion [internal]

    // region [lifecycle]
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup is skipped when the activity is already finishing after the base onCreate.
        if (isFinishing) return
        setContentView(R.layout.webview_activity)

        setSupportActionBar(findViewById(ViewIds.toolbar))
        setupToolbar()

        // configs that get passed in
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        val showProgressBar = intent.getBooleanExtra("show_progressbar", true)
        var showNavigationBar = intent.getBooleanExtra("show_nav_bar", true)
        val downloadListener = intent.getBooleanExtra("DOWNLOAD_LISTENER", false)
        showHelp = intent.getBooleanExtra("show_help", true)
        allowExternalLinks = intent.getBooleanExtra("allow_external_links", true)

        Timber.d("[onCreate] title=$title - url=$url - showProgressBar=$showProgressBar - showNavigationBar=$showNavigationBar")
        // A page loads only when the "url" extra is present.
        intent.getStringExtra("url")?.run {
            findViewById<WebView>(ViewIds.webview).loadUrl(this)
        }

         if (downloadListener) {
            // The activity itself is the DownloadListener, and it is registered only when the
            // extra is true, which is not the default.
            findViewById<WebView>(ViewIds.webview).setDownloadListener(this)
         }
        title?.let { setTitle(it) }
        configureWebView(showProgressBar)

        if (!showNavigationBar) {
            (findViewById(ViewIds.bottomNavigationBar) as BottomNavigationView).visibility = View.GONE
        }

        // Written to a static on BaseActivity, not to this instance.
        BaseActivity.cartVisibility = BaseActivity.CartVisibility.HIDE_CART
    }

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        //for downloading directly through download manager
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download is saved under the public Downloads folder as a timestamp followed by
        // "_statement.zip", whatever the mimetype or content disposition.
        val fileName = DateFormats.currentFileTimestamp() + "_statement.zip"
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        val dwnMgr: DownloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // The system DownloadManager performs the download. The id returned by enqueue is
        // discarded.
        dwnMgr.enqueue(request);
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow closes the activity outright, unlike the back button, which
            // walks the web history first.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }


    override fun onBackPressedCustom() {
        // Back first steps through the WebView's history. Only when there is none does it fall
        // through to the base behaviour.
        if (canGoBack()) {
            Timber.d("[onBackPressedCustom] webview back press")
            findViewById<WebView>(ViewIds.webview).goBack()
        } else {
            Timber.d("[onBackPressedCustom] app back press")
            super.onBackPressedCustom()
        }
    }
    // endregion [lifecycle]
}
