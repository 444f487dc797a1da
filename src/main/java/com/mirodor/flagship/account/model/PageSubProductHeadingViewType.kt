/*
 * Stateless marker type that PageTemplate gives to items typed "subProductHeading".
 */
package com.mirodor.flagship.account.model

class PageSubProductHeadingViewType : PageViewType()
