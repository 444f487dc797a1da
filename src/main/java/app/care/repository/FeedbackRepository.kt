/*
 * Submits user feedback by fetching the current user and building a FeedbackRequest from the text,
 * the user's account id and the current time, then sending it through FeedbackService on the IO
 * scheduler from SchedulerProvider.
 */
package app.care.repository

import account.impl.AccountRepository
import app.care.remote.FeedbackService
import com.mirodor.flagship.care.model.FeedbackRequest
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import io.reactivex.Completable
import org.joda.time.DateTime

class FeedbackRepository(
    private val feedbackService: FeedbackService,
    private val accountRepository: AccountRepository
) : FeedbackSubmitter {

    private val eventTracker = SchedulerProvider.getInstance()

    /**
     * Nothing is sent until the current user is available, and an error there fails the returned
     * Completable.
     */
    override fun submitFeedback(feedback: String): Completable =
        accountRepository.getCurrentUser().flatMapCompletable { user ->
            feedbackService.submitFeedback(
                FeedbackRequest(
                    feedback = feedback,
                    user = user.account.accountId,
                    timestamp = DateTime.now()
                )
            ).subscribeOnIoCompletable(eventTracker)
        }
}
