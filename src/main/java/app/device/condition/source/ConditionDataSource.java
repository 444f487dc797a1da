/*
 * Has the same two signatures as ConditionApi: one fetches device conditions, the other submits a
 * request and emits details.
 */
package app.device.condition.source;

import com.mirodor.flagship.device.model.ConditionDetails;
import com.mirodor.flagship.device.model.DeviceConditionsData;
import com.mirodor.flagship.device.model.SubmitConditionsRequest;

import io.reactivex.Single;

public interface ConditionDataSource {
    Single<DeviceConditionsData> fetchConditions();

    Single<ConditionDetails> submitConditions(SubmitConditionsRequest submitConditionsRequest);
}
