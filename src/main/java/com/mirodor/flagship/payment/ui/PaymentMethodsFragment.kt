/*
 * Shows payment methods in a bottom sheet and sends the user's choices back to the host activity.
 * The arguments bundle carries the list and a reason code, and may carry a selected index and an
 * add-allowed flag. A non-null selected index picks the ShopPaymentListener path over the
 * PaymentMethodListener path, both for the adapter wiring and for the add button. Row taps, the
 * add button, delete icons and swipes arrive through the listener interfaces. Removal goes through
 * RemovePaymentMethodViewModel, whose observed UI state drives a loader, a message or an error,
 * and dialog buttons are routed back by tag through findGroup.
 */
package com.mirodor.flagship.payment.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.ui.base.BaseBottomSheet
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.shop.page.SwipeActionCallback
import com.yahoo.harmony.R
import timber.log.Timber

class PaymentMethodsFragment : BaseBottomSheet(),
                               PaymentMethodListener,
                               ShopPaymentListener,
                               PaymentMethodsAdapter.PaymentMethodSelectionListener,
                               GroupFinder {

	/**
	 * Built in onViewReady; the remove dialog listener, the removal observer and the swipe
	 * callback all use this same adapter.
	 */
	private lateinit var paymentMethodsAdapter: PaymentMethodsAdapter
	/**
	 * Read from the arguments in onCreateReady and never reassigned; it serves for analytics
	 * positions and for filtering after a removal.
	 */
	private lateinit var paymentMethods: List<VisiblePaymentMethod>
	/**
	 * Only one of these two listeners is assigned in onContextAttached, chosen by selectedIndex;
	 * the other stays uninitialised.
	 */
	private lateinit var listenerViewModel: PaymentMethodListener
	private lateinit var listenerShopViewModel: ShopPaymentListener
	//When set, the shopping listener is used instead of the regular one
	private var selectedIndex:Int?=null
	/**
	 * Obtained in onCreateReady; setupViews and clearBindings observe and release its uiModel.
	 */
	private lateinit var removePaymentMethodViewModel: RemovePaymentMethodViewModel
	/**
	 * Set by onRemovePaymentMethod before the confirmation dialog opens, then read when the user
	 * confirms and when removal succeeds.
	 */
	private var selectedPaymentMethod: VisiblePaymentMethod? = null
	/**
	 * False makes the add button open the limit dialog instead of starting an add flow.
	 */
	private var canAddNewPayment: Boolean? = true
	/**
	 * Stays -1 until onCreateReady reads it, then is forwarded unchanged to the host by each
	 * selection and add handler.
	 */
	private var reasonCode : Int = -1

	/**
	 * Handles the buttons of the dialog tagged REMOVE_PAYMENT; findGroup hands this object out for
	 * that tag.
	 */
	private val removeDialogListener = object : DialogListener {
		// If no method was stored, Kotlin's toString on null yields the string "null", and that
		// string is what gets passed to removePaymentMethod.
		override fun onPositiveClicked(dialog: MessageDialogFragment) {
			super.onPositiveClicked(dialog)
			(analyticsManager.get() as AnalyticsTracker)
					.trackDetailedEvent("delete", "", "button", "delete_payment_modal", "", "", "")

			// selectedPaymentMethod was set when the delete dialog was opened
			removePaymentMethodViewModel.removePaymentMethod(selectedPaymentMethod?.resourceId.toString())
		}

		override fun onNegativeClicked(dialog: MessageDialogFragment) {
			super.onNegativeClicked(dialog)
			(analyticsManager.get() as AnalyticsTracker)
					.trackDetailedEvent("cancel", "", "button", "delete_payment_modal", "", "", "")
			//Reset the delete button
			paymentMethodsAdapter.notifyDataSetChanged()
		}
	}

	/**
	 * Handles the dialog tagged PAYMENT_METHOD_LIMIT_REACHED; only the positive button adds
	 * tracking here.
	 */
	private val limitDialogListener = object : DialogListener {
		override fun onPositiveClicked(dialog: MessageDialogFragment) {
			super.onPositiveClicked(dialog)
			(analyticsManager.get() as AnalyticsTracker)
					.trackDetailedEvent("ok", "", "button", "payment_method_limit_reached_modal", "", "", "")
		}
	}

	companion object Factory {
		/**
		 * The list must be an ArrayList at runtime, or the cast below throws ClassCastException. A
		 * null index or flag is left out of the bundle, so a restored fragment keeps its field
		 * defaults. For example, newInstance(list, 3) stores only the list and reason code 3, so
		 * selectedIndex stays null and the standard listener path is used.
		 */
		fun newInstance(paymentMethods: List<VisiblePaymentMethod>, reasonCode: Int, index: Int?=null, canAddNewPayment : Boolean?=true): PaymentMethodsFragment {
			val fragment = PaymentMethodsFragment()
			// selectedIndex and canAddNewPayment are also kept in the arguments. A fragment
			// recreated by the system reads them back in onContextAttached.
			fragment.selectedIndex = index
			fragment.canAddNewPayment = canAddNewPayment
			val args = Bundle()
			args.putParcelableArrayList(
				"payment_methods",
				paymentMethods as ArrayList<VisiblePaymentMethod>
			)
			args.putInt("reason_code", reasonCode)
			index?.let { args.putInt("selected_index", it) }
			canAddNewPayment?.let { args.putBoolean("can_add_new_payment", it) }
			fragment.arguments = args
			return fragment
		}
	}

	//region BaseBottomSheet
	override fun onContextAttached(context: Context) {
		// Runs before the listener cast because the cast depends on selectedIndex; a missing key
		// leaves the field as newInstance set it.
		arguments?.let { args ->
			if (args.containsKey("selected_index")) selectedIndex = args.getInt("selected_index")
			if (args.containsKey("can_add_new_payment")) canAddNewPayment = args.getBoolean("can_add_new_payment")
		}
		try
		{
			//A non-null selectedIndex means the host activity is the shopping listener
            if(selectedIndex!=null)
            {
                listenerShopViewModel = activity as ShopPaymentListener
            }
            else
            {
                listenerViewModel = activity as PaymentMethodListener
            }
		}
		catch (e: ClassCastException)
		{
            // A failed cast is only logged, so the chosen listener field remains uninitialised.
            Timber.d("[onAttach] PaymentMethodsFragment exception in Casting PaymentMethodListener")
		}

	}

	override fun onCreateReady(savedInstanceState: Bundle?) {
		(analyticsManager.get() as AnalyticsTracker)
				.trackDetailedEvent("pageview", "", "view", "set_payment_method_modal", "", "", "")

		// Arguments are required here (args!!), so the fragment has to be created through
		// newInstance. onViewReady and the selection handlers read paymentMethods, so this method
		// must run before them.
		val args = arguments
		paymentMethods = args?.getParcelableArrayList<VisiblePaymentMethod>("payment_methods") as ArrayList<VisiblePaymentMethod>
		reasonCode = args!!.getInt("reason_code")
		Timber.d("[onCreate] PaymentMethodsFragment paymentMethods: $paymentMethods")

			// The ViewModel is scoped to this fragment and built with the base class's
			// viewModelFactory.
			ViewModelProviders.of(
					this,
					viewModelFactory
			).run {
				removePaymentMethodViewModel = get(
						RemovePaymentMethodViewModel::class.java
				)
			}
	}

	/**
	 * The dialogs tagged DEFAULT_PAYMENT_METHOD and PAYMENT_METHOD_EXPIRED below have no case
	 * here, so they fall to else and get DialogListener.DEFAULT.
	 */
	override fun findGroup(dialogType: String?): DialogListener {
		return when (dialogType) {
			"REMOVE_PAYMENT" -> {
				removeDialogListener
			}
			"PAYMENT_METHOD_LIMIT_REACHED" -> limitDialogListener
			else -> {
				Timber.d("[provide] unhandled dialog listener: $dialogType")
				DialogListener.DEFAULT
			}
		}
	}

	override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
		parentRootView.run {
			// Inside apply, this is the RecyclerView, which is why the fragment is named
			// explicitly as this@PaymentMethodsFragment.
			findViewById<RecyclerView>(R.id.recyclerView).apply {
				//With a selectedIndex the adapter reports to the shopping listener
                if(selectedIndex!=null)
                {
                    // The fragment passes itself as both callbacks, so every adapter event lands
                    // in one of this class's overrides.
                    paymentMethodsAdapter = PaymentMethodsAdapter(
                            shopPaymentListener = this@PaymentMethodsFragment,
                            removePaymentMethodListener = this@PaymentMethodsFragment
                    )
                }
                else
                {
                    paymentMethodsAdapter = PaymentMethodsAdapter(
                            paymentMethodListener = this@PaymentMethodsFragment,
                            removePaymentMethodListener = this@PaymentMethodsFragment
                    )
                }
				// The data is loaded before the adapter is attached, so the first layout already
				// has rows.
				paymentMethodsAdapter.swapData(paymentMethods)
				layoutManager = LinearLayoutManager(this@PaymentMethodsFragment.context, LinearLayoutManager.VERTICAL, false)
				adapter = paymentMethodsAdapter

				// The callback holds the fragment so that a swipe can reach the analytics tracker
				// and the adapter.
				val swipeToDeleteCallback = SwipeToDeleteCallback(requireContext(),this@PaymentMethodsFragment)
				ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(this)

				val itemDecorator = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, DividerItemDecoration.VERTICAL)
                itemDecorator.setDrawable(this@PaymentMethodsFragment.resources.getDrawable(R.drawable.ic_horizantal_line))
				addItemDecoration(itemDecorator)
			}
		}
		//The BandTogether tag relabels the add button
		if(tag.equals("BandTogether"))
		{
			// The label is replaced with a hard-coded string here, not a string resource.
			parentRootView.findViewById<Button>(R.id.addNewPaymentButton).run {
				text="Use a different card"
			}
		}


		parentRootView.findViewById<Button>(R.id.addNewPaymentButton).setOnClickListener { button ->
			(button as Button).run {
				// The add event is tracked only when the label equals add_new_payment. On the
				// relabelled "Use a different card" button the click skips tracking but still runs
				// the limit check and the add flow.
				if (text.isNotBlank() && text.contentEquals(getString(R.string.add_new_payment))) {
					(analyticsManager.get() as AnalyticsTracker)
							.trackDetailedEvent("add_new_payment", "", "button", "set_payment_method_modal", "", "", "")
				}
			}

			// The flag is read with !!, so a null value throws here; a value of false shows the
			// limit dialog.
			if (!canAddNewPayment!!) {
				showPaymentMethodLimitDialog()
			} else {
				// The path follows the same selectedIndex test as the adapter wiring. The empty
				// type and -1 index are placeholders, and only the type and reasonCode reach the
				// host.
				if(selectedIndex==null) {
					onAddNewPaymentMethod("", -1)
				}
				else
				{
					onShopAddNewPaymentMethod("", -1)
				}
			}
		}
	}


	/**
	 * Removes the observer that setupViews registers with this fragment as owner.
	 */
	override fun clearBindings() {
		removePaymentMethodViewModel.uiModel.removeObservers(this)
	}

	/**
	 * The sheet is dismissed before the host is notified. The analytics name comes from the
	 * method's position in paymentMethods, with the customer state falling back to UNKNOWN.
	 */
	override fun onPaymentMethodSelected(
			method: VisiblePaymentMethod,
			index: Int
	) {
        Timber.d("[onPaymentMethodSelected] method: $method selected")
		dismissAllowingStateLoss()
		(analyticsManager.get() as AnalyticsTracker)
				.trackDetailedEvent(getPaymentOptionName(paymentMethods.indexOf(method)), "", "", "set_payment_method_modal", "", (removePaymentMethodViewModel.getCustomerState()
								?: CustomerState.UNKNOWN).name, "")
		// This is the standard-mode handler, so it uses listenerViewModel, the field assigned when
		// selectedIndex was null.
		listenerViewModel.onPaymentMethodSelected(method, reasonCode)
	}

	/**
	 * Standard-mode add: the dialog closes first, then the host gets the type and reasonCode; the
	 * index argument is not forwarded.
	 */
	override fun onAddNewPaymentMethod(paymentType: String, index: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] add-new method of type: $paymentType")
		dismissAllowingStateLoss()
		listenerViewModel.onAddNewPaymentMethod(paymentType, reasonCode)
	}

	/**
	 * Shop-mode counterpart of onAddNewPaymentMethod; it calls the shop listener and tracks
	 * nothing.
	 */
	override fun onShopAddNewPaymentMethod(paymentType: String, index: Int) {
		Timber.d("[onPaymentMethodsUiModelChanged] add-new method of type: $paymentType")
		dismissAllowingStateLoss()
		listenerShopViewModel.onShopAddNewPaymentMethod(paymentType, reasonCode)
	}

	/**
	 * Maps a zero-based position to an event name. For example, indexOf returning 2 gives
	 * "third_payment_option", while -1 (not found) or 5 and above give "default_payment_option".
	 */
	private fun getPaymentOptionName(index: Int): String {
		return when (index) {
			0 -> "primary_payment_option"
			1 -> "second_payment_option"
			2 -> "third_payment_option"
			3 -> "fourth_payment_option"
			4 -> "fifth_payment_option"
			else -> "default_payment_option"
		}
	}

	/**
	 * The observer is tied to the fragment lifecycle and treats every emission as non-null because
	 * of the !!.
	 */
	override fun setupViews() {
		removePaymentMethodViewModel.uiModel.observe(this, Observer { uiModel ->
			onRemovePaymentMethodUiModelChanged(uiModel!!)
		})

	}

	/**
	 * Shop-mode selection: the sheet is dismissed and the shop listener gets reasonCode, with no
	 * analytics event here.
	 */
	override fun onShopPaymentMethodSelected(method: VisiblePaymentMethod, index: Int) {
		Timber.d("[onPaymentMethodSelected] method: $method selected")
		dismissAllowingStateLoss()

		listenerShopViewModel.onShopPaymentMethodSelected(method, reasonCode)
	}
	//endregion

	override fun getLayoutResId(): Int = R.layout.payment_methods_layout

	//region RemovePaymentMethodsViewModel Observers
	/**
	 * Shows the loader while a payment method is being removed, then hides it and
	 * reports success or the error.
	 */

	private fun onRemovePaymentMethodUiModelChanged(uiModel: PaymentUiState) {
		// Loading shows the loader and the other two states hide it, so the loader stays visible
		// until success or failure arrives.
		when (uiModel) {
			PaymentUiState.LoadingState -> {
                Timber.d("[onRemovePaymentMethodUiModelChanged] Loading")
				requireView().findViewById<LottieAnimationView>(R.id.removePaymentLoader).showView()
			}
			PaymentUiState.RemovePaymentSuccess -> {
                Timber.d("[onRemovePaymentMethodUiModelChanged] Success")
				requireView().findViewById<LottieAnimationView>(R.id.removePaymentLoader).run {
					this.hideView()
				}
				// Show success message
				val message = getString(R.string.payment_method_removal_success_message)
				showMessage(message)
				// The sheet is dismissed first, and the removed method is then filtered out by
				// equality against selectedPaymentMethod. The filtered list goes only to the
				// adapter; the paymentMethods field keeps every entry.
				dismissAllowingStateLoss()

				// Drop the removed method from the list
				paymentMethodsAdapter.swapData(paymentMethods.filter { it != selectedPaymentMethod })

			}

			is PaymentUiState.FailureState -> {
                Timber.d("[onRemovePaymentMethodUiModelChanged] Error")
				requireView().findViewById<LottieAnimationView>(R.id.removePaymentLoader).hideView()
				showError(uiModel.error)
			}
		}
	}
	//endregion

	//region Override methods and private members
	override fun onRemovePaymentMethod(paymentMethod: VisiblePaymentMethod?, index: Int) {
		(analyticsManager.get() as AnalyticsTracker)
				.run {
					// Positions 1 to 4 get named delete events; position 0 and any other index
					// fall to the generic delete_payment_method_clicked.
					when (index)
					{
						1 -> trackDetailedEvent("second_payment_option_delete", "", "icon", "set_payment_method_modal", "", "", "")
						2 -> trackDetailedEvent("third_payment_option_delete", "", "icon", "set_payment_method_modal", "", "", "")
						3 -> trackDetailedEvent("fourth_payment_option_delete", "", "icon", "set_payment_method_modal", "", "", "")
						4 -> trackDetailedEvent("fifth_payment_option_delete", "", "icon", "set_payment_method_modal", "", "", "")
						else -> trackDetailedEvent("delete_payment_method_clicked", "", "icon", "set_payment_method_modal", "", "", "")
					}
				}
        Timber.d("Clicked on PaymentMethod with Card type ${paymentMethod?.cardType} having" +
                " resource ID as ${paymentMethod?.resourceId}")
		// Stored so that removeDialogListener and the success branch know which method is
		// affected.
		selectedPaymentMethod = paymentMethod
		showRemovePaymentDialog(paymentMethod)
	}

	/**
	 * Tracks the click and shows an information dialog; the index is not used.
	 */
	override fun onSetDefaultPaymentMethod(method: VisiblePaymentMethod?, index: Int) {
		(analyticsManager.get() as AnalyticsTracker)
				.trackEvent("default_payment_method_clicked", "", "icon")
		showDefaultPaymentMethodDialog(method)
	}

	/**
	 * Dialog showing generic default payment method message
	 */
	private fun showDefaultPaymentMethodDialog(paymentMethod: VisiblePaymentMethod?) {
        try
        {
            (analyticsManager.get() as AnalyticsTracker)
                    .trackEvent("default_payment_method_modal_appear", "", "default_payment_method_modal")
            // The dialog has only a negative button, and its tag resolves to
            // DialogListener.DEFAULT in findGroup.
            MessageDialogFragment.Builder(requireContext())
                    .setTitle("")
                    .setMessage(getString(R.string.dialog_default_payment_method_message))
                    .setNegativeText(getString(R.string.okay))
                    .build()
                    .showForFragment(this@PaymentMethodsFragment,
                            "DEFAULT_PAYMENT_METHOD"
                    )
        }
        catch (e: Exception)
        {
            // Any exception from building or showing the dialog is recorded to Crashlytics and
            // logged, and is not rethrown.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.localizedMessage.apply { Timber.e(this, e) }

        }
	}

	/**
	 * Dialog informing the user that the payment method is expired
	 */
	override fun onPaymentMethodRemoved(method: VisiblePaymentMethod) {
        try
        {
            (analyticsManager.get() as AnalyticsTracker)
                    .trackEvent("payment_method_failure_modal_appear", "", "payment_method_expired_modal")
            // This dialog also has only an OK button, and its tag PAYMENT_METHOD_EXPIRED has no
            // case in findGroup.
            MessageDialogFragment.Builder(requireContext())
                    .setTitle("")
                    .setMessage(getString(R.string.dialog_payment_method_expired_text))
                    .setNegativeText(getString(R.string.okay))
                    .build()
                    .showForFragment(this@PaymentMethodsFragment,
                            "PAYMENT_METHOD_EXPIRED"
                    )
        }
        catch (e: Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(e)
            // As with the other dialogs, a failure here is recorded and logged only.
            e.localizedMessage.apply { Timber.e(this, e) }
        }
	}

	/**
	 * Dialog asking the user to confirm removal of the selected payment method
	 */
	private fun showRemovePaymentDialog(paymentMethod: VisiblePaymentMethod?) {
        try
        {
            (analyticsManager.get() as AnalyticsTracker)
                    .trackDetailedEvent("pageview", "", "view", "delete_payment_modal", "", "", "")

            // The tag REMOVE_PAYMENT links the buttons to removeDialogListener, whose positive
            // button starts the ViewModel removal.
            MessageDialogFragment.Builder(requireContext())
                    .setTitle(getString(R.string.dialog_remove_payment_method_title))
                    .setMessage(getString(R.string.dialog_remove_payment_method_message))
                    .setPositiveText(getString(R.string.dialog_remove_payment_method_positive_text))
                    .setNegativeText(getString(R.string.cancel))
                    .build()
                    .showForFragment(this@PaymentMethodsFragment,
                            "REMOVE_PAYMENT"
                    )
        }
        catch (e: Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(e)
            // A failure here is recorded and logged only, so no confirmation appears and no
            // removal is triggered.
            e.localizedMessage.apply { Timber.e(this, e) }

        }
	}

	/**
	 * Notify the user that they've reached the maximum number of payment methods
	 */
	private fun showPaymentMethodLimitDialog() {
        try
        {
            (analyticsManager.get() as AnalyticsTracker)
                    .trackDetailedEvent("pageview", "", "view", "payment_method_limit_reached_modal", "", "", "")

            // The tag PAYMENT_METHOD_LIMIT_REACHED maps to limitDialogListener, which tracks the
            // OK press.
            MessageDialogFragment.Builder(requireContext())
                    .setTitle(getString(R.string.dialog_payment_method_limit_title))
                    .setMessage(getString(R.string.dialog_payment_method_limit_message))
                    .setPositiveText(getString(R.string.okay))
                    .build()
                    .showForFragment(this@PaymentMethodsFragment,
                            "PAYMENT_METHOD_LIMIT_REACHED"
                    )
        }
        catch (e: Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(e)
            // A failure here is recorded and logged only, leaving the user on the sheet with no
            // dialog.
            e.localizedMessage.apply { Timber.e(this, e) }

        }
	}

	/**
	 * Connects swipe gestures on the list back to this fragment's adapter.
	 */
	private class SwipeToDeleteCallback(context: Context,
	                                    private val fragment: PaymentMethodsFragment
	) : SwipeActionCallback(context) {

		/**
		 * Tracks the swipe and hands the swiped row's adapter position to the adapter found on the
		 * fragment's current view.
		 */
		override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
			with (fragment) {
				(analyticsManager.get() as AnalyticsTracker)
						.trackEvent("payment_method_swipe_to_delete", "", "swipe")

				(requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
						as PaymentMethodsAdapter).notifyRemovePaymentMethod(viewHolder.adapterPosition)
			}
		}
	}
	//endregion
}
