package c.r.h.s.compat.api;

import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckResponseDTO;
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput;
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityModelCarrierListDTO;

import g.a.s;

/**
 * Compatibility lookups. The check takes the user's input, and the carrier list takes none.
 */
public interface CompatibilityApi {
	s<DeviceCompatibilityCheckResponseDTO> checkCompatibility(
			DeviceCompatibilityCheckUserInput params);

	s<DeviceCompatibilityModelCarrierListDTO> loadCarrierList();
}
