package app.device.sim

import app.device.sim.SimStateChecker.SimState
import com.mirodor.flagship.core.cart.model.Cart
import g.a.s
import g.a.z.j_2

internal object CartSimStateMapper: j_2<Cart, s<SimState>> {

    override fun apply(cart: Cart): s<SimState> {
        return when {
            // A null or blank shipment tracking URL counts as a missing SIM; any other URL means
            // supported.
            cart.shipmentTrackingUrl.isNullOrBlank() -> s.t(SimState.InvalidMissingSim)
            else -> s.t(SimState.SimSupported)
        }
    }
}
