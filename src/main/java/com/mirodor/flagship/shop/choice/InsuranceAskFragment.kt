/*
 * Drives a page that asks whether to add insurance, with HTML texts, yes/no buttons, a state
 * spinner and a continue button. User actions call into InsuranceFlowViewModel, and the fragment
 * redraws only from the ActionState values its uiModel emits, through renderState. renderState
 * treats Start as the yes branch, which shows the spinner and the positive call-to-action, and
 * Loading as the no branch. A spinner pick starts a request, and InsuranceSuccess then stores
 * whether the chosen state is available. The continue button uses that stored flag and the request
 * key to build the page's call-to-action, and the success states navigate on with the returned
 * response.
 */
package com.mirodor.flagship.shop.choice

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.DropDownSpinnerAdapter
import com.mirodor.flagship.core.ui.SpinnerItem
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import kotlinx.android.synthetic.main.template_insuranceask.*

class InsuranceAskFragment : BasePageFragment<ChoicePage>() , AdapterView.OnItemSelectedListener {

    // Null until Start or Loading is rendered: Start sets it true and Loading sets it false. While
    // it is null, the continue click sends nothing.
    private var insuranceSelected : Boolean? = null

    // Built on first access and scoped to this fragment through viewModelFactory, so each use
    // shares one instance and its stored insuranceSelected and requestKey.
    private val viewModel: InsuranceFlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(InsuranceFlowViewModel::class.java)
    }


    // Mapper that wraps a response into a new fragment, putting the response into the arguments
    // under BaseFragment.argResponseKey.
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return InsuranceAskFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }
    }


    // Gives null when configs is null or empty. The spinner setup and the state action both depend
    // on this first entry.
    private fun getFirstOption() = page?.configs?.getOrNull(0)

    private fun getYesLabel(): String {
        return this.page?.choices?.positive?.text ?: ""
    }

    private fun bindContent(context: Context) {
        setHtmlTextViewContent(protectTitleTextView, page?.heading) { actionRef ->
            onActionEvent(actionRef)
        }
        setHtmlTextViewContent(protectMessageTextView, page?.subTitle) { actionRef ->
            onActionEvent(actionRef)
        }
        setHtmlTextViewContent(addVisibleProductTextView, page?.choiceText) { actionRef ->
            onActionEvent(actionRef)

        }
        with(yesButton) {
            setText(getYesLabel())
            setThrottledClickListener {
                viewModel.publishState(true)
            }
        }
        with(noButton) {
            setText(page?.choices?.negative?.text ?: "")
            setThrottledClickListener {
                viewModel.publishState(false)
            }
        }

        continueButton.apply {
            setText(page?.choices?.negative?.ctaText ?: "")
            // Starts disabled; renderState enables it once a branch has been picked.
            isEnabled = false
            // Example: yes picked, InsuranceSuccess reported available, requestKey "k" gives
            // params insurance="true" and insuranceState="k", then performAlternateAction. With no
            // picked, only insurance="false" is set and the action runs at once. With yes but no
            // availability or a null requestKey, nothing is sent.
            throttleClicks(schedulerProvider) { _, _ ->

                insuranceSelected?.let { isSelected ->
                    page?.cta?.action?.let { nafAction ->
                        nafAction.toAction(page?.actions)?.let { action ->
                            action.params["insurance"] = isSelected.toString()
                            if (isSelected) {
                                // With insurance the chosen state has to be available and known
                                if (viewModel.insuranceSelected) {
                                    viewModel.requestKey?.let { requestKey ->
                                        action.params["insuranceState"] = requestKey
                                        // The action is sent only when a response is present;
                                        // otherwise the click has no effect.
                                        getResponse()?.let {
                                            viewModel.performAlternateAction(action, it)
                                        }
                                    }

                                }
                            } else {
                                getResponse()?.let {
                                    viewModel.performAlternateAction(action, it)
                                }
                            }
                        }

                    }

                }
            }

        }
        selectStateSpinner.run {
            onItemSelectedListener = this@InsuranceAskFragment

            // The spinner is filled only when the first config's type contains "spinner", matched
            // without regard to case. Its listener is set either way.
            getFirstOption()?.let { option ->
                option.type?.let { type ->
                    if (type.contains("spinner", true)) {
                        // Spinner entries come from the page options map, keyed by the config's
                        // variable.
                        val options = page?.options?.get(option.variable)
                        populateStateSpinner(options, option.title)
                    }
                }

            }

        }

    }

    // Runs a link tapped inside the HTML texts. Nothing happens if the link does not resolve to a
    // page action or if there is no response.
    private fun onActionEvent(actionRef: NAFActionRef) {
        actionRef.toAction(page?.actions)?.let { nafAction ->
            getResponse()?.let {
                viewModel.performAction(nafAction, it)
            }
        }
    }

    private fun renderState(uiState: ActionState) {
        when (uiState) {
            is ActionState.Start -> {
                insuranceSelected = true
                selectStateSpinner.visibility = View.VISIBLE
                continueButton.setText(page?.choices?.positive?.ctaText ?: "")
                // Stays disabled after yes until InsuranceSuccess reports that the state is
                // available.
                continueButton.isEnabled = viewModel.insuranceSelected

            }
            is ActionState.Loading -> {
                insuranceSelected = false
                selectStateSpinner.visibility = View.INVISIBLE
                continueButton.setText(page?.choices?.negative?.ctaText ?: "")
                // After no, continue is allowed straight away, since no state is needed.
                continueButton.isEnabled = true

            }

            is ActionState.Reset -> {

                continueButton.isEnabled = true
            }

            is ActionState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }

            is ActionState.ErrorState -> {
                (activity as? LoadingHost)?.detachContent()
                // A redelivered error returns early, so a replayed state does not show the
                // snackbar again. The content is still detached first.
                if (uiState.isRedelivered) return
                showSnackbarText(uiState.error.message ?: "")


            }
            is ActionState.InsuranceSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // Saved in the view model because the continue handler and the Start branch both
                // read this flag.
                viewModel.insuranceSelected = uiState.available
                continueButton.isEnabled = viewModel.insuranceSelected
                if (viewModel.insuranceSelected) {
                    yesButton.setText(uiState.posText ?: getYesLabel())
                } else {
                    yesButton.setText(getYesLabel())
                    // Falls back to the message of a new GeneralError, and to an empty string if
                    // that is null too.
                    showSnackbarText(uiState.errMessage ?: GeneralError().message ?: "")
                }
            }

            is ActionState.SuccessActionState -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                viewModel.navigateWithResponse(this, uiState.response)
            }

            is ActionState.Cancelled -> {
                // Sets the button's loading state and turns off the host loader in the BLANK
                // style.
                continueButton.setLoading(true)
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
            }

            is ActionState.CtaErrorState -> {
                // The call-to-action branches clear the button's loading state before the
                // redelivery check, so the check never leaves it loading.
                continueButton.setLoading(false)
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                showSnackbarText(uiState.error.message ?: "")
            }

            is ActionState.CtaSuccessState -> {
                continueButton.setLoading(false)
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                viewModel.navigateWithResponse(this, uiState.response)
            }


            else -> {}
        }
    }


    // Entries with a null name or value are skipped. Nothing is built when the fragment has no
    // context.
    private fun populateStateSpinner(options: List<ChoicePage.Option>?, placeHolder: String?) {
        val items = mutableListOf<SpinnerItem>()
        context?.let { context ->
            options?.forEach {
                it.name?.let { key ->
                    it.value?.let { value ->
                        items.add(SpinnerItem(key, value))
                    }
                }
            }
            // Placeholder is the config title, shown by the adapter ahead of the items.
            DropDownSpinnerAdapter(placeHolder, context)
                .apply {
                    addAll(items)
                }.also {
                    selectStateSpinner.adapter = it
                }
        }

    }


    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, FlowUtils.backIconFor(page))
        setPageTitle(page?.pageTitle ?: "")
        bindContent(parentRootView.context)

    }

    // Stores the position on the adapter, then builds the first config's action with param "state"
    // set to the item text and starts the request.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (selectStateSpinner.adapter as? DropDownSpinnerAdapter)?.apply {
            selectedPosition = position
        }
        (parent?.getItemAtPosition(position) as? SpinnerItem)?.let { state ->

            val action = this.getFirstOption()?.action?.let {
                it.toAction(page?.actions).also { action ->
                    action?.params?.set("state", state.text)
                }
            }

            // The text is passed only when the item's value is non-null; otherwise the request
            // gets null with the same action.
            viewModel.startRequest(
                state.value?.let { state.text },
                action,
                response = getResponse()
            )
        }
    }

    // With no selection, the request starts with a null state and no action.
    override fun onNothingSelected(parent: AdapterView<*>?) {

        viewModel.startRequest(
            null,
            null,
            response = getResponse()


        )
    }

    override fun releaseViews() {
        // Stops delivery of states to renderState once the views are released, so no state touches
        // views that are gone.
        viewModel.uiModel.removeObservers(this)
    }

    override fun getScrollView(): View? = rootConstraintLayout
    override fun getLayoutResId(): Int = com.yahoo.harmony.R.layout.template_insuranceask
    override fun getScrollTargetId() = com.yahoo.harmony.R.id.rootConstraintLayout
    override fun initViews() {
        // The observer reads uiModel values with !!, so a null value would throw here.
        viewModel.uiModel.observe(this, Observer {
            renderState(it!!)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
