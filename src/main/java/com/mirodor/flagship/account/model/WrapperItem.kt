/*
 * Holds the display and input data for one page item: text with its style and color keys, an
 * action, flags, spinner options and child items in selfWrapperItem, so items can nest as a tree.
 * Every property is a nullable var with a default, so WrapperItem() with no arguments is valid and
 * readers must handle null.
 */
package com.mirodor.flagship.account.model

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import java.io.Serializable

/**
 * As a data class, equals and hashCode cover every constructor property, nested lists included, so
 * changing a var while the item is a map key or set member breaks lookups. Each instance gets its
 * own new PageDefaultViewType. Java serialization throws NotSerializableException if any held
 * value is not Serializable.
 */
data class WrapperItem(
    var action: NAFActionRef? = null,
    var desc: String? = null,
    var descValue: String? = null,
    var enabled: Boolean? = null,
    var guidelines: List<String>? = null,
    var padding: Padding? = null,
    var alignment: Int? = null,
    var title: String? = null,
    var type: String? = null,
    var value: String? = null,
    var origValue: String? = null,
    var style: String? = null,
    var imageIcon: String? = null,
    var isSelected: Boolean? = false,
    var pageType: PageViewType? = PageDefaultViewType(),
    var isRequired: Boolean? = false,
    var selectData: List<SpinnerWrapper?>? = null,
    var paramsName: String? = null,
    var selfWrapperItem: List<WrapperItem?>? = null,
    var id: String? = null,
    var bg: String? = null,
    var focusTracking: NAFPage.FocusTracking? = null,
    var instructions: String? = null,
    var titleTextStyle: String? = null,
    var titleTextColor: String? = null,
    var descTextStyle: String? = null,
    var descTextColor: String? = null,
    var valueTextColor: String? = null,
    var valueTextStyle: String? = null,
    var descValueTextStyle: String? = null,
    var descValueTextColor: String? = null,
    var details: String? = null,
    var detailsTextStyle: String? = null,
    var detailsTextColor: String? = null,
    var disclaimer: String? = null,
    var disclaimerTextStyle: String? = null,
    var disclaimerTextColor: String? = null,
    var isDashed: Boolean? = false
) : Serializable
