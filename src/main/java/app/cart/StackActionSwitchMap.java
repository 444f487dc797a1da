package app.cart;

import com.mirodor.flagship.core.model.NAFPageStack;
import com.mirodor.flagship.core.model.NAFStackActionType;

// Ordinal lookup tables backing switch statements over these enums.
public final class StackActionSwitchMap {
    /**
     * Each table is sized to its enum's constant count, so every ordinal is a valid index.
     * Constants that are not listed keep 0, which no case uses, so they fall through to the
     * default branch.
     */
    public static final int[] $SwitchMap$com$mirodor$flagship$core$model$NAFStackActionType = new int[NAFStackActionType.values().length];
    public static final int[] $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack;
    public static final int[] $SwitchMap$com$mirodor$flagship$core$model$NAFStackActionType$;
    public static final int[] $SwitchMap$app$cart$NafNavigation$Target$Type;

    static {
        // Both NAFStackActionType tables map only POP; every other action reads 0.
        $SwitchMap$com$mirodor$flagship$core$model$NAFStackActionType[NAFStackActionType.POP.ordinal()] = 1;
        // Case numbers run from 1 to 5 in listing order. For example, SHOW reads 5 whatever its
        // ordinal is, because ordinals are looked up when the class initialises.
        $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack = new int[NAFPageStack.values().length];
        $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack[NAFPageStack.PUSH.ordinal()] = 1;
        $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack[NAFPageStack.ROOT.ordinal()] = 2;
        $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack[NAFPageStack.REPLACE.ordinal()] = 3;
        $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack[NAFPageStack.POP.ordinal()] = 4;
        $SwitchMap$com$mirodor$flagship$core$model$NAFPageStack[NAFPageStack.SHOW.ordinal()] = 5;
        $SwitchMap$com$mirodor$flagship$core$model$NAFStackActionType$ = new int[NAFStackActionType.values().length];
        $SwitchMap$com$mirodor$flagship$core$model$NAFStackActionType$[NAFStackActionType.POP.ordinal()] = 1;
        $SwitchMap$app$cart$NafNavigation$Target$Type = new int[NafNavigation.Target.Type.values().length];
        $SwitchMap$app$cart$NafNavigation$Target$Type[NafNavigation.Target.Type.FRAGMENT.ordinal()] = 1;
        $SwitchMap$app$cart$NafNavigation$Target$Type[NafNavigation.Target.Type.ACTIVITY.ordinal()] = 2;
        $SwitchMap$app$cart$NafNavigation$Target$Type[NafNavigation.Target.Type.STACK.ordinal()] = 3;
    }
}
