/*
 * Wraps a failed NAFResponse in an exception whose message is that response's status message.
 */
package com.mirodor.flagship.flow.repository

import com.mirodor.flagship.core.model.NAFResponse

class FlowException(val response: NAFResponse) : Exception(response.status.message)
