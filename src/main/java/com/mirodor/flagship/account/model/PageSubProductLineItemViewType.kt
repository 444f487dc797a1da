/*
 * Stateless marker type that PageTemplate gives to items typed "subProductLineItem".
 */
package com.mirodor.flagship.account.model

class PageSubProductLineItemViewType : PageViewType()
