package com.mirodor.flagship.core.ui.base;

import com.mirodor.flagship.core.ui.composition.ToolbarMainAction;

// Maps ToolbarMainAction constants to the branch indices used by switch statements.
public final class ToolbarCloseSwitchMap {
    public static final int[] toolbarMainActionCases;

    static {
        // The four listed actions map to 1 to 4; any other ToolbarMainAction stays 0.
        int[] mapping = new int[ToolbarMainAction.values().length];
        mapping[ToolbarMainAction.BACK.ordinal()] = 1;
        mapping[ToolbarMainAction.CLOSE.ordinal()] = 2;
        mapping[ToolbarMainAction.WHITE_CLOSE.ordinal()] = 3;
        mapping[ToolbarMainAction.NONE.ordinal()] = 4;
        toolbarMainActionCases = mapping;
    }
}
