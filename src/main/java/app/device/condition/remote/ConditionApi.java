package app.device.condition.remote;

import com.mirodor.flagship.device.model.ConditionDetails;
import com.mirodor.flagship.device.model.DeviceConditionsData;
import com.mirodor.flagship.device.model.SubmitConditionsRequest;

import g.a.s;

/**
 * Callers pass no base path here, unlike the methods of ConditionRetrofitService.
 */
public interface ConditionApi {
    s<DeviceConditionsData> fetchConditions();

    s<ConditionDetails> submitConditions(SubmitConditionsRequest submitConditionsRequest);
}
