package com.mirodor.flagship.core.ui

/** The flow screens' state base: a message state that knows whether it was redelivered. */
typealias FlowTemplateContent = MessageState
