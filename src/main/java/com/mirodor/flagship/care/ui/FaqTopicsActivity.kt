/*
 * Shows FAQ topics with a search box that swaps the topic list for matching questions. Two view
 * models cooperate: when topics arrive, all their questions are merged into one topic and handed
 * to the questions model, which then filters on each search query. The search text also decides
 * which list is visible, and empty text restores the topic list. Tapping a topic opens its
 * questions screen. LiveData only delivers to observers once the activity is started, so both
 * adapters are assigned before either render method runs.
 */
package com.mirodor.flagship.care.ui

import com.mirodor.flagship.core.util.throttledFocusChanges
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.mirodor.flagship.care.model.FaqTopic
import com.mirodor.flagship.core.analytics.events.FaqTopics
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.faq_topics_activity.*
import timber.log.Timber

class FaqTopicsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, FaqTopicsActivity::class.java)
    }

    /**
     * Created on first use through the factory from BaseActivity. It is scoped to this activity,
     * so it outlives configuration changes.
     */
    private val topicsViewModel: FaqViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(FaqViewModel2::class.java)
    }
    private lateinit var topicsAdapter: TopicAdapter

    private val questionsViewModel: FaqViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(FaqViewModel::class.java)
    }
    private lateinit var questionsAdapter: FaqAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the activity is already finishing after the base onCreate, so no views
        // or subscriptions are created.
        if (isFinishing) return

        setContentView(R.layout.faq_topics_activity)
        setSupportActionBar(toolbar)
        setupToolbar()

        // Topics
        topicsViewModel.uiModel.observe(this, Observer {
            renderTopicsState(it!!)
        })

        topicsAdapter = TopicAdapter(scheduler) { faqTopic -> openTopicDetails(faqTopic) }
        topicRecyclerView.run {
            layoutManager = LinearLayoutManager(this@FaqTopicsActivity)
            adapter = topicsAdapter
        }

        // Search
        searchView.textChangeEvents()
                .map { it.text.toString() }
                .subscribe {
                    // Tell the ViewModel to filter the questionList with this search query
                    questionsViewModel.filterQuestions(it)
                    // An empty query shows the topics and hides the clear button. Any other text
                    // shows the question results instead. For example, typing "pay" shows the
                    // questions list, and deleting it shows the topics again.
                    if (it.isEmpty()) {
                        clearInputButton.hideView()
                        questionsRecyclerView.hideView()
                        topicRecyclerView.showView()
                    } else {
                        clearInputButton.showView()
                        questionsRecyclerView.showView()
                        topicRecyclerView.hideView()
                    }
                }.addTo(compositeDisposable)

        // Search - clear the focus and hide the keyboard
        searchView.throttledFocusChanges()
                .subscribe {
                    searchView.clearFocus()
                    KeyboardUtils.hideKeyboard(this)
                }.addTo(compositeDisposable)

        clearInputButton.throttleViewClicks(scheduler) {
            // Clearing the text fires a text change with an empty string, so the subscriber above
            // switches back to the topic list.
            searchView.text.clear()
        }

        // Questions
        questionsViewModel.state.observe(this, Observer {
            renderQuestionsState(it!!)
        })
        questionsAdapter = FaqAdapter(scheduler)
        questionsRecyclerView.run {
            layoutManager = LinearLayoutManager(this@FaqTopicsActivity)
            adapter = questionsAdapter
        }
    }

    private fun openTopicDetails(faqTopic: FaqTopic) {
        // Opens the questions screen first. The analytics click is recorded only when the topic
        // name maps to a known event, and unmatched names are not tracked.
        startActivity(FaqQuestionsActivity.createIntent(this, faqTopic))

        // Track the analytics flow matching the selected topic, if there is one
        FaqTopics.getFaqTopic(faqTopic.name)?.let { trackCustomClickAnalytics(it) }
    }

    private fun renderTopicsState(state: FaqViewState) {
        Timber.d("[onUiModelChanged] uiModel=$state")
        when (state) {
            FaqViewState.Empty -> {
                // No topics yet, so the progress indicator stays visible.
                progressIndicator.showView()
            }
            is FaqViewState.Topics -> {
                progressIndicator.hideView()
                topicsAdapter.setTopics(state.topics)

                // Keeps a reference to the whole topic/question library (All the questions)
                val questions = state.topics.flatMap { it.questions }
                // Builds one unnamed topic holding every question for search. For example, topics
                // with 3 and 4 questions give a single topic with 7.
                questionsViewModel.setTopic(FaqTopic(name = "", questions = questions))
            }
            is FaqViewState.Error -> {
                // A redelivered error returns early, leaving the indicator and error display as
                // they are.
                if (state.isRedelivered()) return
                progressIndicator.hideView()
                showError(state.error)
            }
        }
    }

    private fun renderQuestionsState(uiModel: FaqSearchState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            is FaqSearchState.UnfilteredInfo -> {
                // Resets to the top so each new result list starts at its first item.
                questionsRecyclerView.scrollToPosition(0)
                questionsAdapter.swapData(uiModel.topicName, uiModel.questions)
            }

            is FaqSearchState.FilteredInfo -> {
                questionsRecyclerView.scrollToPosition(0)
                // Puts the search text into the status string resource used as the list title.
                val filteredTitle = String.format(
                        getString(R.string.faq_questions_filter_status),
                        uiModel.filterText
                )
                questionsAdapter.swapData(filteredTitle, uiModel.questions)
            }
        }
    }

    /**
     * Returning false keeps the home-up affordance off for this screen.
     */
    override fun shouldShowHomeUp(): Boolean {
        return false
    }
}
