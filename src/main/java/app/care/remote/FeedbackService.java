/*
 * Declares sending one FeedbackRequest as an RxJava Completable.
 */
package app.care.remote;

import com.mirodor.flagship.care.model.FeedbackRequest;

import io.reactivex.Completable;

public interface FeedbackService {

  Completable submitFeedback(FeedbackRequest feedbackRequest);

}
