/*
 * Declares the group requests as reactive calls, each returning an RxJava Single that delivers one
 * response object or an error.
 */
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
 * Each call takes only its request argument, and getGroupMembers takes just the group name. The
 * matching GroupService methods also take a basePath.
 */
public interface GroupApi {

    /**
     * Pairs with GroupService.getGroup, where name becomes the name query parameter.
     */
    Single<GroupResponse> getGroupMembers(
            String name);
    Single<DeclineResponseDTO> declineRequest(
            DeclineRequestDTO declineRequestDTO);
    /**
     * Pairs with GroupService.getUpdatedAmount, where reqId becomes the reqId query parameter of
     * the band/updatedAmount request.
     */
    Single<BandUpdatedAmount> getBandUpdatedAmount(
            String reqId);
    Single<RequestCancelResponseDTO> cancelRequest(
            CancelRequestDTO cancelRequestDTO);
    /**
     * Method names here differ from GroupService: sendRequest pairs with sendMembersRequest,
     * thankRequest with sendThank and giftRequest with sendGift, and all three post their argument
     * as the request body.
     */
    Single<GroupMembersSendResponseDTO> sendRequest(
            GroupMembersSendRequestDTO groupMembersSend);
    Single<ThankResponseDTO> thankRequest(
            ThankRequestDTO thankRequest);
    Single<GiftResponseDTO> giftRequest(
            GiftRequestDTO giftRequest);

}
