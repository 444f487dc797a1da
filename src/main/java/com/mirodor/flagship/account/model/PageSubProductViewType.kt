/*
 * Stateless marker type that PageTemplate gives to items typed "subproduct", all lowercase.
 */
package com.mirodor.flagship.account.model

class PageSubProductViewType : PageViewType()
