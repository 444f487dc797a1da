/*
 * Prepares a BYOD cart and reports progress through state and one-off effect live data.
 * prepareByodCart runs on the IO scope: it loads the current account and the products, then picks
 * the first handset product. It creates the order from that handset together with the firebase
 * uid, the config JSON and the account's campaign and short code. Feature checks read the remote
 * toggles on every access. The ready flag changes only when a caller uses setReady.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.firebase.auth.FirebaseAuth
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.products.repository.CartStore
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.ToggleStore
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import account.impl.AccountRepository
import timber.log.Timber

internal class DeviceStrategyViewModel(
    private val cartRepository: CartRepository,
    private val firebaseAuth: FirebaseAuth,
    private val remoteConfigRepository: ToggleStore,
    private val appConfigRepository: ConfigSource,
    private val productRepository: CartStore,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * Nothing inside this class acts on this flag; callers set it through setReady and read it
     * back through isReady.
     */
    private var ready = false

    /**
     * Both toggle properties query the toggle store on each read, so a changed toggle is seen
     * without recreating the view model.
     */
    val isCompatibilityCheckEnabled: Boolean
        get() = remoteConfigRepository.isEnabled(FeatureToggle.COMPATIBILITY_CHECK)
    val isDevicePurchaseEnabled: Boolean
        get() = remoteConfigRepository.isEnabled(FeatureToggle.DEVICE_PURCHASE)

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    val isReady
        get() = this.ready

    private val mutableState = ConsumableLiveData<ShippingAddressEntryState>()
    val state: LiveData<ShippingAddressEntryState> = mutableState

    private val mutableEffects = ConsumableLiveData<ShippingAddressEntryEvent>()
    val effects: LiveData<ShippingAddressEntryEvent> = mutableEffects

    fun prepareByodCart() {
        ioScope.launch {
            // Empty is pushed first, so observers reset before the account and product loads run.
            mutableState.accept(ShippingAddressEntryState.Empty)
            try {
                val account = accountRepository.getCurrentUser(false).await().account
                val products = productRepository.getProducts().await()
                // first() throws when no product has the Handset type; that exception lands in the
                // catch below and yields an Error state instead of an order.
                val phoneProduct = products
                    .filter { it.type == ProductType.Handset }
                    .first()

                // When there is no signed-in user, the uid is an empty string rather than a
                // failure here.
                val uid = firebaseAuth.uid ?: ""
                // The order-template call: firebase id, no BYOD model/carrier/OS/IMEI yet, the
                // handset as parent product, the configured template id, campaign, plan flag
                // (the interface's default "No") and short code.
                cartRepository.createByodOrder(
                    uid, "", "", "", "",
                    phoneProduct.itemId,
                    appConfigRepository.getConfigJson(),
                    account.campaignId,
                    "No",
                    account.shortCode
                ).await()
                // This runs only after createByodOrder completes; any earlier failure skips it.
                mutableState.accept(
                    ShippingAddressEntryState.Loading
                )
            } catch (e: Exception) {
                Timber.e(e, "Error creating BYOD cart")
                mutableState.accept(
                    ShippingAddressEntryState.Error()
                )
            }
        }
    }

    fun prepareDevicePurchaseCart(context: Context) {
        ioScope.launch {
            mutableEffects.accept(
                ShippingAddressEntryEvent.Error()
            )
        }
    }

}
