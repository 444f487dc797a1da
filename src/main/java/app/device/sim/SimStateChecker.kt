/*
 * Decides whether the device's SIM is usable and streams that decision, recomputing it on each
 * system SIM-state broadcast. observeSimState emits one initial evaluation, re-evaluates per
 * broadcast, and drops consecutive repeats. Each evaluation first checks SIM presence through
 * TelephonyManager. It then resolves the operator against a safety check, a toggle and the stored
 * carrier names; for one SIM operator code it consults the cart. Crashlytics custom keys record
 * the raw SIM state and operator name on every presence and operator check.
 */
package app.device.sim

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.telephony.TelephonyManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore
import com.mirodor.flagship.core.safety.SafetyChecker
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.core.util.BroadcastObservable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class SimStateChecker(
    private val telephonyManager: TelephonyManager,
    private val deviceHelper: SafetyChecker,
    permissionsHelper: PermissionHandler,
    private val cartRepository: CartRepository,
    private val remoteConfigrationRepo:RemoteConfigRepository,
    private val defaultAppConfigRepository:AppConfigPrefsStore
) {

    sealed class SimState : FlowTemplateContent() {
        object SimSupported : SimState()
        object SimPending : SimState()
        object InvalidMissingSim : SimState()
    }

    fun observeSimState(activityContext: Context,forceSupported:Boolean): Observable<SimState> {

        val observeSimState = IntentFilter().run {
            addAction("android.intent.action.SIM_STATE_CHANGED")
            BroadcastObservable.createBroadcastObservable(activityContext, this)
        }

        // switchMap drops an evaluation still in flight, such as a cart fetch, when a newer
        // broadcast arrives; startWith gives subscribers a value before any broadcast fires.
        return observeSimState
            .switchMap { buildSimState(forceSupported).toObservable() }
            .startWith(buildSimState(forceSupported).toObservable())
            .distinctUntilChanged()
    }

    /**
     * forceSupported bypasses every device check and yields SimSupported.
     */
    private fun buildSimState(forceSupported:Boolean): Single<SimState> {
        return when{
            forceSupported -> Single.just(SimState.SimSupported)
            isSimPresent() -> resolveSimOperator()
            else -> Single.just(SimState.InvalidMissingSim)
        }
    }

    private fun isSimPresent(): Boolean {
        FirebaseCrashlytics.getInstance().setCustomKey("SIM_STATE", telephonyManager.simState)
        return when{
            remoteConfigrationRepo.isEnabled(FeatureToggle.INSERT_FAKE_SIM) -> true
            // From API 26, a card I/O error also counts as no SIM; older versions treat only an
            // absent SIM as missing.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                (telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT)
                        && (telephonyManager.simState != TelephonyManager.SIM_STATE_CARD_IO_ERROR)
            else -> telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun resolveSimOperator(): Single<SimState> {
        FirebaseCrashlytics.getInstance().setCustomKey("SIM_OPERATOR", telephonyManager.simOperatorName)
        // Checks run in order: safety checker, fake-SIM toggle, then carrier list; the first that
        // passes returns SimSupported.
        return when{
            deviceHelper.isEnabled() -> Single.just(SimState.SimSupported)
            remoteConfigrationRepo.isEnabled(FeatureToggle.INSERT_FAKE_SIM) -> Single.just(SimState.SimSupported)
            // The network operator name must equal one of the stored carrier names.
            defaultAppConfigRepository.getCarrierNames().contains(telephonyManager.networkOperatorName) -> Single.just(SimState.SimSupported)
            else -> {
                // Blank network operator on a 311480 SIM: the cart decides the state
                if(telephonyManager.networkOperatorName.isBlank() && telephonyManager.simOperator == "311480") {
                    // Fetches the cart with both flags set and maps it through CartSimStateMapper,
                    // so a cart with a tracking URL counts as supported.
                    cartRepository.getCart(true, true).flatMap(CartSimStateMapper)
                }
                else  {
                    Timber.w("Sim in invalid")
                    Single.just(SimState.InvalidMissingSim)
                }
            }
        }
    }

}
