package com.mirodor.flagship.account.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.shared.main.ViewIds
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.dialog.BaseModalFragment
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R

class UpdateAddressDialog(val user: User,
						  private val shippingAddress: AddressDetails,
						  private val serviceAddress: AddressDetails,
						  val viewModel: EditAccountViewModel) : BaseModalFragment() {

	companion object UpdateAddressDialogFactory {

		fun newInstance(user: User,
						serviceAddress: AddressDetails,
						shippingAddress: AddressDetails,
						viewModel: EditAccountViewModel): Fragment {
			// Named parameters keep shipping and service in constructor order, although this
			// factory lists service first.
			return UpdateAddressDialog(user, shippingAddress, serviceAddress, viewModel)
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

	override fun setupViews() {

	}

	// When changed, the street and city are highlighted in red
	private fun formatAddress(details: AddressDetails, changed: Boolean = false): String {
		// Builds two HTML lines joined by a break: both street lines, then city, state and zip. An
		// empty streetLine2 still leaves its space.
		val address = if (!changed) {
			"${details.streetLine1} ${details.streetLine2} <br/> ${details.city} ${details.state} ${details.zip}"
		} else {
			"<font color='#ff0000'>${details.streetLine1} ${details.streetLine2}</font> <br/> <font color='#ff0000'>${details.city}</font> ${details.state} ${details.zip}"
		}

		return address
	}

	private fun initLayout() {
		//Shipping address
		if(user.account.addresses.shippingAddress.streetLine1 != "") {
			requireView().findViewById<TextView>(ViewIds.suggestedDescTextView).setHtmlTextViewContent(formatAddress(user.account.addresses.shippingAddress, true))
			requireView().findViewById<TextView>(ViewIds.descTextView).setHtmlTextViewContent(formatAddress(shippingAddress))
		}

		//Service address
		if(user.account.addresses.serviceAddress.streetLine1 != "") {
			// Writes to the same two views as the shipping block, so when both are set the service
			// text is what shows.
			requireView().findViewById<TextView>(ViewIds.suggestedDescTextView).setHtmlTextViewContent(formatAddress(user.account.addresses.serviceAddress, true))
			requireView().findViewById<TextView>(ViewIds.descTextView).setHtmlTextViewContent(formatAddress(serviceAddress))
		}

		// Throttled so rapid taps cannot dismiss twice.
		requireView().findViewById<TextView>(ViewIds.valueTextView).throttleViewClicks(appState) {
			dismiss()
		}

		val continueButton = requireView().findViewById<LoadingButton>(ViewIds.continueButton)
		continueButton.text = "Continue"
		continueButton.throttleClicks(appState) { _, _ ->
			viewModel.saveAddresses(user.account.addresses.shippingAddress, user.account.addresses.serviceAddress)
			dismiss()
		}
	}

	override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
		// Runs once the view exists, since requireView throws before then.
		initLayout()
	}
}
