/*
 * Holds one FAQ topic's questions and publishes either the full list or a text-filtered subset as
 * a FaqSearchState. setTopic has to run first to fill allQuestions and topicName; after that, each
 * call to filterQuestions rebuilds filteredQuestions from allQuestions. Both paths copy each
 * QuestionData, so expanded flags toggled in the list never reach allQuestions, and every new
 * topic or filter starts with all rows collapsed.
 */
package com.mirodor.flagship.care.ui

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.mirodor.flagship.care.model.FaqTopic
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.replaceMiddle
import timber.log.Timber

class FaqViewModel : BaseViewModel() {

    /**
     * Master list for the topic; its items are never handed out, so expanded stays false in it.
     */
    private val allQuestions = mutableListOf<QuestionData>()
    private val filteredQuestions = mutableListOf<QuestionData>()

    private var topicName = ""

    private val stateSource = ConsumableLiveData<FaqSearchState>()
    val state: LiveData<FaqSearchState> = stateSource

    // Snapshot handed to observers so later filtering doesn't change emitted states
    private fun filteredQuestionsCopy(): List<QuestionData> = filteredQuestions.toList()

    /**
     * An empty query restores the full list as UnfilteredInfo; any other query keeps questions
     * whose question or answer text contains it.
     */
    fun filterQuestions(query: String) {
        when {
            query.isEmpty() -> { // no text in our filter so show all
                updateFilteredList(allQuestions)
                stateSource.accept(FaqSearchState.UnfilteredInfo(topicName, filteredQuestionsCopy()))
            }

            else -> {
                val originalList = arrayListOf<QuestionData>()
                for (question in allQuestions) {
                    if (matchesQuery(question, query)) originalList.add(question)
                }
                updateFilteredList(originalList)
                Timber.d("[filterQuestions] ${filteredQuestions.size} questions have \"$query\".")
                Timber.d("[filterQuestions] ${filteredQuestions.joinToString { it.question.replaceMiddle(10) }}")
                stateSource.accept(FaqSearchState.FilteredInfo(query, filteredQuestionsCopy()))
            }
        }
    }

    @SuppressLint("DefaultLocale")
    fun matchesQuery(question: QuestionData, query: String) = when {
        question.question.toLowerCase().contains(query.toLowerCase()) -> true
        question.answer.toLowerCase().contains(query.toLowerCase()) -> true
        else -> false
    }

    /**
     * copy() makes a new instance for each item, so later toggles mutate these copies and not the
     * source list.
     */
    private fun updateFilteredList(filteredList: List<QuestionData>) {
        filteredQuestions.clear()
        filteredList.forEach { filteredQuestions.add(it.copy()) }
    }

    fun setTopic(topic: FaqTopic) {
        topicName = topic.name
        allQuestions.clear()
        // expanded is forced to false, so a newly set topic shows every question collapsed.
        topic.questions.forEach { question -> allQuestions.add(QuestionData(question.question, question.answer, false)) }
        updateFilteredList(allQuestions)
        Timber.d("[setQuestions] Adapter has ${allQuestions.size} items")
        stateSource.accept(FaqSearchState.UnfilteredInfo(topic.name, filteredQuestionsCopy()))
    }
}
