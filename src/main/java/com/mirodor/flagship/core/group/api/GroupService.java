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

import g.a.s;

import retrofit2.z.Body;
import retrofit2.z.GET;
import retrofit2.z.POST;
import retrofit2.z.Path;
import retrofit2.z.Query;

/**
 * Every path uses encoded = true, so Retrofit inserts basePath as given. Its slashes stay path
 * separators, and it must already be percent-encoded. A null basePath or null body makes Retrofit
 * throw.
 */
public interface GroupService {


    /**
     * A null name drops the query parameter. With encoded = true the value is sent unescaped, so
     * reserved characters must be pre-encoded.
     */
    @GET("{basePath}")
    s<GroupResponse> getGroup(
            @Path(value = "basePath", encoded = true) String basePath,
            @Query(value = "name", encoded = true) String name

    );

    @POST("{basePath}/band/decline")
    s<DeclineResponseDTO> declineRequest(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body DeclineRequestDTO decline_request

    );

    /**
     * reqId is also sent unescaped, and a null reqId leaves the parameter out.
     */
    @GET("{basePath}/band/updatedAmount?")
    s<BandUpdatedAmount> getUpdatedAmount(
            @Path(value = "basePath", encoded = true) String basePath,
            @Query(value = "reqId", encoded = true)String reqId
    );

    @POST("{basePath}/band/cancel")
    s<RequestCancelResponseDTO> cancelRequest(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body CancelRequestDTO cancelRequest
    );

    @POST("{basePath}/band/request")
    s<GroupMembersSendResponseDTO> sendMembersRequest(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body GroupMembersSendRequestDTO groupMembersSendRequest
    );

    @POST("{basePath}/band/thank")
    s<ThankResponseDTO> sendThank(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body ThankRequestDTO thankRequest
    );

    @POST("{basePath}/band/gift")
    s<GiftResponseDTO> sendGift(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body GiftRequestDTO giftRequest
    );
}
