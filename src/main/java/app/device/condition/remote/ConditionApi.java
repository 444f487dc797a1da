/*
 * Declares two device-condition calls: fetching current conditions, and submitting a request that
 * emits resulting details.
 */
package app.device.condition.remote;

import com.mirodor.flagship.device.model.ConditionDetails;
import com.mirodor.flagship.device.model.DeviceConditionsData;
import com.mirodor.flagship.device.model.SubmitConditionsRequest;

import io.reactivex.Single;

public interface ConditionApi {
    Single<DeviceConditionsData> fetchConditions();

    Single<ConditionDetails> submitConditions(SubmitConditionsRequest submitConditionsRequest);
}
