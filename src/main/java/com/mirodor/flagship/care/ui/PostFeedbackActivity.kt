/*
 * Shows a one-field feedback form and sends the trimmed text through FeedbackViewModel. Text
 * changes go through an Rx stream into submitEnabled, and invalidateOptionsMenu makes
 * onCreateOptionsMenu apply that flag to the submit item. The view model's uiModel LiveData then
 * drives the screen. Sending shows the loader and a snackbar whose dismissal finishes the
 * activity, Submitted clears the form, and Error restores the kept text and resets the view model
 * state.
 */
package com.mirodor.flagship.care.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingCircleView
import com.mirodor.flagship.core.util.*
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Allows the user to send in feedback.
 */
class PostFeedbackActivity : BaseActivity() {

    private val factory: ViewModelProvider.Factory by lazy { viewModelFactory() }
    /**
     * ViewModelProviders scopes the instance to this activity, so the same FeedbackViewModel and
     * its state outlive configuration changes.
     */
    private val viewModel: FeedbackViewModel by lazy {
        ViewModelProviders.of(this,
            factory
        )
            .get(FeedbackViewModel::class.java)
    }
    /**
     * The flag starts false, so the submit item stays disabled until the text stream reports
     * non-blank input.
     */
    private var submitEnabled : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all view setup when the activity is already finishing after the base class's
        // onCreate.
        if (isFinishing) return
        setContentView(R.layout.post_feedback_activity)
        setSupportActionBar(findViewById(R.id.toolbar))

        reset()
        setupFocus(findViewById(R.id.postFeedbackForm))
        // The submit action is only enabled while the form holds non-blank text
        findViewById<EditText>(R.id.postFeedbackForm).textChangeEvents()
            .map { t -> !t.text().toString().isBlank() }
            .distinctUntilChanged()
            .subscribe { submitEnabled = it
                // distinctUntilChanged means the menu is rebuilt only when the flag flips, not on
                // every keystroke.
                invalidateOptionsMenu()}
            .addTo(compositeDisposable)

        // Observation is bound to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.uiModel.observe(this, Observer { uiModel -> onUiModelChanged(uiModel!!) })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.post_feedback_menu, menu)
        val item = menu.findItem(R.id.menuSubmit)
        // submitEnabled is applied on each menu rebuild, so the item tracks the latest state of
        // the text stream.
        item.isEnabled = submitEnabled
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSubmit) {
            KeyboardUtils.hideKeyboard(this)
            // The keyboard is hidden before the trimmed text goes to the view model, and the send
            // event is tracked after it.
            viewModel.postFeedback(trimmedString(findViewById<EditText>(R.id.postFeedbackForm).text))
            trackCustomClickAnalytics(AnalyticsEvent.FeedbackSend)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onUiModelChanged(uiModel: PostFeedbackUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            PostFeedbackUiModel.Idle -> {}

            PostFeedbackUiModel.Submitted -> {
                findViewById<EditText>(R.id.postFeedbackForm).setText("")
                findViewById<EditText>(R.id.postFeedbackForm).setInputEnabled()
                findViewById<LoadingCircleView>(R.id.progressIndicator).hideLoading()
            }

            // The success snackbar appears as soon as sending starts, and finish runs on any kind
            // of dismissal.
            PostFeedbackUiModel.Sending -> {
                findViewById<LoadingCircleView>(R.id.progressIndicator).showLoading()
                showSnackbar(R.string.post_feedback_success_toast,
                    callback = object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            finish()
                        }
                    })
            }

            is PostFeedbackUiModel.Error -> {
                findViewById<LoadingCircleView>(R.id.progressIndicator).hideLoading()
                findViewById<EditText>(R.id.postFeedbackForm).enableInput()
                // The text comes from viewModel.feedback, so the user's feedback is restored after
                // a failed send.
                findViewById<EditText>(R.id.postFeedbackForm).setText(viewModel.feedback)
                findViewById<EditText>(R.id.postFeedbackForm).moveCursorToEnd()
                showError(uiModel.error)
                viewModel.resetState()
            }
        }.withExhaustive
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }

    companion object  {
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PostFeedbackActivity::class.java)
        }
    }

}
