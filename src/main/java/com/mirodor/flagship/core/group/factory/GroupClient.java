/*
 * Declares the group operations with the same method names as GroupService but without its base
 * path argument, each returning a Single that yields one response or an error.
 */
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

import io.reactivex.Single;

public interface GroupClient {
    /**
     * getGroup takes the group name and getUpdatedAmount takes a request id, while each of the
     * other five methods takes exactly one request DTO.
     */
    Single<GroupResponse> getGroup(
            String name);
    Single<DeclineResponseDTO> declineRequest(
            DeclineRequestDTO declineRequestDTO);
    Single<BandUpdatedAmount> getUpdatedAmount(
            String reqId);
    Single<RequestCancelResponseDTO> cancelRequest(
            CancelRequestDTO cancelRequestDTO);
    Single<GroupMembersSendResponseDTO> sendMembersRequest(
            GroupMembersSendRequestDTO groupMembersSend);
    Single<ThankResponseDTO> sendThank(
            ThankRequestDTO thankRequest);
    Single<GiftResponseDTO> sendGift(
            GiftRequestDTO giftRequest);
}
