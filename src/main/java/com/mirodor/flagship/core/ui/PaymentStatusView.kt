/*
 * Inflates one of two payment error layouts into itself, chosen by an integer styled attribute,
 * and keeps that layout's LoadingButton as the retry button. setRetryHandler wires the button to a
 * callback, and updateUiModel drives visibility and the button's loading state.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.main.StyleableIds
import app.resources.main.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.makeGone
import com.mirodor.flagship.core.util.makeVisible
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Payment error view; the layout it inflates (preactive or lapsed) is chosen from its styled attributes.
 */
class PaymentStatusView : ConstraintLayout {
    private lateinit var layoutType: AccountStatus
    private lateinit var button: LoadingButton

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes nothing is inflated and both lateinit fields stay unset, so later
        // setRetryHandler or updateUiModel calls throw UninitializedPropertyAccessException.
        attrs ?: return

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.PaymentStatusView)
        // Reads index 0 of the styleable, giving -1 when the attribute is missing.
        layoutType = AccountStatus.fromLayoutTypeId(
            typedArray.getInteger(0, -1)
        )
        // With no else, these two cases must cover every AccountStatus.
        val layoutId = when (layoutType) {
            AccountStatus.Preactive -> R.layout.preactive_payment_error_view
            AccountStatus.Lapsed -> R.layout.lapsed_payment_error_view
        }

        inflate(context,layoutId, this)

        // the retry button of the inflated layout
        button = when (layoutType) {
            AccountStatus.Preactive -> findViewById<LoadingButton>(ViewIds.paymentRetryButton)
            AccountStatus.Lapsed -> findViewById<LoadingButton>(ViewIds.lapsedPaymentErrorButton)
        }

        typedArray.recycle()
    }

    fun setRetryHandler(
        schedulerProvider: SchedulerProvider,
        retryPaymentHandler: () -> Unit
    ) {
        button.throttleClicks(schedulerProvider) { _, _ -> retryPaymentHandler() }
    }

    fun updateUiModel(uiModel: PaymentUpdateStatus) {

        Timber.d("[updateUiModel] uiModel=$uiModel")

        when (uiModel) {
            // Idle shows the view with the button loading; a Status stops loading and hides the
            // view unless an update is required.
            PaymentUpdateStatus.Idle -> {
                makeVisible()
                button.setLoading(true)
            }
            is PaymentUpdateStatus.Status -> {
                button.setLoading(false)
                if (uiModel.paymentUpdateRequired) makeVisible() else makeGone()
            }
        }
    }
}
