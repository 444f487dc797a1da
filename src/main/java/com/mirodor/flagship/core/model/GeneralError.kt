package com.mirodor.flagship.core.model

/**
 * The error a screen shows. message is the text for the user (null lets the screen use its
 * fallback text); the other fields carry the server's status for the screens that branch on them.
 */
data class GeneralError(
    val message: String? = null,
    val code: String? = null,
    val isMaxAttempt: String? = null,
    val systemMsg: String? = null,
    val errorDetails: String? = null,
    val displayMessageKey: String? = null
)
