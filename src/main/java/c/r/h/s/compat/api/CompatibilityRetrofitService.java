/*
 * Retrofit GET definitions for the compatibility check and the carrier and model list, both placed
 * under a base path the caller supplies.
 */
package c.r.h.s.compat.api;

import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckResponseDTO;
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityModelCarrierListDTO;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CompatibilityRetrofitService {
	/**
	 * Because basePath is encoded, its slashes pass through unescaped, so "a/b" yields
	 * a/b/compatibility. Retrofit drops any query whose value is null.
	 */
	@GET("{basePath}/compatibility")
	Single<DeviceCompatibilityCheckResponseDTO> checkDeviceCompatibility(
			@Path(encoded = true, value = "basePath") String basePath, @Query("deviceId") String deviceId,
			@Query("os") String os, @Query("model") String model, @Query("carrier") String carrier);

	@GET("{basePath}/carriersmodels")
	Single<DeviceCompatibilityModelCarrierListDTO> fetchCarrierModels(
			@Path(encoded = true, value = "basePath") String basePath);
}
