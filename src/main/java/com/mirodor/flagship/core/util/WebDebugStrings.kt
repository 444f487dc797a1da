/*
 * Each function takes a nullable WebView callback argument and returns either a labelled field
 * list in a data-class-like form or the literal "null", through a safe call and an elvis. Nothing
 * is kept between calls.
 */
package com.mirodor.flagship.core.util

import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * Readable one-line forms of the WebView callback arguments, for the web clients' debug logs. A null
 * argument reads "null".
 */
object WebDebugStrings {

    /**
     * The headers print through the map's own toString. hasGesture is a method call, not a
     * property.
     */
    fun webResourceRequestToString(request: WebResourceRequest?): String = request?.let {
        "WebResourceRequest(method=${it.method}, url=${it.url}, isForMainFrame=${it.isForMainFrame}, " +
            "hasGesture=${it.hasGesture()}, headers=${it.requestHeaders})"
    } ?: "null"

    fun webResourceErrorToString(error: WebResourceError?): String = error?.let {
        "WebResourceError(errorCode=${it.errorCode}, description=${it.description})"
    } ?: "null"

    fun webResourceResponseToString(response: WebResourceResponse?): String = response?.let {
        "WebResourceResponse(statusCode=${it.statusCode}, reasonPhrase=${it.reasonPhrase}, " +
            "mimeType=${it.mimeType}, encoding=${it.encoding})"
    } ?: "null"

    /**
     * primaryError prints as the raw int constant.
     */
    fun sslErrorToString(error: SslError?): String = error?.let {
        "SslError(primaryError=${it.primaryError}, url=${it.url}, certificate=${it.certificate})"
    } ?: "null"

    /**
     * keyTypes may be null, and then the safe call prints "keyTypes=null". Otherwise the types are
     * joined with ", ".
     */
    fun clientCertRequestToString(request: ClientCertRequest?): String = request?.let {
        "ClientCertRequest(host=${it.host}, port=${it.port}, keyTypes=${it.keyTypes?.joinToString()})"
    } ?: "null"

    /**
     * The source and the line number are joined as source:line.
     */
    fun consoleMessageToString(message: ConsoleMessage?): String = message?.let {
        "ConsoleMessage(level=${it.messageLevel()}, message=${it.message()}, " +
            "source=${it.sourceId()}:${it.lineNumber()})"
    } ?: "null"
}
