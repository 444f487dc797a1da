/*
 * Retrofit definitions for two device-condition POST endpoints. basePath is inserted without
 * encoding ahead of each fixed path segment.
 */
package app.device.condition.remote;

import com.mirodor.flagship.device.model.ConditionDetails;
import com.mirodor.flagship.device.model.DeviceConditionsData;
import com.mirodor.flagship.device.model.SubmitConditionsRequest;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ConditionRetrofitService {
  /**
   * Sends no body, so only the URL selects the returned data.
   */
  @POST("{basePath}/devicecondition")
  Single<DeviceConditionsData> fetchConditions(@Path(value = "basePath", encoded = true) String basePath);

  /**
   * The request object is sent as the POST body by the configured converter.
   */
  @POST("{basePath}/deviceconditionsubmit")
  Single<ConditionDetails> submitConditions(@Path(value = "basePath", encoded = true) String basePath, @retrofit2.http.Body SubmitConditionsRequest submitConditionsRequest);
}
