/*
 * The constructor takes cart, cart product, MDN validity, account, payment and supplement-state
 * sources. None is declared val, so they can be used only in initializers, and the class declares
 * no members.
 */
package c.r.h.s.compat.factory

import account.impl.AccountRepository
import app.payment.service.PaymentApi
import c.r.h.s.compat.device.StateStore
import app.mobile.features.signup.mdn.MdnValidityController
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.cart.CartProductsRepository

class CartStatusInspector constructor(
    cartRepository: CartRepository,
    cartProductsRepository: CartProductsRepository,
    mdnValidityController: MdnValidityController,
    accountRepository: AccountRepository,
    paymentRepository: PaymentApi,
    serviceSignupInfoSupplementRepository: StateStore
)
