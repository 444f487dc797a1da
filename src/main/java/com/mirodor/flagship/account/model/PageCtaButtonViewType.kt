/*
 * Empty PageViewType subclass; instances carry no state beyond their class type.
 */
package com.mirodor.flagship.account.model

class PageCtaButtonViewType : PageViewType()
