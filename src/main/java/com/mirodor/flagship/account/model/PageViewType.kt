/*
 * Sealed, Serializable root of the marker types that PageTemplate assigns to each item.
 */
package com.mirodor.flagship.account.model

import java.io.Serializable

sealed class PageViewType : Serializable
