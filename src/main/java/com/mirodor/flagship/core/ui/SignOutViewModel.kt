/*
 * Runs sign-out through SignOutManager in the background and publishes the result on uiModel as a
 * SignOutableUiModel. SignedOut is published when the completable finishes, and SignOutFailed is
 * published after any error is logged. The subscription is added to the base class disposables, so
 * it lives only as long as that collection.
 */
package com.mirodor.flagship.core.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import java.util.concurrent.Callable
import timber.log.Timber

class SignOutViewModel(private val signOutManager: SignOutManager) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<SignOutableUiModel>()
    val uiModel: LiveData<SignOutableUiModel>
        get() = mutableUiModel

    fun signOut() {
        // Completion is logged and then turned into a Single that emits SignedOut.
        val signOutSingle = signOutManager.signOut()
            .doOnComplete(SignOutLogAction)
            .toSingle(SignOutUiModelCallable)

        signOutSingle
            .runInBackgroundSingle(sessionManager)
            .doOnError(LogSignOutErrorConsumer)
            .onErrorReturn(ErrorToSignOutFailedMapper)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    private object SignOutLogAction : io.reactivex.functions.Action {
        override fun run() {
            Timber.w("[signOut] log out successful")
        }
    }

    private object LogSignOutErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[signOut] error logging out")
        }
    }

    private object SignOutUiModelCallable : Callable<SignOutableUiModel> {
        override fun call(): SignOutableUiModel {
            return SignOutableUiModel.SignedOut
        }
    }

    private object ErrorToSignOutFailedMapper : io.reactivex.functions.Function<Throwable, SignOutableUiModel> {
        override fun apply(it: Throwable): SignOutableUiModel.SignOutFailed {
            return SignOutableUiModel.SignOutFailed
        }
    }

}
