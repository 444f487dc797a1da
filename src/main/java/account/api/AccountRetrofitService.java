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

import retrofit2.z.Body;
import retrofit2.z.GET;
import retrofit2.z.Headers;
import retrofit2.z.Path;

/**
 * Every endpoint takes basePath as an encoded path parameter, so slashes inside it are kept
 * literally and basePath may span several path segments. Each relative path is appended after it.
 */
public interface AccountRetrofitService {

  @GET("{basePath}")
  s<Account> fetchAccount(
      @Path(value = "basePath", encoded = true) String basePath);

  @GET("{basePath}/features")
  s<AccountFeatures> fetchAccountFeatures(@Path(value = "basePath", encoded = true) String basePath);

  @retrofit2.z.m_2("{basePath}")
  s<Account> createAccount(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body AccountRequestDTO request);

  @retrofit2.z.m_2("{basePath}/generateotp")
  s<RequestPinResponse> requestPin(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body RequestPinDTO request);

  /**
   * Unlike createAccount and requestPin, this endpoint is annotated with l_2, not m_2.
   */
  @retrofit2.z.l_2("{basePath}/updateaccount")
  s<Account> updateAccount(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body AccountRequestDTO request);

  @retrofit2.z.m_2("{basePath}/resetPassword")
  s<ResetPasswordResponse> resetPassword(
      @Path(value = "basePath", encoded = true) String basePath, @Body EmailDTO emailDTO);

  @retrofit2.z.l_2("{basePath}/activate")
  Completable activate(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body ActivateRequestDTO activateRequestDTO);

  /**
   * Only activateColdSim pins Content-Type to application/json here; the other calls that send a
   * body set no header in this interface.
   */
  @Headers(value = "Content-Type: application/json")
  @retrofit2.z.m_2("{basePath}/activateOrder")
  s<NAFResponse> activateColdSim(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body ActivateColdSimRequestDTO coldSimRequestDTO);
}
