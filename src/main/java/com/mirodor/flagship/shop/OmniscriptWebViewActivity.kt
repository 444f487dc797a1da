/*
 * Hosts the web store in a WebView and links its page to native code: OmniscriptJsBridge gets this
 * activity under the name "Android", and the public methods let it start a payment, pass a token,
 * close the screen, or show and hide the bottom bar. A payment starts in startBraintree, comes
 * back through onActivityResult into DropInHelper, and is returned to the page as a
 * paymentComplete or brainTreeFailedToPresent script call. The view model sends ShopUiModel
 * states, which handleUiModel turns into a spinner, an error or a new activity. Back presses first
 * go through the web history and then to the view model's landing page.
 */
package com.mirodor.flagship.shop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.payment.dropin.DropInHelper
import app.payment.dropin.PaymentResponse
import app.modules.resources.ViewIds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.fadeInView
import com.mirodor.flagship.core.util.fadeOutView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.subscribeBy
import java.net.URL
import javax.inject.Inject
import timber.log.Timber

class OmniscriptWebViewActivity : WebViewActivity() {
    companion object IntentBuilder {
        fun createIntent(
            context: Context,
            url: String,
            title: String = "",
            enablePullToRefresh: Boolean = true,
            showProgressBar: Boolean = true
        ): Intent {
            return Intent(context, OmniscriptWebViewActivity::class.java).apply {
                WebViewActivity.addExtras(
                    this,
                    url,
                    title,
                    enablePullToRefresh,
                    true,
                    showProgressBar
                )
            }
        }
    }

    /**
     * Holds one payment result. A single instance is kept and its fields are overwritten on each
     * successful drop-in result, then sent to the page.
     */
    data class PaymentInfo(
        var prepaidStatus: String? = "",
        var nonce: String? = "",
        var paymentType: String? = "",
        var paymentDescription: String? = "",
        var deviceData: String? = ""
    )

    /**
     * Set in onCreate and read by handleUrlLoading to decide which links stay inside the WebView.
     */
    private lateinit var initialUrl: String

    @Inject
    lateinit var braintreeManager: DropInHelper
    /**
     * Lazy, so viewModelFactory is read only on first use, after onCreate has run.
     */
    private val viewModel: OmniscriptLandingViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(OmniscriptLandingViewModel::class.java)
    }
    private var paymentInfo = PaymentInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base onCreate has already finished the activity, return before touching views or
        // parsing the url.
        if (isFinishing) {
            return
        }

        val url = intent.getStringExtra("url")
        // Rebuilds the url from protocol, authority and path only, so the query string and
        // fragment are dropped. The result is the prefix that links must match to stay in the
        // WebView.
        initialUrl = URL(url).let { "${it.protocol}://${it.authority}${it.path}" }

        // remove the toolbar
        findViewById<AppBarLayout>(ViewIds.layout_toolbar).hideView()
        // Page scripts see the bridge as window.Android.
        findViewById<WebView>(ViewIds.webview).addJavascriptInterface(OmniscriptJsBridge(this), "Android")

        viewModel.uiModel.observe(this, Observer { uiModel -> handleUiModel(uiModel!!) })

        //set the current item
        findViewById<BottomNavigationView>(ViewIds.bottomNavigationBar).menu.findItem(R.id.tab_store).isChecked = true
        //add click listener
        findViewById<BottomNavigationView>(ViewIds.bottomNavigationBar).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tab_home -> viewModel.navigateToLandingPage(this)
                R.id.tab_account -> viewModel.navigateToAccountPage(this)
                R.id.tab_store -> {
                    // Do nothing. Already on this tab
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            // Returning true marks the tapped tab as selected; unknown items return false and
            // leave the selection unchanged.
            return@setOnNavigationItemSelectedListener true
        }
    }

    private fun handleUiModel(uiModel: ShopUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            ShopUiModel.Loading -> findViewById<FrameLayout>(ViewIds.progressIndicatorWrapper).fadeInView(VisibilityMode.UseGone)
            is ShopUiModel.Error -> {
                findViewById<FrameLayout>(ViewIds.progressIndicatorWrapper).fadeOutView(VisibilityMode.UseGone)
                // An error with isRedelivered set only hides the progress indicator and shows no
                // error to the user.
                if (uiModel.isRedelivered) return
                showGeneralError(uiModel.error)
            }
            is ShopUiModel.IntentInfo -> startActivity(uiModel.intent)
            is ShopUiModel.AccountIntentInfo -> { startActivity(uiModel.intent) }
            // Signing in with the web store's token changes nothing on this screen.
            is ShopUiModel.AccountData -> Unit
        }
    }

    /**
     * Order matters: the base class gets the first chance to handle the url. Then any url starting
     * with initialUrl returns false so the WebView loads it itself. Every other url opens in an
     * outside app, and returning true stops the WebView from loading it.
     */
    override fun handleUrlLoading(url: String): Boolean {
        if (super.handleUrlLoading(url)) {
            return true
        } else if (url.startsWith(initialUrl)) {
            return false
        }
        // open url in external browser
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // DropInHelper turns the activity result into a single PaymentResponse. The subscription
        // is added to compositeDisposable so it is cleared with the activity.
        braintreeManager.handleActivityResult(requestCode, resultCode, data)
            .subscribeBy(onError = {
                invokeBraintreeFailed()
                Timber.e(it, "[onActivityResult] braintreeResponse error")
            }, onSuccess = {
                handleBraintreeResponse(it)
            }).addTo(compositeDisposable)
    }

    /**
     * Only a SuccessResult is passed to the page; any other response type is reported to it as a
     * failure.
     */
    private fun handleBraintreeResponse(response: PaymentResponse) {
        Timber.d("[onBraintreeResponse] response=$response")
        when (response) {
            is PaymentResponse.SuccessResult -> {
                paymentInfo.prepaidStatus = response.prepaid
                paymentInfo.nonce = response.result.nonce
                paymentInfo.paymentType = response.cardType
                paymentInfo.paymentDescription = response.description
                paymentInfo.deviceData = response.deviceData
                invokeJsForPaymentInfo()
            }
            else -> {
                invokeBraintreeFailed()
            }
        }
    }

    private fun invokeBraintreeFailed() {
        val script = "brainTreeFailedToPresent()"
        findViewById<WebView>(ViewIds.webview).evaluateJavascript(script, null)
    }

    private fun invokeJsForPaymentInfo() {
        // deviceData goes inside a double-quoted JS string, so its double quotes are turned into
        // single quotes. The other fields are put in as they are.
        val deviceData = paymentInfo.deviceData?.replace("\"", "'")
            .orEmpty()
        val script = "paymentComplete(" +
                "\"${paymentInfo.prepaidStatus}\"" +
                ", \"${paymentInfo.nonce}\"" +
                ", \"${paymentInfo.paymentType}\"" +
                ", \"${paymentInfo.paymentDescription}\"" +
                ", \"$deviceData\"" +
                ");"

        Timber.d("[invokeJSForPaymentInfo] script=$script")
        findViewById<WebView>(ViewIds.webview).evaluateJavascript(script, null)
    }

    fun dismissWebView() {
        Timber.d("[dismissWebView] invoked. Exiting OmniscriptWebViewActivity.")
        finish()
    }

    /**
     * Drop-in shows its own screen, and its result comes back through onActivityResult.
     */
    fun startBraintree(token: String) {
        braintreeManager.launch(this, token)
    }

    fun submitToken(token: String) {
        viewModel.loginWithToken(token)
    }

    fun onReadyToCart() {
        Timber.d("omni - ready2Cart")
        invokeAdd2Cart()
    }

    /**
     * Escapes double quotes in the shop_status extra with a backslash so it fits in a JS string
     * literal. An empty string is passed when the extra is missing. evaluateJavascript is then
     * posted to the UI thread, because the script is built on a new thread.
     */
    private fun invokeAdd2Cart() {
        Thread(Runnable {
            val shopStatus =
                intent.getStringExtra("shop_status")?.replace("\"", "\\\"").orEmpty()
            val script = "add2Cart(\"$shopStatus\");"
            Timber.d("[invokeAdd2Cart] script=$script")
            runOnUiThread {
                findViewById<WebView>(ViewIds.webview).evaluateJavascript(script, null)
            }
        }).start()
    }

    /**
     * Posts to the UI thread, so callers that are not on the main thread can use it.
     */
    fun hideBottomNavigation() {
        runOnUiThread {
            findViewById<BottomNavigationView>(ViewIds.bottomNavigationBar).visibility = View.GONE
        }
    }

    fun showBottomNavigation() {
        runOnUiThread {
            findViewById<BottomNavigationView>(ViewIds.bottomNavigationBar).visibility = View.VISIBLE
        }
    }

    fun routeToLandingPage() {
        viewModel.navigateToLandingPage(this)
    }

    fun navigateToShopLanding() {
        navigateToProspectiveShopLanding()
    }

    /**
     * Finishes this activity so back from the landing screen does not return here.
     */
    private fun navigateToProspectiveShopLanding() {
        startActivity(
            ProspectiveShopLandingActivity.createIntent(this)
        )
        finish()
    }

    fun openCareOverview() {
        startActivity(CareOverviewActivity.createIntent(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                Timber.d("[onOptionsItemSelected home] determining proper landing page")
                viewModel.navigateToLandingPage(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Steps back through the WebView history while there is any. Once it is empty, the view model
     * picks the landing page instead of closing the screen.
     */
    override fun onBackPressedCustom() {
        if (canGoBack()) {
            Timber.d("[onBackPressedCustom] allowing web back press")
            super.onBackPressedCustom()
        } else {
            Timber.d("[onBackPressedCustom] determining proper landing page")
            viewModel.navigateToLandingPage(this)
        }
    }
}
