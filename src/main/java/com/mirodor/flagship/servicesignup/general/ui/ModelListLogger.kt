/*
 * Logs how many model names the device brand lookup returned.
 */
package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

object ModelListLogger : Consumer<List<String>> {
    override fun accept(list: List<String>) {
        Timber.d("[retrieveModelList] retrieved ${list.size} models")
    }
}
