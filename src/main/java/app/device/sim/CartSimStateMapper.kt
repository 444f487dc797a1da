/*
 * Maps a cart to a SIM state: a null or blank shipment tracking URL gives InvalidMissingSim, any
 * other value SimSupported, each wrapped in an immediate Single.
 */
package app.device.sim

import app.device.sim.SimStateChecker.SimState
import com.mirodor.flagship.core.cart.model.Cart
import io.reactivex.Single
import io.reactivex.functions.Function

internal object CartSimStateMapper: Function<Cart, Single<SimState>> {

    override fun apply(cart: Cart): Single<SimState> {
        return when {
            cart.shipmentTrackingUrl.isNullOrBlank() -> Single.just(SimState.InvalidMissingSim)
            else -> Single.just(SimState.SimSupported)
        }
    }
}
