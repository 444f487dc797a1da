/*
 * Contract for device data lookups: brand and model lists for a platform and a compatibility
 * answer for user input, each as a Single, plus a synchronous save of that input.
 */
package c.r.h.s.compat.device;

import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput;
import com.mirodor.flagship.servicesignup.general.model.DeviceInfo;
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform;

import io.reactivex.Single;

import java.util.List;

public interface DeviceInfoService {

	Single<List<String>> getBrands(
			DevicePlatform devicePlatform);

	Single<DeviceInfo> getCompatibilityResponse(
			DeviceCompatibilityCheckUserInput userInput);

	Single<List<String>> getModels(DevicePlatform devicePlatform);

	void saveDeviceInfo(DeviceCompatibilityCheckUserInput userInput);
}
