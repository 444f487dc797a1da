package app.salesforce.auth;

import com.mirodor.flagship.salesforce.model.KnowledgeAuthData;

import g.a.s;

import retrofit2.z.Path;
import retrofit2.z.f_2;

public interface SalesforceTokenApi {

  /**
   * encoded = true inserts basePath unescaped, so any slashes in it stay path separators.
   */
  @f_2("{basePath}/getAccessToken")
  s<KnowledgeAuthData> getAccessToken(@Path(encoded = true, value = "basePath") String basePath);

}
