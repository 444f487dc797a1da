package com.mirodor.flagship.core.group.api;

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

/**
 * Each call takes only its request argument, and getGroup takes just the base path. The matching
 * GroupService methods also take a basePath, and GroupService.getGroup takes a name as well.
 */
public interface GroupApi {

    Single<GroupResponse> getGroup(
            String basePath);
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
