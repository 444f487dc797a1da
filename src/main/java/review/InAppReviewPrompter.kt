/*
 * Decides when to ask for a Google Play in-app review and launches the flow. promptInAppReview
 * checks a schedule kept in SharedPreferences as a planned date in epoch milliseconds and a prompt
 * count. When a prompt is due, it requests ReviewInfo from the ReviewManager and, on success,
 * launches the review flow on the given activity. A failed request is only logged, and the
 * schedule has already moved on by then, so that chance is not retried.
 */
package review

import android.app.Activity
import android.content.SharedPreferences
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import timber.log.Timber

class InAppReviewPrompter(
    private val reviewManager: ReviewManager,
    private val sharedPrefs: SharedPreferences
) {

    companion object {}

    fun promptInAppReview(activity: Activity) {
        if (shouldShowReview()) {
            // Asynchronous: this listener runs later, after shouldShowReview has already saved the
            // new count.
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("ExampleApp: Google In App review request isSuccessful")
                    launchReview(task, activity)
                }
                else {
                    Timber.d("PlayStoreInAppReview.promptInAppReviewMessage Error handling $task")
                }
            }
        }
    }

    /**
     * First call stores count 1 with a date 30 days ahead and returns false. Once that date
     * passes, count 1 returns true and plans the next date. Count 2 returns true and stores count
     * 3 without moving the date. Count 3 returns true and stores count 4, which returns false.
     */
    private fun shouldShowReview(): Boolean {

        val reviewPlannedDate = sharedPrefs.getLong("PLANNED_REVIEW_DATE", 0L)
        val reviewCount = sharedPrefs.getInt("REVIEW_COUNT", 0)

        val today = Calendar.getInstance()
        // The zone does not change timeInMillis, which every comparison below uses; it only
        // affects how add counts calendar days.
        today.timeZone = TimeZone.getTimeZone("UTC")
        today.time = Date()
        today.timeInMillis = System.currentTimeMillis()

        return when {
            reviewPlannedDate == 0L -> {
                // Example: a first run on day 0 plans day 30.
                today.add(Calendar.DATE, 30)
                saveReviewCount(1)
                savePlannedReviewDate(today.timeInMillis)
                false
            }
            // Strict less-than, so a planned date equal to now is not yet due; a count above 3,
            // such as the 4 stored after the last prompt, falls through to false.
            reviewPlannedDate < today.timeInMillis && reviewCount <= 3 -> {
                when (reviewCount) {
                    1 -> {
                        today.timeInMillis = reviewPlannedDate
                        // Counts from the planned date, not from today: a date planned for day 30
                        // becomes day 89, even if the app opens on day 40.
                        today.add(Calendar.DATE, 59)
                        saveReviewCount(2)
                        savePlannedReviewDate(today.timeInMillis)
                        true
                    }
                    2 -> {
                        saveReviewCount(3)
                        true
                    }
                    else -> {
                        saveReviewCount(4)
                        true
                    }
                }
            }
            else -> false
        }

    }

    private fun saveReviewCount(count: Int) {
        val editor = sharedPrefs.edit()
        editor.putInt("REVIEW_COUNT", count)
        editor.apply()
    }

    private fun savePlannedReviewDate(date: Long) {
        val editor = sharedPrefs.edit()
        editor.putLong("PLANNED_REVIEW_DATE", date)
        editor.apply()
    }

    private fun launchReview(task: Task<ReviewInfo>, activity: Activity) {
        // the result of the review flow is ignored
        reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener { }
    }

}
