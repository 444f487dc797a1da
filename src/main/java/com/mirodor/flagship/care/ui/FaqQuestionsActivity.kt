/*
 * Lists the FAQ questions for one topic and filters them by the text typed into a search field.
 * The topic arrives as a parcelable intent extra and is handed to FaqViewModel, whose LiveData
 * state renderUiModel turns into a header and list for FaqAdapter. Typed text goes to
 * filterQuestions, and the clear button empties the field, which feeds back through the same path.
 */
package com.mirodor.flagship.care.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.care.model.FaqTopic
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.faq_questions_activity.*
import timber.log.Timber

/** Used to show filtered questions with a given topic. */
class FaqQuestionsActivity : BaseActivity() {

    private val viewModel: FaqViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(FaqViewModel::class.java)
    }

    /**
     * Assigned after the state observer is registered, but LiveData only delivers once the
     * activity is started, so the adapter exists by the first render.
     */
    private lateinit var adapter: FaqAdapter

    companion object {
        fun createIntent(context: Context, topic: FaqTopic): Intent {
            with(Intent(context, FaqQuestionsActivity::class.java)) {
                putExtra("topic", topic)
                return this
            }
        }
    }

    override fun isNavigationEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.faq_questions_activity)
        setSupportActionBar(toolbar)
        setupActionBar()
        // After a restore the view model already holds its topic, so only a fresh launch reads the
        // extra. A missing extra throws here.
        if (launchType != LaunchType.SAVED_STATE) {
            viewModel.setTopic(intent.getParcelableExtra<FaqTopic>("topic")!!)
        }

        viewModel.state.observe(this, Observer { renderUiModel(it!!) })

        adapter = FaqAdapter(scheduler)
        questionsRecyclerView.itemAnimator = null
        questionsRecyclerView.layoutManager = LinearLayoutManager(this)
        questionsRecyclerView.adapter = adapter

        // textChangeEvents emits the current text on subscribe, so the list is filtered with ""
        // and the clear button is hidden from the start. Each later edit filters again.
        searchView.textChangeEvents()
            .map { it.text().toString() }
            .subscribe {
                    viewModel.filterQuestions(it)

                    if (it.isEmpty()) {
                        clearInputButton.hideView()
                    } else {
                        clearInputButton.showView()
                    }
                }
            .addTo(compositeDisposable)

        focusEvents(searchView)
            .subscribe {
                searchView.clearFocus()
                hideKeyboard()
            }
            .addTo(compositeDisposable)

        setThrottledClickListener(clearInputButton) {
            // Clearing emits an empty text event, which resets the filter and hides this button.
            searchView.text.clear()
        }
    }

    private fun renderUiModel(uiModel: FaqSearchState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        // Both states scroll back to the top before the data changes. A filtered state gets its
        // header by putting the filter text into faq_questions_filter_status's format.
        when (uiModel) {
            is FaqSearchState.UnfilteredInfo -> {
                questionsRecyclerView.scrollToPosition(0)
                adapter.swapData(uiModel.topicName, uiModel.questions)
            }
            is FaqSearchState.FilteredInfo -> {
                questionsRecyclerView.scrollToPosition(0)
                adapter.swapData(
                    getString(R.string.faq_questions_filter_status).format(
                        uiModel.filterText
                    ), uiModel.questions
                )
            }
        }
    }
}
