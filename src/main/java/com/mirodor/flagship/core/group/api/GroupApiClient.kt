/*
 * Implements GroupApi by forwarding each call to the matching GroupService method, always passing
 * the group config value as the first argument. No mapping, threading or error handling is added:
 * each method returns the service's Single as is, so scheduling and errors are left to callers
 * such as GroupRepositoryImpl.
 */
package com.mirodor.flagship.core.group.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.group.model.BandUpdatedAmount
import com.mirodor.flagship.core.group.model.CancelRequestDTO
import com.mirodor.flagship.core.group.model.DeclineRequestDTO
import com.mirodor.flagship.core.group.model.DeclineResponseDTO
import com.mirodor.flagship.core.group.model.GiftRequestDTO
import com.mirodor.flagship.core.group.model.GiftResponseDTO
import com.mirodor.flagship.core.group.model.GroupMembersSendRequestDTO
import com.mirodor.flagship.core.group.model.GroupMembersSendResponseDTO
import com.mirodor.flagship.core.group.model.GroupResponse
import com.mirodor.flagship.core.group.model.RequestCancelResponseDTO
import com.mirodor.flagship.core.group.model.ThankRequestDTO
import com.mirodor.flagship.core.group.model.ThankResponseDTO
import io.reactivex.Single

internal class GroupApiClient(
    private val service: GroupService,
    private val appConfigRepository: ConfigSource,
) : GroupApi {

    /**
     * Read once when the client is constructed, so a later change to the group config entry is not
     * seen by this instance. The same value goes to every service call.
     */
    private val groupKey = appConfigRepository.getConfigForType(AppConfigSection.group)

    override fun getGroupMembers(name: String): Single<GroupResponse> =
        service.getGroup(groupKey, name)

    override fun declineRequest(declineRequest: DeclineRequestDTO): Single<DeclineResponseDTO> =
        service.declineRequest(groupKey, declineRequest)

    /**
     * reqId is forwarded as given, and an empty string is not rejected here.
     */
    override fun getBandUpdatedAmount(reqId: String): Single<BandUpdatedAmount> =
        service.getUpdatedAmount(groupKey, reqId)

    override fun cancelRequest(cancelRequest: CancelRequestDTO): Single<RequestCancelResponseDTO> =
        service.cancelRequest(groupKey, cancelRequest)

    /**
     * The names differ between layers here: sendRequest calls sendMembersRequest, thankRequest
     * calls sendThank and giftRequest calls sendGift. When adding or changing a call, match the
     * methods by their argument type.
     */
    override fun sendRequest(membersSendRequest: GroupMembersSendRequestDTO): Single<GroupMembersSendResponseDTO> =
        service.sendMembersRequest(groupKey, membersSendRequest)

    override fun thankRequest(thankRequest: ThankRequestDTO): Single<ThankResponseDTO> =
        service.sendThank(groupKey, thankRequest)

    override fun giftRequest(giftRequest: GiftRequestDTO): Single<GiftResponseDTO> =
        service.sendGift(groupKey, giftRequest)
}
