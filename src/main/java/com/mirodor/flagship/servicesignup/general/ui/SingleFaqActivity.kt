/*
 * Shows one FAQ question and answer for the service feature type passed in the intent. onCreate
 * reads the type, shows the progress indicator on fresh launches, asks the view model to fetch
 * that FAQ and then renders its events. The info event cross-fades from progress to content and
 * fills in the text, while an error shows a dialog and closes the screen.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.showErrorDialog
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.crossFadeViews
import com.mirodor.flagship.core.util.resetAlpha
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.single_faq_activity.*
import timber.log.Timber

class SingleFaqActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val visibilityMode = VisibilityMode.UseInvisible

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SingleFaqViewModel::class.java]
    }

    private fun renderUiModel(state: FaqEvent) {
        Timber.d("[onUiModelChanged] uiModel=$state")

        when (state) {
            // Dismiss reverses the cross-fade used by the info event, swapping the content and the
            // progress wrapper back.
            FaqEvent.DismissEvent -> scrollview.crossFadeViews(
                progressIndicatorWrapper,
                visibilityMode
            )

            is FaqEvent.ErrorEvent -> {
                // The activity finishes right after the dialog is shown, so no empty FAQ screen is
                // left behind.
                showErrorDialog(state.error)
                finish()
            }

            is FaqEvent.FaqInfoEvent -> {
                progressIndicatorWrapper.crossFadeViews(
                    scrollview,
                    visibilityMode
                )
                question.text = state.faqQuestion.question
                answer.text = state.faqQuestion.answer
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        setContentView(R.layout.single_faq_activity)
        setSupportActionBar(toolbar)
        enableUpNavigation()

        ToolbarUtils.bindWaterfall(
            waterfallToolbar,
            scrollview
        )

        // The ordinal written by createIntent maps back to the feature type; the default -1 is not
        // a valid index, so the screen must be started through createIntent.
        val featureType =
            ServiceFeatureType.values()[intent.getIntExtra("single_faq_type", -1)]

        // After a restore from saved state the indicator is left as it was; other launches reset
        // its alpha and show it until content arrives.
        if (launchType != LaunchType.SAVED_STATE) {
            progressIndicatorWrapper.resetAlpha()
            progressIndicatorWrapper.showView()
        }

        viewModel.fetchSingleFaq(featureType)
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    companion object {
        fun createIntent(context: Context, singleFaqType: ServiceFeatureType): Intent {
            val intent = Intent(context, SingleFaqActivity::class.java)
            intent.putExtra("single_faq_type", singleFaqType.ordinal)
            return intent
        }
    }
}
