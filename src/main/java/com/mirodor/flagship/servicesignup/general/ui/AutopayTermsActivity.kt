/*
 * Shows the autopay terms screen and picks the injected AutopayTermsStep whose agreementMode
 * matches the mode passed through createIntent, then hands that step this activity. The link text
 * is linkified, and its URL spans are swapped for ones without underlines. The view model's
 * uiModel drives the agree button's loading state, shows errors, and finishes the screen with an
 * "agreed" result. Backing out or cancelling sets agreed to false.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.autopay_terms_activity.*
import timber.log.Timber

/**
 *
 * Autopay terms activity
 *
 */
class AutopayTermsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, autopayTermsType: AgreementMode): Intent {
            val intent = Intent(context, AutopayTermsActivity::class.java)
            // The mode travels as its ordinal, so onCreate maps it back by index into
            // AgreementMode.values().
            intent.putExtra("autopay_terms_type", autopayTermsType.ordinal)
            return intent
        }
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigationSet: Set<@JvmSuppressWildcards AutopayTermsStep>

    private lateinit var navigationProxy: AutopayTermsStep

    /**
     * Built on first access, so viewModelFactory must be injected before uiModel is first read in
     * onCreate.
     */
    val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(AutopayViewModel::class.java) }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so back and cancel both report
        // agreed=false.
        setAgreedResult(false)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        setContentView(R.layout.autopay_terms_activity)
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)
        setSupportActionBar(toolbar)
        setupActionBar()

        // A missing extra falls back to ReadOnly, and an ordinal outside the enum's range throws.
        val type = AgreementMode
            .values()[intent.getIntExtra("autopay_terms_type", AgreementMode.ReadOnly.ordinal)]

        // first throws NoSuchElementException if no injected step has this mode; if several match,
        // the set's iteration order decides.
        navigationProxy = navigationSet
            .first { step -> step.agreementMode == type }
        navigationProxy.injectActivity(this)

        cancelButton
            .throttleClicks { this.onBackPressed() }

        // Linkify must run before replaceUrlSpans so there are URLSpans to replace;
        // LinkMovementMethod makes the links clickable.
        Linkify.addLinks(url, Linkify.WEB_URLS)
        replaceUrlSpans(url)
        url.highlightColor = Color.TRANSPARENT
        url.movementMethod = LinkMovementMethod.getInstance()

        // The !! throws if null is posted to uiModel.
        viewModel.uiModel
            .observe(this, Observer { deliverUiModel(it!!) })
    }

    private fun deliverUiModel(uiModel: AutopayUiState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            AutopayUiState.Loading -> {
                agreeButton.setLoading(true)
            }
            is AutopayUiState.AutopayState -> {
                // The enabled flag becomes the result, so enabled=false returns agreed=false.
                setAgreedResult(uiModel.enabled)
                finish()
            }
            is AutopayUiState.Error -> {
                // An error that was already delivered is skipped, so it is not shown again and the
                // button state is left unchanged.
                if (uiModel.isRedelivered) {
                    return
                }

                agreeButton.setLoading(false)
                showError(uiModel.error)
            }
        }
    }

    private fun setAgreedResult(agreed: Boolean) {
        val intent = Intent()
        intent.putExtra("agreed", agreed)
        // The result code is always RESULT_OK, so callers must read the "agreed" extra to tell
        // agreement from decline.
        setResult(Activity.RESULT_OK, intent)
    }

    private fun replaceUrlSpans(widget: TextView) {
        val currentText: CharSequence = widget.text
        // The text is copied into a SpannableString so its spans can be edited; each span is
        // replaced over the same start and end.
        val spannable = SpannableString(currentText)

        val spans = spannable
            .getSpans(0, spannable.length, URLSpan::class.java)

        for (span in spans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)

            val noUnderlineSpan = NoUnderlineUrlSpan(span.url)

            spannable.setSpan(noUnderlineSpan, start, end, /* flags = */ 0)
        }

        // Assigning the edited copy replaces the widget's text.
        widget.text = spannable
    }

    private class NoUnderlineUrlSpan(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            // This keeps the link color but drops the underline.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
}
