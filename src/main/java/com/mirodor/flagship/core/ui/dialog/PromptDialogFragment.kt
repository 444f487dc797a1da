/*
 * Shows a prompt page as an AlertDialog built from its title, description and up to three buttons.
 * Button taps are routed through the view model as flow actions. The view model's state then
 * either shows an error or navigates with the returned response and closes the dialog.
 * onCreateDialog only adds the buttons with empty listeners. onModalStart later puts the real
 * click handlers on the created button views.
 */
package com.mirodor.flagship.core.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.ResponseToUiMapper
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment.ArgumentKey
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.TemplateState.Error
import com.mirodor.flagship.core.ui.dialog.TemplateState.Loading
import com.mirodor.flagship.core.ui.dialog.TemplateState.Success
import com.mirodor.flagship.core.util.toForegroundColorSpannable
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_modal.*

class PromptDialogFragment : PageFragment<PromptPage>() {

    // Created lazily on first use and scoped to this fragment, so the observer in setupViews and
    // the calls in dispatchAction share one instance.
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PromptDialogViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.template_modal
    }

    override fun getScrollableId(): Int {
        return R.id.recyclerView
    }

    override fun clearBindings() {
        // Undoes the observer added in setupViews so a later setup does not stack a second
        // observer.
        viewModel.state.removeObservers(this)
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        page?.title?.let {
            builder.setTitle(it.toForegroundColorSpannable(Color.BLACK))
        }
        page?.description?.let {
            builder.setMessage(it)
        }
        // Buttons fill slots from the end: size - i picks the slot. With three buttons, index 0 is
        // negative, 1 is neutral and 2 is positive. With two buttons, index 0 is neutral and 1 is
        // positive. With five, size is capped at 3, so indexes 3 and 4 give 0 and -1 and are never
        // added.
        val size = buttonCount
        page?.buttons?.forEachIndexed { i, button ->
            when (size - i) {
                3 -> {
                    // The listener is a placeholder; the real click behaviour is attached in
                    // onModalStart.
                    builder.setNegativeButton(button.text) { dialog, which ->

                    }
                }
                2 -> {
                    builder.setNeutralButton(button.text) { dialog, which ->

                    }
                }
                1 -> {
                    builder.setPositiveButton(button.text) { dialog, which ->

                    }
                }
            }
        }
        // The dialog's own title feature is turned off; any page title is still shown through
        // setTitle.
        return builder.create().also {
            it.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    // Uses the same slot mapping as onCreateDialog so each button view gets its own button's
    // action. Setting the listener on the button view replaces AlertDialog's click handling, so a
    // tap no longer closes the dialog by itself. The dialog stays open until handleState or
    // dispatchAction calls dismiss.
    override fun onModalStart() {
        val size = buttonCount
        page?.buttons?.forEachIndexed { idx, button ->
            when (size - idx) {
                3 -> {
                    (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEGATIVE)
                        ?.setOnClickListener {
                            dispatchAction(button.actionRef)
                        }
                }
                2 -> {
                    (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEUTRAL)
                        ?.setOnClickListener {
                            dispatchAction(button.actionRef)
                        }
                }
                1 -> {
                    (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
                        ?.setOnClickListener {
                            dispatchAction(button.actionRef)
                        }
                }
                else -> {

                }
            }
        }
    }

    override fun setupViews() {
        viewModel.state.observe(this, Observer {
            handleState(it!!)
        })
    }

    // An alert dialog shows at most three buttons
    private val buttonCount
        get() = (page?.buttons?.size ?: 0).let { if (it > 3) 3 else it }

    // Error and Success both detach the host's content first; only Success goes on to navigate and
    // close.
    private fun handleState(it: TemplateState) {
        when (it) {
            is Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is Error -> {
                (activity as? LoadingHost)?.detachContent()
                // The error's message is shown when present, otherwise the fallback text.
                showSnackbar(it.error.message ?: "")
            }
            is Success -> {
                (activity as? LoadingHost)?.detachContent()
                dispatchState(it.response)
            }
        }
    }

    // The reference is resolved against the page's own actions. If it cannot be resolved, or no
    // response is held, the dialog just closes. Otherwise the result comes back through state into
    // handleState.
    private fun dispatchAction(actionRef: NAFActionRef?) {
        val action = actionRef?.toAction(page?.actions)
        if (action == null || getResponse() == null) {
            dismiss()
        } else {
            viewModel.callAction(action, getResponse()!!)
        }
    }

    // Navigation is skipped when the fragment has no activity, but the dialog is dismissed either
    // way.
    private fun dispatchState(response: NAFResponse) {
        activity?.also { activity ->
            viewModel.sendResponse(activity, response)
        }
        dismiss()
    }

    companion object FACTORY : ResponseToUiMapper {
        /**
         * The response goes into the arguments bundle as a Serializable under the shared argument
         * key, so it is saved along with the fragment's arguments.
         */
        override fun toUi(response: NAFResponse): PageFragment<*> {
            val fragment = PromptDialogFragment()
            val args = Bundle()
            args.putSerializable(ArgumentKey.key(), response)
            fragment.arguments = args
            return fragment
        }
    }
}
