package c.r.h.s.compat.device;

import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput;
import com.mirodor.flagship.servicesignup.general.model.DeviceInfo;
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform;

import g.a.s;

import java.util.List;

public interface DeviceInfoService {

	/**
	 * Brands and models are both looked up by platform. saveDeviceInfo returns nothing.
	 */
	s<List<String>> getBrands(
			DevicePlatform devicePlatform);

	s<DeviceInfo> getCompatibilityResponse(
			DeviceCompatibilityCheckUserInput userInput);

	s<List<String>> getModels(DevicePlatform devicePlatform);

	void saveDeviceInfo(DeviceCompatibilityCheckUserInput userInput);
}
