/*
 * The stack operations FragmentStackNavigator applies to the page container.
 */
package com.mirodor.flagship.core.ui.composition

sealed class StackAction {
    object SetRoot : StackAction()
    object Push : StackAction()
    object Add : StackAction()
    object Replace : StackAction()
    object Pop : StackAction()
}
