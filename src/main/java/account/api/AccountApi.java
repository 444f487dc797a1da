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

import g.a.Completable;
import g.a.s;

/**
 * These methods take no basePath argument, unlike the matching calls in AccountRetrofitService.
 */
public interface AccountApi {

  s<Account> fetchAccount();

  s<Account> createAccount(AccountRequestDTO request);

  s<RequestPinResponse> requestPin(RequestPinDTO requestPinDTO);

  s<Account> updateAccount(AccountRequestDTO request);

  s<AccountFeatures> fetchAccountFeatures();

  s<ResetPasswordResponse> resetPassword(EmailDTO emailDTO);

  /**
   * Returns Completable rather than s, so no response value comes back from activation.
   */
  Completable activate(ActivateRequestDTO activateRequestDTO);

  s<NAFResponse> activateColdSim(ActivateColdSimRequestDTO coldSimRequestDTO);
}
