/*
 * Hosts a developer options screen whose fragment content, loading state and detachment are all
 * delegated to a FragmentStackNavigator bound to this activity's fragment manager. Once content is
 * attached, a loading button stores session tokens through a lazily created view model, and a back
 * press on the last back stack entry swaps the inner page for the scroll view instead of leaving.
 */
package com.mirodor.flagship.care.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import javax.inject.Inject

class DevOptionsActivity : BaseActivity(), LoadingHost {
  private val contentComposition = FragmentStackNavigator(supportFragmentManager)

  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Created on first access, so viewModelFactory must already be injected by then; here that first
   * access is the button click.
   */
  private val viewModelDelegate = lazy {
    ViewModelProviders.of(this, viewModelFactory).get(SessionPrefsViewModel::class.java)
  }
  private val viewModel by viewModelDelegate

  override fun attachContent(action: NavigationAction) {
    contentComposition.attachContent(action)
    findViewById<LoadingButton>(ViewIds.insertFakeOauthKey).setClickAction { _, _ ->
      viewModel.storeSessionTokens()
    }
  }

  override fun detachContent() = contentComposition.detachContent()

  override fun setLoading(isLoading: Boolean, style: LoaderStyle) =
    contentComposition.setLoading(isLoading, style)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Fails unless the activity is already finishing
    check(isFinishing) {
      "only accessible from debug/internal builds!"
    }
  }

  override fun navigateBack() {
    // With one entry left, the inner page is hidden and the scroll view shown again rather than
    // popping.
    if (supportFragmentManager.backStackEntryCount == 1) {
      findViewById<ScrollView>(ViewIds.scrollview).showView()
      findViewById<FrameLayout>(ViewIds.innerPageContent).hideView()
    } else {
      super.navigateBack()
    }
  }

  override fun allowsBackStack() = false
}
