/*
 * Exposes group operations as GroupClient by calling the matching GroupApi method and subscribing
 * to it through subscribeOnIoSingle with the shared SchedulerProvider. Every method builds the
 * same chain: the API call, then an identity map, then the scheduler switch. The emitted value and
 * any error therefore reach the caller exactly as GroupApi produced them.
 */
package com.mirodor.flagship.core.group.factory

import com.mirodor.flagship.core.group.api.GroupApi
import com.mirodor.flagship.core.group.model.BandUpdatedAmount
import com.mirodor.flagship.core.group.model.CancelRequestDTO
import com.mirodor.flagship.core.group.model.DeclineRequestDTO
import com.mirodor.flagship.core.group.model.DeclineResponseDTO
import com.mirodor.flagship.core.group.model.GiftRequestDTO
import com.mirodor.flagship.core.group.model.GiftResponseDTO
import com.mirodor.flagship.core.group.model.GroupAdapters
import com.mirodor.flagship.core.group.model.GroupMembersSendRequestDTO
import com.mirodor.flagship.core.group.model.GroupMembersSendResponseDTO
import com.mirodor.flagship.core.group.model.GroupResponse
import com.mirodor.flagship.core.group.model.RequestCancelResponseDTO
import com.mirodor.flagship.core.group.model.ThankRequestDTO
import com.mirodor.flagship.core.group.model.ThankResponseDTO
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import io.reactivex.Single

class GroupRepositoryImpl(
    private val groupService: GroupApi,
    groupAdapters: GroupAdapters,
) : GroupClient {

    /**
     * This comes from the SchedulerProvider singleton rather than the constructor. Changing the
     * threading for this repository, including in tests, means changing what that singleton
     * provides.
     */
    private val scheduler: SchedulerProvider = SchedulerProvider.getInstance()

    /**
     * map { it } returns each item unchanged, so the GroupResponse emitted is the same object that
     * getGroupMembers produced.
     */
    override fun getGroup(name: String): Single<GroupResponse> =
        groupService
            .getGroupMembers(name).map { it }
            .subscribeOnIoSingle(scheduler)

    override fun declineRequest(declineRequest: DeclineRequestDTO): Single<DeclineResponseDTO> =
        groupService
            .declineRequest(declineRequest).map { it }
            .subscribeOnIoSingle(scheduler)

    /**
     * The name changes across layers: getUpdatedAmount calls GroupApi.getBandUpdatedAmount, which
     * GroupApiClient sends to GroupService.getUpdatedAmount.
     */
    override fun getUpdatedAmount(reqId: String): Single<BandUpdatedAmount> =
        groupService
            .getBandUpdatedAmount(reqId).map { it }
            .subscribeOnIoSingle(scheduler)

    override fun cancelRequest(cancelRequest: CancelRequestDTO): Single<RequestCancelResponseDTO> =
        groupService
            .cancelRequest(cancelRequest).map { it }
            .subscribeOnIoSingle(scheduler)

    /**
     * Here sendMembersRequest calls GroupApi.sendRequest. In the same way, sendThank and sendGift
     * below call thankRequest and giftRequest.
     */
    override fun sendMembersRequest(membersSendRequest: GroupMembersSendRequestDTO): Single<GroupMembersSendResponseDTO> =
        groupService
            .sendRequest(membersSendRequest).map { it }
            .subscribeOnIoSingle(scheduler)

    override fun sendThank(thankRequest: ThankRequestDTO): Single<ThankResponseDTO> =
        groupService
            .thankRequest(thankRequest).map { it }
            .subscribeOnIoSingle(scheduler)

    override fun sendGift(giftRequest: GiftRequestDTO): Single<GiftResponseDTO> =
        groupService
            .giftRequest(giftRequest).map { it }
            .subscribeOnIoSingle(scheduler)
}
