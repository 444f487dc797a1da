/*
 * Stateless marker type that PageTemplate gives to items typed "sep".
 */
package com.mirodor.flagship.account.model

class PageSepViewType : PageViewType()
