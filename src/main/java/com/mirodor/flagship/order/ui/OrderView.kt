/*
 * Inflates the order screen into this layout and renders OrderState values into it. render
 * switches between loading, error and OrderInfo; OrderInfo goes through bindOrder, which fills
 * shipping, product, feature rows, price breakdown, payment and totals. setTrackingUrl stores an
 * override that bindShippingInfo applies when the order numbers match. The resolved link is kept
 * in trackingLink and read when the tracking button is clicked. That button is wired by
 * setClickEvents. An override set after render takes effect only on the next OrderInfo render.
 */
package com.mirodor.flagship.order.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingCircleView
import com.mirodor.flagship.core.util.PaymentUtils
import com.mirodor.flagship.order.model.OrderByNumberItem
import com.mirodor.flagship.order.model.OrderItemType
import com.mirodor.flagship.core.util.applyStyle
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.loadImage
import com.mirodor.flagship.core.util.loadImageResource
import com.mirodor.flagship.core.util.setStrikeThrough
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.setTextViewContentById
import com.mirodor.flagship.core.util.setVisibilityById
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R

class OrderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Link opened by the tracking button. It stays null until an order is bound, and a click does
     * nothing while it is null.
     */
    private var trackingLink: String? = null
    /**
     * Override from setTrackingUrl, read only inside bindShippingInfo.
     */
    private var trackingInfo: OrderTrackingUrl? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Inflated with this view as the root, so every later findViewById looks inside the order
        // layout.
        View.inflate(context, R.layout.activity_order, this)

        // The strike style is set once here, while the text of this view is replaced on each bind.
        val view: TextView = findViewById(ViewIds.strikePrice)
        view.setStrikeThrough(true)
    }

    private fun openUrl(trackingUrl: String?, activity: Activity) {
        // A null URL is ignored; any other string is handed to the system as a VIEW intent.
        if (trackingUrl != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl))
            activity.startActivity(intent)
        }
    }

    private fun toggleDevicesLayout() {
        val devicesView = findViewById<LinearLayout>(ViewIds.devicesLayout)
        // Each tap flips the breakdown list; any visibility other than VISIBLE counts as hidden
        // and leads to showing it.
        if (devicesView.visibility == View.VISIBLE) {
            findViewById<LinearLayout>(ViewIds.devicesLayout).hideView()
        } else {
            findViewById<LinearLayout>(ViewIds.devicesLayout).showView()
        }

    }

    private fun bindOrder(order: OrderState.OrderInfo) {
        // Shipping is bound first so trackingLink is resolved for the current order. The return
        // policy text and its divider line always share the same visibility.
        bindShippingInfo(order)
        bindDeviceInfo(order)
        setVisibilityById(R.id.returnPolicy, order.showReturnPolicy)
        setVisibilityById(R.id.line, order.showReturnPolicy)
    }

    private fun bindDeviceInfo(order: OrderState.OrderInfo) {
        findViewById<TextView>(ViewIds.deviceHeader).setTextViewContent(order.productHeading)

        // With productName "Phone" and serialNumber "A1" the title reads "Phone | #A1"; a null or
        // empty serial leaves just "Phone".
        if (!order.serialNumber.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.deviceNameTitle).setTextViewContent("${order.productName} | #${order.serialNumber}")
        } else {
            findViewById<TextView>(ViewIds.deviceNameTitle).setTextViewContent(order.productName)
        }

        findViewById<TextView>(ViewIds.price).setTextViewContent(order.productPrice)
        order.productDesc?.let {
            // Any description containing the text "null", e.g. "Model null", hides the model row,
            // as a null description does below.
            if (it.contains("null")) {
                findViewById<TextView>(ViewIds.model).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.model).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.model).setTextViewContent(order.productDesc)
            }
        } ?: run {
            findViewById<TextView>(ViewIds.model).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.strikePrice).setTextViewContent(order.productStrikePrice)
        order.productImageUrl?.let {
            val imageView = findViewById<ImageView>(ViewIds.productImage)
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            // Widths are given in dp and turned into pixels. At density 2.0 the product image
            // becomes 128 px wide, and the 24 dp fallback icon below becomes 48 px.
            layoutParams.width = (64 * context.resources.displayMetrics.density).toInt()
            imageView.layoutParams = layoutParams
            findViewById<ImageView>(ViewIds.productImage).loadImage(it)
        } ?: run {
            val imageView = findViewById<ImageView>(ViewIds.productImage)
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = (24 * context.resources.displayMetrics.density).toInt()
            imageView.layoutParams = layoutParams
            // Without an image URL, the brand icon is shown when there is no purchase type and the
            // phone icon otherwise.
            if (order.purchaseType.isNullOrEmpty()) {
                findViewById<ImageView>(ViewIds.productImage).loadImageResource(resId = R.drawable.ic_brand)
            } else findViewById<ImageView>(ViewIds.productImage).loadImageResource(resId = R.drawable.ic_phone)
        }
        // Rows from an earlier render are cleared first, so binding again does not duplicate them.
        findViewById<LinearLayout>(ViewIds.featureItem).removeAllViews()
        order.featureList.forEach {
            // Inflated against the container without attaching, so the row gets matching layout
            // params before addView.
            val featureItem = LayoutInflater.from(context)
                .inflate(R.layout.order_device, findViewById<LinearLayout>(ViewIds.featureItem), false) as ViewGroup

            featureItem.setTextViewContentById(R.id.deviceNameTitle, it.name)
            featureItem.setTextViewContentById(R.id.price, it.value)
            val view = featureItem.findViewById<ImageView>(ViewIds.productImage)
            val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = (24 * view.context.resources.displayMetrics.density).toInt()
            // Any img name other than the two known ones falls back to ic_accoutpro.
            val imageResId = when (it.img) {
                "ic_mailpro" -> R.drawable.ic_mailpro
                "ic_accoutpro" -> R.drawable.ic_accoutpro
                else -> R.drawable.ic_accoutpro
            }
            view.loadImageResource(resId = imageResId)
            view.layoutParams = layoutParams
            // Feature rows reuse the device row layout but never show its subheading group.
            featureItem.findViewById<Group>(ViewIds.subHeadingGroup).hideView()
            findViewById<LinearLayout>(ViewIds.featureItem).addView(featureItem)
        }

        // Parents and children go into one flat list, each child directly after its parent. A
        // breakdown with two children therefore adds three rows.
        findViewById<LinearLayout>(ViewIds.devicesLayout).removeAllViews()
        order.productBreakDowns.forEach {
            val parentItem = LayoutInflater.from(context)
                .inflate(
                    R.layout.activity_order_simple_item,
                    findViewById<LinearLayout>(ViewIds.devicesLayout),
                    false
                ) as ViewGroup

            parentItem.setTextViewContentById(R.id.itemName, it.name)
            parentItem.setTextViewContentById(R.id.itemPrice, it.value)

            findViewById<LinearLayout>(ViewIds.devicesLayout).addView(parentItem)

            it.children?.let { children ->
                children.forEach { child ->
                    val childItem = LayoutInflater.from(context)
                        .inflate(
                            R.layout.activity_order_simple_subitem,
                            findViewById<LinearLayout>(ViewIds.devicesLayout),
                            false
                        ) as ViewGroup

                    childItem.setTextViewContentById(R.id.itemName, child.name)
                    childItem.setTextViewContentById(R.id.itemPrice, child.value)
                    findViewById<LinearLayout>(ViewIds.devicesLayout).addView(childItem)
                }
            }
        }

        // With no purchase type both the payment text and the affirm logo are hidden. Otherwise
        // financed orders show a fixed financed string, and other orders show text built by
        // PaymentUtils.
        if (order.purchaseType.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.paymentMethodText).hideOrShowView(show = false)
            findViewById<ImageView>(ViewIds.affirm).hideOrShowView(show = false)
        } else {
            if (order.showFinanced) findViewById<TextView>(ViewIds.paymentMethodText).text = context.getString(R.string.order_activity_financed_affirm)
            else findViewById<TextView>(ViewIds.paymentMethodText).text = PaymentUtils.getPaymentMethodText(
                    // The payment text reads only the method, last four, e-mail and user name.
                    OrderByNumberItem(order.lastFour, order.productMethod, order.email, order.userName, null, null,
                        OrderItemType.UNKNOWN, null, null, null, null, null, emptyList(), null, null, null, null, null, null, null),
                    context)

            // The style is applied on every bind. The payment text is always shown in this branch,
            // and the logo only for financed orders.
            findViewById<TextView>(ViewIds.paymentMethodText).applyStyle()
            findViewById<ImageView>(ViewIds.affirm).hideOrShowView(show = order.showFinanced)
            findViewById<TextView>(ViewIds.paymentMethodText).hideOrShowView(show = true)
        }

        findViewById<TextView>(ViewIds.totalPrice).setTextViewContent(order.totalPrice)
        findViewById<TextView>(ViewIds.subAmount).setTextViewContent(order.productSubTotal)
        // Setting the listener on each bind replaces the one from the previous bind.
        findViewById<ImageView>(ViewIds.subtotalIcon).setOnClickListener {
            toggleDevicesLayout()
        }

        findViewById<TextView>(ViewIds.footnote).setTextViewContent(order.noticeText)
    }

    private fun bindShippingInfo(order: OrderState.OrderInfo) {
        // A tracking URL set for this same order number takes precedence over the order's own one
        trackingLink = if (trackingInfo?.orderNumber != null && trackingInfo?.orderNumber == order.orderNumber) {
            trackingInfo?.trackingUrl
        } else {
            order.trackingUrl
        }
        findViewById<TextView>(ViewIds.shippingHeader).setTextViewContent(order.shippingHeading)
        findViewById<TextView>(ViewIds.shippedTo).setTextViewContent(order.shippingDesc)
        // The button is visible only for a non-null, non-empty link.
        findViewById<Button>(ViewIds.trackingButton).hideOrShowView(trackingLink.isNullOrEmpty().not())
    }

    fun render(uiModel: OrderState) {
        when (uiModel) {
            // While loading, the content is hidden and only the spinner shows.
            OrderState.IdleState -> {
                findViewById<NestedScrollView>(ViewIds.mainContentContainer).hideView()
                findViewById<LoadingCircleView>(ViewIds.loader).showView()
            }
            is OrderState.ErrorState -> {
                // On error both the content and the spinner are hidden.
                findViewById<NestedScrollView>(ViewIds.mainContentContainer).hideView()
                findViewById<LoadingCircleView>(ViewIds.loader).hideView()
            }
            is OrderState.OrderInfo -> {
                // Content is shown and the spinner hidden before the order is bound into it.
                findViewById<NestedScrollView>(ViewIds.mainContentContainer).showView()
                findViewById<LoadingCircleView>(ViewIds.loader).hideView()
                bindOrder(uiModel)
            }
        }
    }

    fun setClickEvents(activity: BaseActivity) {
        // Clicks are throttled on the activity's scheduler. trackingLink is read at click time, so
        // the link from the latest bind is opened.
        findViewById<Button>(ViewIds.trackingButton).throttleViewClicks(activity.scheduler) {
            openUrl(trackingLink, activity)
        }
        findViewById<TextView>(ViewIds.returnPolicy).throttleViewClicks(activity.scheduler) {
            // Opens a fixed return-policy page whatever order is shown.
            openUrl("https://www.carrier.example/returns-policy", activity)
        }
    }

    fun setTrackingUrl(trackingInfo: OrderTrackingUrl?) {
        // Only stored here, and read on the next bindShippingInfo.
        this.trackingInfo = trackingInfo
    }
}
