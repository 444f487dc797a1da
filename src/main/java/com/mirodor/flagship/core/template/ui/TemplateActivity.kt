/*
 * Screen whose toolbar menu item asks TemplateViewModel to load, then renders each emitted UI
 * state: progress while loading, a dialog on error and a success message when ready.
 */
package com.mirodor.flagship.core.template.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_activity.*
import timber.log.Timber

class TemplateActivity : BaseActivity() {
    //region ViewModel

    companion object {}

    /**
     * Must be assigned before onCreate, because the lazy viewModel reads it on first access there
     * and an unset lateinit throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[TemplateViewModel::class.java]
    }

    private fun renderUiModel(uiModel: TemplateUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            TemplateUiModel.Idle -> progressIndicator.hideView()
            TemplateUiModel.Loading -> progressIndicator.showView()
            is TemplateUiModel.Error -> {
                // an error already shown once is not shown again
                if (uiModel.isRedelivered) {
                    return
                }
                progressIndicator.hideView()
                showErrorDialog(uiModel.error)
            }
            TemplateUiModel.Ready -> {
                progressIndicator.hideView()
                showMessage(R.string.general_success_message)
            }
        }
    }

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after the base setup, no layout is set and nothing
        // is observed.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.template_activity)
        setSupportActionBar(toolbar)
        setupToolbar()

        // Observing with this activity as owner ties updates to its lifecycle; the non-null
        // assertion throws if the view model posts null.
        viewModel.uiModel.observe(this, Observer { uiModel -> renderUiModel(uiModel!!) })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.template_menu, menu)
        // Returning true keeps the inflated menu shown whatever the base call returns.
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuTemplate) {
            viewModel.loadTemplate("doing something")
            return true
        }

        // Any other item falls to the base handling.
        return super.onOptionsItemSelected(item)
    }

//endregion
}
