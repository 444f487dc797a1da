package com.mirodor.flagship.account.model

/**
 * Wrapper for campaign id
 */
data class ShortCodeResponse(val campaignId:String)
