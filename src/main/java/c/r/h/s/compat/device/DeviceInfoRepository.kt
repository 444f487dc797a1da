/*
 * Turns compatibility API responses into per-platform lists and domain results, and subscribes
 * each call on the IO scheduler. getBrands and getModels each start their own carrier-list
 * request, so calling both makes two requests. getBrands reads the first map keyed by the
 * platform's enum name, and getModels returns the carrier list as sent. Compatibility responses go
 * through the adapter, and saveDeviceInfo persists only the platform ordinal.
 */
package c.r.h.s.compat.device

import android.content.SharedPreferences
import c.r.h.s.compat.api.CompatibilityApi
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceInfo
import com.mirodor.flagship.servicesignup.general.model.DeviceInfoAdapters
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import io.reactivex.Single
import timber.log.Timber

class DeviceInfoRepository(
    private val deviceService: CompatibilityApi,
    private val deviceInfoAdapter: DeviceInfoAdapters,
    private val sharedPref: SharedPreferences
) : DeviceInfoService {

    private val schedulers = SchedulerProvider.getInstance()

    override fun getBrands(platform: DevicePlatform): Single<List<String>> {
        return deviceService.loadCarrierList()
            .doOnError { error -> Timber.e(error, "error getDeviceModelList()") }
            .map { carrierModelList ->
                val listOfPlatformSpecific = carrierModelList.deviceModelPlatform.filter {
                    // Each element maps platform names to model lists, and only maps holding this
                    // platform's enum name as a key are kept.
                    it.containsKey(platform.name)
                }

                // This is empty when no map has the key. Example: ["Other","A","Other"] loses its
                // first "Other" and gains one at the end, giving ["A","Other","Other"].
                val result = if (listOfPlatformSpecific.isNotEmpty()) {
                    // Only the first matching map is used, and a null value there becomes an empty
                    // list.
                    val platformSpecificModels = listOfPlatformSpecific[0][platform.name] ?: listOf()

                    // Clean up the Models list to ensure "Other" shows up last in the list.
                    if (platformSpecificModels.contains("Other")) {
                        // 1) Remove the first occurrence of the "word" Other.
                        val pre = platformSpecificModels.minus("Other")
                        // 2) Append the "word" Other to the end of the list
                        pre.plus("Other")
                    } else {
                        listOfPlatformSpecific[0][platform.name] ?: listOf()
                    }
                } else {
                    listOf<String>()
                }

                result
            }
            .subscribeOnIoSingle(schedulers)
    }

    override fun getModels(platform: DevicePlatform): Single<List<String>> {
        return deviceService.loadCarrierList()
            .map { carrierModelList ->
                carrierModelList.deviceCarrierList
            }
            .subscribeOnIoSingle(schedulers)
    }

    override fun getCompatibilityResponse(inputInfo: DeviceCompatibilityCheckUserInput): Single<DeviceInfo> {
        return deviceService.checkCompatibility(inputInfo)
            .map { deviceInfoDTO ->
                deviceInfoAdapter.deserialize(deviceInfoDTO)
            }.subscribeOnIoSingle(schedulers)
    }

    override fun saveDeviceInfo(deviceCheckInput: DeviceCompatibilityCheckUserInput) {
        with(sharedPref.edit()) {
            // The ordinal is stored, so reordering the DevicePlatform constants changes which
            // platform a saved value reads back as.
            putInt(KEY_PLATFORM, deviceCheckInput.selectedPlatform.ordinal)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without reporting failure.
            apply()
        }
    }

    companion object {
        private const val KEY_PLATFORM = "SP_KEY_DEVICE_INFO_PLATFORM"
    }
}
