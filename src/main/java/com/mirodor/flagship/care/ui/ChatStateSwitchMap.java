package com.mirodor.flagship.care.ui;

import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

/**
 * Ordinal-to-case tables for the chat library's AvailabilityState.Status, ChatEndReason and
 * ChatSessionState.
 */
public final class ChatStateSwitchMap {
  /**
   * Lookups go by ordinal, so a reordered library enum is still handled correctly. Unlisted
   * constants read 0 and reach the default branch.
   */
  public static final int[] $SwitchMap$com$salesforce$android$chat$core$model$AvailabilityState$Status = new int[AvailabilityState.Status.values().length];
  public static final int[] $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason;
  public static final int[] $SwitchMap$com$salesforce$android$chat$core$model$ChatSessionState;

  static {
    $SwitchMap$com$salesforce$android$chat$core$model$AvailabilityState$Status[AvailabilityState.Status.AgentsAvailable.ordinal()] = 1;
    $SwitchMap$com$salesforce$android$chat$core$model$AvailabilityState$Status[AvailabilityState.Status.NoAgentsAvailable.ordinal()] = 2;
    // Allocated here, ahead of its entries, and sized to ChatEndReason.values().length.
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason = new int[ChatEndReason.values().length];
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.EndedByAgent.ordinal()] = 1;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.EndedByClient.ordinal()] = 2;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.LiveAgentTimeout.ordinal()] = 3;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.NetworkError.ordinal()] = 4;
    // This constant shares its name with AvailabilityState.Status.NoAgentsAvailable, but it
    // belongs to a different enum with its own case number.
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.NoAgentsAvailable.ordinal()] = 5;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.Unknown.ordinal()] = 6;
    $SwitchMap$com$salesforce$android$chat$core$model$ChatEndReason[ChatEndReason.VerificationError.ordinal()] = 7;
    // The eight session states get cases 1 through 8; for example, Ready is 7.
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
