/*
 * Creates a StatementItemsBuilder for one statement and its optional details. It passes in the
 * shared Application and number formatter, so callers only supply the data for that statement.
 */
package com.mirodor.flagship.payment.ui

import android.app.Application
import com.mirodor.flagship.payment.model.MtxEventV2
import com.mirodor.flagship.payment.model.StatementDetails
import java.text.NumberFormat

class StatementBuilderFactory(
    private val app: Application,
    private val numberFormatter: NumberFormat
) {
    fun create(statement: MtxEventV2, details: StatementDetails?): StatementItemsBuilder {
        return StatementItemsBuilder(
            app = app,
            statement = statement,
            details = details,
            numberFormatter = numberFormatter
        )
    }
}
