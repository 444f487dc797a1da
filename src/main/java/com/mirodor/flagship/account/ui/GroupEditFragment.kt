/*
 * Renders a server-driven page by creating a component view for each entry in the page's items and
 * bottom items, found by class name, and stacking them in one vertical container with a flexible
 * spacer between the two groups. The containers follow a fixed child order: items take indexes 0
 * to items.size - 1, the spacer takes items.size, and bottom items follow. refreshEnabledState and
 * bindModules find views by those indexes. From initViews until releaseViews, the fragment
 * observes the FlowViewModel state and handles each loading, parameter, error and success state.
 * The companion builds instances with the response stored in their arguments.
 */
package com.mirodor.flagship.account.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.flow.ViewIds
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.factory.FlowState
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.flow.ui.components.Cta
import com.mirodor.flagship.flow.ui.components.NafDataItem
import com.yahoo.harmony.R
import timber.log.Timber

class GroupEditFragment :
    BasePageFragment<AccountNafPage>() {

    // --- ViewModel ---
    private val viewModel: FlowViewModel by run {
        // Wrapped in its own lazy so viewModelFactory is read only on first access to viewModel,
        // not when the fragment is constructed.
        val factory = lazy { viewModelFactory }
        // Scoped to this fragment, so the instance lives as long as the fragment does.
        lazy { ViewModelProviders.of(this, factory.value).get(FlowViewModel::class.java) }
    }

    /**
     * The hosting activity must implement this, because onViewReady casts the activity to it
     * without a check and throws ClassCastException otherwise.
     */
    interface GroupEditFragmentListener {
        fun setEditEnabled(enabled: Boolean)
    }
    // --- Handlers ---
    private lateinit var groupEditFragmentListener: GroupEditFragmentListener

    // --- Page Content ---
    private lateinit var items: List<Map<String, Any?>>

    // --- Fragment ---
    override fun getLayoutResId(): Int = R.layout.group_edit_layout

    override fun getScrollTargetId(): Int = R.id.rootScrollView

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    override fun getScrollView(): View? {
        return view?.findViewById<NestedScrollView>(ViewIds.rootScrollView)
    }

    /**
     * The fragment is the lifecycle owner, so updates arrive only while it is active; null states
     * are ignored.
     */
    override fun initViews() {
        viewModel.state.observe(this, Observer {
            it?.dispatchState()
        })
    }

    /**
     * Removes every observer registered with this fragment as owner, including the one added in
     * initViews.
     */
    override fun releaseViews() {
        viewModel.state.removeObservers(this)
    }

    // --- BaseFragment ---

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.TRANSPARENT, CloseButtonStyle.BACK)

        val pageTitle = (page as AccountNafPage?)?.pageTitle
        // The match ignores case, so "visible" or "VISIBLE" shows the toolbar without setting a
        // title; any other value, or none, hides the toolbar and sets that value, or an empty
        // string, as the page title.
        val myTitle = pageTitle?.equals("Visible", true)
        if (myTitle != true) {
            toolbarHost?.setVisible(false)
            setPageTitle(pageTitle ?: "")
        } else {
            toolbarHost?.setVisible(true)
        }

        groupEditFragmentListener = activity as GroupEditFragmentListener
        // Enables editing in the host as soon as the page view is ready.
        groupEditFragmentListener.setEditEnabled(true)

        val context = parentRootView.context
        // Builds all child views; it should run once per view creation, because it only adds
        // children and never clears the container.
        renderPage(context)
    }

    private fun renderPage(context: Context) {
        // Make sure our view model has our response!
        viewModel.response = response ?: NAFResponse()

        // --- Background image (optional) ---
        page?.backgroundImage?.let { imageKey ->
            page?.images?.get(imageKey)?.src?.let { res ->
                requireView().findViewById<NestedScrollView>(ViewIds.rootScrollView).
                setBackgroundResource(
                    resources.getIdentifier(
                        res.toLowerCase(), "drawable",
                        context.packageName
                    )
                )
            }
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // bgColor is logged and the rest of the page still renders. A valid color replaces any
        // background image set above.
        try {
            page?.bgColor?.let {
                requireView().findViewById<NestedScrollView>(ViewIds.rootScrollView).
                setBackgroundColor(Color.parseColor(it))
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Error setting background color")
        }

        // --- Loop through items and build view
        // based on type (for now)
        items = page?.let { pageItem ->
            @Suppress("UNCHECKED_CAST")
            viewModel.loadPageItems(pageItem) as List<Map<String, Any?>>
        } ?: listOf()

        // Each item's "type" picks a component class by capitalising its first letter: "cta" loads
        // com.mirodor.flagship.flow.ui.components.Cta. The class needs a public constructor taking
        // Context and must be a NafDataItem.
        items.forEach {
            // Declared outside the try so the catch block can include it in the log message.
            var type = ""
            try {
                 type = it["type"] as String

                // Load the class
                val clazz = Class.forName(
                    "com.mirodor.flagship." +
                            "flow.ui.components.${type.capitalize()}"
                )
                // Get the constructor
                val constructor = clazz.getConstructor(Context::class.java)
                // Create the instance
                val instance = constructor.newInstance(context) as NafDataItem

                // Full width, wrapped height; the item is bound before it is added, unlike the
                // bottom items below.
                instance.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Add the data
                instance.bindData(it, viewModel)

                // Add to screen inside the layout container
                requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).addView(instance)
            } catch (ex: Exception) {
                // A missing or non-string type, an unknown class, a missing constructor or a
                // failing bind all land here; the item is then skipped and adds no view.
                FirebaseCrashlytics.getInstance().recordException(ex)
                Timber.e(ex, "Could not build view for template type: $type")
            }
        }

        // Zero height with weight 1 lets the spacer absorb all leftover height in the container;
        // it sits at child index items.size.
        val space = View(context)
        space.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
        )

        // Add the empty space view to push items after it to the end of the layout
        requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).addView(space)

        val bottomItems = page?.bottomItems

        // A null list adds nothing below the spacer.
        bottomItems?.let {
            bottomItems.forEach {
                var type = ""
                try {
                    type = it["type"] as String

                    // Load the class
                    val clazz = Class.forName(
                        "com.mirodor.flagship." +
                            "flow.ui.components.${type.capitalize()}"
                    )
                    // Get the constructor
                    val constructor = clazz.getConstructor(Context::class.java)
                    // Create the instance
                    val instance = constructor.newInstance(context) as NafDataItem

                    instance.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Unlike the main items, bottom items are added to the container before
                    // bindData runs.
                    requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).addView(instance)

                    instance.bindData(it, viewModel)
                }
                catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    Timber.e(ex, "Could not build view for template type: $type")
                }
            }

        }

    }

    // --- Helpers ---

    private fun FlowState.dispatchState() {
        when(this) {
            is FlowState.FlowLoading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is FlowState.FlowParam -> {
                // Each key the state reports as watched may change whether a matching button is
                // enabled.
                watchers.forEach { key ->
                    refreshEnabledState(key)
                }
            }
            is FlowState.FlowError -> {
                (activity as? LoadingHost)?.detachContent()

                // After detaching loader content, a redelivered error is otherwise ignored, so it
                // is not shown twice.
                if (isRedelivered) return

                // With no modules the error text is shown, or an empty string if the message is
                // null; otherwise the returned modules are rebound into matching items.
                if (response.modules.isEmpty()) {
                    showMessage(this.error.message ?: "")
                } else {
                    bindModules(response.modules)
                }
            }
            is FlowState.FlowSuccess -> {
                (activity as? LoadingHost)?.detachContent()

                if (isRedelivered) return

                // Share and copy actions are handled locally; any other success is rendered by the
                // view model. The else Unit branch gives the if a value in both cases.
                if (!handleFiredAction(response)) {
                    viewModel.renderResponse(this@GroupEditFragment, response)
                } else Unit
            }
        }.exhaustive
    }

    /**
     * Bottom item idx maps to child items.size + 1 + idx to skip the spacer: with 3 items, bottom
     * item 0 is child 4. The !! throws NullPointerException when the page has no bottomItems. Only
     * entries whose id matches and whose enabledState is present and not "serverDisabled" are
     * refreshed.
     */
    private fun refreshEnabledState(key: String) {
        page?.bottomItems!!.forEachIndexed{idx, it ->
            val id = it["id"]
            if (id != null && id == key &&
                it["enabledState"] != null && it["enabledState"] != "serverDisabled") {
                // getChildAt returns null for an out-of-range index, and null is never a Cta, so
                // nothing happens in that case.
                requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).getChildAt(items.size + 1 + idx).let {
                    if (it is Cta) {
                        it.updateEnabled()
                    }
                }
            }
        }
        items.forEachIndexed{idx, it ->
            val id = it["id"]
            if (id != null && id == key &&
                    it["enabledState"] != null && it["enabledState"] != "serverDisabled") {
                requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).getChildAt(idx).let {
                    if (it is Cta) {
                        it.updateEnabled()
                    }
                }
            }
        }
    }

    // If a cached share or copy action has been fired, handle it and return true.
    private fun handleFiredAction(response: NAFResponse) : Boolean {
        // First, let's see if we have a cache fire action in the response.
        response.firedAction?.let { firedAction ->
            if (firedAction.type == NAFActionType.CACHE) {
                // Only CACHE actions reach this point; any usePage other than "share" or "copy"
                // falls through and returns false.
                when (response.usePage) {
                    "share" -> {
                        val sharePage = response.pages["share"] as NAFPage?

                        val params = sharePage?.data?.get("params") as? Map<*, *>
                        // Reads pages["share"].data["params"]["text"] and falls back to an empty
                        // string at any missing step; a non-string value makes the String cast at
                        // the next use throw.
                        val text = params?.get("text") ?: ""

                        // Build message and fire the share intent
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TEXT, text as String)
                        intent.type = "text/plain"

                        // A null chooser title leaves the system default title.
                        startActivity(Intent.createChooser(intent, null))
                        return true
                    }

                    "copy" -> {
                        val sharePage = response.pages["copy"] as NAFPage?

                        val params = sharePage?.data?.get("params") as? Map<*, *>
                        // The copy page keeps its text under "copy", not "text".
                        val text = params?.get("copy") ?: ""

                        val clipData = ClipData.newPlainText("simple text", text as CharSequence)
                        // Null when the fragment is detached; the copy is then skipped but the
                        // confirmation message still shows.
                        var clipboard: ClipboardManager? = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.setPrimaryClip(clipData)

                        showMessage(R.string.content_copied)
                        return true
                    }
                }
            }
        }
        return  false
    }

    /**
     * Only the main items are matched by id against the module map, and each match is rebound at
     * the same child index. The view scrolls to the top once per matched item.
     */
    fun bindModules(response: Map<String, Any?>) {
        items.forEachIndexed{idx, item  ->
            if (response.containsKey(item["id"])) {
                requireView().findViewById<LinearLayout>(ViewIds.layoutContainer).getChildAt(idx).let {
                    if (it is NafDataItem) {
                        // Throws ClassCastException if a matching entry is not an NAFModule.
                        val module = response[item["id"]] as NAFModule
                        it.bindData(module.data, viewModel)
                    }
                }
                requireView().findViewById<NestedScrollView>(ViewIds.rootScrollView).smoothScrollTo(0,0)
            }
        }
    }

    // --- Companion ---

    companion object : ResponseToBlockMapper {
        /**
         * Stores the whole response as a Serializable under BaseFragment.responseKey, so the
         * fragment can be recreated from its arguments.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            GroupEditFragment.flag = true
            return GroupEditFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.responseKey, response)
                }
            }
        }

        /**
         * One value shared by the whole process; this class sets it to true in toBlock and never
         * resets it.
         */
        var flag: Boolean = false
    }
}
