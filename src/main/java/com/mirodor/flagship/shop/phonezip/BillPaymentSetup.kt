/*
 * Runs the billing part of the carrier form from a spinner of carriers. On each selection it
 * records the spinner position and reveals the account, PIN and zip sections. It then renders any
 * promo warnings, picks which submit button to show, and reads the chosen carrier's field
 * definitions from the page. From those it labels the inputs, attaches focus listeners and
 * filters, builds one validity stream per required field and wires the button's throttled click
 * handler. The screen then combines the three streams to gate submitting, while clearing the
 * selection resets the fields and disables or hides the button.
 */
package com.mirodor.flagship.shop.phonezip

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.ui.DropDownSpinnerAdapter
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.SpinnerItem
import com.mirodor.flagship.core.util.removeSpecialChars
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.shop.template.WrapperItemView
import app.resources.ids.ViewIds
import com.yahoo.harmony.R
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

/**
 * Every view is looked up afresh through screen.requireView() on each callback rather than held,
 * so callbacks depend on the screen still having its view.
 */
class BillPaymentSetup(
    it: WrapperItem,
    context: Context,
    internal val screen: PhoneZipScreen,
    viewItems: List<@JvmSuppressWildcards WrapperItem?>?
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter is taken from the spinner by id, not from parent. Its selectedPosition is
        // set before the checks below, so even a selection that returns early, such as an item
        // with a null value, is recorded.
        val dropDownAdapter = (screen.requireView().findViewById<Spinner>(ViewIds.carrierSelectionSpinner).adapter
                as? DropDownSpinnerAdapter)
        dropDownAdapter?.selectedPosition = position
        val item = parent?.getItemAtPosition(position) as? SpinnerItem ?: return
        if (item.value == null) {
            return
        }
        // The three input sections are revealed before their labels and bindings are filled in
        // below.
        screen.requireView().findViewById<LinearLayout>(ViewIds.accountNumberLayout).showView()
        screen.requireView().findViewById<LinearLayout>(ViewIds.billingPinLayout).showView()
        screen.requireView().findViewById<LinearLayout>(ViewIds.billingPinZipCodeLayout).showView()

        // also returns the list itself, so the promo container is hidden only when items is null;
        // an empty list leaves the container shown but cleared, with no rows.
        item.items?.also { promoItems ->
            screen.requireView().findViewById<LinearLayout>(ViewIds.carrierPromoWaring).showView()
            // Cleared first so rows from an earlier selection don't pile up when the carrier
            // changes.
            screen.requireView().findViewById<LinearLayout>(ViewIds.carrierPromoWaring).removeAllViews()
            promoItems.forEach {
                val promoView = WrapperItemView(
                    screen.requireContext(),
                    it,
                    screen.requireView().findViewById(ViewIds.carrierPromoWaring),
                    true
                )
                // The icon is looked up in the "carrier" module's images by the item's imageIcon
                // key; with no such module or key the promo image is left as bound.
                val view = promoView.bind()
                (screen.getModules()?.get("carrier") as? NAFModule)?.images?.get(it.imageIcon)?.also { image ->
                    view.findViewById<ImageView>(R.id.promoImage).loadImage(image)
                }
                // Links inside the promo title are routed to executeActionRefToInfo.
                view.findViewById<TextView>(R.id.promoText).setHtmlTextViewContent(it.title) { action ->
                    screen.executeActionRefToInfo(action)
                }
            }
        } ?: screen.requireView().findViewById<LinearLayout>(ViewIds.carrierPromoWaring).hideView()
        // A CarrierShopPage with at least one bottom item uses continueButton. Null or empty
        // bottomItems, or any other page type, uses ctaPortInSubmit; for example bottomItems = []
        // falls to ctaPortInSubmit. The cta branch below repeats this rule so the handler lands on
        // the button shown here.
        when {

            screen.page is CarrierShopPage && (screen.page as CarrierShopPage).bottomItems != null
                    && (screen.page as CarrierShopPage).bottomItems!!.isNotEmpty() -> {
                screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
            }
            else -> {
                screen.requireView().findViewById<LoadingButton>(ViewIds.ctaPortInSubmit).showView()
            }
        }
        // Holds the selected item's text. The account branch compares it with the carrier_verizon
        // string to decide on sanitizing, so it must be set before the loop.
        screen.accountNumber = item.text

        // Shared with the focus listeners and click handlers, which read the latest values
        val acountNumberBinding = Ref.ObjectRef<Observable<Boolean>>()
        val pinBinding = Ref.ObjectRef<Observable<Boolean>>()
        val zipBinding = Ref.ObjectRef<Observable<Boolean>>()

        ((screen.page as? CarrierShopPage)?.itemsByValue?.get(item.value) as? Map<*, *>)?.also { carrierMap ->
            (carrierMap["items"] as? List<WrapperItem>)?.forEach { wrapperItem ->
                when (wrapperItem.type) {
                    "generalFormField" -> {
                        // Fields are matched by id; ids other than zip, pin and account are
                        // skipped. A validity stream is built only when isRequired is non-null,
                        // and that flag is handed to the filter that maps the text.
                        when (wrapperItem.id) {
                            "zip" -> {
                                screen.requireView().findViewById<TextView>(ViewIds.billingPinZipCodeTitleTextView).text = wrapperItem.title
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinZipCodeEdit).hint = wrapperItem.desc
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinZipCodeEdit)
                                    .setOnFocusChangeListener(TealiumFocusListener(wrapperItem, this))
                                wrapperItem.isRequired?.also { required ->
                                    zipBinding.element = RxTextView.textChanges(screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinZipCodeEdit))
                                        .map(ZipLengthFilter(required)).distinctUntilChanged()
                                }

                            }
                            "pin" -> {
                                screen.requireView().findViewById<TextView>(ViewIds.billingPinTitleTextView).text = wrapperItem.title
                                screen.requireView().findViewById<TextView>(ViewIds.billingPinDescTitleTextView).setHtmlTextViewContent(wrapperItem.descValue)
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinEdit).hint = wrapperItem.desc
                                screen.requireView().findViewById<TextView>(ViewIds.billingPinSubDescTitleTextView).setHtmlTextViewContent(wrapperItem.instructions)
                                // Caps PIN input at 15 characters and replaces any filters already
                                // on the field.
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinEdit).filters = arrayOf(InputFilter.LengthFilter(15))
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinEdit)
                                    .setOnFocusChangeListener(TealiumFocusAltListener(wrapperItem, this))
                                wrapperItem.isRequired?.also { required ->
                                    pinBinding.element = RxTextView.textChanges(screen.requireView().findViewById<TextInputEditText>(ViewIds.billingPinEdit))
                                        .map(NonEmptyFilter2(required))
                                        .distinctUntilChanged()
                                }
                            }
                            "account" -> {
                                screen.requireView().findViewById<TextView>(ViewIds.accountNumberTitleTextView).text = wrapperItem.title
                                screen.requireView().findViewById<TextView>(ViewIds.accountNumberDescTitleTextView).text = wrapperItem.descValue
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit).hint = wrapperItem.desc
                                wrapperItem.isRequired?.also { required ->
                                    acountNumberBinding.element = RxTextView.textChanges(screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit))
                                        .map(NonEmptyFilter(required)).distinctUntilChanged()
                                }
                                screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit)
                                    .setOnFocusChangeListener(WrapperFocusListener(wrapperItem, this))
                                // Sanitizing applies only when the recorded text matches
                                // carrier_verizon, ignoring case. The existing text is stripped of
                                // special characters first, since the filter installed next was
                                // not in place when that text was entered. InputSanitizerFilter
                                // then covers later edits.
                                if (screen.accountNumber.equals(screen.getString(R.string.carrier_verizon), ignoreCase = true)) {
                                    screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit).setText(
                                        screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit).text?.removeSpecialChars()
                                    )
                                    screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit).filters = arrayOf(InputSanitizerFilter)
                                } else {
                                    // Any other carrier gets an empty filter array, removing a
                                    // sanitizer left by an earlier carrier_verizon selection.
                                    screen.requireView().findViewById<TextInputEditText>(ViewIds.accountNumberEdit).filters = arrayOf()
                                }
                            }
                        }
                    }
                    "cta" -> {
                        // The cta's action reference is resolved against the page's actions. If it
                        // doesn't resolve, or the screen has no response, no button gets a click
                        // handler.
                        wrapperItem.action?.toAction((screen.page as? CarrierShopPage)?.actions)?.also { action ->
                            screen.response?.also {
                                // continueButton is relabelled with the next string and gets the
                                // alt handler, while ctaPortInSubmit takes the item's title and
                                // the plain handler. Each receives the response, the resolved
                                // action and this setup, with clicks throttled by the screen's
                                // scheduler provider.
                                when {

                                    screen.page is CarrierShopPage && (screen.page as CarrierShopPage).bottomItems != null
                                            && (screen.page as CarrierShopPage).bottomItems!!.isNotEmpty() -> {
                                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).text = screen.resources.getString(R.string.next)
                                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton)
                                            .throttleClicks(screen.schedulerProvider, BillingPinSubmitAltHandler(it, action, this))

                                    }
                                    else -> {
                                        screen.requireView().findViewById<LoadingButton>(ViewIds.ctaPortInSubmit).text = wrapperItem.title!!
                                        screen.requireView().findViewById<LoadingButton>(ViewIds.ctaPortInSubmit)
                                            .throttleClicks(screen.schedulerProvider, BillingPinSubmitHandler(it, action, this))

                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs only when the carrier map was found. The loop must have assigned all three
            // streams, so the carrier's items need zip, pin and account fields, each with non-null
            // isRequired, or the !! throws.
            screen.bindSubmitEnabledState(acountNumberBinding.element!!, zipBinding.element!!, pinBinding.element!!)
        }
    }

    /**
     * Clears the billing inputs, then applies the same bottomItems rule as onItemSelected. It
     * either keeps continueButton visible but disabled or hides ctaPortInSubmit.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        screen.clearBillingFields()
        when {
            screen.page is CarrierShopPage && (screen.page as CarrierShopPage).bottomItems != null
                    && (screen.page as CarrierShopPage).bottomItems!!.isNotEmpty() -> {
                screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
                screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).disable()
            }
            else -> {
                screen.requireView().findViewById<LoadingButton>(ViewIds.ctaPortInSubmit).hideView()

            }
        }
    }

}
