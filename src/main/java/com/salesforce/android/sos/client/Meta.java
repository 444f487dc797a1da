/*
 * Meta holds the session metadata that is converted to and from JSON by Gson, where each
 * @SerializedName gives a field's wire key. Lombok generates the getters, toString, equals and
 * hashCode. The top-level setters are package-private, so only code in this package can change a
 * Meta, while most nested types have public setters. The nested types group the viewport, agent
 * subscription, agent video, annotation drawing, screen sharing, share type and feature flag
 * values.
 */
package com.salesforce.android.sos.client;

import android.graphics.Point;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.util.Coordinate;
import com.salesforce.android.sos.util.Size;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * The "m" prefix is stripped from generated accessor names, so mAgentName gets getAgentName() and
 * a package-private setAgentName().
 */
@Setter(AccessLevel.PACKAGE)
@Getter
@ToString
@EqualsAndHashCode
@Accessors(prefix = "m")
public class Meta {
    @SerializedName("agentName")
    private String mAgentName;

    @SerializedName("viewport")
    private Viewport mViewport;

    /**
     * The wire key "customerSubscription" differs from the field name, so the JSON must use that
     * key to fill this field.
     */
    @SerializedName("customerSubscription")
    private AgentSubscriptionInfo mAgentSubscriptionInfo;

    @SerializedName("deviceHold")
    private boolean mDeviceHold;

    @SerializedName("agentHold")
    private boolean mAgentHold;

    @SerializedName("backgrounded")
    private boolean mBackgrounded;

    @SerializedName("agentVideo")
    private AgentVideo mAgentVideo;

    @SerializedName("agentVideoSize")
    private Size mAgentVideoSize;

    /**
     * Meta has only the implicit no-argument constructor, which Gson uses, so this and
     * mAgentStreamActive stay true when the JSON omits their keys.
     */
    @SerializedName("agentPublish")
    private boolean mAgentPublish = true;

    @SerializedName("agentStreamActive")
    @Nullable
    private boolean mAgentStreamActive = true;

    @SerializedName("sharing")
    private ScreenSharing mScreenSharing;

    @SerializedName("shareType")
    private ShareType mShareType;

    @SerializedName("annotations")
    private Annotations mAnnotations;

    @SerializedName("featureFlag")
    private FeatureFlag mFeatureFlag;

    @Setter
    @Getter
    @ToString
    @EqualsAndHashCode
    public static class Viewport implements Serializable {

        public enum Orientation {
            @SerializedName("portrait")
            PORTRAIT,
            /**
             * The wire name "landscapeLeft" maps to LANDSCAPE; only these two wire strings map to
             * an Orientation value.
             */
            @SerializedName("landscapeLeft")
            LANDSCAPE
        }

        /**
         * The fully qualified class name gives a string key for this Serializable viewport.
         */
        public static final String INTENT_TAG = Viewport.class.getName();

        @SerializedName("orientation")
        private Orientation mOrientation;

        @SerializedName("width")
        private int mWidth;
        @SerializedName("height")
        private int mHeight;

        public Viewport(Orientation orientation,
                        int width,
                        int height) {
            mOrientation = orientation;
            mWidth = width;
            mHeight = height;
        }

        /**
         * Width and height are copied from the Size, so a null size throws NullPointerException;
         * for example, PORTRAIT with a Size of 1080 by 1920 gives Viewport(PORTRAIT, 1080, 1920).
         */
        public static Viewport create(Orientation orientation, Size viewportSize) {
            return new Viewport(orientation, viewportSize.getWidth(), viewportSize.getHeight());
        }
    }

    @Setter
    @Getter
    @ToString
    @EqualsAndHashCode
    public static class AgentSubscriptionInfo {
        public final static String BYPASS_STREAM_ID = "agent-publish-bypass";

        @SerializedName("audioStreamId")
        private String mAudioStreamId;

        @SerializedName("videoStreamId")
        private String mVideoStreamId;

        public AgentSubscriptionInfo(String audioStreamId, String videoStreamId) {
            mAudioStreamId = audioStreamId;
            mVideoStreamId = videoStreamId;
        }
    }

    @Setter
    @Getter
    @ToString
    @EqualsAndHashCode
    public static class AgentVideo {
        /**
         * AgentVideo declares no constructor, so its position and size start as null until they
         * are set or deserialized.
         */
        @SerializedName("position")
        private Coordinate mPosition;

        @SerializedName("size")
        private Point mSize;
    }

    @Getter
    @ToString
    @EqualsAndHashCode
    public static class FeatureFlag {

        /**
         * The possible flavors of the built-in UI elements.
         */
        public enum UI {
            @SerializedName("halo")
            Halo,
            @SerializedName("camera")
            Camera,
        }

        @SerializedName("ui")
        private final UI mCurrentUI;

        public FeatureFlag(UI ui) {
            mCurrentUI = ui;
        }

        public static FeatureFlag create(UI ui) {
            return new FeatureFlag(ui);
        }
    }

    @Setter
    @Getter
    @ToString
    @EqualsAndHashCode
    public static class Annotations {
        @SerializedName("drawing")
        private Drawing mDrawing;

        @Setter
        @Getter
        @ToString
        @EqualsAndHashCode
        public static class Drawing {
            @SerializedName("color")
            private Color mColor;
            @SerializedName("width")
            private int mWidth;

            @Getter
            @ToString
            @EqualsAndHashCode
            public static class Color {
                @SerializedName("alpha")
                private final float mAlpha;
                @SerializedName("red")
                private final float mRed;
                @SerializedName("green")
                private final float mGreen;
                @SerializedName("blue")
                private final float mBlue;

                public Color(float alpha, float red, float green, float blue) {
                    mAlpha = alpha;
                    mRed = red;
                    mGreen = green;
                    mBlue = blue;
                }
            }
        }
    }

    @Setter
    @ToString
    @Getter
    @EqualsAndHashCode
    public static class ScreenSharing {
        @SerializedName("active")
        private boolean mActive;

        @SerializedName("disabledReason")
        private String mDisabledReason;

        /**
         * Lombok does not generate a setter that is already declared, so this one replaces
         * setActive and keeps the reason in step: setActive(true) clears mDisabledReason to null,
         * and setActive(false) sets it to "MASKING_EDITING". The generated setDisabledReason can
         * still change the reason on its own.
         */
        public void setActive(boolean active) {
            mActive = active;
            mDisabledReason = active ? null : "MASKING_EDITING";
        }
    }

    public enum ShareType {
        @SerializedName("ss") ScreenSharing,
        @SerializedName("ffc") FrontFacingCamera,
        @SerializedName("bfc") BackFacingCamera;

        /**
         * Only the front and back camera values get their own mapping; every other SosShareType
         * falls to ScreenSharing, and a null argument throws NullPointerException when the switch
         * runs.
         */
        public static ShareType fromSosShareType(SosShareType sosShareType) {
            switch (sosShareType) {
                case FrontFacingCamera:
                    return ShareType.FrontFacingCamera;
                case BackFacingCamera:
                    return ShareType.BackFacingCamera;
                default:
                    return ShareType.ScreenSharing;
            }
        }
    }
}
