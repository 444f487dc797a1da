package app.device.condition.remote;

import com.mirodor.flagship.device.model.ConditionDetails;
import com.mirodor.flagship.device.model.DeviceConditionsData;
import com.mirodor.flagship.device.model.SubmitConditionsRequest;

import g.a.s;

import retrofit2.z.m_2;
import retrofit2.z.q;

/**
 * Each call takes the path prefix as its first argument; only the endpoint suffix is fixed in the
 * annotation.
 */
public interface ConditionRetrofitService {
  @m_2("{basePath}/devicecondition")
  s<DeviceConditionsData> fetchConditions(@q(value = "basePath", encoded = true) String str);

  @m_2("{basePath}/deviceconditionsubmit")
  s<ConditionDetails> submitConditions(@q(value = "basePath", encoded = true) String str, @retrofit2.z.a SubmitConditionsRequest submitConditionsRequest);
}
