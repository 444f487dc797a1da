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
    Single<Cart> getCart(boolean forceNetworkRefresh, boolean withOrderTemplate);

    /**
     * Similar to {@link #getCart(boolean, boolean)} but returning an optional response.
     */
    Single<Optional<Cart>> getCartOptional(boolean forceNetworkRefresh, boolean withOrderTemplate);

    /**
     * Create new order.
     */
    Completable createOrder(String deviceData, String email, String accountId, String referralCode,
                            String imei, String campaignId);

    /**
     * Add products to current cart.
     */
    Completable addProducts(ProductLabel product);

    /**
     * Create BYOD order.
     */
    Single<Optional<Cart>> createByodOrder(String firebaseId, String boydModel, String byodCarrier,
            String byodOs, String byodImei, String parentProdPbeId, String templateId, String campaignId,
            String hasPlan, String shortCode);

    /**
     * Clears cached cart.
     */
    void clearCache();

    /**
     * Default-argument helpers for the interface methods.
     */
    final class DefaultImpls {
        /**
         * The bit mask selects defaults: bit 1 resets forceNetworkRefresh to false, and bit 2 resets
         * withOrderTemplate to false. A non-null marker always throws. Example: with mask = 3 this calls
         * getCart(false, false), whatever values were passed.
         */
        public static Single<Cart> getCart(CartRepository cartRepository, boolean forceNetworkRefresh, boolean withOrderTemplate, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCart");
            }
            if ((mask & 1) != 0) {
                forceNetworkRefresh = false;
            }
            if ((mask & 2) != 0) {
                withOrderTemplate = false;
            }
            return cartRepository.getCart(forceNetworkRefresh, withOrderTemplate);
        }

        /**
         * Same mask rules as getCart. Example: mask = 2 keeps forceNetworkRefresh and forces withOrderTemplate to
         * false.
         */
        public static Single<Optional<Cart>> getCartOptional(CartRepository cartRepository, boolean forceNetworkRefresh, boolean withOrderTemplate, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCartOptional");
            }
            if ((mask & 1) != 0) {
                forceNetworkRefresh = false;
            }
            if ((mask & 2) != 0) {
                withOrderTemplate = false;
            }
            return cartRepository.getCartOptional(forceNetworkRefresh, withOrderTemplate);
        }

        /**
         * firebaseId has no default and always passes through. Bits 2 to 256 replace boydModel
         * through hasPlan: hasPlan defaults to "No" and the others to empty. Bit 512 empties
         * shortCode. Example: mask = 768 keeps the other values but sends "No" and "".
         */
        public static Single<Optional<Cart>> createByodOrder(CartRepository cartRepository, String firebaseId, String boydModel, String byodCarrier, String byodOs, String byodImei, String parentProdPbeId, String templateId, String campaignId, String hasPlan, String shortCode, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createByodOrder");
            }
            String boydModelOrDefault = (mask & 2) != 0 ? "" : boydModel;
            String byodCarrierOrDefault = (mask & 4) != 0 ? "" : byodCarrier;
            String byodOsOrDefault = (mask & 8) != 0 ? "" : byodOs;
            String byodImeiOrDefault = (mask & 16) != 0 ? "" : byodImei;
            String parentProdPbeIdOrDefault = (mask & 32) != 0 ? "" : parentProdPbeId;
            String templateIdOrDefault = (mask & 64) != 0 ? "" : templateId;
            String campaignIdOrDefault = (mask & 128) != 0 ? "" : campaignId;
            String hasPlanOrDefault = (mask & 256) != 0 ? "No" : hasPlan;
            return cartRepository.createByodOrder(firebaseId, boydModelOrDefault, byodCarrierOrDefault, byodOsOrDefault, byodImeiOrDefault, parentProdPbeIdOrDefault, templateIdOrDefault, campaignIdOrDefault, hasPlanOrDefault, (mask & 512) != 0 ? "" : shortCode);
        }
    }
}
