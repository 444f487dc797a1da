/*
 * Forwards feedback to FeedbackApi tagged with the feedback category id, which is read from app
 * config once when the data source is built and reused for every submission.
 */
package app.care.remote

import com.mirodor.flagship.care.model.FeedbackRequest
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import io.reactivex.Completable

class FeedbackRemoteDataSource(
    private val service: FeedbackApi,
    appConfigRepository: ConfigSource
) : FeedbackService {

    private val feedbackCategoryId = appConfigRepository.getConfigForType(AppConfigSection.Feedbacks)

    override fun submitFeedback(feedbackRequest: FeedbackRequest): Completable =
        service.submitFeedback(feedbackCategoryId, feedbackRequest)
}
