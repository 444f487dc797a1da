/*
 * The constructor takes a PurchaseTypeProvider as a plain parameter, not a property.
 */
package c.r.h.s.compat.factory

class CartStatusNavigationMapper constructor(
    purchaseTypeNavigationMapper: PurchaseTypeProvider
)
