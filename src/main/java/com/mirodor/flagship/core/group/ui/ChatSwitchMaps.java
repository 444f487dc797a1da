package com.mirodor.flagship.core.group.ui;

import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

// Ordinal lookup tables used by switches over the chat SDK's enums.
public final class ChatSwitchMaps {
  /**
   * Indexed by the chat SDK's enum ordinals; the value is the case label, numbered from 1. Any
   * constant not listed stays 0 and falls through to the switch's default branch. The arrays are
   * sized from values() at class load, so lookups stay in bounds if the SDK's enums change.
   */
  public static final int[] $SwitchMap$com$salesforce$android$chat$core$model$AvailabilityState$Status = new int[AvailabilityState.Status.values().length];
  public static final int[] $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason;
  public static final int[] $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState;

  static {
    // Only two Status constants are mapped; any other status reads 0 here.
    $SwitchMap$com$salesforce$android$chat$core$model$AvailabilityState$Status[AvailabilityState.Status.AgentsAvailable.ordinal()] = 1;
    $SwitchMap$com$salesforce$android$chat$core$model$AvailabilityState$Status[AvailabilityState.Status.NoAgentsAvailable.ordinal()] = 2;
    // Seven end reasons map to labels 1 to 7, following the switch's case order.
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason = new int[ChatEndReason.values().length];
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.EndedByAgent.ordinal()] = 1;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.EndedByClient.ordinal()] = 2;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.LiveAgentTimeout.ordinal()] = 3;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.NetworkError.ordinal()] = 4;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.NoAgentsAvailable.ordinal()] = 5;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.Unknown.ordinal()] = 6;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.VerificationError.ordinal()] = 7;
    // Eight session states map to labels 1 to 8; editing a label moves that state to a different
    // branch.
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState = new int[ChatSessionState.values().length];
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Connected.ordinal()] = 1;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Connecting.ordinal()] = 2;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Disconnected.ordinal()] = 3;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Ending.ordinal()] = 4;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.InQueue.ordinal()] = 5;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Initializing.ordinal()] = 6;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Ready.ordinal()] = 7;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState[ChatSessionState.Verification.ordinal()] = 8;
  }
}
