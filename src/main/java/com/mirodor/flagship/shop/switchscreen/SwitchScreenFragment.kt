/*
 * Shows a two-option switch screen built from a SwitchScreenPage and sends the chosen option's
 * params with the continue action. onViewReady fills the title, the continue button and the two
 * option buttons, then keeps selectedValue in step with the checked option. A continue click
 * merges selectedValue into the action's params and hands the action to the view model. setupViews
 * observes the view model's uiAction and clearBindings removes that observer. handleEvent then
 * toggles the loader, shows errors or care chat, or dismisses and opens the next page.
 */
package com.mirodor.flagship.shop.switchscreen

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.common.flow.ViewIds
import app.cart.ResponseToUiMapper
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.account.ui.PreactiveUserActivity
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.PageFragment
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R

class SwitchScreenFragment : PageFragment<SwitchScreenPage>() {
    /**
     * Passes the response through the fragment arguments under BaseFragment.ArgumentKey.data, so it
     * survives fragment recreation.
     */
    companion object factory : ResponseToUiMapper {
        override fun toUi(response: NAFResponse): PageFragment<*> {
            val f = SwitchScreenFragment()
            val args = Bundle()
            args.putSerializable(BaseFragment.ArgumentKey.data, response)
            f.arguments = args
            return f
        }
    }

    /**
     * Params of the chosen option. It stays null until an item flagged selected is bound or the
     * user checks an option, and while it is null a continue click does nothing.
     */
    private var selectedValue: Map<String, String>? = null;
    override fun getScrollableView(): View = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)
    override fun getScrollableId(): Int = R.id.switchScreenRoot

    /**
     * Built on first access to viewModel. viewModelFactory is therefore read only then, not when
     * the fragment is constructed.
     */
    private val viewModelLazy = lazy<SwitchScreenViewModel> { ViewModelProviders.of(
        this,
        viewModelFactoryLazy.value
    ).get(SwitchScreenViewModel::class.java) }
    private val viewModel: SwitchScreenViewModel by viewModelLazy

    /**
     * This is declared after viewModelLazy, which works because that lambda runs only on first
     * access, after both fields are initialised.
     */
    private val viewModelFactoryLazy = lazy { viewModelFactory }

    override fun getLayoutResId(): Int = R.layout.template_switch_screen

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val switchRadioGroup = requireView().findViewById<SwitchRadioGroup>(ViewIds.switchRadioGroup)
        // Assumes every checked view is a SwitchRadioButton. Each change replaces selectedValue
        // with that button's params.
        switchRadioGroup.setOnCheckedChangeListener(object : SwitchRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(
                group: View,
                checkedView: View?,
                hasFocus: Boolean,
                id: Int
            ) {
                selectedValue = (checkedView as SwitchRadioButton).value
            }
        })
        val titleTextView = requireView().findViewById<TextView>(ViewIds.titleTextView)
        titleTextView.text = page?.heading
        val continueButtonTitle = page?.continueButton?.title ?: ""
        requireView().findViewById<LoadingButton>(ViewIds.continueButton).setText(continueButtonTitle)

        // The button stays disabled unless the page explicitly sets enabled to true.
        val enabled = page?.continueButton?.enabled ?: false
        requireView().findViewById<LoadingButton>(ViewIds.continueButton).isEnabled = enabled

        // The click handler is attached only when the button's action ref resolves against the
        // page actions, and clicks are throttled through appState. putAll writes into the same
        // action object, so chosen keys override existing ones and stay for later clicks. For
        // example, params {a:1} plus the selection {a:2,b:3} gives {a:2,b:3}.
        page?.continueButton?.action?.toAction(page?.actions)?.let { action ->
            requireView().findViewById<LoadingButton>(ViewIds.continueButton)
                .throttleClicks(appState) { _, _ ->
                    selectedValue?.let { map ->
                        action.params.putAll(map)
                        getResponse()?.let {
                            viewModel.performAction(action, it)
                        }
                    }
                }
        }
        // Fills the first button from the current option. When that option is flagged selected, it
        // seeds selectedValue so continue works without a tap.
        page?.choices?.selectedItem?.apply {
            val firstItemRadioButton = requireView().findViewById<SwitchRadioButton>(ViewIds.firstItem)
            firstItemRadioButton.setTitleText(title ?: "")
            firstItemRadioButton.setProtectLayoutText(descValue ?: "")
            firstItemRadioButton.setProperties(desc ?: "")
            firstItemRadioButton.setPriceText(value ?: "")
            firstItemRadioButton.isSelected = isSelected ?: false
            firstItemRadioButton.setRadioButtonSelected(firstItemRadioButton.isSelected)
            // The image is looked up by the item's image key in the page images, and a missing key
            // passes null.
            firstItemRadioButton.setPhoneImage(page?.images?.get(image))
            firstItemRadioButton.value = params
            if (firstItemRadioButton.isSelected) {
                selectedValue = firstItemRadioButton.value
            }
        }

        // Fills the second button the same way. SwitchScreenPage puts every item flagged true into
        // selectedItem, so a page it parsed never seeds selectedValue from here.
        page?.choices?.newItem?.apply {
            val secondItemRadioButton = requireView().findViewById<SwitchRadioButton>(ViewIds.secondItem)
            secondItemRadioButton.setTitleText(title ?: "")
            secondItemRadioButton.setProtectLayoutText(descValue ?: "")
            secondItemRadioButton.setProperties(desc ?: "")
            secondItemRadioButton.setPriceText(value ?: "")
            secondItemRadioButton.isSelected = isSelected ?: false
            secondItemRadioButton.setRadioButtonSelected(secondItemRadioButton.isSelected)
            secondItemRadioButton.setPhoneImage(page?.images?.get(image))
            secondItemRadioButton.value = params
            if (secondItemRadioButton.isSelected) {
                selectedValue = secondItemRadioButton.value
            }
        }
    }

    override fun clearBindings() {
        viewModel.uiAction.removeObservers(this)
    }

    /**
     * Observes with the fragment as owner. A null event would fail at the non-null assertion.
     */
    override fun setupViews() {
        viewModel.uiAction.observe(this, Observer {
            handleEvent(it!!)
        })
    }

    /**
     * Idle hides the loader. Redelivered errors and successes are ignored, so a re-observed event
     * does not repeat a snackbar or a navigation.
     */
    private fun handleEvent(e: CtaState) {
        when(e) {
            is CtaState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is CtaState.CtaError -> {
                if (e.isRedelivered()) {
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                // Only this one fixed message, compared ignoring case, opens care chat. That
                // happens only when the host is the landing or cold-SIM activity; in any other
                // host nothing is shown.
                if (e.error.message.equals("If you never received a Brightline SIM card or need to order a replacement, please chat with Care", ignoreCase = true)) {
                    context?.let {
                        activity?.let { activity ->
                            (activity as? ProspectiveShopLandingActivity)?.startCareChat()
                            (activity as? ColdSimActivateStartupActivity)?.startCareChat()
                        }
                    }

                } else {
                    // Falls back from the error's message to GeneralError's default message, then
                    // to an empty string.
                    showSnackbar(e.error.message ?: GeneralError().message ?: "")
                }
            }
            is CtaState.CtaSuccess -> {
                if (e.isRedelivered()) {
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                // The fragment is dismissed before the view model opens the page for the
                // successful response.
                dismiss()
                viewModel.openFragment(this, e.response)
            }
        }
    }

    /**
     * Acts only for the three listed host activities, and any other host does nothing. For the
     * landing activity it pops back stack entries immediately, then finishes the activity when
     * direction is "addToCart", then closes the modal.
     */
    override fun closeModal() {
        this.activity?.let { activity ->
            (activity as? ProspectiveShopLandingActivity)?.let {
                val count = fragmentManager?.backStackEntryCount ?: 0
                if (count > 0) {
                    for (i in 0..count) {
                        fragmentManager?.popBackStackImmediate()
                    }
                }
                if (it.direction == "addToCart") it.finish()
                super.closeModal()
            }
            (activity as? ActiveUserActivity)?.let {
                super.closeModal()
            }
            (activity as? PreactiveUserActivity)?.let {
                super.closeModal()
            }
        }
    }
}
