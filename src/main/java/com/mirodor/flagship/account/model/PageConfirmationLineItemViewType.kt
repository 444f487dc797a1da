/*
 * Marker PageViewType subclass with no members; it is identified only by its class.
 */
package com.mirodor.flagship.account.model

class PageConfirmationLineItemViewType : PageViewType()
