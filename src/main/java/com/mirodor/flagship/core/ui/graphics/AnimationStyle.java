/*
 * Animation timing presets, each holding a style id, an entry time and a minimum and maximum idle
 * time, read through getters.
 */
package com.mirodor.flagship.core.ui.graphics;

enum AnimationStyle {
    /**
     * Arguments follow the constructor order style, animInTime, idleMinTime, idleMaxTime: style 0,
     * entry 750, idle between 3000 and 8000.
     */
    GRIN(0, 750, 3000, 8000);

    private final int animInTime;
    private final int idleMaxTime;
    private final int idleMinTime;
    private final int style;

    /**
     * Parameter order differs from field declaration order, so a new constant must follow this
     * signature, not the field list.
     */
    AnimationStyle(int style, int animInTime, int idleMinTime, int idleMaxTime) {
        this.style = style;
        this.animInTime = animInTime;
        this.idleMinTime = idleMinTime;
        this.idleMaxTime = idleMaxTime;
    }

    public final int getAnimInTime() {
        return this.animInTime;
    }

    public final int getIdleMaxTime() {
        return this.idleMaxTime;
    }

    public final int getIdleMinTime() {
        return this.idleMinTime;
    }

    public final int getStyle() {
        return this.style;
    }
}
