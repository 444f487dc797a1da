package app.cart

import android.content.SharedPreferences
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.Single

/**
 * Parses cartCount in NAF Response, and updates the stored boolean value for showing the Cart Icon.
 *
 */
class NavCartIconUpdater(
    private val flowServiceBase: NafRetrofitService,
    appConfigRepository: ConfigSource,
    private val sharedPref: SharedPreferences
    ) : NafActionService {

    /**
     * Resolved once at construction and reused for every request this service sends.
     */
    private val appId: String = appConfigRepository.getConfigForType(AppConfigSection.NativeApp)

    override fun performAction(action: NAFAction): Single<NAFResponse> {
        return flowServiceBase.postRequest(
            appId,
            action.destination,
            action.params,
            action.query
        ).doOnSuccess { nafResponse ->

            //take the NAFResponse and parse show and cartCount for the cart icon
            nafResponse?.modules?.let { modules ->
                val navCartIconMod = modules["navCartIcon"]
                // With no modules or no navCartIcon module, the stored flag keeps its previous
                // value.
                if (navCartIconMod != null) {
                    val showCartIcon: Boolean = (navCartIconMod.data["show"] as? Boolean) ?: false
                    // Only a Double is accepted; a missing value or one of any other type reads as
                    // 0.0.
                    val cartCount: Double = (navCartIconMod.data["cartCount"] as? Double) ?: 0.0
                    // Both conditions must hold. For example, show=true with cartCount=0.0 stores
                    // false.
                    if (showCartIcon && cartCount > 0) {
                        //set cart icon visibility in shared preferences
                        val editor = sharedPref.edit()
                        editor.putBoolean("KEY_SHOW_CART_ICON", true)
                        // apply() writes to disk in the background, but readers in this process
                        // see the new value at once.
                        editor.apply()
                    } else {
                        //set cart icon visibility in shared preferences
                        val editor = sharedPref.edit()
                        editor.putBoolean("KEY_SHOW_CART_ICON", false)
                        editor.apply()
                    }
                }
            }
        }
    }
}
