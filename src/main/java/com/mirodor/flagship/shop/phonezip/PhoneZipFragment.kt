/*
 * Shows a dialog page built from a server response and links its continue button to the checkout
 * screen behind it. The companion's toUi puts an NAFResponse into the fragment's arguments. Once
 * the view exists, onViewReady walks the page's flattened items and fills fixed views according to
 * each item's type. Closing the modal sets loading to true on the CheckoutViewModel of a
 * PhoneZipScreen found in innerPageContent, and the continue click sets it back to false.
 */
package com.mirodor.flagship.shop.phonezip

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import app.resources.ui.ViewIds
import app.cart.ResponseToUiMapper
import com.mirodor.flagship.atomic.atoms.addBulletsHtmlPage
import com.mirodor.flagship.atomic.atoms.addBulletsHtmlPageNew
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.dialog.PageFragment
import com.yahoo.harmony.R

class PhoneZipFragment : PageFragment<PhoneZipPage>() {
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(CheckoutViewModel::class.java) }

    companion object factory : ResponseToUiMapper {
        override fun toUi(response: NAFResponse): PageFragment<*> {
            val fragment = PhoneZipFragment()
            // The response is passed as a Serializable argument under BaseFragment.argResponseKey.
            val bundle = Bundle().apply { putSerializable(BaseFragment.argResponseKey, response) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun clearBindings() {

    }

    override fun closeModal() {

        super.closeModal()

        // This only acts when the fragment shown in innerPageContent is a PhoneZipScreen;
        // otherwise, or when there is no activity, nothing happens.
        activity?.supportFragmentManager?.findFragmentById(R.id.innerPageContent)?.let {
            if (it is PhoneZipScreen) {
                ViewModelProviders.of(it).get(CheckoutViewModel::class.java).setLoading(true)
            }
        }
    }

    override fun getLayoutResId() = R.layout.template_port_number_dialog

    override fun getScrollableId() = R.id.rootLinearlayout

    override fun getScrollableView(): View = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)

    override fun onViewReady(parentRootView: View, bundle: Bundle?) {

        page?.items?.items?.forEach {

            // Items with no type are skipped, and types other than the three below are ignored.
            when (it.type ?: return@forEach) {
                "lineitem" -> {
                    it.title?.let {
                        // Every lineitem appends to the same lineItemText layout, so several
                        // lineitems stack in list order.
                        requireView().findViewById<LinearLayout>(ViewIds.lineItemText).addBulletsHtmlPageNew(it)
                    }
                    it.description?.let {
                        // A description that holds a ul list is rendered as bullets in that
                        // layout; any other text goes into lineItemTextDescription as plain text,
                        // and a later lineitem overwrites it.
                        if (it.contains("<ul>")) {
                            requireView().findViewById<LinearLayout>(ViewIds.lineItemText).addBulletsHtmlPage(it)
                        } else {
                            requireView().findViewById<TextView>(ViewIds.lineItemTextDescription).text = it
                        }
                    }
                }
                "iconHeading" -> {
                    // A later iconHeading replaces the text of an earlier one, because both write
                    // to the same two views.
                    requireView().findViewById<TextView>(ViewIds.titleTextView).setHtmlTextViewContent(it.title)
                    requireView().findViewById<TextView>(ViewIds.descTextView).setHtmlTextViewContent(it.description)
                }

                "cta" -> {
                    // The title only decides whether the button gets wired; its text is not shown,
                    // because the label is fixed to Continue.
                    it.title?.let {
                        requireView().findViewById<LoadingButton>(ViewIds.continueButton).text = "Continue"
                        requireView().findViewById<LoadingButton>(ViewIds.continueButton).throttleClicks(appState) { _, _ ->
                            dismiss()
                            // After dismissing, this clears the loading flag that closeModal sets
                            // to true.
                            activity?.supportFragmentManager?.findFragmentById(R.id.innerPageContent)?.let {
                                if (it is PhoneZipScreen) {
                                    ViewModelProviders.of(it).get(CheckoutViewModel::class.java).setLoading(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun setupViews() {
        viewModel.uiState.hasActiveObservers()
    }
}
