/*
 * Holds one A1 and one A3 Set-Cookie string and offers static helpers that edit their
 * semicolon-separated attributes as plain text. The strings are kept as given, and HttpCookie
 * views are parsed lazily only when first read. fromCookieStringSet and getCookieStringSet convert
 * to and from the string set kept in preferences.
 */
package acookie.provider

import java.net.HttpCookie

class CookieData2(val a1CookieString: String, val a3CookieString: String) {
    @get:JvmName("getA1CookieHttpCookie2")
    val a1CookieHttpCookie: HttpCookie by lazy { parseHttpCookie(a1CookieString) }
    @get:JvmName("getA3CookieHttpCookie2")
    val a3CookieHttpCookie: HttpCookie by lazy { parseHttpCookie(a3CookieString) }

    companion object {
        private fun parseHttpCookie(cookieString: String): HttpCookie {
            // The header prefix lets HttpCookie.parse read the text as a Set-Cookie line with
            // attributes; only the first cookie of the returned list is used.
            return HttpCookie.parse("Set-Cookie: $cookieString")[0]
        }

        fun fromCookieStringSet(cookieStringSet: Set<String>): CookieData2? {
            var cookieA1: String? = null
            var cookieA3: String? = null

            // Strings are matched by prefix because a set has no order; a later match overwrites
            // an earlier one.
            for (cookieStr in cookieStringSet) {
                if (cookieStr.startsWith("A1")) {
                    cookieA1 = cookieStr
                } else if (cookieStr.startsWith("A3")) {
                    cookieA3 = cookieStr
                }
            }

            // A set holding only an A1 string, or only an A3 one, gives null.
            return if (cookieA1 != null && cookieA3 != null) CookieData2(cookieA1, cookieA3) else null
        }

        fun removeAttribute(cookieString: String, attributeNameToRemove: String): String {
            val sb = StringBuilder()
            // Splits on every ";" and drops blank pieces, so removeAttribute("A1=x; Max-Age=10;
            // Secure", "Max-Age") keeps "A1=x" and " Secure" and returns "A1=x; Secure".
            val attributes = cookieString.split(";").filter { it.trim().isNotEmpty() }

            for (att in attributes) {
                // The name is the text before the first "="; a flag such as HttpOnly is the whole
                // piece, matched trimmed and ignoring case.
                val attName = att.split("=")[0]
                if (!attName.trim().equals(attributeNameToRemove, ignoreCase = true)) {
                    sb.append(att).append(";")
                }
            }

            return sb.toString().removeSuffix(";")
        }

        fun setAttribute(cookieString: String, attributeName: String, attributeValue: String): String {
            val sb = StringBuilder()
            val attributes = cookieString.split(";").filter { it.trim().isNotEmpty() }
            var isAttExist = false

            for (att in attributes) {
                val attName = att.split("=")[0]
                if (attName.trim().equals(attributeName, ignoreCase = true)) {
                    // Every matching piece is replaced, keeping its leading space, so "A1=x;
                    // Domain=a" becomes "A1=x; Domain=b".
                    sb.append("$attName=$attributeValue;")
                    isAttExist = true
                } else {
                    sb.append(att).append(";")
                }
            }

            if (!isAttExist) {
                // A missing attribute is added at the end, turning "A1=x" into "A1=x; Domain=b".
                sb.append(" $attributeName=$attributeValue;")
            }

            return sb.toString().removeSuffix(";")
        }
    }

    fun buildA1sCookie(): String {
        // A1S cookie is simply adding "A1S=" to the front of A1 cookie, removing "A1" and "HttpOnly" from A1 cookie.
        val cookieWithoutHttpOnly = removeAttribute(a1CookieString, "HttpOnly")
        val attributes = removeAttribute(cookieWithoutHttpOnly, "A1")
        // Removing "A1" drops the name=value piece, so "A1=d=abc; Path=/; HttpOnly" yields
        // "A1S=d=abc; Path=/".
        var a1sCookieStr = "A1S=${a1CookieHttpCookie.value}"
        if (attributes.isNotEmpty()) {
            a1sCookieStr += ";$attributes"
        }
        return a1sCookieStr
    }

    fun getCookieStringSet(): Set<String> {
        // Equal strings collapse, so the set may hold fewer than two entries.
        val cookieSet = HashSet<String>()
        cookieSet.add(a1CookieString)
        cookieSet.add(a3CookieString)
        return cookieSet
    }
}
