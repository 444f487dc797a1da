/*
 * Holds a native and a web URL for each of four social networks: Facebook, Twitter, Instagram and
 * Snapchat.
 */
package com.mirodor.flagship.core.environment.model

data class SocialShareData(
    val facebookNativeUrl: String,
    val facebookWebUrl: String,
    val twitterNativeUrl: String,
    val twitterWebUrl: String,
    val instagramNativeUrl: String,
    val instagramWebUrl: String,
    val snapchatNativeUrl: String,
    val snapchatWebUrl: String
)
