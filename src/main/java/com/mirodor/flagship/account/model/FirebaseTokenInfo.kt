/*
 * Sealed base type for Firebase token states; subtypes are declared elsewhere.
 */
package com.mirodor.flagship.account.model

sealed class FirebaseTokenInfo
