package com.mirodor.flagship.core.util

import android.text.Html
import android.text.Spanned

fun CharSequence.removeSpecialChars(): String {
    // Keeps only ASCII letters, digits and hyphens; everything else, spaces included, is removed.
    return "(([^a-z0-9-]))".toRegex(RegexOption.IGNORE_CASE).replace(this) { "" }
}

fun String.orNull(): String? {
    // Whitespace-only strings become null, not just empty ones.
    return if (isBlank()) {
        null
    } else {
        this
    }
}

fun CharSequence.trimmedString() = trim().toString()

/**
 * Replace what is in the middle of the CharSequence with [middleReplacement].
 * If the [length] of the string is not greater than [keepLength]*2 then it will not be replaced.
 * @param keepLength the number of characters to keep on either side (from start and end)
 * @param middleReplacement the string to replace the middle with
 */
fun CharSequence.replaceMiddle(keepLength: Int, middleReplacement: String = "..."): CharSequence {
    val startIdx = keepLength
    val endIdx = length - keepLength

    // "abcdefgh" with keepLength 2 gives "ab...gh"; a length-4 string with keepLength 2 is
    // returned unchanged.
    if (endIdx <= startIdx) {
        return this
    }

    return replaceRange(startIdx, endIdx, middleReplacement)
}

fun String.wrapInHtmlLink(url: String) = "<a href=\"$url\">$this</a>"

fun String.fromHtml(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

fun String?.nullIfBlank() = this?.orNull()

fun Any?.discard() = Unit

object NoOpSink {
    fun consume(value: Any?) = Unit
}

fun Int.toHexString(): String = Integer.toHexString(this)

/** Function forms of the string helpers above, as the screens call them. */
@JvmName("trimmedStringOf")
fun trimmedString(text: CharSequence) = text.trimmedString()

@JvmName("wrapInHtmlLinkOf")
fun wrapInHtmlLink(text: String, url: String) = text.wrapInHtmlLink(url)
