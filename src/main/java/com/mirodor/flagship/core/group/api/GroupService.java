/*
 * Retrofit definition of the group endpoints: one GET on the base path itself, one GET for the
 * updated amount, and five POSTs under band/ that each send a DTO body. Every method takes the
 * base path as its first argument, so the caller chooses the whole endpoint prefix.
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupService {


    /**
     * basePath uses encoded = true, so Retrofit leaves characters such as slashes unescaped and a
     * multi-segment prefix keeps its structure. The name query is also marked encoded, so the
     * caller must escape it. For example, basePath "v1/groups" and name "team" give the relative
     * URL v1/groups?name=team.
     */
    @GET("{basePath}")
    Single<GroupResponse> getGroup(
            @Path(value = "basePath", encoded = true) String basePath,
            @Query(value = "name", encoded = true) String name

    );

    /**
     * Each POST appends a fixed band/ segment to basePath, so basePath "v1/groups" gives
     * v1/groups/band/decline, and Retrofit's configured converter turns the DTO into the request
     * body.
     */
    @POST("{basePath}/band/decline")
    Single<DeclineResponseDTO> declineRequest(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body DeclineRequestDTO decline_request

    );

    /**
     * reqId is also passed with encoded = true, so the caller must apply any escaping it needs.
     */
    @GET("{basePath}/band/updatedAmount?")
    Single<BandUpdatedAmount> getUpdatedAmount(
            @Path(value = "basePath", encoded = true) String basePath,
            @Query(value = "reqId", encoded = true)String reqId
    );

    @POST("{basePath}/band/cancel")
    Single<RequestCancelResponseDTO> cancelRequest(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body CancelRequestDTO cancelRequest
    );

    @POST("{basePath}/band/request")
    Single<GroupMembersSendResponseDTO> sendMembersRequest(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body GroupMembersSendRequestDTO groupMembersSendRequest
    );

    @POST("{basePath}/band/thank")
    Single<ThankResponseDTO> sendThank(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body ThankRequestDTO thankRequest
    );

    @POST("{basePath}/band/gift")
    Single<GiftResponseDTO> sendGift(
            @Path(value = "basePath", encoded = true) String basePath,
            @Body GiftRequestDTO giftRequest
    );
}
