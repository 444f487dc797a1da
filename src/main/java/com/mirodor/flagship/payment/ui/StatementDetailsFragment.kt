/*
 * Shows the line items of one statement event. newInstance stores the MtxEventV2 in the arguments,
 * and onFragmentCreated reads it back. onViewReady then asks StatementViewModel to load details
 * for it, or renders an Error at once if it is missing. States observed in initViews toggle the
 * progress indicator, list and footer. The details state fills the adapter and asks the view model
 * for the total and disclaimer text.
 */
package com.mirodor.flagship.payment.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.fadeInView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.model.MtxEventV2
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.statement_details_activity.*
import timber.log.Timber

class StatementDetailsFragment : BaseFragment() {

    companion object {

        private const val STATEMENT_EVENT = "STATEMENT_EVENT"

        /**
         * The event travels as a Parcelable argument under STATEMENT_EVENT, so it is read back in
         * onFragmentCreated rather than passed through a constructor.
         */
        fun newInstance(statementEvent: MtxEventV2): Fragment {

            val args = Bundle()
                .apply {
                    putParcelable(STATEMENT_EVENT, statementEvent)
                }

            return StatementDetailsFragment().apply {
                arguments = args
            }

        }

    }

    private var statementEvent: MtxEventV2? = null
    private var detailsAdapter: StatementDetailAdapter? = null


    override fun getScrollTargetId(): Int = R.id.detailsScrollview

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StatementViewModel::class.java)

    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        // Stays null when there are no arguments or the key is absent, and onViewReady handles
        // that case.
        statementEvent = arguments?.getParcelable(STATEMENT_EVENT)

    }

    override fun getLayoutResId(): Int = R.layout.statement_details_activity

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        setToolbar(
            BackgroundStyle.WHITE,
            CloseButtonStyle.BACK,
            R.string.empty_string
        )

        val context = parentRootView.context

        setupViews(context)

        // The val copy of the mutable property allows the smart cast to non-null in the check
        // below.
        val statementEvent = statementEvent

        if (statementEvent != null) {
            viewModel.loadStatementDetails(statementEvent)
        } else {
            // Without an event, nothing is loaded, and an Error holding a default GeneralError is
            // rendered directly.
            renderUiModel(StatementDetailsUiModel.Error())
        }

    }

    private fun setupViews(context: Context) {
        detailsAdapter = StatementDetailAdapter(
        )

        detailsRecyclerView.layoutManager = LinearLayoutManager(context)

        detailsRecyclerView.adapter = detailsAdapter

        // Opens a WebViewActivity with the view model's environment URL and the privacy title
        // string.
        setDebouncedClickListener(privacyTextButton) {
            val privacyUrl = viewModel.getEnvironmentUrl()
            val pageTitle = getString(R.string.payment_history_privacy)

            startActivity(WebViewActivity.createIntent(context, privacyUrl, pageTitle))

        }

        // With a null event the title and header are left unchanged. Otherwise the title becomes
        // the event date, and the header reads refund or charges depending on the category.
        statementEvent?.apply {
            val statementDate = this.eventTime.toLocalDate()
            setTitleText(DateFormats.formatLocalDateMdya(statementDate))
            header.text = if (eventTypeCategory == MtxEventV2.EventTypeCategory.REFUND) {
                getString(R.string.payment_history_heading_refund)
            } else {
                getString(R.string.charges)
            }
        }

        hideView(toolbar)
    }

    override fun initViews() {
        viewModel.uiModel.observe(this, Observer<StatementDetailsUiModel> { uiModel ->
            renderUiModel(uiModel!!)
        })
    }

    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun getScrollView(): View = detailsScrollview

    private fun renderUiModel(uiModel: StatementDetailsUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            // Loading shows only the indicator and hides both the list and the footer until
            // details arrive.
            StatementDetailsUiModel.Loading -> {
                showView(progressIndicatorStatment)
                hideView(detailsRecyclerView)
                hideView(statementFooter)
            }

            is StatementDetailsUiModel.Error -> {
                // A redelivered error returns early and leaves the views as they are.
                if (uiModel.isRedelivered()) return

                hideView(progressIndicatorStatment)
                hideView(detailsRecyclerView)
                hideView(statementFooter)

                showError(uiModel.error)
            }

            is StatementDetailsUiModel.StatementDetailsInfo -> {
                hideView(progressIndicatorStatment)

                // The list and footer fade in, using GONE as their hidden mode.
                detailsRecyclerView.fadeInView(VisibilityMode.UseGone)
                statementFooter.fadeInView(VisibilityMode.UseGone)

                // The same item list feeds the adapter, the summed total and the first
                // description, so all three stay consistent.
                detailsAdapter?.swapData(uiModel.statementTransformer)

                totalAfterTax.text = viewModel.sumStatements(uiModel.statementTransformer)

                totalDisclaimer.setTextViewContent(viewModel.firstDescription(uiModel.statementTransformer))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
