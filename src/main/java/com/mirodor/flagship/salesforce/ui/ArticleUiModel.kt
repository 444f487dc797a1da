/*
 * Models the article screen's three states as MessageState subclasses: a loaded article with its
 * web view configuration, an error, or loading.
 */
package com.mirodor.flagship.salesforce.ui

import com.salesforce.android.knowledge.core.model.ArticleDetails
import com.salesforce.android.knowledge.ui.ArticleWebViewConfiguration
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ArticleUiModel: MessageState() {
  data class ArticleInfo(
    val articleDetails: ArticleDetails,
    val articleConfiguration: ArticleWebViewConfiguration
  ) : ArticleUiModel()

  /**
   * With no argument, a new default GeneralError is used.
   */
  data class Error(val error: GeneralError = GeneralError()) : ArticleUiModel()

  object Loading : ArticleUiModel()
}
