package account.api;

import g.a.s;

import l.ResponseBody;

import retrofit2.z.Headers;
import retrofit2.z.Path;

public interface DeviceUpgradeRetrofitService {

  /**
   * Asks for a PDF and returns the raw body; the action query value is fixed in the path template.
   */
  @Headers(value = "Accept:application/pdf")
  @retrofit2.z.m_2("{basePath}/details?action=deviceUpgrade")
  s<ResponseBody> fetchDeviceUpgradePdf(
      @Path(value = "basePath", encoded = true) String basePath);
}
