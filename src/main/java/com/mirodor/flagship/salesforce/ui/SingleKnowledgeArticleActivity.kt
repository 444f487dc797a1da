/*
 * Shows one knowledge article, chosen by a ServiceFeatureType passed as an intent extra. onCreate
 * shows a progress indicator and asks the view model to fetch the article, but only on a fresh
 * launch. It then observes the view model's ui model. Each state either renders the article in the
 * web view and fades to the content, reports an error and closes, or fades back to the progress
 * indicator.
 */
package com.mirodor.flagship.salesforce.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.dispatchErrorEvent
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.crossFadeViews
import com.mirodor.flagship.core.util.resetAlpha
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.single_knowledge_article_activity.*
import timber.log.Timber

@Suppress("LateinitVar")
class SingleKnowledgeArticleActivity : BaseActivity() {

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  private val viewModel: KnowledgeArticleViewModel by lazy {
    ViewModelProviders
        .of(this, viewModelFactory)
        .get(KnowledgeArticleViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Skips layout and fetching when the base activity is already finishing.
    if (isFinishing) {
      return
    }
    setContentView(R.layout.single_knowledge_article_activity)

    setSupportActionBar(toolbar)
    enableUpNavigation()

    // The extra holds the ordinal written by createIntent, so indexing values() recovers the same
    // enum constant.
    val faqType = ServiceFeatureType.values()[intent.getIntExtra("single_faq_type", -1)]

    // When the activity is restored from saved state, the fetch is skipped and the observer below
    // receives whatever ui model the view model already holds.
    if (launchType != LaunchType.SAVED_STATE) {
      Timber.d("[onCreate] showing progress indicator")
      progressIndicatorWrapper.run {
        resetAlpha()
        showView()
      }
      viewModel.fetchArticle(faqType)
    }

    viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })
  }

  override fun onDestroy() {
    // Cleans up the web view before the base class tears the activity down.
    webview?.cleanup()
    super.onDestroy()
  }

  private fun onUiModelChanged(uiModel: ArticleUiModel) {
    Timber.d("[onUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      is ArticleUiModel.ArticleInfo -> webview
          .showArticle(uiModel.articleDetails, uiModel.articleConfiguration)
          .onComplete { async ->
            progressIndicatorWrapper.crossFadeViews(
                contentContainer,
                defaultVisibility
            )
            Timber.d("[onUiModelChanged] article shown - async=$async")
          }
      is ArticleUiModel.Error -> {
        // Reports the error through the shared event mechanism, then closes the screen instead of
        // showing an empty page.
        dispatchErrorEvent(uiModel.error)
        finish()
      }
      ArticleUiModel.Loading -> contentContainer.crossFadeViews(
          progressIndicatorWrapper,
          defaultVisibility
      )
    }
  }

  companion object IntentFactory {
    private val defaultVisibility = VisibilityMode.UseInvisible

    /**
     * Sends the feature type as its ordinal, which onCreate maps back through values().
     */
    fun createIntent(
      context: Context,
      singleFaqType: ServiceFeatureType
    ): Intent = Intent(context, SingleKnowledgeArticleActivity::class.java)
        .putExtra("single_faq_type", singleFaqType.ordinal)
  }
}
