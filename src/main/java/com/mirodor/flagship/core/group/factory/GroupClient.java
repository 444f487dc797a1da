package com.mirodor.flagship.core.group.factory;

import com.mirodor.flagship.core.group.model.BandUpdatedAmount;
import com.mirodor.flagship.core.group.model.CancelRequestDTO;
import com.mirodor.flagship.core.group.model.DeclineRequestDTO;
import com.mirodor.flagship.core.group.model.DeclineResponseDTO;
import com.mirodor.flagship.core.group.model.GiftRequestDTO;
import com.mirodor.flagship.core.group.model.GiftResponseDTO;
import com.mirodor.flagship.core.group.model.GroupMembersSendRequestDTO;
import com.mirodor.flagship.core.group.model.GroupMembersSendResponseDTO;
import com.mirodor.flagship.core.group.model.GroupResponse;
import com.mirodor.flagship.core.group.model.RequestCancelResponseDTO;
import com.mirodor.flagship.core.group.model.ThankRequestDTO;
import com.mirodor.flagship.core.group.model.ThankResponseDTO;

import g.a.s;

/**
 * Declares the same seven calls as GroupApi with the same signatures. Each takes one argument, and
 * none takes a separate base path as GroupService does.
 */
public interface GroupClient {
    s<GroupResponse> getGroup(
            String basePath);
    s<DeclineResponseDTO> declineRequest(
            DeclineRequestDTO declineRequestDTO);
    s<BandUpdatedAmount> getUpdatedAmount(
            String reqId);
    s<RequestCancelResponseDTO> cancelRequest(
            CancelRequestDTO cancelRequestDTO);
    s<GroupMembersSendResponseDTO> sendMembersRequest(
            GroupMembersSendRequestDTO groupMembersSend);
    s<ThankResponseDTO> sendThank(
            ThankRequestDTO thankRequest);
    s<GiftResponseDTO> sendGift(
            GiftRequestDTO giftRequest);
}
