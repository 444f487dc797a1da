/*
 * Combines three boolean flags with logical AND as an RxJava three-source combiner, giving true
 * only when all three are true.
 */
package com.mirodor.flagship.shop.phonezip

import io.reactivex.functions.Function3

object AllTrueCombiner : Function3<Boolean, Boolean, Boolean, Boolean> {

    fun all(acc: Boolean, portValid: Boolean, zipValid: Boolean): Boolean = acc && portValid && zipValid

    override fun apply(acc: Boolean, portValid: Boolean, zipValid: Boolean): Boolean = all(acc, portValid, zipValid)

}
