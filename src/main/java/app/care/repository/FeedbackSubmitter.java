/*
 * Declares submitting feedback given as a display string, as an RxJava Completable.
 */
package app.care.repository;

import io.reactivex.Completable;

public interface FeedbackSubmitter {

  Completable submitFeedback(String feedbackDisplay);

}
