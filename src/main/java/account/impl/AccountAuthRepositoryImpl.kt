/*
 * Signs users in, registers them and signs them out through Firebase email/password auth, and
 * keeps a backend account record in step with each Firebase user. A User is built by pairing the
 * Firebase user with an Account fetched from the account service. Sign-in runs in this order:
 * Firebase sign-in, a session token request, the account fetch, then a push of the Swrve user id.
 * Every successful account fetch or update goes through cacheAccount into the shared account
 * field. getCurrentUser serves that field unless a refresh is forced, and signOut clears it before
 * logging out of the token session.
 */
package account.impl

import account.api.AccountApi
import account.api.PdfDownloader
import app.auth.activation.BiometricHelper
import com.androidhuman.rxfirebase2.auth.rxAuthStateChanges
import com.androidhuman.rxfirebase2.auth.rxCreateUserWithEmailAndPassword
import com.androidhuman.rxfirebase2.auth.rxDelete
import com.androidhuman.rxfirebase2.auth.rxFetchSignInMethodsForEmail
import com.androidhuman.rxfirebase2.auth.rxGetCurrentUser
import com.androidhuman.rxfirebase2.auth.rxReauthenticate
import com.androidhuman.rxfirebase2.auth.rxReload
import com.androidhuman.rxfirebase2.auth.rxSendEmailVerification
import com.androidhuman.rxfirebase2.auth.rxSignInWithCustomToken
import com.androidhuman.rxfirebase2.auth.rxSignInWithEmailAndPassword
import com.androidhuman.rxfirebase2.auth.rxSignOut
import com.androidhuman.rxfirebase2.auth.rxUpdateProfile
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.swrve.sdk.SwrveSDKBase
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.AccountAdapters
import com.mirodor.flagship.account.model.AccountFeatures
import com.mirodor.flagship.account.model.AccountRequestDTO
import com.mirodor.flagship.account.model.ActivateColdSimRequestDTO
import com.mirodor.flagship.account.model.ActivateRequestDTO
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.Addresses
import com.mirodor.flagship.account.model.AddressesDTO
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.EmailDTO
import com.mirodor.flagship.account.model.FBUser
import com.mirodor.flagship.account.model.RequestPinDTO
import com.mirodor.flagship.account.model.RequestPinResponse
import com.mirodor.flagship.account.model.ResetPasswordResponse
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.auth.session.SessionActions
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.CallerUtils
import com.mirodor.flagship.core.util.SynchronizedDelegate
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * The SessionActions dependency is a dagger Lazy, so it is resolved only at its first get(), which
 * happens in signInWithEmail or signOut.
 */
internal class AccountAuthRepositoryImpl(
    private val firebaseAuth: FirebaseAuth,
    private val accountService: AccountApi,
    private val accountAdapters: AccountAdapters,
    private val oAuthRepository: Lazy<SessionActions>,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val ssoAccountRepo: AccountManager2,
    private val biometricAuthRepository: BiometricHelper,
    private val printLabelService: PdfDownloader
) : AccountRepository {

    /**
     * This one scheduler instance is passed to every subscribeOnIo and runInBackground helper in
     * this class.
     */
    private val scheduler = SchedulerProvider.getInstance()

    // region retrieving data
    private fun toUserSingle(firebaseUser: FirebaseUser): Single<User> {
        // This always calls the network through getApigeeAccount, so the cache is overwritten even
        // on paths that could have served it.
        return getApigeeAccount().map { account -> User(FBUser(firebaseUser), account) }
    }

    /**
     * rxGetCurrentUser yields a Maybe, so with nobody signed in toSingle makes this Single fail
     * instead of emitting null.
     */
    private fun currentUserSingle(): Single<FirebaseUser> = firebaseAuth.rxGetCurrentUser().toSingle()

    private fun Single<FirebaseUser>.toUser(): Single<User> {
        // This lets chains read as sign-in, then toUser, then updateSwrveId, turning a Firebase
        // user into a User with a fresh account.
        return flatMap { toUserSingle(it) }
    }

    /**
     * Each success replaces the cached account before downstream subscribers see the result.
     */
    fun getApigeeAccount(): Single<Account> {
        return accountService.fetchAccount()
            .doOnSuccess(::cacheAccount)
            .subscribeOnIoSingle(scheduler)
    }

    private fun signInWithEmail(email: String, password: String): Single<FirebaseUser> {
        // The same FirebaseUser is emitted only after the session token request completes, so a
        // token failure fails the sign-in even though Firebase has already signed the user in.
        return firebaseAuth.rxSignInWithEmailAndPassword(email, password).flatMap { fireBaseUser ->
            oAuthRepository.get().requestToken().toSingle { fireBaseUser }
        }
    }

    // endregion retrieving data

    // region update

    private fun updateFirstNameInFirebase(
        firebaseUser: FirebaseUser,
        firstName: String?
    ): Completable {
        // defer moves the null check to subscription time, so this Completable is built the same
        // way whether or not a name is given.
        return Completable.defer {
            // A null first name leaves the Firebase display name unchanged and completes at once.
            if (firstName == null) {
                Completable.complete()
            } else {
                val request = UserProfileChangeRequest.Builder().setDisplayName(firstName).build()

                firebaseUser.rxUpdateProfile(request)
                    .doOnComplete {
                        Timber.d("[updateFirstNameInFirebase] first name successfully updated in firebase")
                    }
                    .doOnError { Timber.e(it, "[updateFirstNameInFirebase] error updating first name in firebase") }
            }
        }
    }

    /**
     * The caller builds the credential from the signed-in user, so it can use that user's own
     * email. The Single fails when nobody is signed in.
     */
    private fun reauthenticate(credentialFor: (FirebaseUser) -> AuthCredential): Completable {
        return currentUserSingle().flatMapCompletable { firebaseUser ->
            firebaseUser.rxReauthenticate(credentialFor(firebaseUser))
                .doOnComplete {
                    Timber.d("[reauthenticateUserWorker] successfully reauthenticated")
                }
                .subscribeOnIoCompletable(scheduler)
        }.doOnError { Timber.e(it, "[reauthenticateUserWorker] error reauthenticating user") }
    }

    override fun reauthenticateUser(password: String): Completable {
        // If the current user has no email, the !! throws inside the flatMap lambda, and RxJava
        // delivers that as an error of the returned Completable.
        return reauthenticate { firebaseUser -> EmailAuthProvider.getCredential(firebaseUser.email!!, password) }
    }
    // endregion update

    // region database ops

    private fun registerWithApigee(
        firebaseUser: FirebaseUser,
        email: String,
        firstName: String,
        lastName: String,
        deviceData: String?,
        visibleAccountId: String?
    ): Single<User> {
        // The Swrve id is read at the moment this method is called, not at subscription.
        val swrveId = SwrveSDKBase.getInstance().userId
        val account = AccountRequestDTO(
            firstName = firstName,
            lastName = lastName,
            emailAddress = email,
            swrveId = swrveId,
            inviteCode = deviceData,
            campaignId = visibleAccountId
        )
        Timber.d("[registerWithApigee] account=$account")

        // The account is cached just before getCurrentUser runs, so unless the SSO toggle is on,
        // getCurrentUser pairs the cached account with the Firebase user without a second fetch.
        return accountService.createAccount(account)
            .doOnSuccess(::cacheAccount)
            .flatMap { getCurrentUser() }
            .runInBackgroundSingle(scheduler)
            .onErrorResumeNext { throwable: Throwable ->
                Timber.d("[registerWithApigee] deleting firebase user due to apigee error")

                // This handles any failure in creating the account or in reading the user back: it
                // deletes the new Firebase user and then rethrows the original error. If the
                // delete fails, the delete error is propagated instead.
                firebaseUser.rxDelete()
                    .doOnComplete { Timber.d("[registerWithApigee] firebase user delete success") }
                    .doOnError { Timber.e(it, "[registerWithApigee] firebase user delete error") }
                    .subscribeOnIoCompletable(scheduler)
                    .toSingle<User> { throw throwable }
            }
    }

    /**
     * The returned account replaces the cache, and no User is emitted.
     */
    override fun updateAccount(biometricType: String): Completable {
        // Only biometricType is set, and the response replaces the cache.
        val account = AccountRequestDTO(
            biometricType = biometricType
        )

        return accountService.updateAccount(account)
            .doOnSuccess(::cacheAccount)
            .ignoreElement()
    }

    // Sends the CPNI opt-in as the account's privacy policy flag; the response replaces the cache.
    override fun updateOptInState(optInToCpni: Boolean): Completable =
        accountService.updateAccount(AccountRequestDTO(privacyPolicy = optInToCpni))
            .doOnSuccess(::cacheAccount)
            .ignoreElement()

    override fun update(
        firstName: String?,
        lastName: String?,
        addresses: Addresses?,
        shippingAddress: AddressDetails?,
        serviceAddress: AddressDetails?,
        email: String?
    ): Single<User> {
        // The check throws synchronously when update is called, before any Single exists.
        if (addresses != null && (shippingAddress != null || serviceAddress != null)) {
            throw IllegalArgumentException("it is invalid to pass in both addresses AND shippingAddress or serviceAddress")
        }

        // The user may come from the cache, so address merging uses the last cached account.
        return getCurrentUser().flatMap { user ->
            val addressesDTO: AddressesDTO? = if (addresses != null) {
                accountAdapters.serialize(addresses)
            } else if (shippingAddress != null || serviceAddress != null) {
                // A stored address counts as present only when its first street line is non-empty.
                fun AddressDetails.isValid(): Boolean = streetLine1.isNotEmpty()

                // For example, if the caller passes only a service address and the stored shipping
                // address has an empty first line, newShippingAddress becomes null and the DTO
                // carries only the service address.
                val newShippingAddress: AddressDetails? = if (shippingAddress != null) {
                    shippingAddress
                } else if (user.account.addresses.shippingAddress.isValid()) {
                    user.account.addresses.shippingAddress
                } else {
                    null
                }

                val newServiceAddress: AddressDetails? = if (serviceAddress != null) {
                    serviceAddress
                } else if (user.account.addresses.serviceAddress.isValid()) {
                    user.account.addresses.serviceAddress
                } else {
                    null
                }

                // Both slots are always sent, so an address the caller did not give is refilled
                // from the stored account or sent as null.
                AddressesDTO(
                    newShippingAddress?.let { accountAdapters.serialize(it) },
                    newServiceAddress?.let { accountAdapters.serialize(it) }
                )
            } else {
                null
            }

            // Null names and a null email are passed through unchanged in the request DTO.
            val account = AccountRequestDTO(
                firstName = firstName,
                lastName = lastName,
                addresses = addressesDTO,
                emailAddress = email
            )

            // The returned User always carries the response account, even when that account is not
            // cached because its state is UNKNOWN or the address was suggested.
            accountService.updateAccount(account)
                .doOnSuccess { account ->
                    // the scenario of UNKNOWN and Address suggestion should not be stored as account cache.
                    if(account.customerState != CustomerState.UNKNOWN &&
                        !account.isAddressSuggested)
                        cacheAccount(account)
                }
                .flatMap { account -> Single.just(user.copy(account = account)) }
                .subscribeOnIoSingle(scheduler)
        }
    }


    // endregion database ops

    override fun isLoggedIn(): Boolean = firebaseAuth.currentUser != null

    override fun isEmailVerified(): Single<Boolean> {
        // The user is reloaded first so that isEmailVerified reflects the server, and then the
        // current user is read again after the reload.
        return currentUserSingle().flatMapCompletable { user -> user.rxReload() }
            .andThen(currentUserSingle().map { user -> user.isEmailVerified })
    }

    override fun sendVerificationEmail(): Completable {
        // This fails when nobody is signed in, because currentUserSingle fails in that case.
        return currentUserSingle()
            .flatMapCompletable { firebaseUser ->
                firebaseUser.rxSendEmailVerification()
                    .subscribeOnIoCompletable(scheduler)
                    .doOnComplete { Timber.d("[sendFirebaseVerificationEmail] successfully sent verification email") }
                    .doOnError { Timber.e(it, "[sendFirebaseVerificationEmail] error sending verification email") }
            }
    }

    // region sign in

    private fun Single<User>.updateSwrveId(): Single<User> {
        // A member extension that delegates to the private updateSwrveId(user) so it can sit at
        // the end of a chain.
        return flatMap { user -> updateSwrveId(user) }
    }

    override fun signOut(): Completable {
        // defer keeps logout() from being called until andThen subscribes, which happens after the
        // Firebase sign-out stream completes.
        val invalidateToken = Completable.defer { oAuthRepository.get().logout() }
        // pairs the auth state with the sign-out result and completes once no user is signed in
        return Observable.zip(
            firebaseAuth.rxAuthStateChanges(),
            firebaseAuth.rxSignOut().toSingle { true }.toObservable(),
            BiFunction<FirebaseAuth, Boolean, FirebaseAuth> { tempFirebaseAuth, signedOut ->
                Timber.d("[signOut] auth state change - currentUser=${tempFirebaseAuth.currentUser} - signedOut=$signedOut")
                // The zip emits its pair only once, because the sign-out side is a single-item
                // observable.
                tempFirebaseAuth
            }
        ).filter { it.currentUser == null }
            .doOnComplete { account = null }
            .ignoreElements()
            .andThen(invalidateToken)
    }

    override fun signIn(email: String, password: String): Single<User> {
        // The result emits only after the Firebase sign-in, token request, account fetch and Swrve
        // update have finished. A Swrve failure still yields the user.
        return signInWithEmail(email, password).toUser().updateSwrveId()
    }

    override fun isEmailRegistered(email: String): Single<Boolean> {
        // An empty Maybe becomes an empty list, so an unknown email maps to false instead of an
        // error.
        return firebaseAuth.rxFetchSignInMethodsForEmail(email).toSingle(emptyList()).map { providers ->
            return@map providers.isNotEmpty()
        }
    }

    override fun register(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        deviceData: String?,
        visibleAccountID: String?
    ): Single<User> {
        // Firebase creates the user, the display name is set, and the user signs in to get a
        // session token. After that the backend account is created and a verification email is
        // sent.
        return firebaseAuth.rxCreateUserWithEmailAndPassword(email, password)
            .flatMap { firebaseUser ->
                updateFirstNameInFirebase(firebaseUser, firstName).toSingle { firebaseUser }
            }
            .flatMap { firebaseUser ->
                signInWithEmail(email, password).flatMap {
                    // The FirebaseUser from creation, and not the one from sign-in, is passed
                    // along so that it is the account deleted if the backend step fails.
                    registerWithApigee(firebaseUser, email, firstName, lastName, deviceData, visibleAccountID)
                }
            }
            .doOnSuccess {
                // A failure to send the verification email is logged and swallowed by
                // onErrorReturn, so registration still emits the user.
                Timber.d("[register] firebase email register success for \"$email\"; sending verification email")
            }
            .flatMap { user ->
                val fbUser = user.commonUser
                (fbUser as? FBUser)?.rxSendEmailVerification()
                    ?.doOnComplete { Timber.d("[register] firebase email verification success") }
                    ?.toSingle { user }
                    ?.doOnError { Timber.e(it, "[registerPartTwo] error sending verification email; ignoring") }
                    ?.onErrorReturn { user }
            }
    }

    override fun getUserById(token: String): Single<User> {
        // Unlike signIn, this path signs in with a custom token and never requests a session
        // token.
        return firebaseAuth.rxSignInWithCustomToken(token).toUser().updateSwrveId()
    }

    override fun getCurrentUser(forceNetworkRefresh: Boolean): Single<User> {
        Timber.d("[getCurrentUser] caller=${CallerUtils.getCaller()}")

        Timber.d("[account] ${account}")

        // When the YAHOO_SSO toggle is on, the SSO repository answers and both the cache and
        // forceNetworkRefresh are ignored.
        return if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO))
            ssoAccountRepo.getCurrentUser()
        else Single.defer {
            // The field is copied into a local once, so the null check and its later use read the
            // same value.
            val cachedAccount = account
            // For example, with forceNetworkRefresh false and a cached account, no account request
            // is made. With true, or with no cache, the account is fetched and the cache is
            // replaced.
            if (!forceNetworkRefresh && cachedAccount != null) {
                Timber.d("[getCurrentUser] retrieving user from cache")
                currentUserSingle()
                    .map { firebase -> User(FBUser(firebase), cachedAccount) }
                    .subscribeOnIoSingle(scheduler)
            } else {
                Timber.d("[getCurrentUser] retrieving user from network - forceNetworkRefresh=$forceNetworkRefresh - current account=$cachedAccount}")
                currentUserSingle().toUser()
            }.map{
                // An account whose biometricType is "Disabled" turns biometrics off locally on
                // both the cached and the network branch. Any other value leaves the setting as it
                // is.
                if(!it.account.biometricType.isNullOrEmpty() && it.account.biometricType == "Disabled") biometricAuthRepository.setEnabled(false)
                it
            }
        }
    }

    /**
     * The ten arguments are passed to ActivateColdSimRequestDTO in the order listed, and the
     * response is not cached.
     */
    override fun fetchPaymentOptions(deviceData: String, email: String, firstName: String, lastName: String, visibleAccountId: String, imei: String, cartId: String, campaignId: String, uid: String, paymentNonce: String): Single<NAFResponse> {
        return accountService.activateColdSim(
            ActivateColdSimRequestDTO(
                deviceData,
                email,
                firstName,
                lastName,
                visibleAccountId,
                imei,
                cartId,
                campaignId,
                uid,
                paymentNonce
            )

        ).subscribeOnIoSingle(scheduler)
    }

    /**
     * This sends the order as an ActivateRequestDTO without a uid or payment nonce and completes
     * without a result.
     */
    override fun submitOrder(deviceData: String, email: String, firstName: String, lastName: String, visibleAccountId: String, imei: String, cartId: String, campaignId: String): Completable {
        return accountService.activate(
            ActivateRequestDTO(
                deviceData,
                email,
                firstName,
                lastName,
                visibleAccountId,
                imei,
                cartId,
                campaignId
            )
        ).subscribeOnIoCompletable(scheduler)
    }

    /**
     * No scheduler is applied here, so the thread depends on the downloader.
     */
    override fun fetchDeviceUpgradePdf(): Single<ResponseBody> = printLabelService.fetchPdf()

    /**
     * Subscribed on the IO scheduler, and the response is not cached.
     */
    override fun requestPin(otpType: RequestPinDTO): Single<RequestPinResponse> = accountService.requestPin(otpType).doOnSuccess { }.subscribeOnIoSingle(scheduler)

    override fun resetPassword(email: EmailDTO): Single<ResetPasswordResponse> = accountService.resetPassword(email).doOnSuccess { }.subscribeOnIoSingle(scheduler)

    /**
     * The fetched account replaces the cache through getApigeeAccount, and the value itself is
     * dropped.
     */
    override fun refreshAccount(): Completable = getApigeeAccount().ignoreElement()

    /**
     * The features are fetched on each call and never cached.
     */
    override fun getAccountFeatures(): Single<AccountFeatures> = accountService.fetchAccountFeatures().subscribeOnIoSingle(scheduler)

    override fun <T> withAuthRetry(
        loggedInBlock: (Single<User>) -> Single<T>,
        loggedOutBlock: () -> Single<T>,
        forceNetowrkRefresh: Boolean
    ): Single<T> {
        // defer checks the login state at subscription time, not when the Single is built, so a
        // resubscription after sign-in or sign-out picks the matching block.
        return Single.defer {
        if (isLoggedIn()) loggedInBlock(getCurrentUser(forceNetowrkRefresh))
        else loggedOutBlock()}
    }
    // endregion sign in

    // region utilities for this repo only

    private fun updateSwrveId(user: User): Single<User> {
        // The current Swrve id is read at the start of each call.
        val swrveId = SwrveSDKBase.getInstance().userId
        // The account update's result is cached. On failure the error is logged and recorded to
        // Crashlytics, and the user is still emitted.
        return updateAccountSwrveId(swrveId).doOnComplete {
            Timber.d("[updateSwrveId] swrve id update success")
        }.toSingle { user }
            .doOnError {
                Timber.e(it, "[updateSwrveId] error updating swrve id; ignoring")
                FirebaseCrashlytics.getInstance().recordException(it)
            }
            .onErrorReturn { user }
    }

    /**
     * Only the Swrve id is set in the request.
     */
    private fun updateAccountSwrveId(swrveId: String): Completable {
        val accountDTO = AccountRequestDTO(
            swrveId = swrveId
        )

        return accountService.updateAccount(accountDTO)
            .doOnSuccess(::cacheAccount)
            .ignoreElement()
            .subscribeOnIoCompletable(scheduler)
    }

    /**
     * Null means no account is cached. cacheAccount sets it, signOut clears it and getCurrentUser
     * reads it. It is public, so other code can read or replace it too.
     */
    var account: Account? by SynchronizedDelegate(null)

    /**
     * Every successful account response in this class goes through here, so the most recent one
     * wins.
     */
    private fun cacheAccount(account: Account) {
        Timber.d("[cacheAccount] old account value=${this.account}")

        this.account = account

        Timber.d("[cacheAccount] new account value=${this.account}")
    }

    // endregion utilities for this repo only
}
