/*
 * Runs a Salesforce Knowledge UI session behind the KnowledgeArticleView interface. startSession
 * builds the KnowledgeUI from the repository's environment categories and the factory's
 * configuration. bindActivity starts the session first if needed, then creates a client
 * asynchronously, keeps it and opens its home screen, or reopens home on a client it already
 * holds. The close listener clears the stored client and the launched flag, so the next bind
 * creates a new client.
 */
package com.mirodor.flagship.salesforce.ui

import android.app.Activity
import app.knowledge.SignupConfig
import com.salesforce.android.knowledge.ui.KnowledgeUI
import com.salesforce.android.knowledge.ui.KnowledgeUIClient
import com.salesforce.android.knowledge.ui.KnowledgeUIConfiguration
import com.mirodor.flagship.core.util.asyncToString
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory
import timber.log.Timber

internal class KnowledgeUiLauncher(
  private val knowledgeRepository: SignupConfig,
  private val knowledgeConfigurationProvider: KnowledgeConfigFactory
) : KnowledgeArticleView {

  private var knowledgeUi: KnowledgeUI? = null

  private var uiClient: KnowledgeUIClient? = null

  /**
   * Set only once a client has launched home, and cleared when that client closes.
   */
  private var launched = false

  override fun isSessionActive(): Boolean = launched

  override fun startSession() {
    Timber.d("[initialize]")

    val environment = knowledgeRepository.getEnvironment()
    knowledgeUi = KnowledgeUI.configure(
        KnowledgeUIConfiguration.create(
            knowledgeConfigurationProvider.createConfiguration(),
            environment.dataCategoryGroup,
            environment.rootDataCategory
        )
    )
  }

  override fun endSession() {
    Timber.d("[closeKnowledgeUi] manually closing Knowledge UI")
    uiClient?.close()
  }

  override fun bindActivity(activity: Activity) {
    Timber.d("[launchKnowledgeUi] activity=$activity")
    // A missing client covers both the first bind and any bind after a close, since the close
    // listener resets uiClient to null.
    if (uiClient == null) {
      if (knowledgeUi == null) {
        Timber.d("[launchKnowledgeUi] late initialization")
        startSession()
      }
      // The !! depends on startSession having set knowledgeUi. Storing the client, listener and
      // launch all happen in the async callback, so nothing is kept if no result arrives.
      knowledgeUi!!.createClient(activity)?.onResult { operation, uiClient ->
        Timber.d("[launchKnowledgeUi onResult] operation=${operation.asyncToString()}")
        this.uiClient = uiClient
        uiClient.addOnCloseListener {
          Timber.d("[launchKnowledgeUi onCloseListener]")

          this.uiClient = null
          launched = false
        }
        uiClient.launchHome(activity)
        launched = true
      }
    } else {
      // Reuses the held client, so repeated binds do not create more clients.
      uiClient?.launchHome(activity)
    }
  }
}
