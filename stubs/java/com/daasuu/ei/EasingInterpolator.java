// Stand-in for com.daasuu.ei.EasingInterpolator (com.daasuu:EasingInterpolator, served only by the retired
// JCenter): a TimeInterpolator that follows the given Ease curve.
package com.daasuu.ei;

import android.animation.TimeInterpolator;

public class EasingInterpolator implements TimeInterpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        if (ease == Ease.CUBIC_IN) {
            return input * input * input;
        }
        float t = input - 1f;
        return t * t * t + 1f;
    }
}
