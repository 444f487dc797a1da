/*
 * Moshi adapter methods that turn wire DTOs into app models. The group reply is converted by
 * building its member, request and gift lists through the per-item deserialize overloads. Missing
 * strings there become empty strings and missing amounts become BigDecimal.ZERO.
 * Status-and-message replies keep their nullable fields. Only two models have a ToJson method, and
 * both throw.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class GroupAdapters {

    @FromJson
    fun deserialize(value: GroupResponseDTO): GroupResponse {
        val memberList = mutableListOf<GroupMembersResponse>()
        val listResponse = mutableListOf<MemberRequestsDetailsResponse>()
        val listGift = mutableListOf<MemberGiftsDetailsResponse>()

        // A null list on the wire leaves the matching list empty instead of null, and Kotlin
        // overload resolution sends each item to the overload for its DTO type.
        value.memberList?.forEach { memberList.add(deserialize(it)) }
        value.memberRequestsDetails?.forEach { listResponse.add(deserialize(it)) }
        value.memberGiftsDetails?.forEach { listGift.add(deserialize(it)) }
        // A null statusCode, message, url or name becomes "", while activeMembers is passed
        // through unchanged.
        return GroupResponse(
            statusCode = value.statusCode ?: "",
            message = value.message ?: "",
            activeMembers = value.activeMembers,
            url = value.url ?: "",
            name = value.name ?: "",
            memberList = memberList,
            memberRequestsDetails = listResponse,
            memberGiftsDetails = listGift
        )
    }

    @FromJson
    fun deserialize(value: GroupMembersResponseDTO): GroupMembersResponse{
        // Arguments are positional; the fifth and sixth are fixed to false and "" rather than read
        // from the DTO, and the other fields turn null into "".
        return GroupMembersResponse(value.MDN ?: "",value.state?: "",value.memberId ?: "",value.memberExternalId ?: "",false,"",value.name ?: "")
    }

    @FromJson
    fun deserialize(value: MemberRequestsDetailsRequestDTO): MemberRequestsDetailsResponse{
        // Positional arguments, so their order must follow MemberRequestsDetailsResponse's
        // constructor; a null requestedAmount becomes BigDecimal.ZERO.
        return MemberRequestsDetailsResponse(value.status ?: "", value.ThankyouNote ?: "", value.DeclinedReason ?: "", value.RequesterNote ?: "", value.requesterId ?: "",value.requesterfirebaseId?: "",value.requester ?: "",value.requestedAmount ?: BigDecimal.ZERO, value.gifterId ?: "",value.gifter ?: "",value.GifterNote ?: "", value.gifterfirebaseId ?: "", value.CreatedDate?: "", value.dueDate ?: "")
    }

    @FromJson
    fun deserialize(value: MemberGiftsDetailsRequestDTO): MemberGiftsDetailsResponse{
        // Unlike the request overload, this one has no DeclinedReason and passes gifterfirebaseId
        // before gifter, so the order must follow MemberGiftsDetailsResponse's constructor.
        return MemberGiftsDetailsResponse(value.status ?: "", value.ThankyouNote ?: "", value.RequesterNote ?: "", value.requesterId ?: "",value.requesterfirebaseId?: "",value.requester ?: "",value.requestedAmount ?: BigDecimal.ZERO, value.gifterId ?: "",value.gifterfirebaseId ?: "", value.gifter ?: "",value.gifterNote ?: "", value.CreatedDate?: "", value.dueDate ?: "")
    }

    @FromJson
    fun deserialize(value: GroupMembersSendResponseDTO): GroupMembersSendResponse{
        // Status and message stay nullable here, unlike the empty-string defaults of the group
        // reply.
        return GroupMembersSendResponse(value.status, value.message)
    }

    @FromJson
    fun deserialize(value: RequestCancelResponseDTO): CancelResponse{
        return CancelResponse(value.status, value.message)
    }

    @FromJson
    fun deserialize(value: OptOutResponseDTO): OptOutResponse {
        return OptOutResponse(value.status, value.message)
    }

    @FromJson
    fun deserialize(value: DeclineResponseDTO): DeclineResponse{
        return DeclineResponse(value.status, value.message)
    }

    @FromJson
    fun deserialize(value: GiftResponseDTO): GiftResponse{
        return GiftResponse(value.status, value.message)
    }

    @FromJson
    fun deserialize(value: ThankResponseDTO): ThankResponse{
        return ThankResponse(value.status, value.message)
    }


    @FromJson
    fun deserialize(value: BandUpdatedAmountDTO): BandUpdatedAmount{
        // A null updatedAmount becomes zero, so the model always holds a number.
        return BandUpdatedAmount(value.updatedAmount ?: BigDecimal.ZERO)
    }

    // The service answers these models but never sends them; Moshi needs the pair to build the adapter.
    @ToJson
    fun serialize(value: GroupResponse): GroupResponseDTO {
        // Writing a GroupResponse through a Moshi built with these adapters fails here with
        // UnsupportedOperationException.
        throw UnsupportedOperationException()
    }

    @ToJson
    fun serialize(value: BandUpdatedAmount): BandUpdatedAmountDTO {
        throw UnsupportedOperationException()
    }
}
