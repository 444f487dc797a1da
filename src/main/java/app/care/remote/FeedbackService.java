package app.care.remote;

import com.mirodor.flagship.care.model.FeedbackRequest;

import g.a.b_2;

public interface FeedbackService {

  /**
   * Unlike FeedbackApi, callers pass no basePath here, only the request.
   */
  b_2 submitFeedback(FeedbackRequest feedbackRequest);

}
