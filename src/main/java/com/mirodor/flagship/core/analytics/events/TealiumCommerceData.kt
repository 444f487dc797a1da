/*
 * Holds commerce fields for an analytics event and flattens them into a string map under fixed
 * snake_case keys.
 */
package com.mirodor.flagship.core.analytics.events

data class TealiumCommerceData (
    private val paymentMethod: String,
    private val paymentType: String,
    private val planIdList: List<String>,
    private val planNameList: List<String>,
    private val portCarrier: String,
    private val portInd: String,
    private val purchaseId: String,
    private val purchaseType: String
) {
    /**
     * Lists are joined with the default ", " separator inside brackets. For example, ids a and b
     * give "[a, b]", and an empty list gives "[]".
     */
    fun toMap(): Map<String,String> = mapOf(
        "payment_method" to paymentMethod,
        "payment_type" to paymentType,
        "plan_id" to planIdList.joinToString(prefix = "[", postfix = "]"),
        "plan_name" to planNameList.joinToString(prefix = "[", postfix = "]"),
        "port_carrier" to portCarrier,
        "port_ind" to portInd,
        "purchase_id" to purchaseId,
        "purchase_type" to purchaseType
    )
}
