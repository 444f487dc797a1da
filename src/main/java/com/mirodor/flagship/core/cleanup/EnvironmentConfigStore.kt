/*
 * Implements EnvironmentPreferences without reading any stored value. getPreferences hands back
 * the SharedPreferences passed to the constructor. Both URL methods ignore their Environment
 * argument and return values defined in this file.
 */
package com.mirodor.flagship.core.cleanup

import android.content.SharedPreferences
import com.mirodor.flagship.core.environment.model.Environment

/**
 * The environment switcher's preferences ("selectedEnvironment") and the compile-time fallback
 * JSON per environment: what a build writes into the app, read until the environment is downloaded
 * (the splash reads it before the download). Every environment here has the same one, on the
 * placeholder host the other environment URLs use.
 */
class EnvironmentConfigStore(private val preferences: SharedPreferences) : EnvironmentPreferences {
    /**
     * Returns the instance the caller built this with, so reads and writes through it go to the
     * caller's own preferences file.
     */
    override fun getPreferences(): SharedPreferences = preferences

    /**
     * The env argument is not read. The base URL appears only as the baseURL key inside the JSON
     * that getApiUrl returns.
     */
    override fun getBaseUrl(env: Environment): String = ""

    /**
     * Despite the name, the result is a whole JSON object, not a URL, and it is the same text for
     * every Environment, so a caller gets endpoints only by parsing it.
     */
    override fun getApiUrl(env: Environment): String = COMPILE_TIME_ENVIRONMENT_JSON
}

/**
 * A raw triple-quoted string, so the JSON's quotes need no escaping. It holds top-level URLs and
 * texts, plus nested legal, salesforce, socialShare, salesforceChat, invite and affirm objects,
 * with apigeeTimeout as a bare number.
 */
private const val COMPILE_TIME_ENVIRONMENT_JSON =
    """{"identifier":"local","baseURL":"https://api.carrier.example/","assetsHost":"https://api.carrier.example/assets/","oAuthBasePath":"v1/auth","chat":"https://api.carrier.example/chat","findDeviceID":"https://api.carrier.example/help/find-device-id","imeiQuestionText":"How do I find my IMEI?","fallbackFindImeiAnswerText":"Dial *#06# on your phone to see its IMEI.","netNeutralityQuestionText":"What is net neutrality?","fallbackNetNeutralityAnswerText":"We treat all lawful traffic on our network alike.","prospectiveCustomer":"https://api.carrier.example/welcome","legal":{"privacy":"https://api.carrier.example/legal/privacy","registerTCs":"https://api.carrier.example/legal/terms","purchaseServiceTCs":"https://api.carrier.example/legal/service-terms","android":{"termsOfUse":"https://api.carrier.example/legal/terms-of-use"}},"salesforce":{"clientID":"local-client","communityURL":"https://api.carrier.example/community","dataCategoryGroup":"Help","rootDataCategory":"All","imeiArticleId":"ka-imei","netNeutralityArticleId":"ka-net-neutrality","feedbackUrl":"https://api.carrier.example/feedback"},"socialShare":{"facebookNativeUrl":"https://api.carrier.example/share/facebook","facebookWebUrl":"https://api.carrier.example/share/facebook","twitterNativeUrl":"https://api.carrier.example/share/twitter","twitterWebUrl":"https://api.carrier.example/share/twitter","instagramNativeUrl":"https://api.carrier.example/share/instagram","instagramWebUrl":"https://api.carrier.example/share/instagram","snapchatNativeUrl":"https://api.carrier.example/share/snapchat","snapchatWebUrl":"https://api.carrier.example/share/snapchat"},"salesforceChat":{"liveAgentPod":"localhost","orgId":"local-org","deploymentId":"local-deployment","buttonId":"local-button","buttonId2":"local-button-2"},"inviteLinkBaseURL":"https://api.carrier.example/invite/","omniscriptWebViewURL":"https://api.carrier.example/shop","invite":{"baseURL":"https://api.carrier.example/invite/","emailMessage":"Join me on the network:","emailSubject":"An invitation"},"affirm":{"affirmTerms":"https://api.carrier.example/legal/affirm"},"apigeeTimeout":900,"cashPaymentURL":"https://api.carrier.example/help/cash-payment"}"""
