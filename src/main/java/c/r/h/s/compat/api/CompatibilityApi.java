package c.r.h.s.compat.api;

import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckResponseDTO;
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput;
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityModelCarrierListDTO;

import io.reactivex.Single;

/**
 * Declares the two compatibility calls as RxJava Singles: a check that takes the user's device
 * input, and a carrier list load that takes nothing. Each emits one result or an error.
 */
public interface CompatibilityApi {
	Single<DeviceCompatibilityCheckResponseDTO> checkCompatibility(
			DeviceCompatibilityCheckUserInput params);

	Single<DeviceCompatibilityModelCarrierListDTO> loadCarrierList();
}
