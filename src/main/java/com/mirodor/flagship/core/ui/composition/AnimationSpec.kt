/*
 * Transition style and duration, defaulting to a forward slide and 300.
 */
package com.mirodor.flagship.core.ui.composition

class AnimationSpec(
    val style: TransitionType = TransitionType.SLIDE_FORWARD,
    val duration: Int = 300
)
