/*
 * Turns a chosen NPA/NXX pair into a new phone number, adds it to the cart as a SIM product and
 * reports progress to the UI. retrieveMdnAndAddToCart chains retrieveMdn, which asks the lookup
 * source for a number, into addNewNumberSimToCart. That step gives the cart repository a function
 * that wraps the number and a supplied Product in a DefaultNewNumberSimProduct. Results become
 * EntryState values in mutableUiModel, which is exposed read-only as uiModel.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import androidx.lifecycle.LiveData
import app.numberlookup.data.NumberLookupDataSource
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.cart.CartProductsRepository
import com.mirodor.flagship.core.model.OperationState
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.products.model.DefaultNewNumberSimProduct
import com.mirodor.flagship.core.products.model.Product
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.ui.listpicker.ListPickerItem
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class NewNumberViewModel(
    private val cartProductsRepository: CartProductsRepository,
    private val inventoryRepository: NumberLookupDataSource
) : BaseViewModel() {
    private val mutableUiModel = ConsumableLiveData<EntryState>()
    /**
     * Starts Unknown and is set to Success only after the cart add completes. An error leaves it
     * unchanged, so the user can try again.
     */
    private var operationState: OperationState = OperationState.Unknown
        set(value) { field = value }

    companion object

    /**
     * Builds one picker entry per pair and keeps the pair as the entry's value. The label puts the
     * NPA in parentheses before the NXX, so npa 212 and nxx 555 give "(212) 555".
     */
    fun createPickerItems(modelList: List<NpaNxx>) = modelList.map {
        ListPickerItem(String.format("(%1\$s) %2\$s", it.npa, it.nxx), it)
    }

    //region ui-output
    val uiModel: LiveData<EntryState> = mutableUiModel
    //endregion

    fun retrieveMdnAndAddToCart(npaNxx: NpaNxx) {
        // Stops a second number SIM from being added once an earlier call has put one in the cart.
        if (operationState.hasSucceeded()) return

        Timber.d("[retrieveMdnAndAddToCart] npaNxx=$npaNxx")

        // IdleState is emitted first, then MdnInfo with the number on success. onErrorReturn turns
        // a failure in either the lookup or the cart step into one ErrorState instead of ending
        // the stream with an error.
        retrieveMdn(npaNxx)
            .flatMap { mdn -> addNewNumberSimToCart(mdn) }
            .map(MdnToUiModelMapper())
            .toObservable()
            .startWith(EntryState.IdleState)
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn(ErrorToUiModelMapper())
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    private fun retrieveMdn(npaNxx: NpaNxx): Single<String> {
        // The lookup key joins the two parts with no separator, so npa 212 and nxx 555 give
        // 212555.
        val npaNxxString = "${npaNxx.npa}${npaNxx.nxx}"
        return inventoryRepository.fetchGmdnCode(npaNxxString)
            .doOnSuccess(LogMdnConsumer(npaNxxString))
            .doOnError(LogMdnErrorConsumer(npaNxxString))
    }

    private fun addNewNumberSimToCart(newNumber: String): Single<String> {
        Timber.d("[addNewNumberSimToCart] newNumber=$newNumber")

        // toSingleDefault emits the number once the Completable finishes, so the chain can map it
        // to MdnInfo.
        return cartProductsRepository
            .addItem(ProductType.Sim, AddNumberToCartFunction(newNumber))
            .doOnComplete(LogCartAddSuccess)
            .doOnComplete { operationState = OperationState.Success }
            .doOnError(LogCartAddError)
            .toSingleDefault(newNumber)
    }

    //region inner objects
    private class AddNumberToCartFunction(private val newNumber: String) :
        (CartRepository, Product) -> Completable {
        override fun invoke(cartRepository: CartRepository, prod: Product): Completable {
            return cartRepository.addProducts(
                DefaultNewNumberSimProduct(mdn = newNumber,
                    product = prod))
        }
    }

    private class LogMdnConsumer(private val npaNxxString: String) : Consumer<String> {
        override fun accept(mdn: String) {
            Timber.d("[retrieveMdn] retrieved MDN:$mdn for NPANXX:$npaNxxString")
        }
    }
    private class LogMdnErrorConsumer(private val npaNxxString: String) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[retrieveMdn] error retrieving MDN for NPANXX:$npaNxxString")
        }
    }
    private object LogCartAddSuccess : Action {
        override fun run() {
            Timber.d("[addNewNumberSimToCart] successfully added new number sim to cart")
        }
    }
    private object LogCartAddError : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "error adding new number sim to cart")
        }
    }
    //endregion

    //region mappers
    private class MdnToUiModelMapper : Function<String, EntryState> {
        override fun apply(mdn: String): EntryState {
            return EntryState.MdnInfo(mdn)
        }
    }
    private class ErrorToUiModelMapper : Function<Throwable, EntryState> {
        override fun apply(throwable: Throwable): EntryState.ErrorState =
            EntryState.ErrorState(ApiErrors.toApiError(throwable).toGeneralError())
    }
    //endregion
}
