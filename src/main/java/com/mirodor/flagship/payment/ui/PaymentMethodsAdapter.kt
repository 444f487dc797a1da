/*
 * Shows a user's payment methods in a RecyclerView and routes taps back through listeners. The
 * adapter keeps its own list, which swapData replaces wholesale and removeItem shrinks. Each row
 * is bound by PaymentMethodViewHolder, which resolves the title, description and logo by
 * lowercasing the method's kind and, for credit cards, its cardType, then looking them up in
 * PaymentKind or CardBrand. Row taps go to PaymentMethodListener and ShopPaymentListener, while
 * the default and remove icons report to the required PaymentMethodSelectionListener together with
 * the holder's current adapter position.
 */
package com.mirodor.flagship.payment.ui

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.ViewIds
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import java.util.ArrayList
import java.util.Locale
import timber.log.Timber

/**
 * Both row-tap listeners are optional; removePaymentMethodListener is required because every bound
 * row wires its default and remove icons to it.
 */
class PaymentMethodsAdapter constructor(
    private val paymentMethodListener: PaymentMethodListener? = null,
    private val shopPaymentListener: ShopPaymentListener? = null,
    private val removePaymentMethodListener: PaymentMethodSelectionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; swapData copies the elements in, so adding to or removing from
     * the caller's list later has no effect until swapData is called again.
     */
    private val items: MutableList<VisiblePaymentMethod> = ArrayList()

    /**
     * Callbacks for the per-row default and remove icons; position is the holder's adapter
     * position at click time and can be RecyclerView.NO_POSITION if the row is no longer bound to
     * data.
     */
    interface PaymentMethodSelectionListener {
        fun onSetDefaultPaymentMethod(method: VisiblePaymentMethod?, position: Int)
        fun onRemovePaymentMethod(method: VisiblePaymentMethod?, position: Int)
    }

    /**
     * A position of RecyclerView.NO_POSITION is ignored, but any other out-of-range position
     * makes removeAt throw.
     */
    fun removeItem(position: Int) {
        // Returning here keeps -1 away from removeAt, which would throw for it.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        items.removeAt(position) // Remove the item from the dataset
        // Item-level notification lets RecyclerView shift the following rows instead of rebinding
        // the whole list; it comes after removeAt so that getItemCount already matches.
        notifyItemRemoved(position) // Notify the adapter to animate the removal
    }

    /**
     * Reads items[position], so for a given row it has to run before removeItem, while the item is
     * still at that position; an out-of-range position throws.
     */
    fun notifyRemovePaymentMethod(position: Int) {
        removePaymentMethodListener.onRemovePaymentMethod(items[position], position)
    }

    fun swapData(paymentMethods: List<VisiblePaymentMethod>) {
        items.clear()
        items.addAll(paymentMethods)
        // A full refresh, because the old and new lists are not compared; every visible row is
        // rebound.
        notifyDataSetChanged()
        Timber.d("[swapData] PaymentMethodsAdapter has ${items.size} items")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both branches bind the same way, since bind's third parameter defaults to null; the cast
        // holds because onCreateViewHolder only creates PaymentMethodViewHolder.
        if (shopPaymentListener == null) {
            (holder as PaymentMethodViewHolder).bind(paymentMethodListener, items[position])
        } else {
            (holder as PaymentMethodViewHolder).bind(paymentMethodListener, items[position], shopPaymentListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses this one layout, because getItemViewType is not overridden.
        val root = parent.inflateLayout(R.layout.payment_methods_recyclerview_item)
        return PaymentMethodViewHolder(root)
    }

    /**
     * Maps a method's lowercased kind string to its title, description and logo; credit cards are
     * resolved one level further through CardBrand, so none of CREDIT_CARD's own overrides are
     * reached by the holder's lookups.
     */
    enum class PaymentKind constructor(val type: String) {// Venmo, PayPal, etc.
        CREDIT_CARD("creditcard") {   // Credit card can be any of the values of [CardBrand]
            override fun title(): String = "Credit Card"
            override fun description(method: VisiblePaymentMethod): String? = ""
            override fun imageResourceId(): Int = -1
        },

        PAYPAL("paypal") {
            override fun title(): String = "PayPal"
            override fun description(method: VisiblePaymentMethod): String? = "paypal.user@example.com"
            override fun imageResourceId(): Int = R.drawable.logo_paypal
        },

        VENMO("venmo") {
            override fun title(): String = "Venmo"
            // A null username sets the description text to null.
            override fun description(method: VisiblePaymentMethod): String? = method.username
            override fun imageResourceId(): Int = R.drawable.logo_yield_red
        },

        /**
         * Matches only an empty kind string; any other unrecognized kind makes fromType throw
         * rather than fall back here.
         */
        UNKNOWN("") {
            override fun title(): String = "Unknown"
            override fun description(method: VisiblePaymentMethod): String? = ""
            override fun imageResourceId(): Int = R.drawable.logo_yield_red
        };

        abstract fun title(): String // Name
        abstract fun description(method: VisiblePaymentMethod): String?
        @DrawableRes
        abstract fun imageResourceId(): Int

        companion object {
            /**
             * first throws NoSuchElementException when no entry's type equals value; e.g.
             * fromType("paypal") gives PAYPAL but fromType("PayPal") throws, so callers lowercase
             * before calling.
             */
            fun fromType(value: String): PaymentKind = values().first { it.type == value }
        }
    }

    /**
     * Card networks for methods whose kind is creditcard, looked up by the lowercased cardType.
     */
    enum class CardBrand constructor(val type: String) {// Credit card types
        VISA("visa") {
            override fun title(): String = "Visa"

            // Three masked groups followed by the stored last four digits, e.g. lastFour "1234"
            // ends the text with 1234.
            @SuppressLint("DefaultLocale")
            override fun description(method: VisiblePaymentMethod): String = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ${method.lastFour}"

            override fun imageResourceId(): Int = R.drawable.logo_visa
        },
        MASTERCARD("mastercard") {
            override fun title(): String = "MasterCard"

            @SuppressLint("DefaultLocale")
            override fun description(method: VisiblePaymentMethod): String = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ${method.lastFour}"

            override fun imageResourceId(): Int = R.drawable.logo_master_card
        },
        /**
         * The type contains a space, so cardType must be exactly "american express" after
         * lowercasing; "amex" would not match.
         */
        AMEX("american express") {
            override fun title(): String = "Amex"

            @SuppressLint("DefaultLocale")
            override fun description(method: VisiblePaymentMethod): String = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ${method.lastFour}"

            override fun imageResourceId(): Int = R.drawable.logo_american_express
        },
        DISCOVER("discover") {
            override fun title(): String = "Discover"

            @SuppressLint("DefaultLocale")
            override fun description(method: VisiblePaymentMethod): String = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ${method.lastFour}"

            override fun imageResourceId(): Int = R.drawable.logo_discover
        },
        UNKNOWN("") {
            override fun title(): String = "Unknown"
            override fun description(method: VisiblePaymentMethod): String = ""
            override fun imageResourceId(): Int = R.drawable.logo_yield_red
        };

        abstract fun title(): String // Name
        abstract fun description(method: VisiblePaymentMethod): String
        @DrawableRes
        abstract fun imageResourceId(): Int

        companion object {
            /**
             * Throws in the same way as PaymentKind.fromType when no brand matches.
             */
            fun fromType(value: String): CardBrand = values().first { it.type == value }
        }
    }

    /**
     * Declared inner so bind can reach the adapter's removePaymentMethodListener; a holder is
     * reused across rows, so bind sets each view's state on every call.
     */
    inner class PaymentMethodViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        inner class PaymentMethodClickListener constructor(
            private val method: VisiblePaymentMethod?,
            private val listener: PaymentMethodListener?,
            private val shopListener: ShopPaymentListener?,
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                // An expired payment method is reported to the listener instead of being selected
                method?.apply {
                    // Only a non-empty expiration date is checked, so a method without one is
                    // always selectable.
                    if (!expirationDate.isNullOrEmpty()) {
                        if (DateFormats.isExpired(method.expirationDate)) {
                            // An expired method is reported as removed, and returning here means
                            // neither listener gets a selection and shopListener hears nothing.
                            listener?.onPaymentMethodRemoved(method)
                            return
                        }
                    }

                    // Both listeners are told in turn, with -1 as the position, so the tapped row
                    // cannot be read from it.
                    listener?.onPaymentMethodSelected(this, -1)
                    shopListener?.onShopPaymentMethodSelected(this, -1)
                }
            }
        }

        @SuppressLint("DefaultLocale")
        fun bind(listener: PaymentMethodListener?, method: VisiblePaymentMethod?, shopPaymentListener: ShopPaymentListener? = null) {
            val removeImageView = containerView.findViewById<TextView>(R.id.imgRemovePaymentMethod)
            val defaultImageView = containerView.findViewById<TextView>(R.id.imgDefaultPaymentMethod)

            // A new click listener is set on each bind, replacing the one left by whichever method
            // this recycled view showed before.
            containerView.setOnClickListener(PaymentMethodClickListener(method, listener, shopPaymentListener))

            containerView.findViewById<ImageView>(ViewIds.paymentImageView).apply {
                // imageResourceOf returns -1 only for a null method, and that case is passed to
                // getDrawable as 0.
                containerView.context.also { context ->
                    imageResourceOf(method).also { imageRes ->
                        setImageDrawable(
                            context.getDrawable(
                                if (imageRes != -1) imageRes else 0
                            )
                        )
                    }
                }
            }

            // Payment title.  e.g. Visa, MasterCard, PayPal, etc.
            containerView.findViewById<TextView>(ViewIds.paymentTitleTextView).apply {
                // titleOf throws for a null kind, for a credit card with a null cardType, or for
                // any kind or brand not listed in the enums.
                text = titleOf(method)
            }

            // Payment expiration date
            // Show only if we have an expiration date
            if (!method?.expirationDate.isNullOrEmpty()) {
                // Text, color and typeface are set in both branches so a recycled row never keeps
                // the styling of an earlier method.
                containerView.findViewById<TextView>(ViewIds.paymentMethodExpiryDate).apply {
                    this.showView()
                    containerView.context.also { context ->
                        if (DateFormats.isExpired(method?.expirationDate)) {
                            text = "Expired ${method?.expirationDate}"
                            setTextColor(context.getColor(R.color.negative))
                            setTypeface(null, Typeface.BOLD)
                        } else {
                            text = "Expires ${method?.expirationDate}"
                            setTextColor(context.getColor(R.color.neutral60))
                            setTypeface(null, Typeface.NORMAL)
                        }
                    }
                }
            } else {
                // This runs on every bind that has no date, so a view shown by an earlier bind
                // does not stay visible with stale text.
                containerView.findViewById<TextView>(ViewIds.paymentMethodExpiryDate).makeInvisible()
            }

            // Payment description. e.g. the card's last four digits, the account's user name, etc.
            containerView.findViewById<TextView>(ViewIds.paymentDescriptionTextView).apply {
                // e.g. kind "CreditCard" with cardType "Visa" becomes "creditcard" and "visa",
                // giving the masked Visa text, while kind "Venmo" gives the username.
                text = descriptionOf(method)
                TextViewHelper.maskView(this)
            }

            // PayPal and Venmo descriptions are ellipsized in the middle
            when (method?.kind) {
                // Unlike the lookups, this when compares kind without lowercasing, so only an
                // exact "paypal" or "venmo" gets middle ellipsizing; any other value, null
                // included, falls to the else branch.
                PaymentKind.PAYPAL.type -> {
                    with(containerView.findViewById<TextView>(ViewIds.paymentDescriptionTextView)) {
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                    }
                }
                PaymentKind.VENMO.type -> {
                    with(containerView.findViewById<TextView>(ViewIds.paymentDescriptionTextView)) {
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                    }
                }
                else -> {
                    with(containerView.findViewById<TextView>(ViewIds.paymentDescriptionTextView)) {
                        setSingleLine(true)
                        // Setting ellipsize to null removes the middle ellipsis a recycled view
                        // may still have from a PayPal or Venmo row.
                        ellipsize = null
                    }
                }
            }

            // Add actions for setting a payment as default or removing it
            if (method?.isDefault == true) {
                // Show the default image and hide the remove image
                removeImageView.visibility = View.GONE
                defaultImageView.visibility = View.VISIBLE
            } else {
                // Show the remove image and hide the default image
                removeImageView.visibility = View.VISIBLE
                defaultImageView.visibility = View.GONE
            }

            defaultImageView.setOnClickListener {
                // adapterPosition is read when the icon is clicked, not at bind time, so it
                // follows later moves and is NO_POSITION once the row is gone.
                removePaymentMethodListener.onSetDefaultPaymentMethod(method, adapterPosition)
            }

            removeImageView.setOnClickListener {
                // The listener receives the method captured at bind time, together with the
                // position as of the click.
                removePaymentMethodListener.onRemovePaymentMethod(method, adapterPosition)
            }
        }

        @SuppressLint("DefaultLocale")
        private fun descriptionOf(method: VisiblePaymentMethod?): String {
            return method?.let {
                // kind!! throws when a non-null method has no kind; the result is compared with
                // the PaymentKind types, which are all lowercase.
                val kind = method.kind!!.lowercase(Locale.getDefault())
                if (kind == PaymentKind.CREDIT_CARD.type) {   // Credit card, PayPal, etc.
                    // cardType!! throws for a credit card without a brand, and a brand not listed
                    // in CardBrand makes fromType throw.
                    val cardType: CardBrand = CardBrand.fromType(method.cardType!!.lowercase(Locale.getDefault()))
                    cardType.description(method)
                } else {
                    PaymentKind.fromType(kind).description(method)
                }
            } ?: ""
        }

        @SuppressLint("DefaultLocale")
        @DrawableRes
        private fun imageResourceOf(method: VisiblePaymentMethod?): Int {
            // Returns -1 for a null method; a non-null method that resolves maps to an enum's
            // drawable, because credit cards go to CardBrand instead of CREDIT_CARD.
            return method?.let {
                val kind = method.kind!!.lowercase(Locale.getDefault())   // Credit card, PayPal, etc.
                if (kind == PaymentKind.CREDIT_CARD.type) {
                    val cardType: CardBrand = CardBrand.fromType(method.cardType!!.lowercase(Locale.getDefault()))
                    cardType.imageResourceId()
                } else {
                    PaymentKind.fromType(kind).imageResourceId()
                }
            } ?: -1
        }

        @SuppressLint("DefaultLocale")
        private fun titleOf(method: VisiblePaymentMethod?): String {
            // Resolves the same way as descriptionOf and returns an empty title for a null method.
            return method?.let {
                val kind = method.kind!!.lowercase(Locale.getDefault())   // Credit card, PayPal, etc.
                if (kind == PaymentKind.CREDIT_CARD.type) {
                    val cardType: CardBrand = CardBrand.fromType(method.cardType!!.lowercase(Locale.getDefault()))
                    cardType.title()
                } else {
                    PaymentKind.fromType(kind).title()
                }
            } ?: ""
        }
    }
}
