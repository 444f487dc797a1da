/*
 * Stateless marker type that PageTemplate gives to items typed "verticalLayout".
 */
package com.mirodor.flagship.account.model

class PageVerticalLayout : PageViewType()
