/*
 * Holds stateless helpers for server-driven flow screens. They check typed text against regex
 * validators sent with a page, pick the active page and its template out of a NAFResponse, turn a
 * failure into a GeneralError for display, and choose the close-button style for a page. All of
 * them live in the companion object, and helpers returns that same object so it can be passed
 * around as a value. NavigationActionResult, tagged by NavigationActionType, describes a
 * navigation target as a fragment, an intent or a stack action.
 */
package app.cart

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFPageStack
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NAFStackActionType
import com.mirodor.flagship.core.model.NAFValidator
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.yahoo.harmony.R
import java.util.regex.Pattern
import timber.log.Timber

class FlowUtils {
    companion object FlowHelpers {
        val helpers: FlowHelpers get() = this

        /**
         * Every field has a default, so a bare NavigationActionResult() means a FRAGMENT target
         * with no fragment, intent or stack action set.
         */
        data class NavigationActionResult(
            val navType: NavigationActionType = NavigationActionType.FRAGMENT,
            val fragment: Fragment? = null,
            val intent: Intent? = null,
            val stackAction: NAFStackActionType? = null
        )

        enum class NavigationActionType { FRAGMENT, ACTIVITY , STACK}


        /**
         * A null or empty validator list, or validators whose regex is null, leave the result
         * true.
         */
        fun checkValidators(textInputLayout: TextInputLayout, text: String, validatorList: List<NAFValidator>?): Boolean {
            var isOk = true
            validatorList?.forEach { validator ->
                validator.regex?.let {
                    try {
                        val pattern: Pattern = Pattern.compile(it)
                        val matcher: java.util.regex.Matcher = pattern.matcher(text)
                        // find() passes when any part of the text matches, not the whole string:
                        // the pattern [0-9] accepts "a1" because the 1 matches.
                        isOk = matcher.find()
                        // validWhen == false means the text must not match the regex
                        if (validator.validWhen == false) isOk = isOk.not()
                    } catch (ex: Exception) {
                        // When a regex fails to compile, the error is reported and logged, and
                        // isOk keeps the value it had before this validator.
                        FirebaseCrashlytics.getInstance().recordException(Exception("FlowUtils.checkValidators(): $ex"))
                        Timber.d(ex)
                    }
                }
            }
            return isOk
        }

        fun currentPage (response:NAFResponse) = response.pages[response.usePage]

        /**
         * The ?. lets a null page from currentPage produce a null template instead of a crash.
         */
        fun currentTemplate (response: NAFResponse) = currentPage(response)?.template

        /**
         * Only a WrappedHttpException carrying flowErrorResponse yields the server's status
         * fields. Any other throwable, or a null flowErrorResponse, gets the generic localized
         * message. Note that status.displayMessage feeds message while status.message feeds
         * displayMessageKey.
         */
        fun toGeneralError(throwable: Throwable, context: Context): GeneralError {
            val exception = throwable as? WrappedHttpException
            return exception?.flowErrorResponse?.let {
                GeneralError(
                    message = it.status.displayMessage,
                    code = it.status.code,
                    isMaxAttempt = it.status.isMaxAttempt,
                    systemMsg = it.status.detailedErrorCode,
                    errorDetails = it.status.genericErrorMessage,
                    displayMessageKey = it.status.message
                )
            } ?: GeneralError(context.getString(R.string.common_error_message))
        }

        /**
         * An undoIcon set on the page always wins. Otherwise ROOT pages get no button and any
         * other page gets BACK. A null page also gets BACK, because its null stack is not ROOT.
         */
        fun backIconFor(page: NAFPage?) :CloseButtonStyle{
            val undoIcon = page?.undoIcon
            return when {
                undoIcon != null -> CloseButtonStyle.fromType(undoIcon)
                page?.stack == NAFPageStack.ROOT -> CloseButtonStyle.NONE
                else -> CloseButtonStyle.BACK
            }
        }
    }


}
