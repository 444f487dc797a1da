/*
 * Retrofit description of the account HTTP endpoints, where each method maps to one request whose
 * relative URL starts with the caller-supplied basePath. Every basePath is bound with encoded =
 * true, so Retrofit inserts it without percent-encoding. A value such as "v1/account" therefore
 * keeps its slash, and fetchAccountFeatures requests "v1/account/features". Bodies and responses
 * go through whatever converter the Retrofit instance is built with.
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface AccountRetrofitService {

  /**
   * A GET on basePath itself, with no suffix, returns the Account.
   */
  @GET("{basePath}")
  Single<Account> fetchAccount(
      @Path(value = "basePath", encoded = true) String basePath);

  @GET("{basePath}/features")
  Single<AccountFeatures> fetchAccountFeatures(@Path(value = "basePath", encoded = true) String basePath);

  @retrofit2.http.POST("{basePath}")
  Single<Account> createAccount(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body AccountRequestDTO request);

  @retrofit2.http.POST("{basePath}/generateotp")
  Single<RequestPinResponse> requestPin(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body RequestPinDTO request);

  /**
   * Unlike createAccount and requestPin, this endpoint is annotated with PATCH, not POST.
   */
  @retrofit2.http.PATCH("{basePath}/updateaccount")
  Single<Account> updateAccount(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body AccountRequestDTO request);

  @retrofit2.http.POST("{basePath}/resetPassword")
  Single<ResetPasswordResponse> resetPassword(
      @Path(value = "basePath", encoded = true) String basePath, @Body EmailDTO emailDTO);

  /**
   * activate returns Completable, so only the success or failure of the PATCH reaches the caller
   * and no response value is produced.
   */
  @retrofit2.http.PATCH("{basePath}/activate")
  Completable activate(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body ActivateRequestDTO activateRequestDTO);

  /**
   * Only this method declares a Content-Type header, and Retrofit uses it in place of the type the
   * body converter would supply.
   */
  @Headers(value = "Content-Type: application/json")
  @retrofit2.http.POST("{basePath}/activateOrder")
  Single<NAFResponse> activateColdSim(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body ActivateColdSimRequestDTO coldSimRequestDTO);
}
