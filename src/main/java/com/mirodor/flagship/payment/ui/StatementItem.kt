package com.mirodor.flagship.payment.ui

/**
 * Icon, title and description resource IDs together with a value for the statement details.
 */
data class StatementItem(
    private val iconResId: Int,
    private val title: Int,
    private val description: Int = -1,
    private val value: String) {

    fun getTitle() = title

    /**
     * -1 when no description was passed, which is not a usable resource ID.
     */
    fun getDescription() = description

    fun getIconResId() = iconResId

    fun getValue() = value
}
