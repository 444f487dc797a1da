/*
 * Looks up the NPA/NXX pairs for a ZIP code and publishes the screen state through uiModel.
 * loadNpaNxx fetches the list from the lookup source and maps it to NpaNxxInfo or Empty. It emits
 * Loading first and turns any failure into Error before feeding mutableUiModel. resetUiModel puts
 * the state back to Idle, and isValidZipCode lets callers check input before asking for a lookup.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import android.content.Context
import androidx.lifecycle.LiveData
import app.numberlookup.data.NumberLookupDataSource
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx
import com.yahoo.harmony.R
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class ZipCodeEntryViewModel(
    context: Context, private val inventoryRepository: NumberLookupDataSource
) : BaseViewModel() {
    private val mutableUiModel = ConsumableLiveData<ZipCodeEntryUiModel>()
    /**
     * Required ZIP code length, read once from resources at construction. isValidZipCode checks
     * only that the input has exactly this many characters, not what those characters are.
     */
    private val zipCodeLength = context.resources.getInteger(R.integer.zip_code_length)

    //region public api
    fun isValidZipCode(zipCode: String): Boolean = zipCode.length==zipCodeLength

    /**
     * Each call adds a new subscription. Loading reaches observers first, then one of NpaNxxInfo,
     * Empty or Error. doOnError sits before onErrorReturn so the failure is logged before it is
     * replaced by Error.
     */
    fun loadNpaNxx(zipCode: String) {
        inventoryRepository.fetchNpaNxxList(zipCode)
            .doOnSuccess(LogNpaNxxListConsumer())
            .map(NpaNxxListToUiModelMapper())
            .toObservable()
            .startWith(ZipCodeEntryUiModel.Loading)
            .runInBackgroundObservable(sessionManager)
            .doOnError(LogZipErrorConsumer(zipCode))
            .onErrorReturn(ErrorToZipUiModelMapper())
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }
    //endregion

    fun resetUiModel() { mutableUiModel.accept(ZipCodeEntryUiModel.Idle) }

    //region ui-output
    val uiModel: LiveData<ZipCodeEntryUiModel> = mutableUiModel
    //endregion

    //region inner objects
    private class LogNpaNxxListConsumer : Consumer<List<NpaNxx>> {
        override fun accept(retrievedList: List<NpaNxx>) {
            Timber.d("[retrieveNpaNxx] retrieved ${retrievedList.size} Npa/Nxx pairs")
        }
    }
    private class LogZipErrorConsumer(private val zipCode: String) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[retrieveNpaNxx] error retrieving NpaNxx list for ZIP:$zipCode")
        }
    }
    //endregion

    //region mappers
    private class ErrorToZipUiModelMapper : Function<Throwable, ZipCodeEntryUiModel> {
        override fun apply(throwable: Throwable):ZipCodeEntryUiModel.Error =
            ZipCodeEntryUiModel.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }
    private class NpaNxxListToUiModelMapper : Function<List<NpaNxx>, ZipCodeEntryUiModel> {
        override fun apply(npaNxxList: List<NpaNxx>): ZipCodeEntryUiModel =
            when(npaNxxList.isNotEmpty()) {
                true -> ZipCodeEntryUiModel.NpaNxxInfo(npaNxxList)
                else -> ZipCodeEntryUiModel.Empty
            }
    }
    //endregion
}
