/*
 * Maps the constants of three chat enums to small integer case numbers. Each array is indexed by
 * ordinal() and holds a label counting up from 1. All three arrays are sized and filled in the
 * static block when the class first loads.
 */
package com.mirodor.flagship.care.ui;

import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

public final class ChatStateSwitchMap {
  /**
   * Only two Status constants get labels, 1 and 2. Any other constant, if one exists, reads 0.
   */
  public static final int[] availabilityStateStatusCases = new int[AvailabilityState.Status.values().length];
  public static final int[] chatEndReasonCases;
  public static final int[] chatSessionStateCases;

  static {
    availabilityStateStatusCases[AvailabilityState.Status.AgentsAvailable.ordinal()] = 1;
    availabilityStateStatusCases[AvailabilityState.Status.NoAgentsAvailable.ordinal()] = 2;
    // Each array is sized from values().length at load time, so it covers every constant of the
    // enum found on the classpath. Constants not assigned below stay 0.
    chatEndReasonCases = new int[ChatEndReason.values().length];
    chatEndReasonCases[ChatEndReason.EndedByAgent.ordinal()] = 1;
    chatEndReasonCases[ChatEndReason.EndedByClient.ordinal()] = 2;
    chatEndReasonCases[ChatEndReason.LiveAgentTimeout.ordinal()] = 3;
    chatEndReasonCases[ChatEndReason.NetworkError.ordinal()] = 4;
    chatEndReasonCases[ChatEndReason.NoAgentsAvailable.ordinal()] = 5;
    chatEndReasonCases[ChatEndReason.Unknown.ordinal()] = 6;
    chatEndReasonCases[ChatEndReason.VerificationError.ordinal()] = 7;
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
