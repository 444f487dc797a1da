/*
 * Builds a short label for a calling site from the current thread's stack trace. It returns the
 * file and line, then the class and method.
 */
package com.mirodor.flagship.core.util

object CallerUtils {
    fun getCaller(): String {
        val stackTrace = Thread.currentThread().stackTrace
        // Index 4 is a fixed depth into the stack. When the trace is shorter than that, the result
        // is an empty string.
        val caller = stackTrace.getOrNull(4)
        return if (caller != null) {
            val simpleClassName = caller.className.split(".").lastOrNull()
            val fileName = simpleClassName?.split("$")?.firstOrNull()
            val location = "(${
                fileName?.let { "$it.kt" } ?: caller.className
            }:${caller.lineNumber})"
            val method =
                "$simpleClassName#${caller.methodName}"
            "$location $method"
        } else ""
    }
}
