/*
 * Maps constants of three chat SDK enums to dense case numbers starting at 1, so switches can
 * branch on ints through ordinal lookups. Each array is sized from its enum's values() and filled
 * once in the static initializer.
 */
package com.mirodor.flagship.core.group.ui;

import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

// Ordinal lookup tables used by switches over the chat SDK's enums.
public final class ChatSwitchMaps {
  public static final int[] availabilityStateStatusCases = new int[AvailabilityState.Status.values().length];
  public static final int[] chatEndReasonCases;
  public static final int[] chatSessionStateCases;

  static {
    // Example: AgentsAvailable yields 1 and NoAgentsAvailable yields 2; any other Status constant
    // yields 0, which matches no case label.
    availabilityStateStatusCases[AvailabilityState.Status.AgentsAvailable.ordinal()] = 1;
    availabilityStateStatusCases[AvailabilityState.Status.NoAgentsAvailable.ordinal()] = 2;
    chatEndReasonCases = new int[ChatEndReason.values().length];
    chatEndReasonCases[ChatEndReason.EndedByAgent.ordinal()] = 1;
    chatEndReasonCases[ChatEndReason.EndedByClient.ordinal()] = 2;
    chatEndReasonCases[ChatEndReason.LiveAgentTimeout.ordinal()] = 3;
    chatEndReasonCases[ChatEndReason.NetworkError.ordinal()] = 4;
    chatEndReasonCases[ChatEndReason.NoAgentsAvailable.ordinal()] = 5;
    chatEndReasonCases[ChatEndReason.Unknown.ordinal()] = 6;
    chatEndReasonCases[ChatEndReason.VerificationError.ordinal()] = 7;
    // Case numbers follow the order listed here, not the enum's own ordinal order, so Connected is
    // 1 and Verification is 8.
    chatSessionStateCases = new int[ChatSessionState.values().length];
    chatSessionStateCases[ChatSessionState.Connected.ordinal()] = 1;
    chatSessionStateCases[ChatSessionState.Connecting.ordinal()] = 2;
    chatSessionStateCases[ChatSessionState.Disconnected.ordinal()] = 3;
    chatSessionStateCases[ChatSessionState.Ending.ordinal()] = 4;
    chatSessionStateCases[ChatSessionState.InQueue.ordinal()] = 5;
    chatSessionStateCases[ChatSessionState.Initializing.ordinal()] = 6;
    chatSessionStateCases[ChatSessionState.Ready.ordinal()] = 7;
    chatSessionStateCases[ChatSessionState.Verification.ordinal()] = 8;
  }
}
