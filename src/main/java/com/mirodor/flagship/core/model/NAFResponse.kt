/*
 * Models a parsed response: status, optional error, the page to show, the fired action and keyed
 * module and page maps. copyForNewUsePage builds a new plain or stack-action response that shares
 * the source's status, pages and modules but has no usePage, apigeeError or firedAction.
 * createError builds a response whose status carries the error code.
 */
package com.mirodor.flagship.core.model

import java.io.Serializable

open class NAFResponse : Serializable {
    /**
     * Because this is lateinit, reading it before assignment throws, and copyForNewUsePage reads
     * it, so copying a response with no status fails.
     */
    lateinit var status: Status
    var apigeeError: ApigeeError? = null
    var usePage: String? = null
    var firedAction: NAFAction? = null
    var modules: Map<String, NAFModule> = mutableMapOf()
    var pages: Map<String, NAFPage> = mutableMapOf()

    fun copyForNewUsePage(type: NAFResponseCopyType = NAFResponseCopyType.NAFRESPONSE): NAFResponse {
        return when (type) {
            NAFResponseCopyType.NAFSTACKACTIONRESPONSE -> NAFStackActionResponse()
            NAFResponseCopyType.NATIVERESPONSE -> NAFResponse()
            else -> NAFResponse()
        }.apply {
            status = this@NAFResponse.status
            usePage = null
            // Assigned by reference, so the copy and the source share the same page and module map
            // objects.
            pages = this@NAFResponse.pages
            modules = this@NAFResponse.modules
        }
    }

    fun createNativeActionResponse() = copyForNewUsePage(NAFResponseCopyType.NATIVERESPONSE)
    fun createStackActionResponse() = copyForNewUsePage(NAFResponseCopyType.NAFSTACKACTIONRESPONSE)

    companion object {
        fun createError(
            displayMessage: String? = null,
            errorMessage: String? = null,
            detailedErrorCode: String? = null,
            genericErrorMessage: String? = null
        ): NAFResponse {
            return NAFResponse().apply{
                status = Status(
                    code = StatusCode.ERROR.code,
                    message = errorMessage,
                    displayMessage = displayMessage ?: GeneralError().message,
                    detailedErrorCode = detailedErrorCode,
                    genericErrorMessage = genericErrorMessage,
                    isMaxAttempt = null,
                    displayTitle = null,
                    errorUsePage = null
                )
            }
        }
    }
}
