/*
 * Holds an FAQ entry's lookup key plus fallback question and answer.
 */
package com.mirodor.flagship.servicesignup.general.ui

data class SingleFaqInfo(
    val questionKey: String,
    val fallbackQuestion: String,
    val fallbackAnswer: String
)
