/*
 * Maps each listed enum constant's ordinal to a small case number, so a switch can branch on an
 * int. Constants that are not listed keep the array default of 0, which matches no case.
 */
package app.cart;

import com.mirodor.flagship.core.model.NAFPageStack;
import com.mirodor.flagship.core.model.NAFStackActionType;

// Ordinal lookup tables backing switch statements over these enums.
public final class StackActionSwitchMap {
    /**
     * Sized by values().length, so every ordinal of the enum indexes it without going out of
     * bounds.
     */
    public static final int[] nafStackActionTypeCases = new int[NAFStackActionType.values().length];
    public static final int[] nafPageStackCases;
    public static final int[] nafStackActionTypeCases2;
    public static final int[] nafNavigationTargetTypeCases;

    static {
        nafStackActionTypeCases[NAFStackActionType.POP.ordinal()] = 1;
        // PUSH, ROOT, REPLACE, POP and SHOW get cases 1 through 5 in that order. These numbers are
        // case labels, not the ordinals themselves.
        nafPageStackCases = new int[NAFPageStack.values().length];
        nafPageStackCases[NAFPageStack.PUSH.ordinal()] = 1;
        nafPageStackCases[NAFPageStack.ROOT.ordinal()] = 2;
        nafPageStackCases[NAFPageStack.REPLACE.ordinal()] = 3;
        nafPageStackCases[NAFPageStack.POP.ordinal()] = 4;
        nafPageStackCases[NAFPageStack.SHOW.ordinal()] = 5;
        // Holds the same single POP entry as nafStackActionTypeCases, in a separate array.
        nafStackActionTypeCases2 = new int[NAFStackActionType.values().length];
        nafStackActionTypeCases2[NAFStackActionType.POP.ordinal()] = 1;
        // FRAGMENT, ACTIVITY and STACK map to 1, 2 and 3. Any other NafNavigation.Target.Type
        // value reads 0.
        nafNavigationTargetTypeCases = new int[NafNavigation.Target.Type.values().length];
        nafNavigationTargetTypeCases[NafNavigation.Target.Type.FRAGMENT.ordinal()] = 1;
        nafNavigationTargetTypeCases[NafNavigation.Target.Type.ACTIVITY.ordinal()] = 2;
        nafNavigationTargetTypeCases[NafNavigation.Target.Type.STACK.ordinal()] = 3;
    }
}
