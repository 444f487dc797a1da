/*
 * Moshi adapter methods that convert between wire DTOs and product models. On the read path, a
 * ProductDTO becomes a DefaultProduct, and its type string is mapped through ProductTypeMapper. On
 * the write path, each kind of product becomes an AddItemRequestDTO. serializeProduct chooses the
 * handset, new-number SIM or port-number SIM serializer by runtime interface, and the port case
 * copies PortNumberInfo into a PortIn. The String-based FromJson methods throw, so reading only
 * yields plain products.
 */
package com.mirodor.flagship.core.products.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.mirodor.flagship.core.cart.model.AddItemRequestDTO
import com.mirodor.flagship.core.cart.model.ByodImeiDTO
import com.mirodor.flagship.core.cart.model.PortIn
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo
import logging.core.Logger

/**
 * Moshi adapters to parse and serialize Product classes from the client app
 * to DTO models used by the api client
 */
class ProductAdapters(
  private val productTypeMapper: ProductTypeMapper
) {
  /**
   * Phone, account, PIN and zip come from the PortNumberInfo itself, while operator name, SPID,
   * eligibility and location come from its selected carrier.
   */
  private fun toPortIn(portNumberInfo: PortNumberInfo): PortIn =
      PortIn(portNumberInfo.phoneNumber, portNumberInfo.selectedPortCarrier.operatorName,
          portNumberInfo.selectedPortCarrier.operatorSPID, portNumberInfo.accountNumber,
          portNumberInfo.pinNumber, portNumberInfo.portinZipcode, portNumberInfo.selectedPortCarrier.portEligibilityInd,
          portNumberInfo.selectedPortCarrier.numberLoc)

  @FromJson
  fun deserialize(value: ProductDTO): Product {
    Logger.log("[deserialize] deserializing ProductDTO to Product: productdto=$value")
    // A missing quantity in the DTO becomes 0 rather than null.
    return DefaultProduct(
        value.itemId,
        productTypeMapper.parse(value.productType),
        value.name,
        value.quantity ?: 0
    )
  }
  /**
   * This and the next three readers throw UnsupportedOperationException on any input, so these
   * models can only be written.
   */
  @FromJson
  fun deserializeHandsetProduct(value:String): ProductDetails {
    throw UnsupportedOperationException()
  }

  @FromJson
  fun deserializeNewNumberSimProduct(value:String): ProductLabel {
    throw UnsupportedOperationException()
  }
  @FromJson
  fun deserializePortNumberInfo(value:String): PortNumberInfo {
    throw UnsupportedOperationException()
  }
  @FromJson
  fun deserializePortNumberSimProduct(value:String):ProductPortInfo {
    throw UnsupportedOperationException()
  }

  @ToJson
  fun serializeHandsetProduct(value: ProductDetails): AddItemRequestDTO {
    Logger.log("[serializeHandsetProduct] serializing HandsetProduct to AddItem: product=$value")
    // When the description is non-blank, it is the only value passed to ByodImeiDTO. Otherwise os,
    // model and carrier are taken from pricing, with os sent as its toString text.
    return if (value.description.isNotBlank()) {
      AddItemRequestDTO(
        value.itemId,
        value.quantity,
        ByodImeiDTO(
          value.description
        )
      )
    } else {
      AddItemRequestDTO(
        value.itemId,
        value.quantity,
        ByodImeiDTO(
          os = value.pricing.os.toString(),
          model = value.pricing.model,
          carrier = value.pricing.carrier
        )
      )
    }
  }

  @ToJson
  fun serializeNewNumberSimProduct(value: ProductLabel): AddItemRequestDTO {
    Logger.log("[serializeSimProduct] serializing NewNumberSimProduct to AddItem: product=$value")
    // The label's subtitle becomes newMdn; DefaultNewNumberSimProduct fills it with its mdn.
    return AddItemRequestDTO(value.itemId, value.quantity, newMdn = value.subtitle)
  }

  @ToJson
  fun serializePortNumberSimProduct(value: ProductPortInfo): AddItemRequestDTO {
    Logger.log("[serializeSimProduct] serializing PortNumberSimProduct to AddItem: product=$value")
    // The port details are copied field by field through toPortIn.
    return AddItemRequestDTO(value.itemId, value.quantity, portIn = toPortIn(value.portInfo))
  }

  @ToJson
  fun serializeProduct(value: Product): AddItemRequestDTO {
    // Branches are tested in order, so a value implementing more than one of these interfaces is
    // handled by the first match, with ProductDetails checked before ProductLabel. Anything else
    // is sent with only item id and quantity.
    return when (value) {
      is ProductDetails -> serializeHandsetProduct(value)
      is ProductLabel -> serializeNewNumberSimProduct(value)
      is ProductPortInfo -> serializePortNumberSimProduct(value)
      else -> {
        Logger.log("[serializeProduct] serializing Product to AddItem: product=$value")
        AddItemRequestDTO(value.itemId, value.quantity)
      }
    }
  }
}
