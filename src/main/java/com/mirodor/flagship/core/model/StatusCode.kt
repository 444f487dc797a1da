/*
 * Pairs SUCCESS and ERROR with the two-digit string codes they carry.
 */
package com.mirodor.flagship.core.model

enum class StatusCode(val code: String) {
    SUCCESS(code = "00"),
    ERROR(code = "01")
}
