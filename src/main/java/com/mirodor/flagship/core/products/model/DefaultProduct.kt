/*
 * Plain Product built by ProductAdapters.deserialize from a ProductDTO; the type getter returns
 * the productType given to the constructor.
 */
package com.mirodor.flagship.core.products.model

data class DefaultProduct(
  override val itemId: String,
  private val productType: ProductType,
  override val name: String?,
  override val quantity: Int) : Product {
  override val type: ProductType
    get() = productType
}
