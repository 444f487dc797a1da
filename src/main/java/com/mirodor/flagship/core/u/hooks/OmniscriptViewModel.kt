/*
 * Fetches a url from a StringSource and wraps it in an Intent for OmniscriptWebViewActivity,
 * publishing the result as OmniscriptState on a LiveData. loadOmniscript emits Idle first, then
 * IntentInfo once the background Single succeeds, or Error after logging when it fails. The mapper
 * and the error callbacks are small Rx function objects that only this chain uses.
 */
package com.mirodor.flagship.core.u.hooks

import android.content.Context
import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.shop.OmniscriptWebViewActivity
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class OmniscriptViewModel(private val omniscriptRepository: StringSource) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<OmniscriptState>()
    val uiModel: LiveData<OmniscriptState>
        get() = _uiModel

    /**
     * OmniscriptUrlMapper holds the context until the Single delivers and uses it only to build
     * the Intent. Because errors become Error states, the LiveData never receives onError.
     */
    fun loadOmniscript(context: Context) {
        runInBackgroundSingle(
                omniscriptRepository.get().map(OmniscriptUrlMapper(context)),
                sessionManager)
                .toObservable()
                .startWith(OmniscriptState.Idle)
                .doOnError(LogErrorConsumer)
                .onErrorReturn(ErrorToOmniscriptState)
                .subscribe(_uiModel)
                .addTo(disposables)
    }

    private class OmniscriptUrlMapper(private val context: Context) :
            Function<String, OmniscriptState> {
        override fun apply(url: String) =
                OmniscriptState.IntentInfo(OmniscriptWebViewActivity.createIntent(context, url))
    }

    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "error retrieving new devices url")
        }
    }

    private object ErrorToOmniscriptState : Function<Throwable, OmniscriptState> {
        override fun apply(it: Throwable) = OmniscriptState.Error(it.toApiError().toGeneralError())
    }
}
