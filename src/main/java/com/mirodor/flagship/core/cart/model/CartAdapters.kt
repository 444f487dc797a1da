/*
 * Holds Moshi adapter methods that turn an AccountOrderResponseDTO into an optional Cart, using
 * only the account's first order. Each order item becomes a CartItem, and its product type and SIM
 * number type are resolved through the two injected mappers.
 */
package com.mirodor.flagship.core.cart.model

import com.google.common.base.Optional
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.mirodor.flagship.core.products.model.ProductTypeMapper
import timber.log.Timber

public class CartAdapters(
    private val productTypeMapper: ProductTypeMapper,
    private val simMdnTypeMapper: PortNumberMapper,
) {

  @FromJson
  public fun deserialize(value: AccountOrderResponseDTO): Optional<Cart> {
    Timber.d("[deserialize] deserializing AccountOrderResponseDTO to Optional<Cart>: AccountOrderResponseDTO=$value")

    // A null account, or a null or empty order list, yields absent through the elvis operator at
    // the end.
    return value.account?.orders?.firstOrNull()?.let { dto ->
      if (dto.salesforceId == null) {
        // let is inline, so this return leaves deserialize itself, and an order without
        // salesforceId produces no cart.
        return Optional.absent()
      }
      val items = mutableListOf<CartItem>()

      // If items is null, the cart gets an empty item list.
      dto.items?.forEach { itemDTO ->
        Timber.d("[deserialize] deserializing ItemDTO to CartItem: ItemDTO=$itemDTO")
        // The cart item's itemId is taken from itemDTO.parentId.
        items.add(
            CartItem(
                productType = productTypeMapper.parse(itemDTO.productType),
                itemId = itemDTO.parentId,
                productName = itemDTO.name,
                imageUrl = itemDTO.imageUrl,
                creationTimestamp = itemDTO.creationTimestamp,
                simMdnType = simMdnTypeMapper.toPortNumberType(itemDTO.simMdnType),
                portCarrier = itemDTO.portCarrier,
                serialNumber = itemDTO.serialNumber,
                imsi = itemDTO.imsi
            )
        )
      }

      // salesforceId, the cart id, is non-null here after the check above. A missing purchaseType, make or model
      // becomes "".
      val cart = Cart(
          id = dto.salesforceId ?: "",
          items = items.toList(),
          purchaseType = PurchaseType.parse(
              stateString = dto.purchaseType ?: ""
          ),
          shipmentTrackingUrl = dto.trackingReturnUrl,
          devicePurchaseMake = dto.make ?: "",
          devicePurchaseModel = dto.model ?: "",
          orderNumber = dto.orderNumber
      )
      // This is also a non-local return, so the trailing absent fallback runs only when let is
      // skipped.
      return Optional.of(cart)
    } ?: Optional.absent()
  }

  @ToJson
  public fun serialize(value: Optional<Cart>): String {
    TODO()
  }

  @ToJson
  public fun serializeCartPurchaseTypeUpdateRequest(value: CartSummary): CartPurchaseTypeUpdateRequestDTO {
    value.describe()
    throw NullPointerException()
  }
}
