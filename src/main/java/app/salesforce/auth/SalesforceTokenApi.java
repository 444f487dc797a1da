/*
 * Retrofit GET to {basePath}/getAccessToken. Setting encoded=true keeps basePath unescaped, so it
 * may hold several path segments.
 */
package app.salesforce.auth;

import com.mirodor.flagship.salesforce.model.ApigeeKnowledgeData;

import io.reactivex.Single;

import retrofit2.http.Path;
import retrofit2.http.GET;

public interface SalesforceTokenApi {

  @GET("{basePath}/getAccessToken")
  Single<ApigeeKnowledgeData> getAccessToken(@Path(encoded = true, value = "basePath") String basePath);

}
