package com.mirodor.flagship.shop.page

import java.io.Serializable

/**
 * Sealed, so every subclass must live in this module, and Serializable, so instances fit anywhere
 * a Serializable is accepted.
 */
sealed class SerializableModel : Serializable

/**
 * The payment page's state for a 3-D Secure ("3DSECURE") or unspecified security type.
 */
object ShopThreedsState : SerializableModel()

/**
 * The payment page's state for any other security type (the object ShopLoadingState.java spells
 * out in Java).
 */
object ShopLoadingState : SerializableModel()

/**
 * The shop's shared idle state (the object ShopIdleState.java spells out in Java).
 */
object ShopIdleState : SerializableModel()
