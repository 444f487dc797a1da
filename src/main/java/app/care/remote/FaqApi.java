/*
 * Retrofit endpoint that POSTs a FaqRequestBody to getFaqDetails under a base path the caller
 * supplies. It sends a cachedVersion header and returns a Single FaqResponse.
 */
package app.care.remote;

import com.mirodor.flagship.care.model.FaqRequestBody;
import com.mirodor.flagship.care.model.FaqResponse;

import io.reactivex.Single;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FaqApi {

  /**
   * encoded = true inserts basePath unescaped, so any slashes in it stay path separators.
   */
  @POST("{basePath}/getFaqDetails")
  Single<FaqResponse> getFaqDetails(@Path(value = "basePath",
      encoded = true) String basePath, @Header("cachedVersion") String FAQResponseCache,
      @retrofit2.http.Body FaqRequestBody body);

}
