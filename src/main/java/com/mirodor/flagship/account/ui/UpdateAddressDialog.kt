/*
 * A modal that sets the account's suggested shipping or service address, shown in red, beside the
 * address the caller passed in. newInstance stores both in the fragment arguments, and the getters
 * read them back after any recreate. Once the view is ready, initLayout fills the text views and
 * wires two actions: continue saves the suggested addresses through the account page's view model
 * and closes, while the value text view only closes.
 */
package com.mirodor.flagship.account.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.shared.main.ViewIds
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.Addresses
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.dialog.BaseModalFragment
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R

class UpdateAddressDialog : BaseModalFragment() {

	// Kept in the arguments, so a dialog the system recreates still has them. Of the user, only
	// its account's addresses are read.
	private val addresses: Addresses get() = requireArguments().getParcelable<Addresses>(ADDRESSES)!!
	/**
	 * These are the addresses as the caller passed them, shown plainly next to the suggestions.
	 * The !! throws if an argument is missing.
	 */
	private val shippingAddress: AddressDetails get() = requireArguments().getParcelable<AddressDetails>(SHIPPING_ADDRESS)!!
	private val serviceAddress: AddressDetails get() = requireArguments().getParcelable<AddressDetails>(SERVICE_ADDRESS)!!

	// The view model of the account page this dialog is shown over, found again after a recreate.
	val viewModel: EditAccountViewModel
		get() = ViewModelProviders.of(requireActivity().supportFragmentManager.findFragmentById(R.id.innerPageContent)!!)
				.get(EditAccountViewModel::class.java)

	companion object UpdateAddressDialogFactory {
		// Argument keys: each getter reads back under the same key that newInstance wrote.
		private const val ADDRESSES = "addresses"
		private const val SHIPPING_ADDRESS = "shippingAddress"
		private const val SERVICE_ADDRESS = "serviceAddress"

		// The view model is not kept: it is the account page's, which the dialog finds itself.
		fun newInstance(user: User,
						serviceAddress: AddressDetails,
						shippingAddress: AddressDetails,
						viewModel: EditAccountViewModel): Fragment {
			return UpdateAddressDialog().apply {
				arguments = Bundle().apply {
					putParcelable(ADDRESSES, user.account.addresses)
					putParcelable(SHIPPING_ADDRESS, shippingAddress)
					putParcelable(SERVICE_ADDRESS, serviceAddress)
				}
			}
		}
	}

	override fun getLayoutResId(): Int {
		return R.layout.fragment_update_address
	}

	override fun getScrollableId(): Int {
		return R.id.rootLayout
	}

	override fun clearBindings() {

	}

	/**
	 * Nothing is set up here, because the views are wired in onViewReady through initLayout.
	 */
	override fun setupViews() {

	}

	// When changed, the street and city are highlighted in red
	private fun formatAddress(details: AddressDetails, changed: Boolean = false): String {
		// For example, "1 Main St", "", "Springfield", "IL", "62701" unchanged gives "1 Main St
		// <br/> Springfield IL 62701". The empty second street line leaves a double space.
		val address = if (!changed) {
			"${details.streetLine1} ${details.streetLine2} <br/> ${details.city} ${details.state} ${details.zip}"
		} else {
			"<font color='#ff0000'>${details.streetLine1} ${details.streetLine2}</font> <br/> <font color='#ff0000'>${details.city}</font> ${details.state} ${details.zip}"
		}

		return address
	}

	private fun initLayout() {
		//Shipping address
		if(addresses.shippingAddress.streetLine1 != "") {
			requireView().findViewById<TextView>(ViewIds.suggestedDescTextView).setHtmlTextViewContent(formatAddress(addresses.shippingAddress, true))
			requireView().findViewById<TextView>(ViewIds.descTextView).setHtmlTextViewContent(formatAddress(shippingAddress))
		}

		//Service address
		if(addresses.serviceAddress.streetLine1 != "") {
			// These are the same two views the shipping branch uses. When both addresses have a
			// street, the service pair is written last and is what shows.
			requireView().findViewById<TextView>(ViewIds.suggestedDescTextView).setHtmlTextViewContent(formatAddress(addresses.serviceAddress, true))
			requireView().findViewById<TextView>(ViewIds.descTextView).setHtmlTextViewContent(formatAddress(serviceAddress))
		}

		// Closes without saving anything.
		requireView().findViewById<TextView>(ViewIds.valueTextView).throttleViewClicks(appState) {
			dismiss()
		}

		val continueButton = requireView().findViewById<LoadingButton>(ViewIds.continueButton)
		continueButton.text = "Continue"
		// Saves the suggested addresses, not the ones passed in, then closes the dialog.
		continueButton.throttleClicks(appState) { _, _ ->
			viewModel.saveAddresses(addresses.shippingAddress, addresses.serviceAddress)
			dismiss()
		}
	}

	/**
	 * The view exists by now, which requireView in initLayout needs.
	 */
	override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
		initLayout()
	}
}
