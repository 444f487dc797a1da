/*
 * Builds a form-like screen from the page of a server response and keeps it in step with a shared
 * flow view model. When the view is ready, buildPage inflates one component per page item by
 * reflection, then a weighted spacer, then the bottom items, all into the same vertical container.
 * The view model's state stream then drives the screen: errors show a snackbar or rebind modules,
 * successes either run a local share or copy action or hand the response back for rendering, and
 * parameter changes refresh the matching call-to-action views. Later lookups find views by child
 * position in that container, so they depend on the order buildPage adds children.
 */
package app.factory

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import app.resources.ViewIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.CoreActivity
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.discard
import com.mirodor.flagship.flow.ui.components.Cta
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.yahoo.harmony.R
import java.util.Locale
import timber.log.Timber

class FlowTemplateFragment2 : BasePageFragment<NAFPage>() {

    /**
     * Top item maps from the view model, in the order their views were added. Assigned in
     * buildPage, so it must run before bindModules or updateCtaEnabled read it.
     */
    private lateinit var items: List<Map<*, *>>
    private val viewModel: FlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowViewModel::class.java)
    }
 
   /**
    * Dispatches one state from the view model. The when is used as an expression, so the compiler
    * requires a branch for every state type. The bare returns exit this method, so redelivered
    * states change nothing beyond detaching content.
    */
   private fun handleState(state: FlowState) {
        when(state) {
        is FlowState.FlowLoading -> {
            (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            Unit
        }
        is FlowState.FlowError -> {
            (activity as? LoadingHost)?.detachContent()
            if(state.isRedelivered) {
                return
            }
            // With no modules there is nothing to rebind, so only the error message is shown (an
            // empty message if it is null). The MainTabActivity call is tried first, and the
            // CoreActivity cast is the fallback.
            if (state.response.modules.isEmpty()) {
                (activity as? MainTabActivity)?.showErrorThemedSnackbar(state.error.message ?: "", 0)
                ?: (this.activity as CoreActivity).showErrorThemedSnackbar(state.error.message ?: "", 0)
            } else {
                bindModules(state.response.modules)
            }
            Unit
        }
        is FlowState.FlowSuccess -> {
            (activity as? LoadingHost)?.detachContent()
            if(state.isRedelivered) {
                return
            }
            // A handled local action (share or copy) means the response is not rendered as a new
            // page.
            if (handleFiredAction(state.response).not()) {
                viewModel.renderResponse(this, state.response)
            }
            Unit
        }
        is FlowState.FlowParam -> state.watchers.forEach { watcher -> updateCtaEnabled(watcher) }
        }.discard()
    }


    /**
     * Child positions in the container are: top items at 0 to items.size - 1, the spacer at
     * items.size, then bottom items. For example, with 3 top items, bottom item 0 is child 4. This
     * mapping holds only when every item added exactly one child. Items whose enabledState is
     * missing or "serverDisabled" are not refreshed.
     */
    private fun updateCtaEnabled(watcher: String) {
        page!!.bottomItems!!.withIndex().forEach { (index, item) ->
            if( item["id"] == watcher && item["enabledState"] != null && item["enabledState"] != "serverDisabled") {
                val container = view!!.findViewById<LinearLayout>(ViewIds.layoutContainer)
                val layout = container.getChildAt(items.size + 1 + index)
                (layout as? Cta)?.updateEnabled()
            }
        }

        items.forEachIndexed { index, item ->
            if( item["id"] == watcher && item["enabledState"] != null && item["enabledState"] != "serverDisabled") {
                val container = (view!!.findViewById(ViewIds.layoutContainer) as LinearLayout)
                val layout = container.getChildAt(index)
                (layout as? Cta)?.updateEnabled()
            }
        }
    }

    /**
     * Returns true only for a CACHE action whose usePage is "share" or "copy". Any other case
     * returns false, and the caller then renders the response.
     */
    private fun handleFiredAction(response: NAFResponse): Boolean {
        if (response.firedAction?.type == NAFActionType.CACHE) {
            when (response.usePage) {
                "share" -> {
                    val params = response.pages["share"]?.data?.get("params") as? Map<*, *>
                    // A missing params map or text entry becomes an empty share body.
                    val shareBody = (params?.get("text") ?: "") as String

                    val sharingIntent = Intent()
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    sharingIntent.type = "text/plain"
                    // A null chooser title lets the system pick its default heading.
                    startActivity(Intent.createChooser(sharingIntent, null))

                    return true
                }
                "copy" -> {
                    val params = response.pages["copy"]?.data?.get("params") as? Map<*, *>
                    val copy = (params?.get("copy") ?: "") as CharSequence

                    val clip = ClipData.newPlainText("simple text", copy)
                    (context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip =
                        clip

                    showSnackbar(R.string.content_copied)
                    return true
                }
            }
        }

        return false
    }

    @SuppressLint("DefaultLocale")
    private fun buildPage(context: Context) {
        // Set before any item binds, so components bound below can read the current response from
        // the view model.
        viewModel.response = response ?: NAFResponse()

        page?.backgroundImage?.let {  backgroundImage ->
            page?.images?.get(backgroundImage)?.src?.let { src ->
                view!!.findViewById<FrameLayout>(ViewIds.rootScrollView)
                    .setBackgroundResource(
                        resources.getIdentifier(
                            src.lowercase(Locale.ROOT),
                            "drawable",
                            context.packageName
                        )
                    )
            }
        }

        // parseColor throws on a malformed color string. Catching it keeps a bad bgColor from
        // stopping the build. A valid color replaces any background image set just above.
        try {
            page?.bgColor?.let {
                view!!.findViewById<NestedScrollView>(ViewIds.rootScrollView)
                        .setBackgroundColor(Color.parseColor(it))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error setting background color")
        }

        items = page?.let { viewModel.loadPageItems(it) } ?: emptyList()

        // An item that fails (non-string type, no matching class, no Context constructor, or a
        // failed bind) is recorded and skipped. Building continues with the next item.
        items.forEach {
            var type = ""
            try {
                // The component class is looked up by the capitalized item type
                type = it["type"] as String
                // The component class comes from the capitalized item type, e.g. "cta" loads
                // "com.mirodor.flagship.flow.ui.components.Cta"; it needs a public
                // constructor taking only a Context.
                val ctaClass = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                val ctor = ctaClass.getConstructor(Context::class.java)
                val item = ctor.newInstance(context) as NafDataItem
                item.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Top items are bound before being added to the container.
                item.bindData(it, viewModel)

                val container = (view!!.findViewById(ViewIds.layoutContainer) as LinearLayout)
                container.addView(item)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $type")
            }
        }

        val container = (view!!.findViewById(ViewIds.layoutContainer) as LinearLayout)
        val spacer = View(context)
        // A zero height with weight 1 makes the spacer take the leftover height. This pushes the
        // bottom items to the end of the container when content is shorter than the screen.
        spacer.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
        )
        container.addView(spacer)

        page?.bottomItems?.forEach {
            var type = ""
            try {
                type = it["type"] as String
                val ctaClass = Class.forName("com.mirodor.flagship.flow.ui.components.${type.capitalize()}")
                val ctor = ctaClass.getConstructor(Context::class.java)
                val item = ctor.newInstance(context) as NafDataItem
                item.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Unlike the top items, bottom items are added first and bound afterwards.
                val container = (view!!.findViewById(ViewIds.layoutContainer) as LinearLayout)
                container.addView(item)
                item.bindData(it, viewModel)

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $type")
            }
        }
    }

    /**
     * Rebinds only top items whose id is a key in the module map, using the child at the same
     * index. Each match also scrolls the page back to the top. Bottom items are not rebound here.
     */
    fun bindModules( response: Map<String, Any>) {

        items.forEachIndexed { index, item ->
            val id = item["id"]
            if (response.containsKey(id)) {
                val container = (view!!.findViewById(ViewIds.layoutContainer) as LinearLayout)

                (container.getChildAt(index) as? NafDataItem)?.apply {
                    // The value for a matching id must be an NAFModule. Only its data map is
                    // passed to the view.
                    bindData((response[id] as NAFModule).data, viewModel)
                }
                (view!!.findViewById(ViewIds.rootScrollView) as NestedScrollView).smoothScrollTo(0, 0)
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The default icon comes from the page. It becomes NONE only when there is no usable undo
        // icon and showBackButton is false. For example, with no undo icon, showBackButton false
        // and one back-stack entry, the result is BACK.
        var closeButtonStyle: CloseButtonStyle = FlowUtils.backIconFor(page)
        if(page?.undoIcon.isNullOrEmpty() || page?.undoIcon!!.isBlank()) {
            if(page?.showBackButton!!.not()) {
                closeButtonStyle = CloseButtonStyle.NONE
            }
        }
        if (closeButtonStyle == CloseButtonStyle.NONE) {
            val backCount = activity?.supportFragmentManager?.backStackEntryCount ?: 0
            if (backCount >= 1) {
                closeButtonStyle = CloseButtonStyle.BACK
            }
        }

        setToolbar(BackgroundStyle.TRANSPARENT, closeButtonStyle)

        // A pageTitle of "Visible", in any letter case, shows the toolbar. Any other value hides
        // it and is still set as the toolbar title. Both paths build the page the same way.
        if (page?.pageTitle != null && page?.pageTitle?.equals("Visible", true) == true) {
            toolbarHost?.setVisible(true)
            buildPage(parentRootView.context)
        } else {
            toolbarHost?.setVisible(false)
            val pgTitle: String = page?.pageTitle ?: ""
            setToolbarTitle(pgTitle)
            buildPage(parentRootView.context)
        }

    }

    override fun releaseViews() {
        // Stops the state updates registered in initViews.
        viewModel.state.removeObservers(this)
    }

    override fun getScrollView(): View? {
        return view?.findViewById<NestedScrollView>(ViewIds.rootScrollView)
    }

    override fun initViews() {
        // Observed with the fragment as lifecycle owner, so states arrive only while it is active.
        // Null states are ignored.
        viewModel.state.observe(this, Observer { state ->
            state?.let { handleState(it) }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        fun create(response: NAFResponse): BasePageFragment<*> {
            val args = Bundle().apply {
                // The response is stored in the fragment arguments, serialized under the key from
                // keys.key().
                putSerializable(keys.key(), response)
            }

            return FlowTemplateFragment2().apply {
                arguments = args
            }
        }

        /**
         * Same as create. Kept so callers can use either name.
         */
        fun newInstance(response: NAFResponse) = create(response)
    }

    /**
     * The target id used by the base class for scrolling. It matches the scroll view found by
     * getScrollView.
     */
    override fun getScrollTargetId(): Int {
        return R.id.rootScrollView
    }

    override fun getLayoutResId(): Int = R.layout.template_flow
}
