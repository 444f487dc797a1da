/*
 * Lists three response kinds as plain constants, with no attached values.
 */
package com.mirodor.flagship.core.model

enum class NAFResponseCopyType {
    NAFRESPONSE,
    NAFSTACKACTIONRESPONSE,
    NATIVERESPONSE
}
