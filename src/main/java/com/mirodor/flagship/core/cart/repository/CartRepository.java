package com.mirodor.flagship.core.cart.repository;

import com.google.common.base.Optional;
import com.mirodor.flagship.core.cart.model.Cart;
import com.mirodor.flagship.core.products.model.ProductLabel;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Repository for handling cart operations.
 *
 * @see #getCart(boolean, boolean)
 * @see #addProducts(ProductLabel)
 */
public interface CartRepository {

    /**
     * Fetch latest user's cart.
     *
     * @see #getCartOptional(boolean, boolean)
     */
    Single<Cart> getCart(boolean forceCartLabel2, boolean refresh);

    /**
     * Similar to {@link #getCart(boolean, boolean)} but returning an optional response.
     */
    Single<Optional<Cart>> getCartOptional(boolean forceCartLabel2, boolean refresh);

    /**
     * Create new order.
     */
    Completable createOrder(String accountNumber, String billingMethod, String checkoutMode, String division,
                            String plbMethod, String orderType);

    /**
     * Add products to current cart.
     */
    Completable addProducts(ProductLabel productId);

    /**
     * Create BYOD order.
     */
    Single<Optional<Cart>> createByodOrder(String accountNumber, String orderType, String contactNumber,
            String availabilityDate, String techRefreshNumber, String skuId, String checkoutMode, String checkoutType,
            String insurance, String iccId);

    /**
     * Clears cached cart.
     */
    void clearCache();

    /**
     * Default-argument helpers for the interface methods.
     */
    final class DefaultImpls {
        /**
         * Bit mask i selects defaults: bit 1 resets forceCartLabel2 to false, and bit 2 resets
         * refresh to false. A non-null obj always throws. Example: with i = 3 this calls
         * getCart(false, false), whatever values were passed.
         */
        public static Single<Cart> getCart(CartRepository cartRepository, boolean forceCartLabel2, boolean refresh, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCart");
            }
            if ((i & 1) != 0) {
                forceCartLabel2 = false;
            }
            if ((i & 2) != 0) {
                refresh = false;
            }
            return cartRepository.getCart(forceCartLabel2, refresh);
        }

        /**
         * Same mask rules as getCart. Example: i = 2 keeps forceCartLabel2 and forces refresh to
         * false.
         */
        public static Single<Optional<Cart>> getCartOptional(CartRepository cartRepository, boolean forceCartLabel2, boolean refresh, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCartOptional");
            }
            if ((i & 1) != 0) {
                forceCartLabel2 = false;
            }
            if ((i & 2) != 0) {
                refresh = false;
            }
            return cartRepository.getCartOptional(forceCartLabel2, refresh);
        }

        /**
         * accountNumber has no default and always passes through. Bits 2 to 256 replace orderType
         * through insurance: insurance defaults to "No" and the others to empty. Bit 512 empties
         * iccId. Example: i = 768 keeps the other values but sends "No" and "".
         */
        public static Single<Optional<Cart>> createByodOrder(CartRepository cartRepository, String accountNumber, String orderType, String contactNumber, String availabilityDate, String techRefreshNumber, String skuId, String checkoutMode, String checkoutType, String insurance, String iccId, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createByodOrder");
            }
            String eSim = (i & 2) != 0 ? "" : orderType;
            String eSim2 = (i & 4) != 0 ? "" : contactNumber;
            String eSim3 = (i & 8) != 0 ? "" : availabilityDate;
            String eSim4 = (i & 16) != 0 ? "" : techRefreshNumber;
            String eSim5 = (i & 32) != 0 ? "" : skuId;
            String eSim6 = (i & 64) != 0 ? "" : checkoutMode;
            String eSim7 = (i & 128) != 0 ? "" : checkoutType;
            String eSim8 = (i & 256) != 0 ? "No" : insurance;
            return cartRepository.createByodOrder(accountNumber, eSim, eSim2, eSim3, eSim4, eSim5, eSim6, eSim7, eSim8, (i & 512) != 0 ? "" : iccId);
        }
    }
}
