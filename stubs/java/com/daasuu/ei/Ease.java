// Stand-in for the easing curves of com.daasuu:EasingInterpolator (served only by the retired JCenter):
// the two curves the app's screen slides use.
package com.daasuu.ei;

public enum Ease {
    CUBIC_IN,
    CUBIC_OUT
}
