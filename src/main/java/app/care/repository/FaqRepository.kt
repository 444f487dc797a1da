/*
 * Loads FAQ topics and tracks the FAQ version in SharedPreferences: each request sends the last
 * saved version, and each response's version is stored for the next request before its topics are
 * passed on.
 */
package app.care.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import app.care.remote.FaqService
import com.mirodor.flagship.care.model.FaqTopic
import io.reactivex.Single
import logging.core.AppLogger

class FaqRepository(
    private val sharedPrefs: SharedPreferences,
    private val faqService: FaqService
) : FaqTopicsSource {

    override fun getFaqTopics(): Single<List<FaqTopic>> =
            faqService
                    .getFaq(getSavedFaqVersion())
                    .map {
                        AppLogger.log("[getFaqs] retrieve FAQ version ${it.version}")
                        // A missing version is stored as an empty string, so later requests send
                        // that instead of null.
                        saveFaqVersion(it.version.orEmpty())
                        it.topics
                    }

    private  fun saveFaqVersion(version: String) {
        sharedPrefs.edit {
            putString(FAQ_VERSION_KEY, version)
        }
    }

    private fun getSavedFaqVersion(): String? = sharedPrefs.getString(
            FAQ_VERSION_KEY, null)

    companion object {
        private const val FAQ_VERSION_KEY = "faqVersion"
    }
}
