/*
 * Account and sign-in contract covering registration, sign-in and sign-out, profile updates, email
 * verification, payment options, order submission and the device-upgrade PDF. Results come back as
 * RxJava Single or Completable, except isLoggedIn, which answers with a plain boolean.
 * withAuthRetry runs an action against a Single of the user and also takes authResolution, which
 * yields a Single of the same type. The nested AccountDefaults class fills omitted arguments from
 * a bit mask and then delegates to the interface methods.
 */
package account.impl;

import com.mirodor.flagship.account.model.AccountFeatures;
import com.mirodor.flagship.account.model.AddressDetails;
import com.mirodor.flagship.account.model.Addresses;
import com.mirodor.flagship.account.model.EmailDTO;
import com.mirodor.flagship.account.model.RequestPinDTO;
import com.mirodor.flagship.account.model.RequestPinResponse;
import com.mirodor.flagship.account.model.ResetPasswordResponse;
import com.mirodor.flagship.account.model.User;
import com.mirodor.flagship.core.model.NAFResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

public interface AccountRepository {

  Single<User> register(String email, String password, String firstName, String lastName, String firstOptional, String secondOptional);

  Single<User> signIn(String email, String password);

  Single<RequestPinResponse> requestPin(RequestPinDTO requestPinDTO);

  /**
   * Any update argument may arrive as null when called through AccountDefaults.update, because
   * each of its six mask bits nulls one argument.
   */
  Single<User> update(String firstName, String lastName, Addresses addresses, AddressDetails shippingAddress, AddressDetails billingAddress, String email);

  Completable updateAccount(String biometricType);

  Completable updateOptInState(boolean optInToCpni);

  Completable reauthenticateUser(String password);

  Single<Boolean> isEmailRegistered(String email);

  Single<AccountFeatures> getAccountFeatures();

  Single<User> getUserById(String userId);

  Completable signOut();

  Single<ResetPasswordResponse> resetPassword(EmailDTO email);

  /**
   * Takes the same eight leading values as submitOrder, plus uid and paymentNonce, and yields an
   * NAFResponse instead of completing without a value.
   */
  Single<NAFResponse> fetchPaymentOptions(String deviceData, String email, String firstName, String lastName, String visibleAccountId, String imei, String cartId, String campaignId, String uid, String paymentNonce);

  Completable refreshAccount();
  Completable submitOrder(String deviceData,
                          String email,
                          String firstName,
                          String lastName,
                          String visibleAccountId,
                          String imei,
                          String cartId,
                          String campaignId);

  Completable sendVerificationEmail();

  Single<Boolean> isEmailVerified();

  Single<User> getCurrentUser(boolean force);

  default Single<User> getCurrentUser() {
    return getCurrentUser(false);
  }

  <T> Single<T> withAuthRetry(Function1<? super Single<User>, ? extends Single<T>> action,
                         Function0<? extends Single<T>> authResolution, boolean forceRefresh);

  Single<ResponseBody> fetchDeviceUpgradePdf();

  boolean isLoggedIn();

  // Default-argument bridges: each set bit in the mask replaces that parameter with its default value
  static final class AccountDefaults {
    /**
     * Bit 1 is the only bit examined. Mask 1 turns any force into false, while mask 0 forwards
     * force as given, so force true with mask 1 still calls getCurrentUser(false).
     */
    public static Single<User> getCurrentUser(AccountRepository repo, boolean force, int mask, Object handler) {
      // A non-null handler throws before the mask is read, so such a call never reaches the
      // repository.
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCurrentUser");
      } else {
        if ((mask & 1) != 0) {
          force = false;
        }
        return repo.getCurrentUser(force);
      }
    }

    /**
     * Only bits 16 and 32 are examined, nulling the fifth and sixth arguments, so the first four
     * values always pass through unchanged. Arguments are forwarded by position, so the bridge's
     * own parameter names do not decide where each value lands in register.
     */
    public static Single<User> register(AccountRepository repo, String name, String email, String password, String phone, String firstOptional, String secondOptional, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: register");
      } else {
        // Example: mask 48 (16 plus 32) nulls both optionals, while mask 16 nulls only
        // firstOptional.
        if ((mask & 16) != 0) {
          firstOptional = null;
        }
        if ((mask & 32) != 0) {
          secondOptional = null;
        }
        return repo.register(name, email, password, phone, firstOptional, secondOptional);
      }
    }

    /**
     * The six bits map to the arguments in order: 1 firstName, 2 lastName, 4 addresses, 8
     * shippingAddress, 16 billingAddress, 32 email. For example, mask 40 (8 plus 32) nulls
     * shippingAddress and email and forwards the other four unchanged.
     */
    public static Single<User> update(AccountRepository repo, String firstName, String lastName, Addresses addresses, AddressDetails shippingAddress, AddressDetails billingAddress, String email, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
      } else {
        if ((mask & 1) != 0) {
          firstName = null;
        }
        if ((mask & 2) != 0) {
          lastName = null;
        }
        if ((mask & 4) != 0) {
          addresses = null;
        }
        if ((mask & 8) != 0) {
          shippingAddress = null;
        }
        if ((mask & 16) != 0) {
          billingAddress = null;
        }
        if ((mask & 32) != 0) {
          email = null;
        }
        return repo.update(firstName, lastName, addresses, shippingAddress, billingAddress, email);
      }
    }
  }
}
