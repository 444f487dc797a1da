/*
 * Stateless singleton case of the sealed FirebaseTokenInfo hierarchy, carrying no data.
 */
package com.mirodor.flagship.account.model

object NoToken: FirebaseTokenInfo()
