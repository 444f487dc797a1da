package com.mirodor.flagship.core.ui.composition;

// Maps TransitionType constants to the branch indices used by switch statements.
public final class TransitionSwitchMap {
    public static final int[] transitionTypeCases;

    static {
        // Indices start at 1, so SCREEN_WIPE_FORWARD and SCREEN_WIPE_BACKWARD stay 0 and fall to
        // default.
        int[] mapping = new int[TransitionType.values().length];
        mapping[TransitionType.SLIDE_FORWARD.ordinal()] = 1;
        mapping[TransitionType.SLIDE_BACKWARD.ordinal()] = 2;
        mapping[TransitionType.NONE.ordinal()] = 3;
        transitionTypeCases = mapping;
    }
}
