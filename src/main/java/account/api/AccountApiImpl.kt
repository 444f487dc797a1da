/*
 * Adapts the account API to a Retrofit service. Each method passes its argument through unchanged,
 * together with an endpoint taken from the app configuration, and returns the service's Rx type
 * directly. The three endpoints are looked up once, in the constructor, and reused for every call.
 */
package account.api

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.AccountFeatures
import com.mirodor.flagship.account.model.AccountRequestDTO
import com.mirodor.flagship.account.model.ActivateColdSimRequestDTO
import com.mirodor.flagship.account.model.ActivateRequestDTO
import com.mirodor.flagship.account.model.EmailDTO
import com.mirodor.flagship.account.model.RequestPinDTO
import com.mirodor.flagship.account.model.RequestPinResponse
import com.mirodor.flagship.account.model.ResetPasswordResponse
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.Completable
import io.reactivex.Single

class AccountApiImpl(
    private val service: AccountRetrofitService,
    appConfigRepository: ConfigSource
) : AccountApi {
    /**
     * Most calls go through this Account section endpoint. Only cold-SIM activation and PIN
     * requests use the two sections below.
     */
    private val accountEndpoint = appConfigRepository.getConfigForType(AppConfigSection.Account)
    private val portEndpoint = appConfigRepository.getConfigForType(AppConfigSection.Port)
    private val nativeAppEndpoint = appConfigRepository.getConfigForType(AppConfigSection.NativeApp)

    override fun fetchAccount(): Single<Account> =
        service.fetchAccount(accountEndpoint)

    override fun updateAccount(account: AccountRequestDTO): Single<Account> =
        service.updateAccount(accountEndpoint, account)

    override fun createAccount(account: AccountRequestDTO): Single<Account> =
        service.createAccount(accountEndpoint, account)

    override fun activate(request: ActivateRequestDTO): Completable =
        service.activate(accountEndpoint, request)

    /**
     * Unlike plain activation, this goes to the NativeApp endpoint and yields a response value
     * rather than a bare completion.
     */
    override fun activateColdSim(request: ActivateColdSimRequestDTO): Single<NAFResponse> =
        service.activateColdSim(nativeAppEndpoint, request)

    override fun fetchAccountFeatures(): Single<AccountFeatures> =
        service.fetchAccountFeatures(accountEndpoint)

    override fun resetPassword(email: EmailDTO): Single<ResetPasswordResponse> =
        service.resetPassword(accountEndpoint, email)

    /**
     * PIN requests are sent to the Port section's endpoint, not the Account one.
     */
    override fun requestPin(otpType: RequestPinDTO): Single<RequestPinResponse> =
        service.requestPin(portEndpoint, otpType)
}
