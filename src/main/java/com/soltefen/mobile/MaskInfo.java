package com.soltefen.mobile;

/**
 * How one view is masked: whether its content is hidden, whether the rule is kept by view id or
 * content description (else by instance), and where its touches are reported.
 */
public class MaskInfo {

    /** NONE hides the touch point, CENTER reports the view's center, EXACT keeps the raw point. */
    public enum TouchSensitivity { EXACT, NONE, CENTER }

    private final boolean masked;
    private final boolean maskById;
    private final boolean maskByDescription;
    private final TouchSensitivity touchSensitivity;

    private MaskInfo(MaskInfoBuilder builder) {
        masked = builder.masked;
        maskById = builder.maskById;
        maskByDescription = builder.maskByDescription;
        touchSensitivity = builder.touchSensitivity;
    }

    public static MaskInfoBuilder builder() {
        return new MaskInfoBuilder();
    }

    public boolean shouldMask() {
        return masked;
    }

    public boolean isMaskById() {
        return maskById;
    }

    public boolean isMaskByDescription() {
        return maskByDescription;
    }

    public TouchSensitivity getTouchSensitivity() {
        return touchSensitivity;
    }

    @Override
    public String toString() {
        return "masked=" + masked + " byId=" + maskById + " byDescription=" + maskByDescription
                + " touch=" + touchSensitivity;
    }

    public static class MaskInfoBuilder {
        private boolean masked;
        private boolean maskById;
        private boolean maskByDescription;
        private TouchSensitivity touchSensitivity = TouchSensitivity.EXACT;

        public MaskInfoBuilder setMasked() {
            masked = true;
            return this;
        }

        public MaskInfo build() {
            return new MaskInfo(this);
        }
    }
}
