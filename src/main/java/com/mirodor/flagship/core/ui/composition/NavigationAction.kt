/*
 * The fragment to show, with a stack action (Push by default), an animation and an optional tag.
 */
package com.mirodor.flagship.core.ui.composition

import androidx.fragment.app.Fragment

class NavigationAction(
    val fragment: Fragment,
    val stackAction: StackAction = StackAction.Push,
    val animation: AnimationSpec = AnimationSpec(),
    val tag: String? = null
)
