/*
 * Retrofit endpoint that POSTs a FeedbackRequest to an unescaped, caller-given path. It returns a
 * Completable that carries no response value.
 */
package app.care.remote;

import com.mirodor.flagship.care.model.FeedbackRequest;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FeedbackApi {

  @POST("{basePath}")
  Completable submitFeedback(@Path(value = "basePath",
      encoded = true) String basePath, @retrofit2.http.Body FeedbackRequest feedbackRequest);

}
