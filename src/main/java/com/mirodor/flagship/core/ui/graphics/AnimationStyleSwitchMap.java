package com.mirodor.flagship.core.ui.graphics;

// Maps AnimationStyle constants to the branch indices used by switch statements.
public final class AnimationStyleSwitchMap {
    public static final int[] animationStyleCases;

    static {
        // Only GRIN is mapped, to 1; any added style would read 0.
        int[] mapping = new int[AnimationStyle.values().length];
        mapping[AnimationStyle.GRIN.ordinal()] = 1;
        animationStyleCases = mapping;
    }
}
