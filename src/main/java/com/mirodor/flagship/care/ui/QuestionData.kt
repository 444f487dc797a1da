package com.mirodor.flagship.care.ui

/**
 * expanded is var because the question row toggles it in place.
 */
data class QuestionData(val question: String, val answer: String, var expanded: Boolean)
