/*
 * The constructor takes an inspector and a navigation mapper, and neither becomes a property.
 */
package c.r.h.s.compat.factory

class CartStatusCoordinator(
    cartStatusInspector: CartStatusInspector,
    cartStatusNavigationMapper: CartStatusNavigationMapper
)
