/*
 * Shows the details of one payment statement. newInstance stores an argument map in the fragment's
 * arguments, and onFragmentCreated reads it back into params; params is lateinit, so that must
 * happen before onViewReady reads it. onViewReady sets up the toolbar and list, then asks the view
 * model to load the statement for the map's "id" and "type". Each ui model the view model emits
 * goes to onUiModelChanged, which switches between the progress indicator, the filled list and
 * error handling. Link taps inside the list items go through linkThrottler, which opens the
 * privacy-policy web page.
 */
package com.mirodor.flagship.payment.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.fadeInView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.nastatement_details_activity.*
import timber.log.Timber

class StatementDetailsFragment2 : BaseFragment() {

    /**
     * Created on first access, scoped to this fragment and built with the base fragment's factory.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this, getViewModelFactory())
            .get(StatementDetailsViewModel::class.java)
    }
    private val viewModel: StatementDetailsViewModel by viewModelLazy

    /**
     * The adapter receives this throttler's throttle function for its items' links. The action
     * opens a web view with the environment's privacy-policy URL, and does nothing when the
     * fragment has no context.
     */
    private val linkThrottler = UrlSpanLinkThrottler(disposables, schedulerProvider) {
        context?.let {
            val title = getString(R.string.privacy_policy_webview_title)
            startActivity(
                WebViewActivity.IntentBuilder.createIntent(
                    it,
                    viewModel.getEnvironmentValue(),
                    title
                )
            )
        }
    }

    private lateinit var params: HashMap<String, Any>
    private var adapter: PaymentStatementAdapter? = null

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        // Reads the map that newInstance stored under ArgumentKey.key.
        this.params = arguments?.getSerializable(ArgumentKey.key) as HashMap<String, Any>
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.empty_string)
        setupViews(parentRootView.context)
        // "id" may hold any type and is turned into a String with toString. With no id, no request
        // is made, and an Error carrying a default GeneralError is rendered directly.
        val id = params["id"]
        val type = params["type"] as? String
        id?.let {
            viewModel.loadStatement(it.toString(), type)
        }?: onUiModelChanged(StatementDetailsUiModel2.Error())
    }

    override fun releaseViews() {
        // Pairs with the observer registered in initViews.
        viewModel.uiModel.removeObservers(this)
    }

    override fun getScrollView(): View?
        = detailsScrollview

    override fun getScrollTargetId(): Int
        = R.id.detailsScrollview

    override fun getLayoutResId(): Int
        = R.layout.nastatement_details_activity

    override fun initViews() {
        viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })
    }

    private fun setupViews(context: Context) {
        adapter = PaymentStatementAdapter()
        detailsRecyclerView.layoutManager = LinearLayoutManager(context)
        detailsRecyclerView.adapter = adapter
        // A missing header gives an empty toolbar title.
        val header = params["header"]?.toString() ?: ""
        setToolbarTitle(header)
        toolbar.hideView()
    }

    private fun onUiModelChanged(uiModel: StatementDetailsUiModel2) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            is StatementDetailsUiModel2.Loading -> {
                progressIndicatorStatment.showView()
                detailsRecyclerView.hideView()
            }

            is StatementDetailsUiModel2.StatementDetailsInfo -> {
                progressIndicatorStatment.hideView()
                detailsRecyclerView.apply {
                    fadeInView(VisibilityMode.UseGone)
                }
                // Replaces the list contents with the response items and hands over the throttled
                // link handler.
                adapter?.swapData(uiModel.response.items, linkThrottler::throttle)
            }

            is StatementDetailsUiModel2.Error -> {
                // An Error flagged as redelivered is dropped before any view changes.
                if (uiModel.isRedelivered) return
                progressIndicatorStatment.hideView()
                detailsRecyclerView.hideView()
                showAlertOrHandleError(uiModel.error)
            }
        }
    }

    companion object {
        private const val EVENT_NAME = "STATEMENT_EVENT"

        /**
         * Wraps params in a Bundle under ArgumentKey.key, which onFragmentCreated reads back.
         */
        fun newInstance(params: HashMap<String, Any>): Fragment {

            return StatementDetailsFragment2().apply {
                val bundle = Bundle()
                bundle.putSerializable(ArgumentKey.key, params)
                arguments = bundle
            }
        }

    }
}
