/*
 * Reduces a PortStatus to one of two opt-in update states, based only on its status type.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.account.model.PortStatusType
import io.reactivex.functions.Function

internal object PortingStateMapper : Function<PortStatus, OptInUpdateUiState> {
    override fun apply(portStatus: PortStatus): OptInUpdateUiState {
        // PORTING_COMPLETE and NOT_PORTING both count as done. Every other status type gives
        // UpdateInProgressState, and so would a null type, because == matches neither constant.
        if((PortStatusType.PORTING_COMPLETE == portStatus.statusType
            || PortStatusType.NOT_PORTING == portStatus.statusType)) {
            return OptInUpdateUiState.UpdateSuccessState
        } else {
            return OptInUpdateUiState.UpdateInProgressState
        }
    }
}
