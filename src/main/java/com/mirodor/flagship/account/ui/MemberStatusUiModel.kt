package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.MessageState

/**
 * States of the group member status on the active home. The view model declares its stream but
 * emits none yet, so no state is defined.
 */
sealed class MemberStatusUiModel : MessageState()
