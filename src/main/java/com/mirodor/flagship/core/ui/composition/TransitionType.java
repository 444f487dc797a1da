/*
 * Screen transitions: none, two slides and two screen wipes, each forward or backward.
 */
package com.mirodor.flagship.core.ui.composition;

public enum TransitionType {
    NONE,
    SLIDE_FORWARD,
    SLIDE_BACKWARD,
    SCREEN_WIPE_FORWARD,
    SCREEN_WIPE_BACKWARD
}
