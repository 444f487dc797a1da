package com.mirodor.flagship.care.ui

/**
 * expanded is var because the question row toggles it in place.
 * expanded is a var and part of equals/hashCode, so toggling it changes equality.
 */
data class QuestionData(val question: String, val answer: String, var expanded: Boolean)
