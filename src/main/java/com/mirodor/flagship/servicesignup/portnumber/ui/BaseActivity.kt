/*
 * Gives port-number screens a base activity that sends content attachment and the loading
 * indicator to a fragment stack navigator built on its own fragment manager. In onCreate it
 * observes portStatusState on the lazily created PreactiveHomeViewModel. Each new state clears the
 * attached content, then either shows a general error or finishes the activity on success.
 * Subclasses reach the same view model through homeViewModel.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.showGeneralError
import app.flow.state.PortStatusState
import com.mirodor.flagship.home.ui.PreactiveHomeViewModel
import timber.log.Timber

open class BaseActivity : com.mirodor.flagship.core.ui.BaseActivity(), LoadingHost {


    private val composition = FragmentStackNavigator(supportFragmentManager)

    override fun attachContent(action: NavigationAction) {
        composition.attachContent(action)
    }

    override fun detachContent() {
        composition.detachContent()
    }

    override fun setLoading(isShown: Boolean, style: LoaderStyle) {
        composition.setLoading(isShown, style)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing here forces the lazy homeViewModel, so viewModelFactory must already be
        // assigned when onCreate runs, or the lateinit access throws.
        homeViewModel.portStatusState.observe(this, Observer
        { portStatusState -> showUiModel(portStatusState!!) })
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected val homeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PreactiveHomeViewModel::class.java)
    }

    /**
     * Hide the keyboard in the view.
     */
    fun View.hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun showUiModel(portStatusState: PortStatusState) {
        Timber.d("[onUiModelChanged] uiModel=$portStatusState")
        // Detaching runs for every state, so any attached content is removed before the error is
        // shown or the activity finishes.
        detachContent()
        return when (portStatusState) {

            is PortStatusState.Error -> {
                showGeneralError(portStatusState.error)
            }

            is PortStatusState.Success -> {
              finish()
            }
        }
    }

}
