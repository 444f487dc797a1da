package app.care.repository;

import g.a.b_2;

public interface FeedbackSubmitter {

  /**
   * Only feedbackDisplay is passed, whereas FeedbackService takes a full FeedbackRequest.
   */
  b_2 submitFeedback(String feedbackDisplay);

}
