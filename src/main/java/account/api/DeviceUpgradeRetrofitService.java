/*
 * POSTs without a body to basePath/details?action=deviceUpgrade, asks for a PDF, and returns the
 * raw ResponseBody for the caller to read.
 */
package account.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface DeviceUpgradeRetrofitService {

  @Headers(value = "Accept:application/pdf")
  @retrofit2.http.POST("{basePath}/details?action=deviceUpgrade")
  Single<ResponseBody> fetchDeviceUpgradePdf(
      @Path(value = "basePath", encoded = true) String basePath);
}
