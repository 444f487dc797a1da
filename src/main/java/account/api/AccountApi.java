/*
 * Declares the remote account operations: reading, creating and updating an account, requesting a
 * PIN, reading account features, resetting a password by email, and two activation calls. Results
 * come back as RxJava types, so callers subscribe to receive either the value or the error.
 */
package account.api;

import com.mirodor.flagship.account.model.Account;
import com.mirodor.flagship.account.model.AccountFeatures;
import com.mirodor.flagship.account.model.AccountRequestDTO;
import com.mirodor.flagship.account.model.ActivateColdSimRequestDTO;
import com.mirodor.flagship.account.model.ActivateRequestDTO;
import com.mirodor.flagship.account.model.EmailDTO;
import com.mirodor.flagship.account.model.RequestPinDTO;
import com.mirodor.flagship.account.model.RequestPinResponse;
import com.mirodor.flagship.account.model.ResetPasswordResponse;
import com.mirodor.flagship.core.model.NAFResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface AccountApi {

  Single<Account> fetchAccount();

  /**
   * createAccount and updateAccount take the same AccountRequestDTO and both yield the resulting
   * Account.
   */
  Single<Account> createAccount(AccountRequestDTO request);

  Single<RequestPinResponse> requestPin(RequestPinDTO requestPinDTO);

  Single<Account> updateAccount(AccountRequestDTO request);

  Single<AccountFeatures> fetchAccountFeatures();

  Single<ResetPasswordResponse> resetPassword(EmailDTO emailDTO);

  /**
   * Returns Completable rather than Single, so no response value comes back from activation.
   */
  Completable activate(ActivateRequestDTO activateRequestDTO);

  /**
   * Cold-SIM activation takes its own request type and yields an NAFResponse from the core model
   * package.
   */
  Single<NAFResponse> activateColdSim(ActivateColdSimRequestDTO coldSimRequestDTO);
}
