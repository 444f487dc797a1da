package c.r.h.s.compat.factory

/**
 * Neither parameter is declared val, so neither is kept as a property.
 */
class CartStatusCoordinatorImpl(
    cartStatusInspector: CartStatusInspector,
    cartStatusNavigationMapper: CartStatusNavigationMapper
) : CartStatusCoordinator
