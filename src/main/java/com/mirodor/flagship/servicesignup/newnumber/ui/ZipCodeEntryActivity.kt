/*
 * Screen where the user enters a zip code to look up NpaNxx entries before picking one. Every edit
 * shows or hides the next button by zip validity, while throttled valid text and button clicks
 * both call loadNpaNxx. The view model's ui model drives the progress circle and the enabled state
 * of the button and field. When a result arrives, the list is stored, and after the circle's
 * completion animation the picker opens and the ui model is reset 500 ms later.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.throttleTextEvents
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.shared.main.ViewIds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.FakelyDisablableTextInputEditText
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxInfo
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class ZipCodeEntryActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ZipCodeEntryActivity::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lazy, so viewModelFactory is only read on first view model access; a read before injection
     * sets it would throw.
     */
    private val factoryDelegate = lazy { viewModelFactory }

    private val viewModelDelegate = lazy {
        ViewModelProviders.of(this, factoryDelegate.value).get(ZipCodeEntryViewModel::class.java)
    }
    private val viewModel: ZipCodeEntryViewModel by viewModelDelegate

    /**
     * Assigned only when a NpaNxxInfo model arrives. fabCompletionAnimationFinished reads it, so
     * that callback must run after the assignment.
     */
    private lateinit var npaNxxList: List<NpaNxx>

    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")

        openNpaNxxPicker(npaNxxList)
    }

    private fun openNpaNxxPicker(npaNxxList: List<NpaNxx>) {
        startActivity(NpaNxxPickerActivity.createIntent(this, NpaNxxInfo(npaNxxList.toMutableList())))

        // resetUiModel is posted 500 ms later through the next button's view, after the picker has
        // already been started.
        findViewById<FloatingActionButton>(ViewIds.nextButton).postDelayed({
            viewModel.resetUiModel()
        }, 500)
    }

    private fun onUiModelChanged(uiModel: ZipCodeEntryUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        // Re-enables the next button and zip field view trees; it is shared by the Idle, Error and
        // Empty branches.
        val hideViews = {
            findViewById<FloatingActionButton>(ViewIds.nextButton).enableViewTree()
            findViewById<FakelyDisablableTextInputEditText>(ViewIds.zipCodeEdit).enableViewTree()
        }
        when (uiModel) {
            ZipCodeEntryUiModel.Idle -> hideViews()
            ZipCodeEntryUiModel.Loading -> {
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).showProgress()

                findViewById<FloatingActionButton>(ViewIds.nextButton).disableViewTree()
                findViewById<FakelyDisablableTextInputEditText>(ViewIds.zipCodeEdit).disableViewTree()
            }
            is ZipCodeEntryUiModel.Error -> {
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).hideProgress()

                hideViews()
                // A redelivered error still restores the views, but it does not show its message a
                // second time.
                if (uiModel.isRedelivered) return
                showGeneralError(uiModel.error)
            }
            is ZipCodeEntryUiModel.NpaNxxInfo -> {
                this.npaNxxList = uiModel.npaNxxList

                // isRedelivered is passed on to completeProgress; the listener attached in
                // onCreate then opens the picker with the stored list.
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).completeProgress(uiModel.isRedelivered)
            }
            // An empty lookup is reported through a fixed string resource rather than a server
            // error.
            ZipCodeEntryUiModel.Empty -> {
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).hideProgress()

                hideViews()
                if (uiModel.isRedelivered) return
                showGeneralError(GeneralError(getString(R.string.new_number_zip_error_empty_npanxx_list)))
            }
        }
    }

    private fun requestNpaNxx(zipCode: String) {
        viewModel.loadNpaNxx(zipCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all view setup when the activity is already finishing after super.onCreate.
        if (isFinishing) return

        setContentView(R.layout.zipcode_entry_activity)
        setSupportActionBar(findViewById(ViewIds.toolbar))

        setupActionBar()

        // it!! assumes the LiveData never delivers null.
        viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })

        findViewById<FakelyDisablableTextInputEditText>(ViewIds.zipCodeEdit).run {
            trackFocusedAnalytics()
        }

        // This stream is unthrottled. Each edit toggles the next button by validity and scrolls to
        // the bottom while the code is valid.
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.zipCodeEdit).textChangeEvents()
            .map { viewModel.isValidZipCode(it.text().toString()) }
            .subscribe {
                if (it) {
                    findViewById<FloatingActionButton>(ViewIds.nextButton).show()

                    findViewById<ScrollView>(ViewIds.scrollview).scrollToBottom()
                } else {
                    findViewById<FloatingActionButton>(ViewIds.nextButton).hide()
                }
            }
            .addTo(compositeDisposable)

        // Valid throttled text starts the lookup on its own, so a click and this stream can both
        // request the same zip code.
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.zipCodeEdit).throttleTextEvents()
            .filter { viewModel.isValidZipCode(it.view().text.toString()) }
            .subscribe { requestNpaNxx(it.view().text.toString()) }
            .addTo(compositeDisposable)

        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)
            .addOnLayoutChangeListener(BrFabProgressCircle.LayoutListener)

        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)
            .attachListener(::fabCompletionAnimationFinished)

        // A click sends the field text without checking it again; the button is only shown while
        // that text is valid.
        findViewById<FloatingActionButton>(ViewIds.nextButton).throttleClicks {
            requestNpaNxx(findViewById<AppCompatEditText>(ViewIds.zipCodeEdit).text.toString())
        }
    }

    override fun onDestroy() {
        // The ?. skips removal if the view is not found; otherwise it removes the LayoutListener
        // added in onCreate.
        findViewById<FrameLayout>(ViewIds.fabProgressCircle)
            ?.removeOnLayoutChangeListener(BrFabProgressCircle.LayoutListener)

        super.onDestroy()
    }
}
