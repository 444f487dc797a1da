/*
 * Maps ProductDTO's product type string onto ProductType. Matching is exact and case-sensitive,
 * and any other value becomes Unknown.
 */
package com.mirodor.flagship.core.products.model

class ProductTypeMapper {
  fun parse(value: String): ProductType {
    return when (value) {
      "HANDSET" -> ProductType.Handset
      "SIM" -> ProductType.Sim
      "PLAN" -> ProductType.Plan
      else -> ProductType.Unknown
    }
  }

  companion object
}
