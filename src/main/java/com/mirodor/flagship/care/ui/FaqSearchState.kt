/*
 * Two states for the FAQ question screen: a topic's full question list, or the questions matching
 * a filter text.
 */
package com.mirodor.flagship.care.ui

import com.mirodor.flagship.core.ui.MessageState

sealed class FaqSearchState : MessageState() {
    data class UnfilteredInfo(val topicName: String, val questions: List<QuestionData>) : FaqSearchState()
    data class FilteredInfo(val filterText: String, val questions: List<QuestionData>) : FaqSearchState()
}
