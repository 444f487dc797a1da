package app.care.remote;

import com.mirodor.flagship.care.model.FeedbackRequest;

import g.a.b_2;

import retrofit2.z.m_2;
import retrofit2.z.q;

public interface FeedbackApi {

  /**
   * The template has no fixed suffix, so basePath alone supplies the whole endpoint path.
   */
  @m_2("{basePath}")
  b_2 submitFeedback(@q(value = "basePath",
      encoded = true) String basePath, @retrofit2.z.a FeedbackRequest feedbackRequest);

}
