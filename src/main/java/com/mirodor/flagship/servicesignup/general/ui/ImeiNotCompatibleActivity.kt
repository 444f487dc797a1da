/*
 * Hosts the screen for a device that is not compatible: it shows DeviceNotCompatibleFragment for a
 * device id passed in the launch intent, using a FragmentStackNavigator. onCreate inflates the
 * layout, sets up the toolbar, tracks a pageview and then registers the window-insets listener.
 * onStart reads the device id and sets the fragment as the root of the stack. The first insets
 * pass stores the top inset, pads the toolbar with it and then unregisters itself. The close menu
 * item tracks a click and opens a non-cancelable dialog whose buttons either finish the activity
 * with result code 7 or just dismiss the dialog.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.analytics.trackClick
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.widget.Button
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.ToolbarController
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.KeyboardUtils
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.imei_isnotcompatible.*
import timber.log.Timber

class ImeiNotCompatibleActivity : BaseActivity(), View.OnApplyWindowInsetsListener, LoadingHost {

    /**
     * Top system-window inset from the first insets pass; it stays 0 until then and is returned to
     * fragments by getTopInset.
     */
    private var topInset: Int = 0
    /**
     * Built at construction on supportFragmentManager; attaching, detaching and loading state all
     * go through this one navigator.
     */
    private val compositionManager = FragmentStackNavigator(supportFragmentManager)


    /**
     * Asks each BaseFragment currently in the fragment manager to restore its scroll position; it
     * is called only after the toolbar's top padding has been set.
     */
    private fun notifyFragmentsOfInsets(){
        supportFragmentManager.fragments.forEach {
            (it as? BaseFragment)?.restoreScrollPosition()
        }
    }
    override fun onApplyWindowInsets(v: View?, insets: WindowInsets?): WindowInsets? {
        // A null insets object leaves topInset unchanged, which is 0 on the first pass.
        insets?.let {
            topInset = insets.systemWindowInsetTop
            val bottomOverlap = insets.systemWindowInsetBottom

        }

        // Removing the listener means the padding is applied once per registration; onCreate
        // registers it again only when the activity is recreated.
        rootView.setOnApplyWindowInsetsListener(null)
        // Left, right and bottom padding are kept, and only the top padding is replaced with the
        // inset so the toolbar content sits below the top system window area.
        waterfallToolbar.setContentPadding(waterfallToolbar.contentPaddingLeft,
            topInset,
            waterfallToolbar.contentPaddingRight,
            waterfallToolbar.contentPaddingBottom)
        notifyFragmentsOfInsets()
        // This hands the insets to the view's default handling and returns null when v is null.
        return v?.onApplyWindowInsets(insets)
    }


    override fun attachContent(action: NavigationAction) {
        // Posting runs the fragment transaction in a later main-thread message; an
        // IllegalStateException thrown there is logged rather than crashing the app.
        Handler().post {
            try {
                getComposition().attachContent(action)
                KeyboardUtils.hideKeyboard(this@ImeiNotCompatibleActivity)
            } catch (e: IllegalStateException) {
                Timber.e(e, "Error while opening minimized app")
            }
        }
    }

    override fun detachContent() = compositionManager.detachContent()

    override fun setLoading(loading: Boolean, style: LoaderStyle) {
        compositionManager.setLoading(loading, style)
    }

    override fun getTopInset(): Int {
        return topInset
    }
    override fun getToolbarHeight(): Int {
        // The measured height is 0 before layout, so the navbar_height dimension is used until the
        // toolbar has been measured.
        return if (toolbar.measuredHeight > 0) toolbar.measuredHeight else resources.getDimensionPixelSize(R.dimen.navbar_height)
    }

    fun getComposition(): FragmentStackNavigator = compositionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, the layout, toolbar and
        // tracking setup are skipped.
        if (isFinishing) return

        setContentView(R.layout.imei_isnotcompatible)

        setSupportActionBar(toolbar)
        initToolbar()

        ToolbarController.ToolbarControllerDefaults.applyDefaults(this)
        analyticsManager.get().apply {
            trackScreen("pageview",
                    hashMapOf(
                            FlowTag.PAGE_NAME.tag to "swap_options_page",
                            FlowTag.TEALIUM_EVENT.tag to "pageview",
                            FlowTag.FLOW_NAME.tag to "shop",
                            FlowTag.PRODUCT_CATEGORY.tag to "swap"
                    )
            )
        }

        // The listener is registered last because its handler uses rootView and waterfallToolbar
        // from the layout inflated above.
        rootView.setOnApplyWindowInsetsListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close_item, menu)
        // The click handler is wrapped in throttleClicks with a 1000 ms argument; the item lookup
        // is null-safe in case the menu lacks menuClose.
        menu.findItem(R.id.menuClose)?.throttleClicks(1000L) {
            analyticsManager.get().trackClick(
                "x_close",
                "top_nav",
                "icon",
                flowName = "shop",
                productCategory = "swap",
            )
            showCancelDialog()
        }
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        /**
         * The id is stored under the "deviceId" extra, which onStart reads back.
         */
        fun createIntent(context: Context, deviceId: String): Intent {
            return Intent(context, ImeiNotCompatibleActivity::class.java).apply {
                putExtra("deviceId", deviceId)
            }
        }
    }

    private fun showCancelDialog() {
        analyticsManager.get().let {
            it.trackScreen("pageview",
                    hashMapOf(
                            FlowTag.PAGE_NAME.tag to "cancel_swap_modal ",
                            FlowTag.TEALIUM_EVENT.tag to "pageview",
                            FlowTag.FLOW_NAME.tag to "shop",
                            FlowTag.PRODUCT_CATEGORY.tag to "swap"
                    )
            )
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.cancel_swap)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        val cancelSwap = dialog.findViewById(R.id.cancelSwapButton) as Button
        val returnSwap = dialog.findViewById(R.id.returnSwapButton) as Button
        // With both calls, neither an outside touch nor back dismisses the dialog, so only the two
        // buttons close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        cancelSwap.setOnClickListener {
            analyticsManager.get().trackClick(
                    "cancel_swap_button",
                    "module_1_position_1",
                    "button",
                    "cancel_swap_modal",
                    flowName = "shop",
                    productCategory = "swap",
            )
            dialog.dismiss()
            // Result code 7 is set before finish so that the launching activity receives it.
            setResult(7)
            finish()
        }

        returnSwap.setOnClickListener {
            analyticsManager.get().trackClick(
                    "return_to_swap",
                    "module_1_position_2",
                    "button",
                    "cancel_swap_modal",
                    flowName = "shop",
                    productCategory = "swap",
            )
            // This only dismisses the dialog, and the activity stays on screen.
            dialog.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // A missing intent, extras or key all produce an empty device id.
        val deviceId = intent?.extras?.getString("deviceId") ?: ""
        // This runs on every start, replacing the stack root with a new fragment and no transition
        // animation.
        attachContent(
            NavigationAction(
                DeviceNotCompatibleFragment.newInstance(deviceId),
                StackAction.SetRoot,
                AnimationSpec(TransitionType.NONE)
            )
        )
    }

    /* override the activity back handling */
    override fun shouldHandleBack(): Boolean {
        return false
    }
}
