/*
 * Runs flow actions for the modal page and publishes their progress as ModalState. performAction
 * turns one action call into the sequence Loading, then Success or Error, and writes it into the
 * state LiveData that the fragment observes. showResponse hands a returned response to the
 * navigator, which moves on from the given fragment.
 */
package com.mirodor.flagship.core.ui.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applySchedulers
import com.mirodor.flagship.flow.repository.NAFFlowService

class ModalDialogViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val _state = ConsumableLiveData<ModalState>()

    val state: LiveData<ModalState>
        get() = _state

    /**
     * Proceed to the specified action.
     * @param action The action to perform.
     * @param response The response
     */
    fun performAction(action: NAFAction, response: NAFResponse) {
        // Loading is emitted before the call starts. A result becomes Success, and any error is
        // turned into a default Error instead of ending the stream with a failure. The
        // subscription is added to disposables.
        flowRepository.callAction(action, response)
            .applySchedulers(sessionManager)
            .toObservable()
            .map<ModalState> { ModalState.Success(it) }
            .startWith(ModalState.Loading)
            .onErrorReturn { ModalState.Error() }
            .subscribe(_state)
            .addTo(disposables)
    }

    fun showResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }
}
